/*
 * Edits the JAX-WS handler chains of one client service reference in a Java EE deployment
 * descriptor. checkInitialConditions finds the service ref whose service interface equals the
 * client's fully qualified class name. It looks in a web app, an application client, or the first
 * session bean that has one. It copies that ref's handler chains into the shared input field and
 * the tree viewer. The New, Delete, Up, Down and move actions then change the object held in
 * input. doFinish drops empty chains, writes the edited chains back into the descriptor through
 * the model provider, and generates the new handler classes collected in newHandlerList_.
 */
package com.ibm.ast.ws.jaxws.handlers.ui.wizard;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.handlers.ui.Messages;
import com.ibm.ast.ws.jaxws.handlers.ui.commands.ServiceRefHandlersUpdateDDCommand;
import com.ibm.etools.javaee.model.internal.IJEE5ModelProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.j2ee.model.IModelProvider;
import org.eclipse.jst.j2ee.model.ModelProviderManager;
import org.eclipse.jst.j2ee.webservice.wsdd.WsddFactory;
import org.eclipse.jst.j2ee.webservice.wsdd.internal.impl.WsddFactoryImpl;
import org.eclipse.jst.javaee.applicationclient.ApplicationClient;
import org.eclipse.jst.javaee.core.ServiceRef;
import org.eclipse.jst.javaee.core.ServiceRefHandler;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChain;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChains;
import org.eclipse.jst.javaee.core.internal.impl.JavaeeFactoryImpl;
import org.eclipse.jst.javaee.core.internal.impl.ServiceRefHandlerChainImpl;
import org.eclipse.jst.javaee.core.internal.impl.ServiceRefHandlerChainsImpl;
import org.eclipse.jst.javaee.ejb.EJBJar;
import org.eclipse.jst.javaee.ejb.EnterpriseBeans;
import org.eclipse.jst.javaee.ejb.SessionBean;
import org.eclipse.jst.javaee.web.WebApp;
import org.eclipse.swt.events.SelectionEvent;

/**
 * This class can be used when handlers for client service references are handled.
 */
public class ClientHandlerWizardPage extends HandlersWizardPage {
	
	/**
	 * Source of the project, the client name, the fully qualified class name matched against each
	 * service interface, and the client data attached to every accepted handler wrapper.
	 */
	private ClientData clientData = null;
	
	/**
	 * Shown as the only entry of the service combo.
	 */
	private String clientName;

	/**
	 * Set by checkInitialConditions; doFinish does not read it and repeats the lookup against the
	 * live model instead.
	 */
	private ServiceRef targetServiceRef = null;

	/**
	 * The HandlerWizardPage where it is possible to manage handler information
	 * for web services.
	 * 
	 * @param pageName
	 * @param clientData
	 */
	public ClientHandlerWizardPage(String pageName, ClientData clientData ) {
		// Both constructors read the project and name from clientData at once, so clientData must
		// not be null.
		super(pageName);
		this.clientData = clientData;
		this.project_ = clientData.getProject();
		clientName = clientData.getName();
	}
	
	/**
	 * The HandlerWizardPage where it is possible to manage handler information
	 * for web services.
	 * 
	 * @param pageName
	 * @param title
	 * @param titleImage
	 * @param clientData
	 */
	public ClientHandlerWizardPage(String pageName, String title,
			ImageDescriptor titleImage, ClientData clientData) {
		super(pageName, title, titleImage);
		this.clientData = clientData;
		this.project_ = clientData.getProject();
		clientName = clientData.getName();
	}
  
    /**
     * @return string
     * @see com.ibm.ast.ws.jaxws.handlers.ui.wizard.HandlersWizardPage#getServiceDescriptionLabel()
     */
    protected String getServiceDescriptionLabel() {
		// Supplies the client label to the base page in place of a web service label.
		return Messages.LABEL_WEB_SERVICE_CLIENT;
	}
	
	/**
	 * Looks up the service ref matching the client in the deployment descriptor
	 * and shows a copy of its handler chains in the tree viewer.
	 * @see com.ibm.ast.ws.jaxws.handlers.ui.wizard.HandlersWizardPage#checkInitialConditions()
	 */
	@SuppressWarnings("restriction")
	protected void checkInitialConditions(){
		// The combo always holds exactly one entry, this client, selected at index 0.
		webserviceCombo.add(clientName);
		webserviceCombo.select(0);

		IStatus status = Status.OK_STATUS;
		try {
			// The type of the top model object decides where the service refs live.
			IModelProvider provider = ModelProviderManager.getModelProvider(project_);
			Object object = provider.getModelObject();
			List<ServiceRef> serviceRefs = null;
			
			// Web case
			if (object instanceof WebApp) {
				// For web modules the XML descriptor model is requested explicitly instead of
				// reusing object.
				WebApp webApp = (WebApp) provider.getModelObject(IJEE5ModelProvider.WEB_DD_MODEL_XML);
				serviceRefs = webApp.getServiceRefs();
				targetServiceRef = findServiceRef(serviceRefs);
				
			} else 
				
			// App Client case
			if (object instanceof ApplicationClient) {
				ApplicationClient client = (ApplicationClient) object;
				serviceRefs = client.getServiceRefs();	
				targetServiceRef = findServiceRef(serviceRefs);
			
			} else 
				
			// EJB case
			if (object instanceof EJBJar) {
				EJBJar ejbJar = (EJBJar) provider.getModelObject(IJEE5ModelProvider.EJB_DD_MODEL_XML);
				
				EnterpriseBeans eBeans = ejbJar.getEnterpriseBeans();
				List<SessionBean> sessionBeans = eBeans.getSessionBeans();
				
				// The first session bean with a matching ref wins; if none matches, serviceRefs
				// keeps the last bean's list and targetServiceRef stays null.
				for (SessionBean bean : sessionBeans) {
					serviceRefs = bean.getServiceRefs();
					targetServiceRef = findServiceRef(serviceRefs);
					if (targetServiceRef != null) {
						break;
					}
				}
			}

			// When no list was found or no ref matched, input and the tree are left as they were.
			if (serviceRefs != null) {
				WsddFactory wsddFactory = WsddFactoryImpl.eINSTANCE;
				JavaeeFactoryImpl jeeFactory = (JavaeeFactoryImpl) JavaeeFactoryImpl.init();
				
				if (targetServiceRef != null) {
					ServiceRefHandlerChains handlerChains = (ServiceRefHandlerChainsImpl) targetServiceRef.getHandlerChains();
					ServiceRefHandlerChains tempHandlerChains = null;
					if (handlerChains != null) {
						// Deep copy, so edits on the page do not touch the descriptor until
						// doFinish; copyReferences points cross references inside the copy at the
						// copied objects.
						EcoreUtil.Copier copier = new EcoreUtil.Copier();
						tempHandlerChains = (ServiceRefHandlerChainsImpl) copier.copy(handlerChains);
						copier.copyReferences();
						// With one chain the tree shows that chain's handlers directly; with two
						// or more it shows the chains container so handlers can move between
						// chains.
						if (handlerChains.getHandlerChains().size() == 1) {
							labelForTreeViewer.setText(Messages.LABEL_WIZARDPAGE_HANDLERS);
							input = tempHandlerChains.getHandlerChains().get(0);
							treeViewer.setInput(input);
						} else if (handlerChains.getHandlerChains().size() > 1) {
							labelForTreeViewer.setText(Messages.LABEL_WIZARDPAGE_HANDLER_CHAINS);
							input = tempHandlerChains;
							treeViewer.setInput(tempHandlerChains);						
						} else { 
							// 0 handler chains
							labelForTreeViewer.setText(Messages.LABEL_WIZARDPAGE_HANDLERS);
							// With zero chains an empty chain is added to the copy, giving New a
							// chain to add to; doFinish later removes it again if it is still
							// empty.
							ServiceRefHandlerChain tempChain = jeeFactory.createServiceRefHandlerChain();
							tempHandlerChains.getHandlerChains().add(tempChain);
							input = tempChain;
							treeViewer.setInput(input);					
						}
					} else {
						// With no chains element at all, a fresh container with one empty chain is
						// built; the chain's eContainer is this container, which doFinish and the
						// Up/Down code read back.
						tempHandlerChains = jeeFactory.createServiceRefHandlerChains();
						ServiceRefHandlerChain tempChain = jeeFactory.createServiceRefHandlerChain();
						tempHandlerChains.getHandlerChains().add(tempChain);
						labelForTreeViewer.setText(Messages.LABEL_WIZARDPAGE_HANDLERS);
						input = tempChain;
						treeViewer.setInput(tempChain);
					}
				}
			} 
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Opens the new handler CreateHandlerDialog instance. The new handler class 
	 * artifacts will be added to newHandlerList_
	 * @see com.ibm.ast.ws.jaxws.handlers.ui.wizard.HandlersWizardPage#handleNewButton()
	 */
	protected void handleNewButton() {
		// The dialog is created before its service name, project and initialize calls are made; a
		// failed project refresh is ignored and the dialog still opens.
		CreateHandlerDialog dialog = new CreateHandlerDialog(getShell());
		dialog.setPage(this);
		dialog.create();
		dialog.setServiceName(clientData.getName());
		try {
			project_.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		} catch (CoreException e) {
		}
		dialog.setProject(project_);
		dialog.initialize();
		int rc = dialog.open();
		
		if (rc == Window.OK) {
			// The dialog's handler is added through the update command to whichever object the
			// tree shows, and the new handler is then selected.
			Object input = treeViewer.getInput();
			if (input instanceof ServiceRefHandlerChains) {
				ServiceRefHandlersUpdateDDCommand cmd = 
					new ServiceRefHandlersUpdateDDCommand((ServiceRefHandlerChains) input, dialog.getHandlerWrapper());
				cmd.execute(new NullProgressMonitor(), null);
				try {
					// The page's selection listener is detached while refreshing and selecting, so
					// the programmatic selection does not reach the page's own listener.
					treeViewer.removeSelectionChangedListener(this);
					treeViewer.refresh();
					treeViewer.setSelection(new StructuredSelection(cmd.getNewHandler()), true);
					treeViewer.addSelectionChangedListener(this);
				} catch (Exception e) {
				}
			} else if (input instanceof ServiceRefHandlerChain) {
				ServiceRefHandlersUpdateDDCommand cmd = 
					new ServiceRefHandlersUpdateDDCommand((ServiceRefHandlerChain) input, dialog.getHandlerWrapper());
				cmd.execute( new NullProgressMonitor(), null);
				try {
					treeViewer.removeSelectionChangedListener(this);
					treeViewer.refresh();
					treeViewer.setSelection(new StructuredSelection(cmd.getNewHandler()));
					treeViewer.addSelectionChangedListener(this);
				} catch (Exception e) {
				}
			}
			// Every accepted wrapper gets this client's data, but only wrappers for new classes
			// are queued for generation in doFinish.
			JAXWSHandlerWrapper wrapper = dialog.getHandlerWrapper(); 
			wrapper.setClientData(clientData);
			if (wrapper.isNewClass()) {
				newHandlerList_.add(dialog.getHandlerWrapper());
			}
		}
	}

	/**
	 * This method will save the model which contains all service refs, 
	 *  and it will generate new java classes. 
	 * @see com.ibm.ast.ws.jaxws.handlers.ui.wizard.HandlersWizardPage#doFinish()
	 */
	public boolean doFinish() {

		ServiceRefHandlerChains chains = null;
		ServiceRefHandlerChain chain = null;
		
		if (input instanceof ServiceRefHandlerChains) {
			
			chains = (ServiceRefHandlerChains) input;
		
		} else if (input instanceof ServiceRefHandlerChain) {
			
			chain = (ServiceRefHandlerChain) input;
			// A single chain shown in the tree belongs to the container built or copied in
			// checkInitialConditions, reached through eContainer.
			chains = (ServiceRefHandlerChains) ((ServiceRefHandlerChainImpl) input).eContainer();
			
		} else {
			// Without chain input there is nothing to save, so finishing fails.
			return false;
		}
		
		
		// Remove empty handler chains
		List<ServiceRefHandlerChain> emptyHandlerChains = new ArrayList<ServiceRefHandlerChain>();
		Iterator<ServiceRefHandlerChain> i1 = chains.getHandlerChains().iterator();
		while (i1.hasNext()) {
			ServiceRefHandlerChain hc = i1.next();
			if (hc.getHandlers().size() == 0) {
				emptyHandlerChains.add(hc);
			}
		}
		
		Iterator<ServiceRefHandlerChain> i = emptyHandlerChains.iterator();
		while (i.hasNext()) {
			ServiceRefHandlerChain hc = i.next();
			chains.getHandlerChains().remove(hc);
		}
		// The anonymous runnable needs a final reference.
		final ServiceRefHandlerChains modifiedChains = chains;
		
		//Save DD
		try {
			IModelProvider provider = ModelProviderManager.getModelProvider(project_);
			// The descriptor is changed inside the provider's modify call, and FORCESAVE is passed
			// with it.
			provider.modify (new Runnable () {
				public void run () {
					// The ref is looked up again in the live model using the same rules as
					// checkInitialConditions, not taken from the copied state.
					ServiceRef targetServiceRef = null;
					Object object = provider.getModelObject();
					List<ServiceRef> serviceRefs = null;
					
					// Web case
					if (object instanceof WebApp) {
						WebApp webApp = (WebApp) provider.getModelObject(IJEE5ModelProvider.WEB_DD_MODEL_XML);
						serviceRefs = webApp.getServiceRefs();
						targetServiceRef = findServiceRef(serviceRefs);
					} 
					
					// App Client case
					else if (object instanceof ApplicationClient) {
						ApplicationClient client = (ApplicationClient) object;
						serviceRefs = client.getServiceRefs();	
						targetServiceRef = findServiceRef(serviceRefs);
					}
					
					// EJB case
					else if (object instanceof EJBJar) {
						EJBJar ejbJar = (EJBJar) provider.getModelObject(IJEE5ModelProvider.EJB_DD_MODEL_XML);							
						EnterpriseBeans eBeans = ejbJar.getEnterpriseBeans();
						List<SessionBean> sessionBeans = eBeans.getSessionBeans();							
						boolean foundTargetServiceRef = false;
						
						for (SessionBean bean : sessionBeans) {
							serviceRefs = bean.getServiceRefs();
							targetServiceRef = findServiceRef(serviceRefs);
							if (targetServiceRef != null) {
								break;
							}
						}
					}
					
					// An existing chains element keeps its identity and only its list is replaced;
					// otherwise the edited container itself is attached. If no ref matches,
					// nothing is written, yet the method still returns true.
					if (targetServiceRef != null) {
						ServiceRefHandlerChains handlerChains = targetServiceRef.getHandlerChains();
						if (handlerChains != null) {
							List<ServiceRefHandlerChain> handlerChainList = handlerChains.getHandlerChains();
							handlerChainList.clear();
							handlerChainList.addAll(modifiedChains.getHandlerChains());
						} else {
							targetServiceRef.setHandlerChains(modifiedChains);
						}
					}
				}
		    }, IModelProvider.FORCESAVE);
		} catch (Exception e) {
			// Any failure in lookup or saving returns false before any class is generated.
			return false;
		}
		
		try {
			// Classes are generated only after the save succeeded; a CoreException here is ignored
			// and finishing still succeeds.
			Helper.generateAndOpenHandlerClasses(newHandlerList_, project_);
		} catch (CoreException e) {
		} 
		// Reset
		chains = null;
		chain = null;
		
		return true;
	}
	
	/**
	 * This handler intercepts UP, DOWN, DELETE, and NEW buttons
	 * @see com.ibm.ast.ws.jaxws.handlers.ui.wizard.HandlersWizardPage#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	@SuppressWarnings("restriction")
	public void widgetSelected(SelectionEvent arg0) {

		// Dispatches on the button that fired the event.
		Object source = arg0.getSource();
		
		if (source == newButton){
			handleNewButton();
		}
		
		else if (source == deleteButton){
			handleDelete();	
		}
		
		else if ((source == upButton) || (source == downButton)) {

			ServiceRefHandlerChains chains = null;
			ServiceRefHandlerChain chain = null;
			boolean isMultipleChains = false; 
			
			if (input instanceof ServiceRefHandlerChains) {
				
				chains = (ServiceRefHandlerChains) input;
				// Handlers may cross chain borders only when the tree shows the whole container.
				isMultipleChains = true;
				
			} else if (input instanceof ServiceRefHandlerChain) {
				
				chain = (ServiceRefHandlerChain) input;
				chains = (ServiceRefHandlerChains) ((ServiceRefHandlerChainImpl) input).eContainer();
				
			} else {
				return;
			}
				
			Object selection = treeViewer.getSelection();
			
			if (selection instanceof StructuredSelection) {
		
				Object sourceObject = ((StructuredSelection) selection).getFirstElement();
				
				if (sourceObject == null)
					return;
				
				try {
					
					int targetIndex = -1;
					int indexOfHandlerChain = -1;
					ServiceRefHandlerChain sourceChain = null;
					
					// Finds the chain holding the selected handler, and the last such chain wins;
					// if a chain rather than a handler is selected, sourceChain stays null and
					// nothing moves.
					if (chains != null) {						
						Iterator<ServiceRefHandlerChain> iter = chains.getHandlerChains().iterator();
						while (iter.hasNext()) {
							ServiceRefHandlerChain aChain = iter.next();
							if(sourceObject instanceof ServiceRefHandler){
								if (aChain.getHandlers().contains(sourceObject))
									sourceChain = aChain;
							}		
						}
					}
					
					// indexOf(null) gives -1 here, which is harmless because the next check
					// requires a source chain.
					indexOfHandlerChain = chains.getHandlerChains().indexOf(sourceChain);
					
					if (sourceChain != null && sourceChain.getHandlers().contains(sourceObject)) {
						
						if (source == upButton) {
							// For example, index 2 moves to 1. At index 0 in chain 2 of 3, the
							// handler is appended to chain 1; at index 0 in the first chain, it is
							// reinserted at 0 and stays in place.
							targetIndex = sourceChain.getHandlers().indexOf(sourceObject) - 1;
							if (targetIndex < 0) { 
								targetIndex = 0;
								// move the handler to the end of the previous chain
								if (isMultipleChains) {
									if (indexOfHandlerChain > 0) {
										sourceChain.getHandlers().remove(sourceObject);
										sourceChain = (ServiceRefHandlerChain) chains.getHandlerChains().get(indexOfHandlerChain-1);
										sourceChain.getHandlers().add((ServiceRefHandler) sourceObject);
										return;
									}
								}
							}
						} else if (source == downButton){
							int max = sourceChain.getHandlers().size() - 1;
							// The last handler of a chain moves to the front of the next chain;
							// the last handler of the last chain is clamped to max and stays put.
							targetIndex = sourceChain.getHandlers().indexOf(sourceObject) + 1;
							if (targetIndex > max) {
								targetIndex = max;
								// move the handler to the start of the next chain
								if (isMultipleChains) {
									if (indexOfHandlerChain < chains.getHandlerChains().size() - 1) {
										sourceChain.getHandlers().remove(sourceObject);
										sourceChain = (ServiceRefHandlerChain) chains.getHandlerChains().get(indexOfHandlerChain+1);
										sourceChain.getHandlers().add(0, (ServiceRefHandler) sourceObject);
										return;
									}
								}
							}
						} 
						// The index is computed before removal and still lands right: in [a,b,c]
						// moving b down gives target 2, then [a,c] plus insert at 2 gives [a,c,b];
						// moving b up gives target 0 and [b,a,c].
						sourceChain.getHandlers().remove(sourceObject);
						sourceChain.getHandlers().add(targetIndex, (ServiceRefHandler) sourceObject);
					}
				} catch (Exception e) {
				} finally {
					// The refresh runs in finally, so the tree shows any partial change even when
					// an exception is swallowed.
					treeViewer.refresh();
				}
			}	
		}	
	}
	
	/**
	 * This method moves a handler (source) to a different handler chain.  
	 * Target handler chain must be contained in the current handler chains
	 * @see com.ibm.ast.ws.jaxws.handlers.ui.wizard.HandlersWizardPage#doMoveToServiceRefHandlerChain(org.eclipse.jst.javaee.core.ServiceRefHandler, org.eclipse.jst.javaee.core.ServiceRefHandlerChain)
	 */
	@SuppressWarnings({ "restriction", "unchecked" })
	protected void doMoveToServiceRefHandlerChain(ServiceRefHandler source, ServiceRefHandlerChain targetChain) {

		ServiceRefHandlerChains chains = null;
		
		// Only the multi-chain view has another chain to move to; with single-chain input the call
		// does nothing.
		if (input instanceof ServiceRefHandlerChains) {
			chains = (ServiceRefHandlerChains) input;
		} else {
			return;
		}
		
		try {				
			int targetIndex = -1;
			ServiceRefHandlerChain sourceChain = null;
			
			// The first chain that holds the source handler is taken as its origin.
			Iterator<ServiceRefHandlerChain> iter = chains.getHandlerChains().iterator();
			while (iter.hasNext()) {
				ServiceRefHandlerChain aChain = iter.next();
				if (aChain.getHandlers().contains(source)) {
					sourceChain = aChain;
					break;
				}
			}
			
			// The last index of the target chain, or 0 when it is empty.
			targetIndex = targetChain.getHandlers().size() - 1;
			
			if (targetIndex < 0) { 
				targetIndex = 0;
			} 
			
			// If the handler is already in the target, it moves to the last position: [a,b,c]
			// moving a gives target 2, then [b,c] plus insert at 2 gives [b,c,a]. Otherwise it is
			// appended to the target and then removed from its old chain.
			if (targetChain.getHandlers().contains(source)){
				targetChain.getHandlers().remove(source);
				targetChain.getHandlers().add(targetIndex, source);
			} else {
				targetChain.getHandlers().add(source);				
				if (sourceChain != null) {
					sourceChain.getHandlers().remove(source);
				}
			}							
		} catch (Exception e) {
		} finally {
			treeViewer.refresh();
		}
	}
	
	/**
	 * Handle the Delete button.
	 * 
	 */
	@SuppressWarnings("restriction")
	protected void handleDelete() {

		ServiceRefHandlerChains chains = null;
		ServiceRefHandlerChain chain = null;

		// In the multi-chain view every chain is searched; in the single-chain view only the shown
		// chain is searched.
		if (input instanceof ServiceRefHandlerChains) {

			chains = (ServiceRefHandlerChains) input;

		} else if (input instanceof ServiceRefHandlerChain) {

			chain = (ServiceRefHandlerChain) input;

		} else {
			return;
		}

		Object selection = treeViewer.getSelection();

		if (selection instanceof StructuredSelection) {

			// With an empty selection this is null, nothing is removed and targetIndex stays -1,
			// so no new selection is set.
			Object sourceObject = ((StructuredSelection) selection).getFirstElement();
			int targetIndex = -1;
			ServiceRefHandlerChain sourceChain = null;

			try {

				if (chains != null) {

					Iterator<ServiceRefHandlerChain> iter = chains.getHandlerChains().iterator();
					while (iter.hasNext()) {
						ServiceRefHandlerChain aChain = iter.next();
						if(sourceObject instanceof ServiceRefHandler){
							if (aChain.getHandlers().contains(sourceObject)) {
								sourceChain = aChain;
							}
						}
					}
				} else
					if (chain != null) {
						if(sourceObject instanceof ServiceRefHandler){
							if (chain.getHandlers().contains(sourceObject)) {
								sourceChain = chain;
							}
						}
					}

				if (sourceChain != null && sourceChain.getHandlers().contains(sourceObject)) {
					// After removal the same index selects the following handler, or the previous
					// one when the last was removed: deleting c from [a,b,c] gives index 2, size
					// 2, index 1, so b is selected. Deleting the only handler ends at -1 with
					// nothing selected.
					targetIndex = sourceChain.getHandlers().indexOf(sourceObject);
					sourceChain.getHandlers().remove(sourceObject);
					if (sourceChain.getHandlers().size() == targetIndex) {
						targetIndex--;
					}
				}
			} catch (Exception e) {
			} finally {
				// The listener is detached around the refresh and programmatic selection, as in
				// handleNewButton.
				treeViewer.removeSelectionChangedListener(this);
				treeViewer.refresh();
				if (sourceChain != null && (targetIndex >= 0)) {
					treeViewer.setSelection(new StructuredSelection(sourceChain.getHandlers().get(targetIndex)));
				}
				treeViewer.addSelectionChangedListener(this);
			}

		}
	}
	
	/**
	 * Find the service ref corresponding to client data's Full Qualified Classname
	 * @param serviceRefs
	 * @return proper service ref, null if not found
	 */
	private ServiceRef findServiceRef(List serviceRefs) {
		// Elements of the raw list are cast to ServiceRef, and the first whose service interface
		// equals the client's fully qualified class name is returned; the list itself must not be
		// null.
		for (Object object : serviceRefs) {
			ServiceRef ref = (ServiceRef) object;
			if (clientData.getFullyQualifiedClassName().equals(ref.getServiceInterface())) {
				return ref;
			}
		}
		return null;
	}
}
