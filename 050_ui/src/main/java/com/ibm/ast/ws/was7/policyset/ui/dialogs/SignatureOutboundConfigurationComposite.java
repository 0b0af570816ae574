/*
 * Outbound counterpart of the signature binding editor. Besides the transform algorithm combo it
 * adds an order combo offering 1 or 2, and it reads and writes both values through the policy's
 * outbound signature object. createExtraControls must run before init, which fills both combos
 * from getSignOutbound(). getSecurityObject(WSSecurityPolicy) writes both combo values back before
 * storing the object with setSignOutbound.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SignatureOutboundConfigurationComposite extends WSSecurityBindingConfigurationComposite {

	private static String INFOPOP_WSS_SIGNOUT_GROUP = "WSS0001";
	private String INFOPOP_WSS_TRANS_OUT_COMBO = "WSS0008";
	private Combo transformAlgorithm;

	public SignatureOutboundConfigurationComposite() {
		super(Activator.getMessage("CONFIGURE_OUTBOUND_MESSAGE"),
			  Activator.getMessage("TOOLTIP_WSS_SIGNOUT_GROUP"),
			  SignatureOutboundConfigurationComposite.INFOPOP_WSS_SIGNOUT_GROUP);
	
		}

	protected String [] getErrorPrefix(){
		return new String [] {Activator.getMessage("OUTBOUND_MESSAGE_PREFIX")};
	}

	/**
	 * Holds the binding's order value, which its items limit to 1 or 2; nothing is preselected, so
	 * its text stays empty until init sets it.
	 */
	private Combo order;
	
	protected Composite createExtraControls(Composite parent) {
		// WSS0008: combo box for the outbound signature transform algorithm
		transformAlgorithm = uiUtils.createCombo(parent, getMessage("LABEL_TRANSFORM_ALGO"), null, INFOPOP_WSS_TRANS_OUT_COMBO, SWT.BORDER | SWT.READ_ONLY);
		transformAlgorithm.setItems(CommonPolicyUtils.getTransformAlgorithms());	
		transformAlgorithm.select(0);
		order = uiUtils.createCombo(parent, getMessage("LABEL_ORDER"), null, null, SWT.BORDER | SWT.READ_ONLY);
		order.setItems(new String[] {"1", "2"});
		
		return parent;
	}

	protected void getSecurityObject(WSSecurityPolicy policyType) {
		// If no order was ever selected, an empty string is stored as the order.
		securityObject.setOrder(order.getText());
		((SignatureSecurityBindingObject)securityObject).setTransformAlgorithm(transformAlgorithm.getText());
	
		policyType.setSignOutbound((SignatureSecurityBindingObject)super.getSecurityObject());
	}
	

	public void init(WSSecurityPolicy policyType) {
		// The assignment inside the argument sets the securityObject field before
		// setSecurityObject is called, so the reads below see the outbound object.
		super.setSecurityObject(securityObject=policyType.getSignOutbound());
		String transformAlgo = ((SignatureSecurityBindingObject)securityObject).getTransformAlgorithm();
		if (transformAlgo != null)
			transformAlgorithm.setText(transformAlgo);
		else
			transformAlgorithm.select(0);
		// A stored order other than 1 or 2 is not shown, since the read-only combo accepts only
		// its own items.
		order.setText(securityObject.getOrder());
	}

}
