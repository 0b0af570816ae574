/*
 * Outbound Kerberos settings panel: it adds initiator name, password and service SPN fields below
 * the inherited symmetric controls, checks that none is empty, and moves values between these
 * fields and the policy's generator Kerberos token. init fills the three fields, so it must run
 * after createExtraControls has made them. getSecurityObject copies the field text back into the
 * same token and stores the inherited binding object on the policy.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.policyset.ui.tokens.KerberosProtectionToken;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class KerberosOutboundConfigurationComposite extends SymmetricOutboundConfigurationComposite{

	private Text name;
	private Text password;
	private Text spn;
	
	public KerberosOutboundConfigurationComposite( ){
		super();
	}
	
	protected Composite createExtraControls(Composite parent){
		// The inherited controls are built first, so the three Kerberos fields are laid out after
		// them in the same parent.
		super.createExtraControls(parent);
		//name
		name = uiUtils.createText(parent, Activator.getMessage("KERBEROS_INITIATOR_NAME"), 
				null, 
				null, 
				SWT.BORDER);
		//password
		password = uiUtils.createText(parent, Activator.getMessage("KERBEROS_INITIATOR_PASSWORD"), 
				null, 
				null, 
				SWT.BORDER | SWT.PASSWORD);
		//spn
		spn = uiUtils.createText(parent, Activator.getMessage("KERBEROS_SPN"), 
				null,
				null, 
				SWT.BORDER);
		return parent;
	}
	protected Composite createExtraProperties(Composite parent){
		return parent;
	}

	
	protected void getSecurityObject( WSSecurityPolicy policyType ){
		// The cast assumes the generator token is a Kerberos token; any other token type fails
		// here with ClassCastException.
		KerberosProtectionToken kerberos =
			(KerberosProtectionToken)policyType.getGeneratorSymmetricObject().getToken();
		kerberos.getInitiatorName().setValue(name.getText());
		kerberos.getInitiatorPassword().setValue(password.getText());
		kerberos.getServiceSPN().setValue(spn.getText());

		((SignatureSecurityBindingObject)securityObject).
			setTransformAlgorithm(transformAlgorithm.getText());
		policyType.setGeneratorSymmetricObject((SignatureSecurityBindingObject) 
				super.getSecurityObject());
	}
	/**
	 * Adds one error per empty field, up to three, to the given status and returns that same
	 * object; text of spaces only passes because only length zero is checked.
	 */
	public IStatus getStatus(MultiStatus status){
		if (name.getText().length() == 0) {
			status.add(StatusUtils.errorStatus(Activator
					.getMessage("KERBEROS_INITIATTOR_NAME_MISSING",
							getErrorPrefix())));
		}
		if (password.getText().length() == 0) {
			status.add(StatusUtils.errorStatus(Activator
					.getMessage("KERBEROS_INITIATTOR_PASS_MISSING",
							getErrorPrefix())));
		}
		if (spn.getText().length() == 0) {
			status.add(StatusUtils.errorStatus(Activator
					.getMessage("KERBEROS_SPN_MISSING",
							getErrorPrefix())));
		}
		return status;
	}
  
  public void init(WSSecurityPolicy policyType){	
		// Retrieve the Kerberos token and security object
	  KerberosProtectionToken kerberos = (KerberosProtectionToken)policyType.getGeneratorSymmetricObject().getToken();
		// This must come first, since the next lines read the inherited securityObject field
		// rather than the local token.
		super.setSecurityObject( policyType.getGeneratorSymmetricObject() );
		String transformAlgo = ((SignatureSecurityBindingObject)securityObject)
		.getTransformAlgorithm();
		if (transformAlgo != null){
			transformAlgorithm.setText(transformAlgo);
		}
		else{
			transformAlgorithm.select(0);
		}
		
		name.setText(kerberos.getInitiatorName().getValue());
		password.setText(kerberos.getInitiatorPassword().getValue());
		spn.setText(kerberos.getServiceSPN().getValue());
		
		// Listeners are attached only after the fields are filled, so filling them does not
		// trigger status checks.
		name.addListener(SWT.Modify, statusListener_);
		password.addListener(SWT.Modify, statusListener_);
		spn.addListener(SWT.Modify, statusListener_);
		
  }
	
}
