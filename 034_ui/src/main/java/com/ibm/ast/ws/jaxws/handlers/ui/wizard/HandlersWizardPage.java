package com.ibm.ast.ws.jaxws.handlers.ui.wizard;

import com.ibm.ast.ws.jaxws.handlers.ui.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.jst.j2ee.webservice.wsdd.Handler;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlerChain;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlersChains;
import org.eclipse.jst.javaee.core.ServiceRefHandler;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChain;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChains;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.dnd.TransferData;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.wst.common.ui.internal.dnd.ObjectTransfer;

/**
 * Base wizard page showing handler chains in a tree. Handlers can be dragged within and between
 * chains, and chains are shown but cannot be dragged. Subclasses supply the input, the button
 * actions and finishing.
 */
public abstract class HandlersWizardPage extends WizardPage implements SelectionListener, ISelectionChangedListener {
	protected IProject project_; // project handler belongs to
	protected Composite parent; 
	/**
	 * Each wrapper describes a handler added in this wizard; isClassNameUsed checks class names
	 * against this list.
	 */
	protected List<JAXWSHandlerWrapper> newHandlerList_ = new ArrayList<JAXWSHandlerWrapper>();  // wrappers of new handler information

	// buttons for tree viewer
	protected Button newButton;
	protected Button deleteButton;
	protected Button upButton;
	protected Button downButton;
	protected Combo webserviceCombo;
	protected Label labelForTreeViewer;
	protected TreeViewer treeViewer;   // workspace elements viewer
	/**
	 * Expected to be a HandlersChains, HandlerChain, ServiceRefHandlerChains or
	 * ServiceRefHandlerChain. Any other value makes doMove do nothing.
	 */
	protected Object input; // input object for tree viewer

	public HandlersWizardPage(String pageName) {
		super(pageName);
	}

	public HandlersWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
	}

	
	@Override
	public void createControl(Composite parentComposite) {
		UIUtils uiUtils = new UIUtils("com.ibm.ast.ws.jaxws.creation"); //$NON-NLS-1$
		
		
		parent = new Composite(parentComposite, SWT.NONE);

		// The new composite becomes this page's control before any child widgets are added.
		setControl(parent);
		
        initializeDialogUnits(parent);
        // dialog areas layout
		parent.setLayout(new GridLayout(2, false));
		parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite wsComp = new Composite(parent, SWT.NONE);
		GridLayout wsLayout = new GridLayout(2, false);
		wsLayout.marginWidth = 0;
		wsLayout.marginHeight = 0;
		wsComp.setLayout(wsLayout);
		GridData wsGD = new GridData(SWT.FILL, SWT.FILL, true, false);
		// The service row spans both columns of the parent grid, above the tree and the button
		// column.
		wsGD.horizontalSpan = 2;
		wsComp.setLayoutData(wsGD);
		
		Label webserviceLabel = new Label(wsComp, SWT.LEFT);
		webserviceLabel.setText(getServiceDescriptionLabel());
		
		webserviceCombo = new Combo(wsComp, SWT.READ_ONLY);
		webserviceCombo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		labelForTreeViewer = new Label(parent, SWT.LEFT);

		labelForTreeViewer.setText(Messages.LABEL_WIZARDPAGE_HANDLERS);
		GridData lgd = new GridData();
		lgd.horizontalSpan = 2;
		labelForTreeViewer.setLayoutData(lgd);

		treeViewer = new TreeViewer(parent, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);

		
		treeViewer.addSelectionChangedListener(this);
		
		// Allow the viewer to be used as a source and target for drag and drop of handlers within and between
		// handlers chains
		
		int operations = DND.DROP_MOVE;
		// Objects are passed within this workbench through ObjectTransfer, and the same array
		// serves both drag and drop.
		final Transfer[] transfers = new Transfer[] {ObjectTransfer.getInstance()};
		
		treeViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				super.keyPressed(e);
				// The Delete key runs the same action as the delete handling of the page.
				if (e.character == SWT.DEL ) {
					handleDelete();
				}
			}
		});
		// enable drag from the viewer as a source
		treeViewer.addDragSupport(operations, transfers, new DragSourceListener () {

		
			public void dragStart(DragSourceEvent event) {
			}

			
			public void dragSetData(DragSourceEvent event) {
				// Data is supplied only for ObjectTransfer, the one transfer type registered for
				// this viewer.
				if( ObjectTransfer.getInstance().isSupportedType(event.dataType) ) {
				
					ISelection selection = treeViewer.getSelection();
					if( selection instanceof StructuredSelection ) {
						StructuredSelection ss = (StructuredSelection)selection;
						Object o = ss.getFirstElement();
						// only allow dragging Handler or ServiceRefHandler objects
						if( o instanceof Handler ) {
							// event.data stays unset for any other selection, such as a chain, so
							// only handlers carry drag data.
							event.data = selection;
						} else if( o instanceof ServiceRefHandler ) {
							event.data = selection;
						}
					}
				} 

			}

		
			public void dragFinished(DragSourceEvent event) {
			}} );
		
		
		// enable dropping on the viewer
		treeViewer.addDropSupport(operations, transfers, new ViewerDropAdapter (treeViewer) {

			public boolean validateDrop(Object target, int operation, TransferData transferData) {
				if (operation == DND.DROP_MOVE && ObjectTransfer.getInstance().isSupportedType(transferData)) {
					ISelection selection = treeViewer.getSelection();
					if( selection instanceof StructuredSelection) {
						StructuredSelection ss = (StructuredSelection)selection;
						Object o = ss.getFirstElement();
						// handler chains themselves cannot be dragged
						if( o instanceof HandlerChain || o instanceof ServiceRefHandlerChain ) {
							return false;
						}
					}
					// Handlers accept drops before, after or on themselves. Chains accept drops
					// only on themselves.
					if( target instanceof Handler ) {
						return true;
					} else if( target instanceof HandlerChain ) { 
						// permit drops on HandlerChain target objects only when dropping
						// INTO those HandlerChain objects; drops before or after
						// HandlerChain objects themselves are not valid
						return (getCurrentLocation() == LOCATION_ON);
					} else if( target instanceof ServiceRefHandler ) {
						return true;
					} else if( target instanceof ServiceRefHandlerChain ) {
						return (getCurrentLocation() == LOCATION_ON);
					}
					
				}
				return false;
			}

			public boolean performDrop(Object selection) {
				// The drop data is the selection set in dragSetData, so it is cast to a
				// TreeSelection. The first element is the dragged handler.
				Object dragSourceObject = ((TreeSelection)selection).getFirstElement();
				int currentLocation = getCurrentLocation();
				Object currentTarget = getCurrentTarget();

				// Before, after and on are all passed to doMove, which tells these locations apart
				// when the move crosses chains.
				if( currentTarget instanceof Handler || currentTarget instanceof ServiceRefHandler ) {
					if( currentLocation == LOCATION_BEFORE ) {
						doMove(dragSourceObject, currentTarget, currentLocation);
					}  else if( currentLocation == LOCATION_AFTER || currentLocation == LOCATION_ON ) {
						doMove(dragSourceObject, currentTarget, currentLocation);
					} 
				} else if( currentTarget instanceof HandlerChain ) {
					// move a Handler object across to a different handler chain
					doMoveToChain((Handler)dragSourceObject, (HandlerChain)currentTarget);
				} else if( currentTarget instanceof ServiceRefHandlerChain ) {
					// move a ServiceRefHandler object across to a different handler chain
					doMoveToServiceRefHandlerChain((ServiceRefHandler)dragSourceObject, (ServiceRefHandlerChain)currentTarget);
				}
				
				// Returning false reports the drop as not performed by this adapter. The model has
				// already been changed, and the viewer is refreshed in doMove.
				return false;
			}

			private void doMove(Object dragSourceObject, Object currentTarget, int currentLocation) {
				try {
					if( dragSourceObject instanceof Handler ) {
						HandlersChains chains = null;
						if( input instanceof HandlersChains ) {
							chains = (HandlersChains)input;
						} else if( input instanceof HandlerChain ) {
							// When the input is one HandlerChain, its container is used, so source
							// and target can be found among all sibling chains.
							chains = (HandlersChains)((HandlerChain)input).eContainer();
						} else {
							return;
						}
						int targetIndex = -1;
						HandlerChain targetChain = null;
						HandlerChain sourceChain = null;
						
						Iterator iter = chains.getHandlerChain().iterator();
						while( iter.hasNext() ) {
							HandlerChain chain = (HandlerChain)iter.next();
							if( currentTarget instanceof Handler ) {
								// The target chain is matched by containment identity. targetIndex
								// stays -1 if the target is not a Handler inside one of these
								// chains.
								if( chain == ((Handler)currentTarget).eContainer() ) {
									targetChain = chain;
									targetIndex = chain.getHandlers().indexOf(currentTarget);
								}
							}
							if( dragSourceObject instanceof Handler ) {
								if( chain == ((Handler)dragSourceObject).eContainer() ) {
									sourceChain = chain;
								}			
							}
						}
						
						if( targetChain != null ) {
							// A target chain that already holds the dragged handler means the drag
							// stays within one chain. In that case the handler is moved to the
							// target's index rather than added a second time.
							if( targetChain.getHandlers().contains(dragSourceObject) ) {
								// moving within the same HandlerChain object
								targetChain.getHandlers().move(targetIndex, dragSourceObject);
							
							} else {
								// moving from one HandlerChain to another
								if( currentLocation == LOCATION_BEFORE ) {
									targetChain.getHandlers().add(targetIndex, dragSourceObject);
								} else if( currentLocation == LOCATION_AFTER || currentLocation == LOCATION_ON ) {
									// When the target is the last handler or the chain is empty,
									// the dropped handler is appended, so it lands after the
									// target; otherwise it is inserted just after the target's
									// index, which places it after the target.
									if( targetIndex == targetChain.getHandlers().size() - 1 || targetChain.getHandlers().size() ==0 ) {
										targetChain.getHandlers().add(dragSourceObject);
									} else {
										targetChain.getHandlers().add(targetIndex + 1, dragSourceObject);
									}
								} 
								// The source handler is removed only after it has been added to
								// the target chain, so its position in the source chain does not
								// shift the target index. If no source chain was found, the
								// handler is only added.
								if( sourceChain != null ) {
									sourceChain.getHandlers().remove(dragSourceObject);
								}
							}
							
						}
						
					} else if( dragSourceObject instanceof ServiceRefHandler ) {
						ServiceRefHandlerChains chains = null;
						ServiceRefHandlerChain chain = null;
						if( input instanceof ServiceRefHandlerChains ) {
							chains = (ServiceRefHandlerChains)input;
						} else if( input instanceof ServiceRefHandlerChain ) {
							// the input object is directly a ServiceRefHandlerChain containing the ServiceRefHandler objects
							// shown in the tree
							chain = (ServiceRefHandlerChain)input;
						} else {
							return;
						}
						int targetIndex = -1;
						ServiceRefHandlerChain targetChain = null;
						ServiceRefHandlerChain sourceChain = null;

						// find the target and source chains among the ServiceRefHandlerChains object's chains
						if( chains != null ) {
							Iterator iter = chains.getHandlerChains().iterator();
							while( iter.hasNext() ) {
								ServiceRefHandlerChain aChain = (ServiceRefHandlerChain)iter.next();
								if (currentTarget instanceof ServiceRefHandler ) {
									if( aChain.getHandlers().contains(currentTarget) ) {
										targetChain = aChain;
										targetIndex = aChain.getHandlers().indexOf(currentTarget);
									}
								}

								if( dragSourceObject instanceof ServiceRefHandler ) {
									if( aChain.getHandlers().contains(dragSourceObject) ) {
										sourceChain = aChain;
									}		
								}
								
							}
						}

						// When the input is a single chain, that chain is both source and target.
						// The move happens only if the drop target is one of its handlers;
						// otherwise targetChain stays null and nothing changes.
						if( chain != null ) {
							// the target Handler must be in the input chain, and the source handler
							// is also moved into the input chain
							if( chain.getHandlers().contains(currentTarget) ) {
								targetChain = chain;
								targetIndex = chain.getHandlers().indexOf(currentTarget);
								sourceChain = chain;
							}
						}

						if( targetChain != null ) {	
							if( targetChain.getHandlers().contains(dragSourceObject) ) {
								// moving within the same HandlerChain object
								List list = targetChain.getHandlers();
								list.remove(dragSourceObject);
								list.add(targetIndex, dragSourceObject);
							
							} else {
								// moving from one ServiceRefHandlerChain to another
								if( currentLocation == LOCATION_BEFORE ) {
									targetChain.getHandlers().add(targetIndex, (ServiceRefHandler)dragSourceObject);
								} else if( currentLocation == LOCATION_AFTER || currentLocation == LOCATION_ON ) {
									if( targetIndex == targetChain.getHandlers().size() - 1 || targetChain.getHandlers().size() ==0 ) {
										targetChain.getHandlers().add((ServiceRefHandler)dragSourceObject);
									} else {
										targetChain.getHandlers().add(targetIndex + 1, (ServiceRefHandler)dragSourceObject);
									}
								} 
								
								if( sourceChain != null ) {
									sourceChain.getHandlers().remove(dragSourceObject);
								}
							}
						}
					}
				} catch(Exception e ) {
					// a failed move is ignored; the viewer is refreshed below
				} finally {
					// refresh the viewer from the model to show what the model really has in it
					treeViewer.refresh();
				}
			}
		});
		 
		// set the tree viewer providers
		treeViewer.setLabelProvider(new HandlerLabelProvider());
		treeViewer.setContentProvider(new HandlerTreeContentProvider());
		treeViewer.getTree().setHeaderVisible(false);
		treeViewer.getTree().setLinesVisible(false);
		// Level 2 shows the chains with their handlers already expanded.
		treeViewer.setAutoExpandLevel(2);
		GridData tgd = new GridData(GridData.FILL_BOTH);
		tgd.grabExcessHorizontalSpace = true;
		tgd.grabExcessVerticalSpace = true;
		treeViewer.getControl().setLayoutData(tgd);

		
		// create buttons
		Composite buttonComposite = new Composite(parent, SWT.NONE);
		GridLayout gridlayout= new GridLayout();
		gridlayout.numColumns= 1;
		gridlayout.marginHeight= 0;
		gridlayout.marginWidth= 0;
		buttonComposite.setLayout(gridlayout);
		GridData gd = new GridData();
		gd.verticalAlignment = GridData.FILL_BOTH;
		gd.horizontalAlignment = GridData.FILL_BOTH;
		buttonComposite.setLayoutData(gd);
		
		newButton = uiUtils.createPushButton(buttonComposite, Messages.LABEL_ADD_BUTTON, Messages.TOOLTIP_ADD_BUTTON, null);
		newButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		newButton.addSelectionListener(this);

		deleteButton = uiUtils.createPushButton(buttonComposite, Messages.LABEL_DELETE_BUTTON, Messages.TOOLTIP_DELETE_BUTTON, null);
		deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		deleteButton.addSelectionListener(this);

		upButton = uiUtils.createPushButton(buttonComposite, Messages.LABEL_UP_BUTTON, Messages.TOOLTIP_UP_BUTTON, null);
		upButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		upButton.addSelectionListener(this);

		downButton = uiUtils.createPushButton(buttonComposite, Messages.LABEL_DOWN_BUTTON, Messages.TOOLTIP_DOWN_BUTTON, null);
		downButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		downButton.addSelectionListener(this);

		// Up, down and delete start disabled until selectionChanged sees a Handler or
		// ServiceRefHandler selected.
		upButton.setEnabled(false);
		downButton.setEnabled(false);
		deleteButton.setEnabled(false);

		// Runs after all controls exist, so subclasses can fill the combo and the viewer and
		// adjust the buttons.
		checkInitialConditions();

	}
	
	protected abstract void checkInitialConditions();	
	
	protected abstract String getServiceDescriptionLabel();
	
	/**
	 * Not supported; should be overridden by subclass
	 * @param source
	 * @param targetChain
	 */
	protected void doMoveToServiceRefHandlerChain(ServiceRefHandler source, ServiceRefHandlerChain targetChain) {
	}
		
	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
	}


	/**
	 * Called by subclasses from widgetSelected when the add button is pressed.
	 */
	protected abstract void handleNewButton();

	/**
	 * Not supported; should be overridden by subclass
	 * @param source
	 * @param targetChain
	 */
	protected void doMoveToChain(Handler source, HandlerChain targetChain) {
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
	}
	
	protected void handleDelete() {
		
	}

	@Override
	public void selectionChanged(SelectionChangedEvent event) {
		Object source = event.getSource();
		if( source == treeViewer ) {
			Object selection = treeViewer.getSelection();
			if( selection instanceof StructuredSelection ) {
				Object first = ((StructuredSelection)selection).getFirstElement();
				// The selected element is tested for being a handler and not a chain. All three
				// buttons follow the same test.
				upButton.setEnabled(first instanceof Handler || first instanceof ServiceRefHandler);
				downButton.setEnabled(first instanceof Handler || first instanceof ServiceRefHandler);
				deleteButton.setEnabled(first instanceof Handler || first instanceof ServiceRefHandler);
			}
		}
	}
	
	/**
	 * Returns true if the given class name is used already by a Handler created in this
	 * dialog.
	 * 
	 * @param name Class name for the Handler that is being created.
	 */
	public boolean isClassNameUsed(final String name) {
		boolean isUsed = false;
		// Only wrappers marked as new classes count. A null name never matches.
		Iterator i = newHandlerList_.iterator();
		JAXWSHandlerWrapper wrapper;
		while( i.hasNext() ) {
			wrapper = (JAXWSHandlerWrapper) i.next();
			if( wrapper.isNewClass() ){
				if( name != null && name.equals(wrapper.getClassName())){
					isUsed = true;
				}
			}
		}
		
		return isUsed;
	}
	
	/**
	 * Returns whether the wizard may finish.
	 */
	public abstract boolean doFinish();

}
