/*
 * Edits username token callback handler options: credentials in a user name and password
 * composite, and timestamp and nonce settings in a second composite. Callers set the credentials
 * and the property list before opening the dialog and read them back afterwards. okPressed copies
 * the values out of both composites. getStatus never reports an error, so OK stays enabled.
 */
package com.ibm.ast.ws.policyset.ui.callback.dialog;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.PropertyList;
import com.ibm.ast.ws.policyset.ui.common.TimestampNonceComposite;
import com.ibm.ast.ws.policyset.ui.dialogs.UserNamePasswordComposite;
import com.ibm.ast.ws.policyset.ui.plugin.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * <li><b>Description:</b> UsernameCallbackHandlerDialog</li>
 */

public class UsernameCallbackHandlerDialog extends AbstractCallbackHandlerDialog{
	private String INFOPOP_USERNAME_CALBACK_HANDLER_PROERTIES = "SAML0001";
	
    protected UserNamePasswordComposite auth;
	/**
	 * This field hides the inherited properties field: here it holds the timestamp and nonce
	 * composite, and the list it edits is propertiesList.
	 */
	protected TimestampNonceComposite properties;
	
	protected BasicAuthentication basicAuthentication;
	protected PropertyList propertiesList;
	
	/**
	 * Class name of the chosen callback handler; it only decides whether the credential fields are
	 * editable.
	 */
	protected String callbackHandler;

	public UsernameCallbackHandlerDialog(Shell parentShell, String cb) {
		super(parentShell);
		callbackHandler = cb;
	}
	
	protected Control createDialogArea(Composite parent) {
		Composite parent_ = (Composite)super.createDialogArea(parent);
		
        //Set Context Sensitive help
        PlatformUI.getWorkbench().getHelpSystem().
        setHelp(parent_,"com.ibm.ast.ws.policyset.ui" 
                + "."
                + INFOPOP_USERNAME_CALBACK_HANDLER_PROERTIES);
        
        //title
    	setTitle(Activator.getMessage( "USERNAME_CALLBACK_HANDLER_TITLE" ) );
    	
    	createUsernamePage(parent_);

        return parent;
    }	
	
    private void createUsernamePage(Composite parent)
    {
    	new Label(parent, SWT.NONE);
    	
    	Composite targetServiceGroup = uiUtils.createComposite(parent, 2);
    	
    	auth = new UserNamePasswordComposite();
    	auth.addControls(targetServiceGroup,statusListener);
    	auth.setBasicAuthentication(basicAuthentication);
    	
    	// The credential fields are disabled only when the handler name equals exactly
    	// UNTGUIPromptCallbackHandler's full class name; any other value, including null, leaves
    	// them editable.
    	auth.setEnabled(!"com.ibm.websphere.wssecurity.callbackhandler.UNTGUIPromptCallbackHandler".equals(callbackHandler));
    	
    	
    	Composite propertyGroup = uiUtils.createComposite(parent, 1);	
    	properties = new TimestampNonceComposite();
    	properties.addControls(propertyGroup, statusListener);
    	// The composite is loaded from propertiesList here, and okPressed passes the same list
    	// back to collect the edits.
    	properties.setProperties(propertiesList);
    	
    }

    public IStatus getStatus()
    {
        // Overrides the base default with the same result, so the status listener always shows the
        // description.
        return Status.OK_STATUS;
    }
    
    protected void okPressed() {
    	
    	// auth is null only when the dialog area was never built, in which case the earlier
    	// credentials are kept.
    	if(auth != null)
    		basicAuthentication = auth.getBasicAuthentication();
    	
    	// Hands propertiesList to the composite so it can receive the edited timestamp and nonce
    	// values before the dialog closes.
    	properties.getProperties(propertiesList);
    	
        super.okPressed();
    }

	public BasicAuthentication getBasicAuthentication() {
		return basicAuthentication;
	}

	public void setBasicAuthentication(BasicAuthentication basicAuthentication) {
		this.basicAuthentication = basicAuthentication;
	}

	public PropertyList getPropertiesList() {
		return propertiesList;
	}

	public void setPropertiesList(PropertyList propertiesList) {
		this.propertiesList = propertiesList;
	}

	protected String getDialogDescription() {
		return Activator.getMessage("USERNAME_CALLBACK_HANDLER_DESC");
	}

}
