/*
 * Provides the shared base for dialogs that pick an application endpoint (service, optional
 * service reference, endpoint and operation) together with a policy set and a binding. When an
 * EndPointObject is passed in, the dialog is in edit mode: the endpoint fields are read-only texts
 * and the inherit check box is fixed. Otherwise the fields are combos, and listeners tie the
 * service-reference name, the inherit check box and the binding combo together. Subclasses supply
 * the banner image through getImageFile and can override getStatus; the status listener turns that
 * status into a banner message and the OK button state. refreshPolicySets rebuilds the policy-set
 * list from the map given to setPolicySets, so that map must be set before it runs.
 */
package com.ibm.ast.ws.was8.policyset.ui.dialogs;

import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was85.policyset.ui.types.WSReliableMessagingPolicy;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * This class is responsible for configuring bindings and policy sets for a given endpoint
 */
public abstract class ConfigureEndpointDialog extends TitleAreaDialog {

    /**
     * Window title text, applied to the shell in configureShell.
     */
    protected String title_;
    private String INFOPOP_END_SERVICE_TEXT = "END0001"; //$NON-NLS-1$
    protected Control serviceName;
    private String INFOPOP_END_PORT_TEXT = "END0002"; //$NON-NLS-1$
    protected Control portType;
    private String INFOPOP_END_OPERATION_TEXT = "END0003"; //$NON-NLS-1$
    protected Control operation;
    private String INFOPOP_END_POLICYSET_COMBO = "END0004"; //$NON-NLS-1$
    protected Combo policySetCombo;
    private String INFOPOP_END_BINDING_COMBO = "END0005"; //$NON-NLS-1$
    private String INFOPOP_END_APPLICATION_GROUP = "END0006"; //$NON-NLS-1$
    protected EndPointObject endPointObject;

    protected Combo bindingCombo;
    protected int bindingStyle;

    protected Listener statusListener;
    protected Map<String, IServicePolicy> policySetInstances;

    protected Map<String, BindingObject> bindingInstances;
    /**
     * Two binding combos stacked in one cell and indexed by USE_PROVIDER_POLICY (0) and
     * USE_CLIENT_POLICY_ONLY (1). Only the stack's top control is visible.
     */
    protected Combo[] stackedBindingCombos = new Combo[2];
    protected final StackLayout layout = new StackLayout();
    protected final int USE_PROVIDER_POLICY = 0;
    protected final int USE_CLIENT_POLICY_ONLY = 1;
    /**
     * True only when the two-argument constructor received a non-null endpoint. It decides whether
     * createDialogArea builds read-only texts or editable combos.
     */
    private boolean isEditMode = false;
    protected Button inheritFromServiceButton;
    protected Composite mainPage;
    protected Control serviceRefNameCombo;
    /**
     * Set through setIsServiceRefMode before the dialog area is built. It decides whether the
     * service-reference combo and the inherit box start enabled.
     */
    protected boolean isServiceRefMode = false;
    protected Map<String, String> serviceRefList;
    /**
     * Holds the binding text as it was just before the inherit box was ticked, so that unticking
     * can put it back.
     */
    private String currentBindingText = ""; //$NON-NLS-1$

    /**
     * The title bar area image
     */
    private Image titleImage;

    protected abstract String getImageFile();

    /**
     * The constructor
     * 
     * @param parentShell
     *            the parent shell
     */
    public ConfigureEndpointDialog(Shell parentShell) {
        super(parentShell);
        title_ = Activator.getMessage("DEFINE_APPLICATION_ENDPOINT_DIALOG_TITLE"); //$NON-NLS-1$
        // A resizable dialog with standard trim that blocks input to the rest of the application
        // while open.
        setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE | getDefaultOrientation());
        endPointObject = null;
        isEditMode = false;
    }

    /**
     * The constructor
     * 
     * @param parentShell
     *            the parent shell
     * @param endpointObject
     *            the endpoint in use
     */
    public ConfigureEndpointDialog(Shell parentShell, EndPointObject endpointObject) {
        this(parentShell);
        endPointObject = endpointObject;

        // A null endpoint leaves the dialog in add mode, exactly as with the one-argument
        // constructor.
        if (endpointObject != null) {
            isEditMode = true;
        }
    }

    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);

        // The path comes from the subclass. The image created here is released in close().
        ImageDescriptor imageDesc = Activator.imageDescriptorFromPlugin("com.ibm.ast.ws.was8.policyset.ui",
                getImageFile()); //$NON-NLS-1$ //$NON-NLS-2$
        titleImage = imageDesc.createImage();
        setTitleImage(titleImage);
        newShell.setText(title_);
    }

    protected Control createDialogArea(Composite areaParent) {

        Composite parent = (Composite) super.createDialogArea(areaParent);

        UIUtils uiUtils = Activator.getUiUtils();

        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        // A 400-pixel width hint gives the dialog a stable starting width, independent of the
        // contents of the combos.
        gd.widthHint = 400;
        parent.setLayoutData(gd);

        // application section
        Group applicationGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_APPLICATION"), //$NON-NLS-1$
                Activator.getMessage("TOOLTIP_END_APPLICATION_GROUP"), INFOPOP_END_APPLICATION_GROUP, 1, -1, -1); //$NON-NLS-1$
        mainPage = uiUtils.createComposite(applicationGroup, 2);

        // In edit mode, the service, endpoint and operation are shown as read-only texts. The
        // inherit box is disabled and only mirrors the flag stored on the endpoint object.
        if (isEditMode) {
            serviceName = uiUtils.createText(mainPage, Activator.getMessage("LABEL_SERVICE_NAME"), //$NON-NLS-1$
                    Activator.getMessage("TOOLTIP_END_SERVICE_TEXT"), INFOPOP_END_SERVICE_TEXT, SWT.BORDER //$NON-NLS-1$
                            | SWT.READ_ONLY);

            serviceRefNameCombo = uiUtils.createText(mainPage, Activator.getMessage("LABEL_SERVICE_REF_NAME"), "", "", SWT.BORDER //$NON-NLS-1$ //$NON-NLS-2$
                    | SWT.READ_ONLY);
            ((Text) serviceRefNameCombo).setEditable(false);

            // This blank label takes one cell of the two-column composite, so the check box moves
            // to the next cell, beside the fields rather than under the labels.
            new Label(mainPage, SWT.HORIZONTAL);
            inheritFromServiceButton = uiUtils.createButton(SWT.CHECK, mainPage, Activator.getMessage("LABEL_SERVICE_REF_INHERIT"), "","" ); //$NON-NLS-1$, $NON-NLS-2$, $NON-NLS-3$
            inheritFromServiceButton.setEnabled(false);
            inheritFromServiceButton.setSelection(endPointObject.getInheritFromService());

            portType = uiUtils.createText(mainPage, Activator.getMessage("LABEL_ENDPOINT"), //$NON-NLS-1$
                    Activator.getMessage("TOOLTIP_END_PORT_TEXT"), INFOPOP_END_PORT_TEXT, SWT.BORDER //$NON-NLS-1$
                            | SWT.READ_ONLY);

            operation = uiUtils.createText(mainPage, Activator.getMessage("LABEL_OPERATION"), //$NON-NLS-1$
                    Activator.getMessage("TOOLTIP_END_OPERATION_TEXT"), INFOPOP_END_OPERATION_TEXT, SWT.BORDER //$NON-NLS-1$
                            | SWT.READ_ONLY);
        } else {
            serviceName = uiUtils.createCombo(mainPage, Activator.getMessage("LABEL_SERVICE_NAME"), //$NON-NLS-1$
                    Activator.getMessage("TOOLTIP_END_SERVICE_TEXT"), INFOPOP_END_SERVICE_TEXT, SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$
            
            serviceRefNameCombo = uiUtils.createCombo(mainPage, Activator.getMessage("LABEL_SERVICE_REF_NAME"), "", "", SWT.BORDER); //$NON-NLS-1$ //$NON-NLS-2$

            new Label(mainPage, SWT.HORIZONTAL);
        	inheritFromServiceButton = uiUtils.createButton(SWT.CHECK, mainPage, Activator.getMessage("LABEL_SERVICE_REF_INHERIT"), "","" ); //$NON-NLS-1$, $NON-NLS-2$, $NON-NLS-3$
        	

        	
            portType = uiUtils.createCombo(mainPage, Activator.getMessage("LABEL_ENDPOINT"), //$NON-NLS-1$
                    Activator.getMessage("TOOLTIP_END_PORT_TEXT"), INFOPOP_END_PORT_TEXT, SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$

            operation = uiUtils.createCombo(mainPage, Activator.getMessage("LABEL_OPERATION"), //$NON-NLS-1$
                    Activator.getMessage("TOOLTIP_END_OPERATION_TEXT"), INFOPOP_END_OPERATION_TEXT, SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$
            
            
            // The reference combo and the inherit box start enabled only when
            // setIsServiceRefMode(true) was called before the area was created.
            serviceRefNameCombo.setEnabled(isServiceRefMode);

            // Typing or choosing any reference name enables the inherit box; clearing the name
            // disables it again.
            serviceRefNameCombo.addListener(SWT.Modify, new Listener() {
                public void handleEvent(Event event) {
                	inheritFromServiceButton.setEnabled(((Combo) serviceRefNameCombo).getText().length()>0);
                }
            });

            inheritFromServiceButton.setEnabled(isServiceRefMode);
            inheritFromServiceButton.setSelection(false);
            inheritFromServiceButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					super.widgetSelected(e);
					// On untick, the inherit entry is removed from the binding combo. Combo.remove
					// throws when the entry is absent, and that is caught so the saved text is
					// still restored.
					if(!inheritFromServiceButton.getSelection()){
						try{
							bindingCombo.remove(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT")); //$NON-NLS-1$
						}catch (Exception ignore){							
						}
						bindingCombo.setText(currentBindingText);
						
					}else{
						// On tick, the current binding text is saved before refreshPolicySets
						// replaces it with the inherit entry.
						currentBindingText =  bindingCombo.getText();
					}
					// enableControls runs first: when inheriting it sets the endpoint to "All
					// endpoints", the only level at which refreshPolicySets adds the inherit entry.
					enableControls();
					refreshPolicySets();
				}
            });
        }

        new Label(parent, SWT.HORIZONTAL);

        Composite config = uiUtils.createComposite(parent, 2);
        policySetCombo = uiUtils.createCombo(config, Activator.getMessage("LABEL_POLICYSET"), //$NON-NLS-1$
                Activator.getMessage("TOOLTIP_END_POLICYSET_COMBO"), INFOPOP_END_POLICYSET_COMBO, SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$

        Label label = new Label(config, SWT.WRAP);
        label.setText(Activator.getMessage("LABEL_BINDING")); //$NON-NLS-1$
        label.setToolTipText(Activator.getMessage("TOOLTIP_END_BINDING_COMBO")); //$NON-NLS-1$

        Composite bindingComboComposite = uiUtils.createComposite(config, 1);
        bindingComboComposite.setLayout(layout);

        // Both binding combos are created up front. The StackLayout shows only one at a time, and
        // bindingCombo always refers to the one on top.
        stackedBindingCombos[USE_PROVIDER_POLICY] = new Combo(bindingComboComposite, SWT.BORDER);
        GridData griddata = new GridData(GridData.FILL_HORIZONTAL);
        stackedBindingCombos[USE_PROVIDER_POLICY].setLayoutData(griddata);
        stackedBindingCombos[USE_PROVIDER_POLICY].setToolTipText(Activator
                .getMessage("TOOLTIP_END_BINDING_COMBO")); //$NON-NLS-1$
        PlatformUI
                .getWorkbench()
                .getHelpSystem()
                .setHelp(stackedBindingCombos[USE_PROVIDER_POLICY],
                        "com.ibm.ast.ws.was8.policyset.ui." + INFOPOP_END_BINDING_COMBO); //$NON-NLS-1$

        stackedBindingCombos[USE_CLIENT_POLICY_ONLY] = new Combo(bindingComboComposite, SWT.BORDER);
        stackedBindingCombos[USE_CLIENT_POLICY_ONLY].setLayoutData(griddata);
        stackedBindingCombos[USE_CLIENT_POLICY_ONLY].setToolTipText(Activator
                .getMessage("TOOLTIP_END_BINDING_COMBO")); //$NON-NLS-1$
        PlatformUI
                .getWorkbench()
                .getHelpSystem()
                .setHelp(stackedBindingCombos[USE_CLIENT_POLICY_ONLY],
                        "com.ibm.ast.ws.was8.policyset.ui." + INFOPOP_END_BINDING_COMBO); //$NON-NLS-1$

        // The provider-policy combo starts on top; layout() must run after topControl changes for
        // the swap to show.
        layout.topControl = stackedBindingCombos[USE_PROVIDER_POLICY];

        bindingComboComposite.layout();

        // Code elsewhere uses bindingCombo rather than the array, so it must point to the combo
        // currently on top.
        bindingCombo = (Combo) layout.topControl;
        return parent;
    }

    protected Control createButtonBar(Composite parent) {

        Control control = super.createButtonBar(parent);

        // Runs the status check once with a null event as soon as the buttons exist. The listener
        // calls getButton(OK), which is only available after the button bar has been built.
        getStatusListener().handleEvent(null);

        return control;
    }

    public EndPointObject getEndPoint() {
        return endPointObject;
    }

    /**
     * The base status is always OK, which leaves OK enabled and no message. Subclasses override
     * this to validate their fields.
     */
    protected IStatus getStatus() {
        return Status.OK_STATUS;
    }

    protected Listener getStatusListener() {
        // Created lazily and reused, so every control that registers it shares one listener
        // instance.
        if (statusListener == null) {
            statusListener = new Listener() {
                public void handleEvent(Event event) {
                    IStatus status = getStatus();
                    // An ERROR disables OK. A WARNING is shown while OK stays enabled. Any other
                    // severity clears the banner message.
                    if (status.getSeverity() == IStatus.ERROR) {
                        setMessage(status.getMessage(), IMessageProvider.ERROR);
                        getButton(Window.OK).setEnabled(false);
                    } else if (status.getSeverity() == IStatus.WARNING) {
                        setMessage(status.getMessage(), IMessageProvider.WARNING);
                        getButton(Window.OK).setEnabled(true);
                    } else {
                        setMessage(null);
                        getButton(Window.OK).setEnabled(true);
                    }
                }
            };
        }

        return statusListener;
    }

    public Map<String, IServicePolicy> getPolicySets() {
        return policySetInstances;
    }

    public void setPolicySets(Map<String, IServicePolicy> instances) {
        policySetInstances = instances;
    }

    public Map<String, BindingObject> getBindings() {
        return bindingInstances;
    }

    public void setBindings(Map<String, BindingObject> bindingInstances) {
        this.bindingInstances = bindingInstances;
    }

    /**
     * Rebuilds the policy-set list for the current endpoint text. The previous choice is kept when
     * it is still listed; otherwise the first entry is selected.
     */
    protected void refreshPolicySets() {
        String policySetValue = policySetCombo.getText();
        policySetCombo.removeAll();
        
		// portType is a Combo in add mode and a Text in edit mode, so both kinds of widget are
		// read.
		String endPoint=null;
        if(portType instanceof Combo){
        	endPoint = ((Combo)portType).getText();
        }else{
        	endPoint = ((Text)portType).getText();
        }
        
        final boolean endPontLevelNotDefined = endPoint.equals(Activator.getMessage("LABEL_ALL_ENDPOINTS")) || endPoint.equals(""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        if(endPontLevelNotDefined){ // policy sets that contain WSRM are only listed when no single endpoint is selected
					for (IServicePolicy policySet : policySetInstances.values()) {
						policySetCombo.add(policySet.getDescriptor().getLongName());
					}
        }else{        	
			// When one specific endpoint is selected, any policy set with a child whose short name
			// is the WS-RM policy type name is left out. For example, a set with children Security
			// and ReliableMessaging is skipped for endpoint "PortA", but listed under "All
			// endpoints".
			for (IServicePolicy policySet : policySetInstances.values()) {
				boolean WSRM = false;
				for (IServicePolicy policy : policySet.getChildren()) {
					if (policy.getDescriptor().getShortName().equals(WSReliableMessagingPolicy.PolicyTypeName)) {
						WSRM = true;
					}									
				}				
				if (WSRM == false)
					policySetCombo.add(policySet.getDescriptor().getLongName());				
			}		
        }
        
        // When the old value is no longer listed, the first entry is selected. On an empty combo,
        // select(0) has no effect.
        if(policySetCombo.indexOf(policySetValue)==-1){
        	policySetCombo.select(0);
        }else{
        	policySetCombo.setText(policySetValue);
        }
        // The inherit entry is added only at the all-endpoints level, with the box ticked, and in
        // a service-reference context. It locks both combos to that entry.
        if(endPontLevelNotDefined && 
        		inheritFromServiceButton.getSelection() && 
        		((endPointObject != null && endPointObject.isServiceRef()) || isServiceRefMode)){
        	policySetCombo.add(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT")); //$NON-NLS-1$
        	policySetCombo.setText(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT")); //$NON-NLS-1$
        	policySetCombo.setEnabled(false);
       	bindingCombo.add(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT")); //$NON-NLS-1$
       	bindingCombo.setText(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT")); //$NON-NLS-1$
       	bindingCombo.setEnabled(false);
        }
    }

    /**
     * When the inherit box is ticked, both combos are disabled. When it is unticked, both are
     * enabled and the policy set resets to the first entry.
     */
    protected void enableControls() {
    	if(inheritFromServiceButton.getSelection()){
    		policySetCombo.setEnabled(false);
    		bindingCombo.setEnabled(false);    		
    	}else{
    		policySetCombo.setEnabled(true);
    		policySetCombo.select(0);
    		bindingCombo.setEnabled(true);       		
    	}
    	// serviceName is cast to Combo, so this method works on the add-mode controls. The
    	// endpoint and operation become editable only when a specific service is chosen and
    	// inheritance is off.
    	final boolean enablePortAndOp = !((Combo) serviceName).getText().equals(Activator.getMessage("LABEL_ALL_SERVICES")) && !inheritFromServiceButton.getSelection(); //$NON-NLS-1$
        portType.setEnabled(enablePortAndOp);
        operation.setEnabled(enablePortAndOp);
        if (!enablePortAndOp) {
            ((Combo) portType).setText(Activator.getMessage("LABEL_ALL_ENDPOINTS")); //$NON-NLS-1$
            ((Combo) operation).setText(Activator.getMessage("LABEL_ALL_OPERATIONS")); //$NON-NLS-1$
        } else { // If the port type is all endpoints then the operation must also be set to all operations
            // Example: with service "SvcA" and endpoint "All endpoints", the endpoint stays
            // editable, but the operation is forced to "All operations" and disabled.
            if (((Combo) portType).getText().equals(Activator.getMessage("LABEL_ALL_ENDPOINTS"))) { //$NON-NLS-1$
                operation.setEnabled(false);
                ((Combo) operation).setText(Activator.getMessage("LABEL_ALL_OPERATIONS")); //$NON-NLS-1$
            } else {
                operation.setEnabled(true);
            }
        }
    }

    /**
     * Replaces any blank endpoint item with the all-endpoints entry at index 0. For example, items
     * ["", "PortA"] with "" selected become ["All endpoints", "PortA"], with "All endpoints"
     * selected.
     */
    protected void replaceBlankWithAll() {
        // The blank selection is recorded before the blank item is removed, because removal
        // changes the combo's text.
        boolean blankSelected = ((Combo) portType).getText().equals(""); //$NON-NLS-1$
        if (((Combo) portType).indexOf("") != -1) { //$NON-NLS-1$
            // remove blank line if present in combo
            ((Combo) portType).remove(""); //$NON-NLS-1$
            // add all endpoints if not present in combo
            if (((Combo) portType).indexOf(Activator.getMessage("LABEL_ALL_ENDPOINTS")) == -1) { //$NON-NLS-1$
                ((Combo) portType).add(Activator.getMessage("LABEL_ALL_ENDPOINTS"), 0); //$NON-NLS-1$
            }
        }
        // In add mode, the all-endpoints entry is guaranteed even when no blank item was present.
        // The indexOf check prevents a duplicate.
        if (!isEditMode) { // add all endpoints if adding
            if (((Combo) portType).indexOf(Activator.getMessage("LABEL_ALL_ENDPOINTS")) == -1) { //$NON-NLS-1$
                ((Combo) portType).add(Activator.getMessage("LABEL_ALL_ENDPOINTS"), 0); //$NON-NLS-1$
            }
        }
        if (blankSelected) {
            ((Combo) portType).setText(Activator.getMessage("LABEL_ALL_ENDPOINTS")); //$NON-NLS-1$
        }

        // The operation combo is then cleaned with the same rules, so both combos end up
        // consistent.
        replaceBlankInOpWithAll();
    }

    protected void replaceBlankInOpWithAll() {
        boolean blankSelected = ((Combo) operation).getText().equals(""); //$NON-NLS-1$
        if (((Combo) operation).indexOf("") != -1) { //$NON-NLS-1$
            // remove blank line if present in combo
            ((Combo) operation).remove(""); //$NON-NLS-1$
            // add all operations if not present in combo
            if (((Combo) operation).indexOf(Activator.getMessage("LABEL_ALL_OPERATIONS")) == -1) { //$NON-NLS-1$
                ((Combo) operation).add(Activator.getMessage("LABEL_ALL_OPERATIONS"), 0); //$NON-NLS-1$
            }
        }
        if (!isEditMode) { // add all operations if adding
            if (((Combo) operation).indexOf(Activator.getMessage("LABEL_ALL_OPERATIONS")) == -1) { //$NON-NLS-1$
                ((Combo) operation).add(Activator.getMessage("LABEL_ALL_OPERATIONS"), 0); //$NON-NLS-1$
            }
        }
        if (blankSelected) {
            ((Combo) operation).setText(Activator.getMessage("LABEL_ALL_OPERATIONS")); //$NON-NLS-1$
        }
    }

    protected boolean isEditMode() {
        return isEditMode;
    }

    public boolean close() {
        // dispose the image that was allocated for the title area image
        if (titleImage != null) {
            titleImage.dispose();
        }
        return super.close();
    }
    
    public void setIsServiceRefMode(boolean isServiceRefMode) {
        this.isServiceRefMode = isServiceRefMode;
    }
    
    public void setServiceRefList(Map<String, String> serviceRefList) {
        this.serviceRefList = serviceRefList;
    }
    
    /**
     * In add mode only, refills the reference combo with every reference name mapped to
     * qualifiedName. For example, {refA→"{ns}Svc", refB→"{ns}Other"} with "{ns}Svc" gives only
     * refA. The order follows the map's key iteration.
     */
    protected void updateServiceRefList(final String service, final String qualifiedName)  {
        if(!isEditMode) {
            Combo refCombo = (Combo)serviceRefNameCombo;
            refCombo.removeAll();
    
            // With no list set, the combo is left empty after the removeAll above.
            if(serviceRefList == null) {
                return;
            }
    
            for(Iterator<String> i=serviceRefList.keySet().iterator();i.hasNext();)
            {
                String refName = i.next();
                String value = serviceRefList.get(refName);
                if(qualifiedName.equals(value)) {
                    refCombo.add(refName);
                }
            }
        }
        
    }
    
}
