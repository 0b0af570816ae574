/*
 * Edits the transform algorithm of the inbound signature binding held in a WSSecurityPolicy, on
 * top of the shared binding composite it extends. createExtraControls builds a read-only combo of
 * the algorithms from CommonPolicyUtils. init loads the policy's inbound signature object and
 * shows its algorithm, and getSecurityObject(WSSecurityPolicy) copies the chosen algorithm back
 * and stores the object on the policy. init writes into the combo, so createExtraControls has to
 * run first.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SignatureInboundConfigurationComposite extends WSSecurityBindingConfigurationComposite {

	private static String INFOPOP_WSS_SIGNIN_GROUP = "WSS0002";
	/**
	 * Passed to createCombo as the infopop id of the transform combo.
	 */
	private String INFOPOP_WSS_TRANS_IN_COMBO = "WSS0009";
	private Combo transformAlgorithm;
	
	public SignatureInboundConfigurationComposite() {
		super(Activator.getMessage("CONFIGURE_INBOUND_MESSAGE"),
			  Activator.getMessage("TOOLTIP_WSS_SIGNIN_GROUP"),
			  SignatureInboundConfigurationComposite.INFOPOP_WSS_SIGNIN_GROUP);
		
	}

	protected String [] getErrorPrefix(){
		return new String [] {Activator.getMessage("INBOUND_MESSAGE_PREFIX")};
	}
	
	protected Composite createExtraControls(Composite parent) {
		// WSS0009: combo box for the inbound signature transform algorithm
	
		transformAlgorithm = uiUtils.createCombo(parent, getMessage("LABEL_TRANSFORM_ALGO"), null, INFOPOP_WSS_TRANS_IN_COMBO, SWT.BORDER | SWT.READ_ONLY);
		transformAlgorithm.setItems(CommonPolicyUtils.getTransformAlgorithms());	
		transformAlgorithm.select(0);
		return parent;
	}
	
	protected void getSecurityObject(WSSecurityPolicy policyType) {
		((SignatureSecurityBindingObject)securityObject).setTransformAlgorithm(transformAlgorithm.getText());
		// super.getSecurityObject() is the no-argument overload from the superclass, and the cast
		// assumes the bound object is a SignatureSecurityBindingObject.
		policyType.setSignInbound((SignatureSecurityBindingObject)super.getSecurityObject());
	}
	

	public void init(WSSecurityPolicy policyType) {
		super.setSecurityObject(policyType.getSignInbound());
		String transformAlgo = ((SignatureSecurityBindingObject)securityObject).getTransformAlgorithm();
		// A null algorithm falls back to the first list entry; on a read-only SWT combo, setText
		// only takes effect when the text matches one of the items.
		if (transformAlgo != null)
			transformAlgorithm.setText(transformAlgo);
		else
			transformAlgorithm.select(0);
	}

}
