/*
 * Edits the Kerberos token callback handler settings: target service host and name, client and
 * target realms, and optional basic authentication credentials. The four fields load from the
 * inherited property list when the dialog area is built and are written back in okPressed.
 * basicAuth is passed in through setBasicAuth before the dialog opens and read through
 * getBasicAuth afterwards. Host and name are required: their modify events re-run getStatus, which
 * keeps OK disabled while either is blank.
 */
package com.ibm.ast.ws.policyset.ui.callback.dialog;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.dialogs.UserNamePasswordComposite;
import com.ibm.ast.ws.policyset.ui.plugin.Activator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;

/**
 * <li><b>Description:</b> KerberosCallbackHandlerDialog</li>
 */

public class KerberosCallbackHandlerDialog extends AbstractCallbackHandlerDialog{
	/**
	 * Suffix of the context help id, appended to the plug-in id and a dot in createDialogArea.
	 */
	private String INFOPOP_KRB_CALBACK_HANDLER_PROERTIES = "KRB0001";
	
    protected UserNamePasswordComposite auth;
	
	protected Text targetServiceHost;
	protected Text targetServiceName;
	protected Text clientRealm;
	protected Text targetServiceRealm;
	
	protected Button useBasicAuth;
	/**
	 * Credentials passed into and out of the dialog; null means basic authentication is switched
	 * off.
	 */
	protected BasicAuthentication basicAuth;
	
	public KerberosCallbackHandlerDialog(Shell parentShell) {
		super(parentShell);
	}
	
	protected Control createDialogArea(Composite parent) {
		// The base dialog area is kept in the inherited parent_ field and all controls are built
		// inside it.
		parent_ = (Composite)super.createDialogArea(parent);
		
        //Set Context Sensitive help
        PlatformUI.getWorkbench().getHelpSystem().
        setHelp(parent_,"com.ibm.ast.ws.policyset.ui" 
                + "."
                + INFOPOP_KRB_CALBACK_HANDLER_PROERTIES);
        
        //title
    	setTitle(Activator.getMessage( "KERBEROS_CALLBACK_HANDLER_TITLE" ) );
    	
    	createKerberosPage(parent_);

        return parent;
    }	
	
    private void createKerberosPage(Composite parent)
    {
    	// Empty label used as a spacer above the groups.
    	new Label(parent, SWT.NONE);
    	
    	Composite targetServiceGroup = uiUtils.createComposite(parent, 1);
    	useBasicAuth = uiUtils.createCheckbox(targetServiceGroup, Activator.getMessage("KERBEROS_USE_BASIC_AUTH"), null,null);
    	
    	// Two-column grid holding the user name and password fields under the checkbox.
    	Composite authComp = uiUtils.createComposite(targetServiceGroup,2);
    	auth = new UserNamePasswordComposite();
    	auth.addControls(authComp,statusListener);
    	
    	new Label(targetServiceGroup, SWT.HORIZONTAL);

    	
    	// Two-column grid for the Kerberos fields.
    	Composite krb = uiUtils.createComposite(parent, 2);
    	targetServiceHost = uiUtils.createText(krb, Activator.getMessage("KERBEROS_TARGET_SERVICE_HOST"),null,null, SWT.BORDER);
    	targetServiceName = uiUtils.createText(krb, Activator.getMessage("KERBEROS_TARGET_SERVICE_NAME"), null,null, SWT.BORDER);
    	
    	// Two blank labels fill one full row of the two-column grid, separating the service fields
    	// from the realm fields.
    	new Label(krb, SWT.HORIZONTAL);
    	new Label(krb, SWT.HORIZONTAL);
    	
    	clientRealm = uiUtils.createText(krb, Activator.getMessage("KERBEROS_CLIENT_REALM"),null,null, SWT.BORDER);
    	targetServiceRealm = uiUtils.createText(krb, Activator.getMessage("KERBEROS_TARGET_SERVICE_REALM"),null,null, SWT.BORDER);
    	
    	// Fields are prefilled from the property list, and keys that are absent show as blank.
    	targetServiceHost.setText(getProperty("com.ibm.wsspi.wssecurity.krbtoken.targetServiceHost"));
    	targetServiceName.setText(getProperty("com.ibm.wsspi.wssecurity.krbtoken.targetServiceName"));
    	clientRealm.setText(getProperty("com.ibm.wsspi.wssecurity.krbtoken.clientRealm"));
    	targetServiceRealm.setText(getProperty("com.ibm.wsspi.wssecurity.krbtoken.targetServiceRealm"));
    	
    	// The incoming credentials reach the composite before its enabled state is set below.
    	auth.setBasicAuthentication(basicAuth);
    	
    	// Only host and name are validated, so only their edits trigger the status check; realm
    	// edits do not.
    	targetServiceHost.addListener(SWT.Modify, getStatusListener());
    	targetServiceName.addListener(SWT.Modify, getStatusListener());
    	
		// Ticking or clearing the checkbox enables or disables the credential fields to match.
		useBasicAuth.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
		    	auth.setEnabled(useBasicAuth.getSelection());
			}

			public void widgetDefaultSelected(SelectionEvent arg0) {
		    	auth.setEnabled(useBasicAuth.getSelection());
			}
		});
		
		// The checkbox starts ticked only when credentials were supplied through setBasicAuth.
		useBasicAuth.setSelection(basicAuth != null);
		auth.setEnabled(useBasicAuth.getSelection());
    }

    public IStatus getStatus()
    {
    	// Whitespace alone counts as missing. Host is checked first, so with both fields blank
    	// only the host error is shown.
    	if(targetServiceHost.getText().trim().length() == 0)
    		return StatusUtils.errorStatus(Activator.getMessage("KERBEROS_TARGET_SERVICE_HOST_MISSING"));
    	
    	if(targetServiceName.getText().trim().length() == 0)
    		return StatusUtils.errorStatus(Activator.getMessage("KERBEROS_TARGET_SERVICE_NAME_MISSING"));
    	
    	
    	return Status.OK_STATUS;
    }
    
    protected void okPressed() {
    	
    	// Values are trimmed before they are stored; a blank realm removes its property instead of
    	// storing an empty string.
    	updateProperty("com.ibm.wsspi.wssecurity.krbtoken.targetServiceHost", targetServiceHost.getText().trim());
    	updateProperty("com.ibm.wsspi.wssecurity.krbtoken.targetServiceName", targetServiceName.getText().trim());
    	updateProperty("com.ibm.wsspi.wssecurity.krbtoken.clientRealm", clientRealm.getText().trim());
    	updateProperty("com.ibm.wsspi.wssecurity.krbtoken.targetServiceRealm", targetServiceRealm.getText().trim());
    	
    	// With the checkbox cleared, any typed credentials are discarded and getBasicAuth then
    	// returns null.
    	basicAuth = useBasicAuth.getSelection() ? auth.getBasicAuthentication() : null;
    	
        super.okPressed();
    }

	protected String getDialogDescription() {
		return Activator.getMessage("KERBEROS_CALLBACK_HANDLER_DESC");
	}
	

	public void setBasicAuth(BasicAuthentication b){
		basicAuth = b;
	}
	
	public BasicAuthentication getBasicAuth(){
		return basicAuth;
	}
}
