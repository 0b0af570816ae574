/*
 * Dialog that sets how a service's policy is shared: published in the WSDL, offered through
 * WS-MetadataExchange, or both. The exchange settings come from a WSMetadataExchangeComposite,
 * which is enabled only while the exchange checkbox is ticked. The checkboxes start from
 * refObject, and on OK they are written back to it only after the composite accepts its settings.
 * A second, separate service reference is kept in sync with the checkboxes through its setter and
 * getter, and both of these need the dialog area to be created first.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyServiceControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class ServerSidePolicySharingConfigDialog extends TitleAreaDialog{

	private String INFOPOP_CONFIG_POPUP = "SSPolicyConfig0001"; //Context help prefix
	private String INFOPOP_WSDL_CHECKBOX = "SSPolicyConfig0002"; //Context help prefix
	private Button wsdlExport;
	
	private String INFOPOP_WSMEX_CHECKBOX = "SSPolicyConfig0003"; 	
	private Button mexExport;
	
	private WSMetadataExchangeComposite wsMexComposite;
	private Map<String, BindingObject> bindings;
	private WSPolicyServiceControlReferenceObject serviceWSPolicyControlReference;
	private WSPolicyControlReferenceObject refObject;
	
	/**
	 * Each dialog instance creates its own image here and releases it in close().
	 */
	private Image titleImage = Activator.imageDescriptorFromPlugin("com.ibm.ast.ws.was7.policyset.ui", 
    		"icons/wizban/serverPolicyAttachment_wiz.gif").createImage();
	
	public ServerSidePolicySharingConfigDialog(Shell shell, WSPolicyControlReferenceObject refObject, 
							Map<String, BindingObject> bindings){
		super(shell);
		setTitleImage(titleImage);
		this.refObject = refObject;		
		this.bindings = bindings;
	}
	
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Activator.getMessage("PAGE_TITLE_SERVICE_SIDE_POLICY_SHARING_POPUP"));
	}
	
	protected Control createDialogArea(Composite parent){
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,"com.ibm.ast.ws.was7.policyset.ui."+INFOPOP_CONFIG_POPUP);

	    UIUtils uiUtils = Activator.getUiUtils();
	    Composite composite = uiUtils.createComposite(parent,1);
	    
	    wsdlExport = uiUtils.createCheckbox(composite, 
	    									Activator.getMessage("CHECKBOX_SHARE_POLICY_IN_WSDL"),
	    									Activator.getMessage("TOOLTIP_SHARE_POLICY_IN_WSDL"), 
	    									INFOPOP_WSDL_CHECKBOX);
	    
	    mexExport = uiUtils.createCheckbox(composite,
	    								   Activator.getMessage("CHECKBOX_SHARE_POLICY_USING_WSMEX"),
	    								   Activator.getMessage("TOOLTIP_SHARE_POLICY_USING_WSMEX"), 
	                         			   INFOPOP_WSMEX_CHECKBOX); 
		// Fires only on user clicks, so wsMexComposite has already been assigned below by the time
		// this runs.
		mexExport.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				wsMexComposite.setEnabled(mexExport.getSelection());
			}
		});
		
		Composite policySettings = uiUtils.createComposite(composite,1);
		
		wsMexComposite = new WSMetadataExchangeComposite();
		wsMexComposite.addControls(policySettings, null);
		wsdlExport.setSelection(refObject.isExportPolicyInWSDL());
		mexExport.setSelection(refObject.isWsMexSupported());
		
		wsMexComposite.setBindings(bindings);
		wsMexComposite.setWSPolicyControlReference(refObject);
		// Needed because setSelection above does not fire the selection listener, so the
		// composite's initial enabled state has to be set by hand.
		wsMexComposite.setEnabled(mexExport.getSelection());
		
		setTitle(Activator.getMessage("PAGE_DESC_SERVICE_SIDE_POLICY_SHARING_POPUP"));
		setMessage(Activator.getMessage("PAGE_ACTION_SERVICE_SIDE_POLICY_SHARING_POPUP"));
		
		// Returns the parent rather than the new composite.
		return parent;
	}
	
	/**
	 * Always OK; this dialog does no validation of its own here.
	 */
	public IStatus getStatus(){
		return Status.OK_STATUS;
	}
	
	
	/**
	 * Needs a non-null reference from setServiceWSPolicyControlReference and existing checkboxes;
	 * the current checkbox states are copied into it before it is returned.
	 */
	public WSPolicyServiceControlReferenceObject getServiceWSPolicyControlReference() {
		serviceWSPolicyControlReference.setExportPolicyInWSDL(wsdlExport.getSelection());
		serviceWSPolicyControlReference.setWsMexSupported(mexExport.getSelection());

		return serviceWSPolicyControlReference;
	}

	public void setServiceWSPolicyControlReference(
			WSPolicyServiceControlReferenceObject serviceWSPolicyControlReference) {
		// previousService is null when no reference was set before.
		String previousService = (this.serviceWSPolicyControlReference == null) ? null
				: this.serviceWSPolicyControlReference.getResource();

		// The checkboxes are reloaded only when the resource changes. Setting the same resource
		// again keeps the user's edits, and passing null leaves the checkboxes as they are but
		// clears the field.
		if (serviceWSPolicyControlReference != null
				&& !serviceWSPolicyControlReference.getResource().equals(
						previousService)) {
			wsdlExport.setSelection(serviceWSPolicyControlReference.isExportPolicyInWSDL());
			mexExport.setSelection(serviceWSPolicyControlReference.isWsMexSupported());
		}

		this.serviceWSPolicyControlReference = serviceWSPolicyControlReference;
	}
	
	protected void okPressed()
	{
		// The dialog closes only when the exchange composite accepts its settings; otherwise it
		// stays open and refObject is left as it was.
		if(!wsMexComposite.getWSPolicyControlReference(refObject))
			return;
		// Reached only after the composite has accepted its settings; the checkbox states are then
		// copied onto refObject.
		refObject.setExportPolicyInWSDL(wsdlExport.getSelection());
		refObject.setWsMexSupported(mexExport.getSelection());
		super.okPressed();
	}
	
	public boolean close(){
		// Releases the image created when the dialog was built, before the base class closes the
		// dialog.
		if (titleImage != null) {
		    titleImage.dispose();
		}
		
		return super.close();
	}

}
