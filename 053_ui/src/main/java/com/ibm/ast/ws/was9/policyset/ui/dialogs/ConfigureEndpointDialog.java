package com.ibm.ast.ws.was9.policyset.ui.dialogs;

import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.types.WSReliableMessagingPolicy;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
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
 * This dialog is used to configure a client or server endpoint.
 */
public abstract class ConfigureEndpointDialog extends TitleAreaDialog implements SelectionListener{

	protected String title_ = Activator.getMessage("DEFINE_APPLICATION_ENDPOINT_DIALOG_TITLE");
	
	// Service Name text field	
	private String INFOPOP_END_SERVICE_TEXT = "END0001";
	protected Control serviceName;
	
	// Port Type text field
	private String INFOPOP_END_PORT_TEXT = "END0002";
	protected Control portType;
		
	// Operation text field
	private String INFOPOP_END_OPERATION_TEXT = "END0003";
	protected Control operation;
	
	// Security Policy Set combo box 
	private String INFOPOP_END_POLICYSET_COMBO = "END0004";
	protected Combo policySetCombo;
	
	// Binding Configuration combo box 
	private String INFOPOP_END_BINDING_COMBO = "END0005";
	
	private String INFOPOP_END_APPLICATION_GROUP = "END0006";
	private String INFOPOP_END_CUSTOM_BINDING_COMBO = "END0007";
	
	
	protected EndPointObject endPointObject;
	protected Combo bindingCombo;
	
	protected Combo customBindingCombo;
	
	protected int bindingStyle;
	
	protected Listener statusListener;
	
	protected Map<String,IServicePolicy> policySetInstances;
	
	protected Map<String,BindingObject> bindingInstances;
	
	protected Button customRadio;
	protected Button generalRadio;
	
	protected final int USE_PROVIDER_POLICY = 0;
	protected final int USE_CLIENT_POLICY_ONLY = 1;
	protected abstract String  getImageFile();
	
	private boolean isEditMode = false;
	
	protected Button inheritFromServiceButton;
	protected Composite mainPage;
	//if in edit mode, this will be a text field
	//otherwise, it will be a combo
	protected Control serviceRefNameCombo;
	protected boolean isServiceRefMode = false;
	protected Map<String,String> serviceRefList;
	
	/**
	 * If a blank is selected in the Service, Port or Operation combo boxes, who knows
	 * what will happen when the Resolved Policy Set is generated. So if a blank is chosen
	 * this translates into "All". And if "All" is selected, then the lower levels are disabled.
	 * For example, if Service = "abc" and Port = "def" while Operation = "ghi", if you now select
	 * Port = "All", the Operation is locked at "All".
	 */
	
	public ConfigureEndpointDialog(Shell parent) {
		super(parent);		
		setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL | SWT.RESIZE | getDefaultOrientation());
		endPointObject = null;
		isEditMode=false;
	}
	
	/**
	 * A non-null endpoint switches to edit mode, where service, port and operation are read-only
	 * Text fields instead of combos.
	 */
	public ConfigureEndpointDialog(Shell parent, EndPointObject endpointObject) {
		this(parent);
		this.endPointObject = endpointObject;
		if (endpointObject != null)
			isEditMode = true;
	}
	
	protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
            // The image is created here and disposed in close(); getImageFile() must name a
            // resource in this plug-in, or createImage falls back to a default image.
            titleImage = Activator.imageDescriptorFromPlugin("com.ibm.ast.ws.was9.policyset.ui", getImageFile()).createImage();
        
        setTitleImage(titleImage);
        newShell.setText(title_);
    }

	protected Control createDialogArea(Composite parentComposite) {

		Composite parent = (Composite) super.createDialogArea(parentComposite);
		// Build the Composite with the following components:
		// Group (id) Application
		//     Label Service (cbo)
		//     Label Endpoint (cbo)
		//     Label Operation (cbo)
		// Policy Set (cbo)
		// Binding Configuration (cbo)
		
		UIUtils uiUtils = Activator.getUiUtils();
		
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 400;
		parent.setLayoutData(gd);
		
		Group applicationGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_APPLICATION"), Activator.getMessage("TOOLTIP_END_APPLICATION_GROUP"), 
				INFOPOP_END_APPLICATION_GROUP, 1, -1, -1);
		mainPage = uiUtils.createComposite(applicationGroup, 2);
		
        //if in edit mode, the service name, service ref name, endpoint and operation are non-mutable
        if (isEditMode){
        	serviceName = uiUtils.createText(mainPage, Activator.getMessage("LABEL_SERVICE_NAME"), Activator.getMessage("TOOLTIP_END_SERVICE_TEXT"), INFOPOP_END_SERVICE_TEXT, SWT.BORDER | SWT.READ_ONLY);
        	serviceRefNameCombo = uiUtils.createText(mainPage, Activator.getMessage("LABEL_SERVICE_REF_NAME"), "", "", SWT.BORDER | SWT.READ_ONLY);
        	((Text)serviceRefNameCombo).setEditable(false);
        	new Label(mainPage, SWT.HORIZONTAL);
        	inheritFromServiceButton = uiUtils.createButton(SWT.CHECK,  mainPage, Activator.getMessage("LABEL_SERVICE_REF_INHERIT"), "", "");
        	inheritFromServiceButton.setEnabled(false);
        	inheritFromServiceButton.setSelection(endPointObject.getInheritFromService());
            portType = uiUtils.createText(mainPage, Activator.getMessage("LABEL_ENDPOINT"), Activator.getMessage("TOOLTIP_END_PORT_TEXT"), INFOPOP_END_PORT_TEXT, SWT.BORDER | SWT.READ_ONLY);
        	operation = uiUtils.createText(mainPage, Activator.getMessage("LABEL_OPERATION"), Activator.getMessage("TOOLTIP_END_OPERATION_TEXT"), INFOPOP_END_OPERATION_TEXT, SWT.BORDER | SWT.READ_ONLY);
        	
        	
        }
        else{
        	// Create Service Name combo box
	        serviceName = uiUtils.createCombo(mainPage, Activator.getMessage("LABEL_SERVICE_NAME"), Activator.getMessage("TOOLTIP_END_SERVICE_TEXT"), INFOPOP_END_SERVICE_TEXT, SWT.BORDER | SWT.READ_ONLY);
	        serviceRefNameCombo = uiUtils.createCombo(mainPage, Activator.getMessage("LABEL_SERVICE_REF_NAME"), "", "", SWT.BORDER);
	        new Label(mainPage, SWT.HORIZONTAL);
	        
	        inheritFromServiceButton = uiUtils.createButton(SWT.CHECK,  mainPage, Activator.getMessage("LABEL_SERVICE_REF_INHERIT"), "", "");
	        
	        // Create Endpoint Name combo box
	        portType = uiUtils.createCombo(mainPage, Activator.getMessage("LABEL_ENDPOINT"), Activator.getMessage("TOOLTIP_END_PORT_TEXT"), INFOPOP_END_PORT_TEXT, SWT.BORDER | SWT.READ_ONLY);
	        
	        // Create Operation Name combo box
	        operation = uiUtils.createCombo(mainPage, Activator.getMessage("LABEL_OPERATION"), Activator.getMessage("TOOLTIP_END_OPERATION_TEXT"), INFOPOP_END_OPERATION_TEXT, SWT.BORDER | SWT.READ_ONLY);
	        // Service ref name and inherit are only usable in service ref mode, so
	        // setIsServiceRefMode must be called before the dialog area is built.
	        serviceRefNameCombo.setEnabled(isServiceRefMode);
	        serviceRefNameCombo.addListener(SWT.Modify, new Listener() {			
				public void handleEvent(Event event) {
					// Inherit is offered only once a service ref name is filled in.
					inheritFromServiceButton.setEnabled(((Combo)serviceRefNameCombo).getText().length() >0);
				}
			});
	        
	        inheritFromServiceButton.setEnabled(isServiceRefMode);
	        inheritFromServiceButton.setSelection(false);
	        inheritFromServiceButton.addSelectionListener(new SelectionAdapter() {

				/* (non-Javadoc)
				 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
				 */
				public void widgetSelected(SelectionEvent e) {
					super.widgetSelected(e);
					//if the inherit from service button is checked,  remove the policyset/binding  and disable
					if (!inheritFromServiceButton
							.getSelection()) {
						//remove the 'inherit from client'
						try{
							// Undoes the inherit entries refreshPolicySets added. remove(String)
							// throws when the item is missing, which is why the exception is
							// swallowed here.
							bindingCombo.remove(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT"));
							customBindingCombo.remove(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT"));
						}catch(Exception ex){
						}
						// Restores the binding text saved when the box was checked; both start as
						// "" so the first uncheck clears the combos.
						bindingCombo.setText(currentBindingText);
						customBindingCombo.setText(currentCustomBindingText);
					} else { 
						// Saves the user's binding choices before refreshPolicySets replaces them
						// with the inherit entry.
						currentBindingText = bindingCombo.getText();
						currentCustomBindingText = customBindingCombo.getText();
					}
					
					// enableControls runs first: when inheriting it sets the endpoint to "All
					// endpoints", the only level at which refreshPolicySets adds the inherit entry.
					enableControls();
					refreshPolicySets();
				}
	        	
	        });
	        
        }
        
        // Add a spacer
        new Label(parent, SWT.HORIZONTAL);
        
        Composite config = uiUtils.createComposite(parent, 2);  // in this implementaion 2 columns
        
        // Create Security Policy Set combo box
        policySetCombo = uiUtils.createCombo(config, Activator.getMessage("LABEL_POLICYSET"), Activator.getMessage("TOOLTIP_END_POLICYSET_COMBO"), INFOPOP_END_POLICYSET_COMBO, SWT.BORDER | SWT.READ_ONLY);
        
        // Create Binding Configuration combo box
        GridData griddata = new GridData(GridData.FILL_HORIZONTAL);
        Label filler = new Label(config, SWT.HORIZONTAL);
        GridData fillerGD = new GridData(GridData.FILL_HORIZONTAL);
        fillerGD.horizontalSpan = 2;
        filler.setLayoutData(fillerGD);
       
        Label space = new Label(config, SWT.SEPARATOR | SWT.HORIZONTAL);
        // Reuses the filler's layout data so the separator also spans both columns.
        space.setLayoutData(fillerGD); 
        generalRadio = uiUtils.createRadioButton(config, Activator.getMessage("LABEL_GENERAL_BINDING"), Activator.getMessage("TOOLTIP_END_BINDING_COMBO"), "");
        generalRadio.setSelection(true);       
        generalRadio.addSelectionListener(this);
        bindingCombo = new Combo(config, SWT.BORDER | SWT.READ_ONLY);
        bindingCombo.setLayoutData(griddata);
        bindingCombo.setToolTipText(Activator.getMessage("TOOLTIP_END_BINDING_COMBO"));       
               
        customRadio = uiUtils.createRadioButton(config,Activator.getMessage("LABEL_CUSTOM_BINDING"), Activator.getMessage("TOOLTIP_END_CUSTOM_BINDING_COMBO"), "");     
        customRadio.addSelectionListener(this);
        customBindingCombo = new Combo(config, SWT.BORDER);
        customBindingCombo.setLayoutData(griddata);
        customBindingCombo.setToolTipText(Activator.getMessage("TOOLTIP_END_CUSTOM_BINDING_COMBO"));
       
        PlatformUI.getWorkbench().getHelpSystem().setHelp(bindingCombo, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_END_BINDING_COMBO);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(customBindingCombo, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_END_BINDING_COMBO);
        
        return parent;
	}

	protected Control createButtonBar(Composite parent) {

		Control control = super.createButtonBar(parent);
		// Runs the status check once the OK button exists, since doHandleEvent calls getButton(OK)
		// and would fail before that.
		getStatusListener().handleEvent(null);
		return control;

	}
	
    public EndPointObject getEndPoint()
    {
    	return endPointObject;
    }
    
    protected IStatus getStatus() {
		// Default is always OK; subclasses override this to validate input.
		return Status.OK_STATUS;
	}

    protected Listener getStatusListener() {
		if (statusListener == null) {
			statusListener = new Listener() {
				public void handleEvent(Event event) {
					doHandleEvent(event);
				}
			};
		}
		return statusListener;
	}
    
	public Map<String,IServicePolicy> getPolicySets() {
		return policySetInstances;
	}
	
	public void setPolicySets(Map<String,IServicePolicy> instances) {
		this.policySetInstances = instances;
	}

	public Map<String, BindingObject> getBindings() {
		return bindingInstances;
	}
	
	public void setBindings(Map<String, BindingObject> bindingInstances) {
		this.bindingInstances = bindingInstances;
	}
	
	//refresh the policysets based on the selected endpoint level
	//defined (if one is defined)
	protected void refreshPolicySets(){
		
		//if a selected policyset was selected, keep it selected if it's
		//still in the list
		String policySetValue = policySetCombo.getText();
		policySetCombo.removeAll();

		
		//determine if the endpoint level is defined or not
		String endPoint = null;
		if (portType instanceof Combo)
			endPoint = ((Combo)portType).getText();
		else
			endPoint = ((Text)portType).getText();
		
		// An endpoint of "All" or blank means no endpoint level is chosen; that is the only case
		// where policy sets containing WS-ReliableMessaging are listed and where the inherit
		// option may be added below. Throws if portType holds null text, so portType must be
		// created before this runs.
		boolean endPontLevelNotDefined = endPoint.equals(Activator.getMessage("LABEL_ALL_ENDPOINTS")) || endPoint.equals("");
		
		// Fill the Security Policy Set combo box
		if (endPontLevelNotDefined){
			for (IServicePolicy policySet : policySetInstances.values()){
				policySetCombo.add(policySet.getDescriptor().getLongName());
			}
		}
		//add only policysets without WS-ReliableMessaging
		else{
			// A policy set is left out if any direct child has the WS-ReliableMessaging short
			// name; only direct children are checked, not deeper levels.
			for (IServicePolicy policySet : policySetInstances.values()){
				boolean WSRM=false;
				for(IServicePolicy policy : policySet.getChildren()){
					if(policy.getDescriptor().getShortName().equals(WSReliableMessagingPolicy.PolicyTypeName)){
						WSRM = true;
					}
				}
				if (!WSRM)
					policySetCombo.add(policySet.getDescriptor().getLongName());
				
			}
			
		}
		
		// Keeps the earlier choice when it is still listed; otherwise falls back to the first
		// entry. With an empty list, select(0) leaves the combo empty.
		if (policySetCombo.indexOf(policySetValue) == -1)
        	policySetCombo.select(0);		
		else
			policySetCombo.setText(policySetValue);
        
		// add the inheritFromService option if 'All' (or no endpoint) is selected AND either the selected endpointObject was
		//found in a service ref or the dialog is in service ref mode
		if(endPontLevelNotDefined  &&inheritFromServiceButton.getSelection() &&
				(((endPointObject!=null && endPointObject.isServiceRef()) || isServiceRefMode ))){
			// The inherit entry is added after the fallback selection above, so it overrides
			// whatever was chosen and locks the policy set, binding combos and radios. Called
			// again while still inheriting, it adds the binding entries a second time, because
			// only the policy set combo was cleared.
			policySetCombo.add(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT"));
			//set and disable because there's only one choice
			policySetCombo.setText(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT"));
			policySetCombo.setEnabled(false);
			
			bindingCombo.add(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT"));
			customBindingCombo.add(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT"));
			bindingCombo.setText(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT"));
			customBindingCombo.setText(Activator.getMessage("LABEL_INHERIT_FROM_SERVICE_CLIENT"));
			bindingCombo.setEnabled(false);
			customBindingCombo.setEnabled(false);
			customRadio.setEnabled(false);
			generalRadio.setEnabled(false);
		}
		
	}
	
	//enable/disable the policysets/binding radio buttons/combos
	//based on the state of the inherit from service button
	protected void enableControls(){
		if (inheritFromServiceButton.getSelection()){
			policySetCombo.setEnabled(false);
			bindingCombo.setEnabled(false);
			customBindingCombo.setEnabled(false);
			generalRadio.setEnabled(false);
			customRadio.setEnabled(false);
		}
		else{
			policySetCombo.setEnabled(true);
			// Resets the policy set to the first entry whenever inheritance is off, discarding the
			// previous selection.
			policySetCombo.select(0);
			generalRadio.setEnabled(true);
			customRadio.setEnabled(true);
			if(generalRadio.getSelection()) {
				bindingCombo.setEnabled(true);
				customBindingCombo.setEnabled(false);
			}
			if(customRadio.getSelection()) {
				bindingCombo.setEnabled(false);
				customBindingCombo.setEnabled(true);
			}
		}
		
		//Determine if the endpoint/operation should be greyed out (if you've selected the top 'all')
		//or disabled because you have the "inherit from service ref" button.
		
		boolean enablePortAndOp = !((Combo)serviceName).getText().equals(Activator.getMessage(
		"LABEL_ALL_SERVICES")) && !inheritFromServiceButton.getSelection();
		
		portType.setEnabled(enablePortAndOp);				
		operation.setEnabled(enablePortAndOp);
		
		if (!enablePortAndOp) {
			((Combo)portType).setText(Activator.getMessage("LABEL_ALL_ENDPOINTS"));
			((Combo)operation).setText(Activator.getMessage("LABEL_ALL_OPERATIONS"));			
		} else {					
			// Port "All" locks the operation to "All", following the rule that choosing "All"
			// disables the lower levels.
			if (((Combo)portType).getText().equals(Activator.getMessage("LABEL_ALL_ENDPOINTS"))) {
				operation.setEnabled(false);
				((Combo)operation).setText(Activator.getMessage("LABEL_ALL_OPERATIONS"));														
			} else
				operation.setEnabled(true);
		}	
	}
	
	protected void replaceBlankWithAll() {
		// Record whether blank was chosen before removing it, so the selection can move to "All"
		// afterwards.
		boolean blankSelected = ((Combo)portType).getText().equals("");

		// A blank entry is replaced by "All" at index 0, with no duplicate if "All" is already
		// there.
		if (((Combo)portType).indexOf("") != -1) {
			((Combo)portType).remove("");
			if (((Combo)portType).indexOf(Activator.getMessage("LABEL_ALL_ENDPOINTS")) == -1)
				((Combo)portType).add(Activator.getMessage("LABEL_ALL_ENDPOINTS"), 0);
		}
		
		// In Edit mode, there's no way to change the port type so we don't need to do this
		if (!isEditMode)
			if (((Combo)portType).indexOf(Activator.getMessage("LABEL_ALL_ENDPOINTS")) == -1)
					((Combo)portType).add(Activator.getMessage("LABEL_ALL_ENDPOINTS"), 0);

		if (blankSelected)
			((Combo) portType).setText(Activator.getMessage("LABEL_ALL_ENDPOINTS"));
		
		// Now handle the operation combo box
		replaceBlankInOpWithAll();

	}

	protected void replaceBlankInOpWithAll() {
		boolean blankSelected = ((Combo)operation).getText().equals("");

		
		// Same blank-to-"All" rule as for the port combo, applied to operations.
		if (((Combo)operation).indexOf("") != -1) {
			((Combo)operation).remove("");
			if (((Combo)operation).indexOf(Activator.getMessage("LABEL_ALL_OPERATIONS")) == -1)
				((Combo)operation).add(Activator.getMessage("LABEL_ALL_OPERATIONS"), 0);
		}
		
		// In Edit mode, there's no way to change the operation so we don't need to do this
		if (!isEditMode)
			if (((Combo)operation).indexOf(Activator.getMessage("LABEL_ALL_OPERATIONS")) == -1)
				((Combo)operation).add(Activator.getMessage("LABEL_ALL_OPERATIONS"), 0);
		
		if (blankSelected)
			((Combo) operation).setText(Activator.getMessage("LABEL_ALL_OPERATIONS"));

	}

	
	protected boolean isEditMode() {
		return isEditMode;
	}
	
	//=====================================================================
	//The following methods deal with title and help images
	//=====================================================================
	private Image titleImage;

	/**
	 * Disposes the title image built in configureShell before the dialog closes.
	 */
	public boolean close() {
        if (titleImage != null)
            titleImage.dispose();

        return super.close();
    }



	
	public void setIsServiceRefMode( boolean isServiceRefMode) {
		this.isServiceRefMode = isServiceRefMode;
	}


	public void setServiceRefList(Map<String,String> serviceRefList) {
		this.serviceRefList = serviceRefList;
	}

	//fills in the service ref combo based on the passed in service
	protected void updateServiceRefList(String service, String serviceName){
		// In edit mode serviceRefNameCombo is a read-only Text, so it is left untouched. The
		// service parameter is not used; refs are matched on their mapped value only.
		if (!isEditMode){
			((Combo)serviceRefNameCombo).removeAll();
			if (serviceRefList == null)
				return;
				
				
			for (Iterator<String> keys = serviceRefList.keySet().iterator(); keys.hasNext();){
				String refName = keys.next();
				String value = serviceRefList.get(refName);
				// serviceRefList maps ref name to service name; a ref is listed when its value
				// equals serviceName. A null serviceName throws here.
				if (serviceName.equals(value)){
					((Combo)serviceRefNameCombo).add(refName);
				}
				
			}

		}
	}
	private String  currentBindingText="";
	private String currentCustomBindingText ="";
	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetSelected(SelectionEvent event) {
			
		Object source = event.getSource();
		if (source == customRadio) {
			customBindingCombo.setEnabled(true);
			bindingCombo.setEnabled(false);
			// Choosing custom binding revalidates through getStatus; choosing general clears any
			// message and always enables OK without validating.
			doHandleEvent(null);
		}
		else if (source == generalRadio) {
			customBindingCombo.setEnabled(false);
			bindingCombo.setEnabled(true);
			setMessage(null);
			getButton(OK).setEnabled(true);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse.swt.events.SelectionEvent)
	 */
	public void widgetDefaultSelected(SelectionEvent e) {	
	}
	
	/**
	 *	Process an event
	 */
	protected void doHandleEvent(Event e) {
		// Maps severity to the message area: an error disables OK, a warning shows the message but
		// keeps OK enabled, anything else clears the message.
		IStatus status = getStatus();
				
		if (status.getSeverity() == IStatus.ERROR) {
			setMessage(status.getMessage(), IMessageProvider.ERROR);
			getButton(OK).setEnabled(false);				
			return;
		} else if (status.getSeverity() == IStatus.WARNING) {
			setMessage(status.getMessage(), IMessageProvider.WARNING);
			getButton(OK).setEnabled(true);
			return;
		} else {
			setMessage(null);
			getButton(OK).setEnabled(true);
			return;
		}
	}

}
