/*
 * Abstract title-area dialog that lays out the service, endpoint and operation fields plus policy
 * set and binding combos. In edit mode the three identity fields are read-only Text widgets;
 * otherwise they are read-only Combos. Subclasses supply the banner image and binding style and
 * fill the widgets, using shared helpers that rebuild the policy set list from instances, swap
 * blank entries for "all" labels and enable the operation field. Validation goes through one
 * lazily created listener that calls getStatus and sets the message and OK button state. It first
 * runs when the button bar exists.
 */
package com.ibm.ast.ws.was61.policyset.ui.dialogs;

import com.ibm.ast.ws.was61.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was61.policyset.ui.types.WSReliableMessagingPolicy;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * A Dialog for user to enter the information necessary to create/modify the EndPointObject.
 */
public abstract class ConfigureEndpointDialog extends TitleAreaDialog {

	/**
	 * 
	 * @return an image file URL based on the implementation 
	 */
	protected abstract String getImageFile();
	
	/**
	 * Window title, loaded in the constructor and applied in configureShell.
	 */
	protected String title_; 

	/**
	 * Help context ids for each widget, passed to the UIUtils factory methods.
	 */
	private String INFOPOP_END_SERVICE_TEXT = "END0001"; //$NON-NLS-1$
	/**
	 * Text in edit mode, Combo otherwise; every cast of this, portType and operation has to follow
	 * isEditMode.
	 */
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
	/**
	 * Policy sets looked up by combo text, which holds descriptor long names, so the keys are
	 * expected to match those names; refreshPolicySets iterates it without a null check.
	 */
	protected Map<String, IServicePolicy> instances;
	private boolean isEditMode = false;

	/** Constructor for the <code>ConfigureEndpointDialog</code>
	 * 
	 * @param shell
	 */
	public ConfigureEndpointDialog(Shell shell) {
		super(shell);
		title_ = Activator.getMessage("DEFINE_APPLICATION_ENDPOINT_DIALOG_TITLE"); //$NON-NLS-1$
		this.setShellStyle(SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL |SWT.RESIZE | getDefaultOrientation());
		// getImageFile is called during construction, before any subclass fields are assigned, so
		// implementations must not depend on their own fields.
		setTitleImage(Activator.imageDescriptorFromPlugin("com.ibm.ast.ws.was61.policyset.ui", getImageFile()).createImage()); //$NON-NLS-1$
		endPointObject = null;
		isEditMode = false;
	}

	/** Constructor which accepts the EndPointObject to configure with this dialog.
	 * 
	 * @param shell
	 * @param endPointObject The EndPointObject to configure.
	 */
	public ConfigureEndpointDialog(Shell shell, EndPointObject endPointObject) {
		this(shell);
		this.endPointObject = endPointObject;
		// Edit mode is decided once here and is never changed afterwards.
		if (endPointObject != null) isEditMode = true;
	}

	protected abstract int getBindingStyle();
	/* (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(title_);
	}

	protected Control createDialogArea(Composite parentComposite) {
		Composite parent = (Composite) super.createDialogArea(parentComposite);
		UIUtils uiUtils = Activator.getUiUtils();
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// A 400-pixel width hint keeps the dialog from shrinking to its labels.
		gd.widthHint = 400;
		parent.setLayoutData(gd);
		
		Group applicationGroup = uiUtils.createGroup(parent,Activator.getMessage("LABEL_APPLICATION"), Activator.getMessage("TOOLTIP_END_APPLICATION_GROUP"),INFOPOP_END_APPLICATION_GROUP,2, -1,-1); //$NON-NLS-1$ //$NON-NLS-2$

		if (isEditMode)
		{
		serviceName = uiUtils.createText(applicationGroup, Activator.getMessage("LABEL_SERVICE_NAME"), Activator.getMessage("TOOLTIP_END_SERVICE_TEXT"), INFOPOP_END_SERVICE_TEXT, SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$ //$NON-NLS-2$
		portType = uiUtils.createText(applicationGroup, Activator.getMessage("LABEL_ENDPOINT"), Activator.getMessage("TOOLTIP_END_PORT_TEXT"), INFOPOP_END_PORT_TEXT, SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$ //$NON-NLS-2$
		operation = uiUtils.createText(applicationGroup, Activator.getMessage("LABEL_OPERATION"), Activator.getMessage("TOOLTIP_END_OPERATION_TEXT"), INFOPOP_END_OPERATION_TEXT, SWT.BORDER | SWT.READ_ONLY);	 //$NON-NLS-1$ //$NON-NLS-2$	 
		}
		else
		{
		serviceName = uiUtils.createCombo(applicationGroup, Activator.getMessage("LABEL_SERVICE_NAME"), Activator.getMessage("TOOLTIP_END_SERVICE_TEXT"), INFOPOP_END_SERVICE_TEXT, SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$ //$NON-NLS-2$
		portType = uiUtils.createCombo(applicationGroup, Activator.getMessage("LABEL_ENDPOINT"), Activator.getMessage("TOOLTIP_END_PORT_TEXT"), INFOPOP_END_PORT_TEXT, SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$ //$NON-NLS-2$
		operation = uiUtils.createCombo(applicationGroup, Activator.getMessage("LABEL_OPERATION"), Activator.getMessage("TOOLTIP_END_OPERATION_TEXT"), INFOPOP_END_OPERATION_TEXT, SWT.BORDER | SWT.READ_ONLY);	 //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		new Label(parent, SWT.HORIZONTAL);
		
		Composite config = uiUtils.createComposite(parent, 2);
		
		policySetCombo = uiUtils.createCombo(config, Activator.getMessage("LABEL_POLICYSET"), Activator.getMessage("TOOLTIP_END_POLICYSET_COMBO"), INFOPOP_END_POLICYSET_COMBO ,SWT.BORDER | SWT.READ_ONLY); //$NON-NLS-1$ //$NON-NLS-2$
		// The subclass decides whether the binding combo is editable.
		bindingCombo = uiUtils.createCombo(config, Activator.getMessage("LABEL_BINDING"), Activator.getMessage("TOOLTIP_END_BINDING_COMBO"), INFOPOP_END_BINDING_COMBO, getBindingStyle()); //$NON-NLS-1$ //$NON-NLS-2$

		return parent;
	}

	protected Control createButtonBar(Composite parent) {
		Control control = super.createButtonBar(parent);

		// Runs the first validation with a null event once the OK button exists; getButton would
		// return null any earlier.
		getStatusListener().handleEvent(null);
		return control;
	}

	public EndPointObject getEndPoint(){
		return endPointObject;
	}

	protected IStatus getStatus(){
		return Status.OK_STATUS;
	}

	/**
	 * Created once and reused, so every registration shares this same listener.
	 */
	protected Listener getStatusListener() {

		if (statusListener == null) {

			statusListener = new Listener(){
				public void handleEvent(Event event) {

					IStatus status = getStatus();
					// An ERROR status shows the message and disables OK; a WARNING status shows it
					// but keeps OK enabled; any other status clears the message.
					if (status.getSeverity() == IStatus.ERROR) {
						setMessage(status.getMessage(), IMessageProvider.ERROR);
						getButton(IDialogConstants.OK_ID).setEnabled(false);
					}
					else if(status.getSeverity() == IStatus.WARNING)
					{
						setMessage(status.getMessage(),IMessageProvider.WARNING);
						getButton(IDialogConstants.OK_ID).setEnabled(true);
					}
					else {
						setMessage(null);
						getButton(IDialogConstants.OK_ID).setEnabled(true);
					}
				}
			};
		}
		return statusListener;
	}

	public Map<String, IServicePolicy> getPolicySets() {
		return instances;
	}
	public void setPolicySets(Map<String, IServicePolicy> instances) {
		this.instances = instances;	
	}

	/**
	 * Rebuilds the policy set list and keeps the previous choice if it is still offered; otherwise
	 * it selects the first item.
	 */
	protected void refreshPolicySets() {

		String policySetValue = policySetCombo.getText();
		policySetCombo.removeAll();

		String endPoint = null;
		if (portType instanceof Combo){
			endPoint = ((Combo) this.portType).getText();
		}
		else endPoint = ((Text) this.portType).getText();

		// A blank endpoint or the "all endpoints" label counts as service level, where every
		// policy set is offered. A specific endpoint drops any set with a WS-ReliableMessaging
		// child: with sets A (WSRM) and B, only B is listed.
		boolean endPontLevelNotDefined = endPoint.equals(Activator.getMessage("LABEL_ALL_ENDPOINTS")) || endPoint.equals(""); //$NON-NLS-1$ //$NON-NLS-2$
		if (endPontLevelNotDefined) {

			for (IServicePolicy policySet : instances.values()) {				
				policySetCombo.add(policySet.getDescriptor().getLongName());
			}
		} else {

			for (IServicePolicy policySet : instances.values()) {
				boolean hasWsrmPolicy = false;

				// policy sets containing WS-ReliableMessaging are not offered for a specific endpoint
				for (Iterator ci = policySet.getChildren().iterator(); ci.hasNext();) {
					IServicePolicy policy = (IServicePolicy)ci.next();
					if (policy.getDescriptor().getShortName().equals(WSReliableMessagingPolicy.PolicyTypeName)) {
						hasWsrmPolicy = true;
					}
				}

				if (!hasWsrmPolicy) {
					policySetCombo.add(policySet.getDescriptor().getLongName());
				}
			}
		}
		// A vanished selection falls back to index 0; with an empty list that selects nothing.
		if (policySetCombo.indexOf(policySetValue) == -1) { 
			policySetCombo.select(0); 
		} else {
			policySetCombo.setText(policySetValue);
		}
	}

	/**
	 * Casts to Combo, so it is meant for create mode only. Choosing all endpoints forces the
	 * operation to all operations and locks it.
	 */
	protected void enableControls() {
		if(((Combo) this.portType).getText().equals(Activator.getMessage("LABEL_ALL_ENDPOINTS"))){ //$NON-NLS-1$
			operation.setEnabled(false);
			((Combo) this.operation).setText(Activator.getMessage("LABEL_ALL_OPERATIONS")); //$NON-NLS-1$
		}
		else{
			operation.setEnabled(true);
		}
	}	

	/**
	 * Inserts the "all endpoints" label at index 0 in place of a blank item. In create mode it
	 * does so even when no blank exists. A blank current text becomes that label: text "" with
	 * items ["", "p1"] ends as ["all", "p1"] with "all" shown.
	 */
	protected void replaceBlankWithAll(){
		boolean blankSelected = ((Combo) this.portType).getText().equals(""); //$NON-NLS-1$
		if (((Combo) this.portType).indexOf("") != -1){ //$NON-NLS-1$
			((Combo) this.portType).remove("");  //$NON-NLS-1$
			if(((Combo) this.portType).indexOf(Activator.getMessage("LABEL_ALL_ENDPOINTS")) == -1)((Combo) this.portType).add(Activator.getMessage("LABEL_ALL_ENDPOINTS"),0); //$NON-NLS-1$
		}
		if (!isEditMode){
			//ADD ALL to the list as first item
			if(((Combo) this.portType).indexOf(Activator.getMessage("LABEL_ALL_ENDPOINTS")) == -1)((Combo) this.portType).add(Activator.getMessage("LABEL_ALL_ENDPOINTS"),0); //$NON-NLS-1$
		}
		// Only a blank selection is relabelled; a chosen port keeps its text.
		if (blankSelected)((Combo) this.portType).setText(Activator.getMessage("LABEL_ALL_ENDPOINTS")); //$NON-NLS-1$
		replaceBlankInOpWithAll();
	}

	/**
	 * Same as replaceBlankWithAll, applied to the operation combo with the "all operations" label.
	 */
	protected void replaceBlankInOpWithAll(){

		boolean blankSelected = ((Combo) this.operation).getText().equals(""); //$NON-NLS-1$

		if (((Combo) this.operation).indexOf("") != -1){ //$NON-NLS-1$
			((Combo) this.operation).remove(""); //$NON-NLS-1$
			if(((Combo) this.operation).indexOf(Activator.getMessage("LABEL_ALL_OPERATIONS")) == -1)((Combo) this.operation).add(Activator.getMessage("LABEL_ALL_OPERATIONS"),0); //$NON-NLS-1$
		}

		if (!isEditMode){
			//ADD ALL to the list as first item
			if(((Combo) this.operation).indexOf(Activator.getMessage("LABEL_ALL_OPERATIONS")) == -1)((Combo) this.operation).add(Activator.getMessage("LABEL_ALL_OPERATIONS"),0); //$NON-NLS-1$
		}
		//Set the text ALL if the text box is blank
		if (blankSelected)((Combo) this.operation).setText(Activator.getMessage("LABEL_ALL_OPERATIONS")); //$NON-NLS-1$
	}

	protected boolean isEditMode(){
		return isEditMode;
	}
}
