package com.ibm.ast.ws.jaxws.handlers.ui.wizard;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.handlers.ui.Messages;
import com.ibm.ast.ws.jaxws.handlers.ui.commands.HandlersUpdateDDCommand;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.j2ee.internal.webservice.componentcore.util.WSDDArtifactEdit;
import org.eclipse.jst.j2ee.webservice.wsdd.Handler;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlerChain;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlersChains;
import org.eclipse.jst.j2ee.webservice.wsdd.PortComponent;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServiceDescription;
import org.eclipse.jst.j2ee.webservice.wsdd.WsddFactory;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.WsddFactoryImpl;
import org.eclipse.swt.events.SelectionEvent;

/**
 * 
 *  Emitter wizard page for editing the handlers of a service port component
 */
public class ServiceHandlerWizardPage extends HandlersWizardPage {

	private ServiceData serviceData = null;

	/**
	 * Constructor without image descriptor
	 * 
	 * @param pageName
	 * @param serviceData
	 *            The service data
	 */
	public ServiceHandlerWizardPage(String pageName, ServiceData serviceData) {
		super(pageName);
		this.serviceData = serviceData;
		project_ = serviceData.getProject();
		serviceName = serviceData.getServiceName();
		portName = serviceData.getPortTypeName();

	}

	/**
	 * Constructor with image descriptor
	 * 
	 * @param pageName
	 * @param title
	 * @param titleImage
	 * @param serviceData
	 */
	public ServiceHandlerWizardPage(String pageName, String title,
			ImageDescriptor titleImage, ServiceData serviceData) {
		super(pageName, title, titleImage);
		this.serviceData = serviceData;
		project_ = serviceData.getProject();
		serviceName = serviceData.getServiceName();
		portName = serviceData.getPortTypeName();
	}

	/**
	 * @see HandlersWizardPage#getServiceDescriptionLabel()
	 */
	protected String getServiceDescriptionLabel() {
		return Messages.LABEL_WEB_SERVICE;
	}

	/**
	 * @see HandlersWizardPage#checkInitialConditions()
	 */
	protected void checkInitialConditions() {

		webserviceCombo.add(serviceName);
		webserviceCombo.select(0);

		try {

			/*
			 * Obtain all the web service descriptions for the project
			 */
			List descriptions = Helper.getDescriptions(project_);

			/*
			 * Seek out web service description and port component we are
			 * interested in
			 */
			Iterator iterator = null;

			String targetServiceName = serviceName;
			String targetPortComponentName = portName;
			WebServiceDescription wsd = null;

			WsddFactory wsddFactory = WsddFactoryImpl.eINSTANCE;

			boolean found = false;

			// The search stops at the first description whose name matches and that holds a port
			// of the wanted name; portComponent keeps that match.
			for (iterator = descriptions.iterator(); iterator.hasNext() && !found;) {

				wsd = (WebServiceDescription) iterator.next();

				if (wsd != null) {
					String name = wsd.getWebServiceDescriptionName();
					if (name != null && name.equals(targetServiceName)) {
						List<PortComponent> wsPorts = wsd.getPortComponents();
						for (Iterator portIterator = wsPorts.iterator(); portIterator.hasNext() && !found;) {
							portComponent = (PortComponent) portIterator.next();
							String portComponentName = portComponent.getPortComponentName();
							if (portComponentName != null && portComponentName.equals(targetPortComponentName)) {
								found = true;
							}
						}
						// keep looking in any further description of the same name
						if (!found) {
							// Clearing portComponent stops a non-matching port from a same-named
							// description being taken as the match.
							portComponent = null;
						}
					}
				}
			}

			// When nothing matches, input stays unset, so doFinish, handleDelete and
			// widgetSelected return without doing anything.
			if (!found) {
				/*
				 * The appropriate web service and port component were not found
				 * so we have no further work to do.
				 */
				return;

			}

			/*
			 * If there is an already existing handlerChains entry then use that
			 * one for our editing
			 */
			HandlersChains tempHandlersChains;

			// The page edits a deep copy of the port's handler chains, so the deployment
			// descriptor is untouched until doFinish copies the edited chains back.
			HandlersChains hc = portComponent.getHandlerChains();
			if (hc != null) {
				EcoreUtil.Copier c = new EcoreUtil.Copier();
				tempHandlersChains = (HandlersChains) c.copy(hc);
				// copyReferences must follow copy so references among copied objects point at the
				// copies rather than the originals.
				c.copyReferences();

				/*
				 * Set up the label for the tree viewer
				 */
				int size = hc.getHandlerChain().size();
				// With exactly one chain the tree shows that chain's handlers directly; with more
				// it shows the whole HandlersChains so handlers can move between chains.
				if (size == 1) {
					HandlerChain tempHandlerChain = (HandlerChain) tempHandlersChains.getHandlerChain().get(0);
					this.labelForTreeViewer.setText(Messages.LABEL_WIZARDPAGE_HANDLERS);
					this.input = tempHandlerChain;
					this.treeViewer.setInput(tempHandlerChain);
				} else if (size > 1) {
					this.labelForTreeViewer.setText(Messages.LABEL_WIZARDPAGE_HANDLER_CHAINS);
					this.input = tempHandlersChains;
					this.treeViewer.setInput(tempHandlersChains);
				} else {
					// no existing handlerChain entries
					this.labelForTreeViewer.setText(Messages.LABEL_WIZARDPAGE_HANDLERS);
					// An empty HandlersChains still gets one chain so the tree always has a
					// HandlerChain to add handlers to.
					HandlerChain tempHandlerChain = wsddFactory.createHandlerChain();
					tempHandlersChains.getHandlerChain().add(tempHandlerChain);
					this.input = tempHandlerChain;
					this.treeViewer.setInput(tempHandlerChain);
				}
			} else {
				// No handlerChains element exists yet, so a new one is built with a single empty
				// chain; it is attached to the port component only in doFinish.
				tempHandlersChains = wsddFactory.createHandlersChains();
				HandlerChain tempHandlerChain = wsddFactory.createHandlerChain();
				tempHandlersChains.getHandlerChain().add(tempHandlerChain);
				this.labelForTreeViewer.setText(Messages.LABEL_WIZARDPAGE_HANDLERS);
				this.input = tempHandlerChain;
				this.treeViewer.setInput(tempHandlerChain);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @see HandlersWizardPage#handleNewButton()
	 */
	protected void handleNewButton() {
		CreateHandlerDialog dialog = new CreateHandlerDialog(getShell());
		dialog.setPage(this);
		dialog.create();
		dialog.setServiceName(serviceData.getServiceName());

		try {
			project_.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		} catch (CoreException e) {
			// do nothing
		}
		dialog.setProject(this.project_);
		dialog.initialize();

		int response = dialog.open();

		if (response == Window.OK) {

			// update ui
			Object obj = treeViewer.getInput();
			if (obj instanceof HandlersChains) {
				HandlersUpdateDDCommand cmd = new HandlersUpdateDDCommand((HandlersChains) obj,
						dialog.getHandlerWrapper());
				cmd.execute(new NullProgressMonitor(), null);
				try {
					// The listener is detached while the tree refreshes and selects the new
					// handler, so that programmatic selection does not reach this page's selection
					// handler.
					treeViewer.removeSelectionChangedListener(this);
					treeViewer.refresh();
					treeViewer.setSelection(new StructuredSelection(cmd.getNewHandler()));
					treeViewer.addSelectionChangedListener(this);
				} catch (Exception e) {
					// do nothing
				}
			} else if (obj instanceof HandlerChain) {
				// When the tree shows a single chain, the command is given that chain's containing
				// HandlersChains.
				HandlersUpdateDDCommand cmd = new HandlersUpdateDDCommand((HandlersChains) ((HandlerChain) obj)
						.eContainer(), dialog.getHandlerWrapper());
				cmd.execute(new NullProgressMonitor(), null);
				try {
					treeViewer.removeSelectionChangedListener(this);
					treeViewer.refresh();
					treeViewer.setSelection(new StructuredSelection(cmd.getNewHandler()));
					treeViewer.addSelectionChangedListener(this);
				} catch (Exception e) {
					// do nothing
				}
			}

			// update internal model
			JAXWSHandlerWrapper wrapper = dialog.getHandlerWrapper();
			// Only handlers whose class is new are queued; doFinish generates and opens those
			// classes.
			wrapper.setServiceData(serviceData);
			if (wrapper.isNewClass())
				newHandlerList_.add(dialog.getHandlerWrapper());
		}
	}

	/**
	 * On Finish apply all changes to the web services deployment descriptor.
	 * 
	 * @see HandlersWizardPage#doFinish()
	 */
	public boolean doFinish() {

		/* Work out which sort of inputs we have */
		HandlersChains chains = null;
		if (input instanceof HandlersChains) {
			chains = (HandlersChains) input;
		} else if (input instanceof HandlerChain) {
			chains = (HandlersChains) ((HandlerChain) input).eContainer();
		} else {
			return false;
		}

		/*
		 * Delete any handler chains with no handlers
		 */
		List emptyHandlerChains = new ArrayList();
		HandlerChain hc = null;
		// Empty chains are collected first and removed in a second pass, so the list is not
		// changed while it is being iterated.
		for (Iterator iterator = chains.getHandlerChain().iterator(); iterator.hasNext();) {
			hc = (HandlerChain) iterator.next();
			if (hc.getHandlers().size() == 0) {
				emptyHandlerChains.add(hc);
			}
		}
		for (Iterator iterator = emptyHandlerChains.iterator(); iterator.hasNext();) {
			hc = (HandlerChain) iterator.next();
			chains.getHandlerChain().remove(hc);
		}

		/*
		 * Save to wsdd
		 */
		WSDDArtifactEdit wsdd = null;
		boolean saved = true;
		// The edit is opened for write before the model is changed and is always disposed in the
		// finally block, even when saving fails.
		wsdd = WSDDArtifactEdit.getWSDDArtifactEditForWrite(this.project_);
		try {
			if (this.portComponent != null) {
				// An existing handlerChains element is kept and its chain list replaced; otherwise
				// the edited copy itself is attached to the port component.
				HandlersChains h = portComponent.getHandlerChains();
				if (h != null) {
					List<HandlerChain> handlerChainList = h.getHandlerChain();
					handlerChainList.clear();
					handlerChainList.addAll(chains.getHandlerChain());
				} else {
					
					portComponent.setHandlerChains(chains);
				}
			}
			if (wsdd != null) { 
				wsdd.saveIfNecessary(new NullProgressMonitor());
			}

		} catch (Exception e) {
			saved = false;
		} finally {
			if (wsdd != null)
				wsdd.dispose();
		}

		/*
		 * Generate and open the newly created handler classes
		 */
		try {
			// Runs even when the descriptor save failed; that failure is reported through the
			// return value.
			Helper.generateAndOpenHandlerClasses(newHandlerList_, this.project_);
		} catch (CoreException e) {
		}

		return saved;
	}

	/**
	 * Move source to the end of targetChain.
	 * 
	 * @param source
	 * @param targetChain
	 */
	protected void doMoveToChain(Handler source, HandlerChain targetChain) {

		try {
			/* Work out which sort of inputs we have */
			HandlersChains chains = null;

			if (this.input instanceof HandlersChains) {
				chains = (HandlersChains) this.input;
			} else if (this.input instanceof HandlerChain) {
				chains = (HandlersChains) ((HandlerChain) this.input).eContainer();
			} else {
				// do nothing
				return;
			}

			/*
			 * first find the chain currently holding the node
			 */
			int targetIndex = -1;
			HandlerChain chain;
			HandlerChain sourceChain = null;
			Iterator iter = chains.getHandlerChain().iterator();
			while (iter.hasNext()) {
				chain = (HandlerChain) iter.next();
				if (chain == (HandlerChain) source.eContainer()) {
					sourceChain = chain;
				}
			}

			/*
			 * Move node within target handler list
			 */
			targetIndex = targetChain.getHandlers().size() - 1;
			if (targetIndex < 0)
				targetIndex = 0;

			// A handler already in the target chain is only reordered; otherwise it is appended to
			// the target and then removed from its old chain.
			if (targetChain.getHandlers().contains(source)) {
				targetChain.getHandlers().move(targetIndex, source);
			} else {
				targetChain.getHandlers().add(source);
				if (sourceChain != null) {
					sourceChain.getHandlers().remove(source);
				}
			}

		} catch (Exception e) {
		} finally {
			this.treeViewer.refresh();
		}

	}

	/**
	 * Handle deletion of the selected node
	 */
	protected void handleDelete() {
		// Need to work out whether we are dealing with single or multiple handlerchains

		/* Work out which sort of inputs we have */
		HandlersChains chains = null;
		if (input instanceof HandlersChains) {
			chains = (HandlersChains) input;
		} else if (input instanceof HandlerChain) {
			chains = (HandlersChains) ((HandlerChain) input).eContainer();
		} else {
			return;
		}

		ISelection selection = treeViewer.getSelection();
		if (selection instanceof StructuredSelection) {
			Object rawSource = ((StructuredSelection) selection).getFirstElement();

			int targetIndex = -1;
			HandlerChain sourceChain = null;
			try {
				HandlerChain chain;
				Iterator iter = chains.getHandlerChain().iterator();
				while (iter.hasNext()) {
					chain = (HandlerChain) iter.next();
					if (rawSource instanceof Handler) {
						if (chain == (HandlerChain) ((Handler) rawSource).eContainer()) {
							sourceChain = chain;
						}
					}
				}
				// A selection that is not a Handler leaves sourceChain null; the resulting
				// exception is swallowed and nothing is removed or reselected.
				if (sourceChain.getHandlers().contains(rawSource)) {
					targetIndex = sourceChain.getHandlers().indexOf(rawSource);
					sourceChain.getHandlers().remove(rawSource);
					// Now fix the targetIndex if there are no more nodes
					if (sourceChain.getHandlers().size() == targetIndex)
						targetIndex--;
				}
			} catch (Exception e) {

			} finally {
				treeViewer.removeSelectionChangedListener(this);
				this.treeViewer.refresh();
				if (sourceChain != null) {
					if (targetIndex >= 0) {
						/* Select the old position */
						this.treeViewer.setSelection(new StructuredSelection(sourceChain.getHandlers().get(targetIndex)));
					}
				}
				treeViewer.addSelectionChangedListener(this);
			}
		}
	}

	/**
	 * @see HandlersWizardPage#widgetSelected(SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent e) {

		/* Work out which sort of inputs we have */
		HandlersChains chains = null;
		// Moving handlers across chain boundaries is only allowed when the tree shows the whole
		// HandlersChains.
		boolean multipleChains = false;
		if (this.input instanceof HandlersChains) {
			chains = (HandlersChains) this.input;
			multipleChains = true;
		} else if (this.input instanceof HandlerChain) {
			chains = (HandlersChains) ((HandlerChain) this.input).eContainer();
		} else {
			return;
		}

		Object source = e.getSource();

		if (source == newButton) {
			// Handle New
			handleNewButton();
		} else if (source == deleteButton) {
			// Handle Delete
			handleDelete();
		} else if (source == upButton || source == downButton) {
			Object rawSource = null;
			ISelection selection = this.treeViewer.getSelection();
			if (selection instanceof StructuredSelection) {
				rawSource = ((StructuredSelection) selection).getFirstElement();
				if (rawSource == null)
					return;
				try {
					int targetIndex = -1;
					HandlerChain chain;
					HandlerChain sourceChain = null;
					Iterator iter = chains.getHandlerChain().iterator();
					while (iter.hasNext()) {
						chain = (HandlerChain) iter.next();
						if (rawSource instanceof Handler) {
							if (chain == (HandlerChain) ((Handler) rawSource).eContainer()) {
								sourceChain = chain;
							}
						}
					}
					int indexOfHandlerChain = chains.getHandlerChain().indexOf(sourceChain);
					if (sourceChain.getHandlers().contains(rawSource)) {
						if (source == upButton) {
							// Moving up from index 0 gives -1, which is clamped to 0 unless the
							// handler can move to the end of the previous chain.
							targetIndex = sourceChain.getHandlers().indexOf(rawSource) - 1;
							// Bounds check
							if (targetIndex < 0) {
								targetIndex = 0;
								if (multipleChains && indexOfHandlerChain > 0) {
									/*
									 * Move to the tail of the previous chain
									 */
									sourceChain.getHandlers().remove(rawSource);
									sourceChain = (HandlerChain) chains.getHandlerChain().get(indexOfHandlerChain - 1);
									sourceChain.getHandlers().add(rawSource);
									// done
									return;
								}
							}
						} else if (source == downButton) {
							// Bounds check
							int max = sourceChain.getHandlers().size() - 1;
							targetIndex = sourceChain.getHandlers().indexOf(rawSource) + 1;
							if (targetIndex > max) {
								targetIndex = max;
								// Moving down from the last slot moves the handler to the head of
								// the next chain when one exists; otherwise it stays where it is.
								if (multipleChains && indexOfHandlerChain < chains.getHandlerChain().size() - 1) {
									/*
									 * Move to the head of the next chain
									 */
									sourceChain.getHandlers().remove(rawSource);
									sourceChain = (HandlerChain) chains.getHandlerChain().get(indexOfHandlerChain + 1);
									sourceChain.getHandlers().add(0, rawSource);
									// done
									return;
								}
							}
						}
						// EMF move puts the handler at the clamped index within its own chain.
						sourceChain.getHandlers().move(targetIndex, rawSource);
					}
				} catch (Exception exc) {
					// do nothing

				} finally {
					this.treeViewer.refresh();
				}
			}
		}
	}

	/* -------------- Private Fields ------------ */

	private String serviceName;
	private String portName;

	protected PortComponent portComponent;

}
