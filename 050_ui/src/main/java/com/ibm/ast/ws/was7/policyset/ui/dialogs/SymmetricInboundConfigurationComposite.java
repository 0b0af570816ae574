/*
 * Edits the transform algorithm of the policy's consumer symmetric binding object, using the same
 * combo flow as the signature editors but with no infopop ids on the group or the combo.
 * createExtraControls builds the combo, and init loads the object from getConsumerSymmmetricObject
 * and shows its algorithm. getSecurityObject(WSSecurityPolicy) writes the chosen algorithm back
 * and stores the object with setConsumerSymmetricObject, so init must follow createExtraControls.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SymmetricInboundConfigurationComposite extends
		WSSecurityBindingConfigurationComposite {
	
	private Combo transformAlgorithm;
	
	public SymmetricInboundConfigurationComposite() {
		super(Activator.getMessage("CONFIGURE_INBOUND_MESSAGE"),
				  Activator.getMessage("TOOLTIP_WSS_SIGNIN_GROUP"),null);
	}
	@Override
	protected String[] getErrorPrefix() {
		return new String [] {Activator.getMessage("INBOUND_MESSAGE_PREFIX")};
	}

	@Override
	protected Composite createExtraControls(Composite parent) {
		transformAlgorithm = uiUtils.createCombo(parent, getMessage("LABEL_TRANSFORM_ALGO"), null, null, SWT.BORDER | SWT.READ_ONLY);
		transformAlgorithm.setItems(CommonPolicyUtils.getTransformAlgorithms());	
		transformAlgorithm.select(0);
		return parent;
	}

	/**
	 * Returns the parent unchanged, so this editor adds no extra property controls.
	 */
	protected Composite createExtraProperties(Composite parent) {
		return parent;
	}

	protected void getSecurityObject(WSSecurityPolicy policyType) {
		((SignatureSecurityBindingObject)securityObject).setTransformAlgorithm(transformAlgorithm.getText());
		policyType.setConsumerSymmetricObject((SignatureSecurityBindingObject)super.getSecurityObject());
	}
	

	public void init(WSSecurityPolicy policyType) {
		super.setSecurityObject(policyType.getConsumerSymmmetricObject());
		String transformAlgo = ((SignatureSecurityBindingObject)securityObject).getTransformAlgorithm();
		// A null stored algorithm falls back to the first entry; non-null text only selects an
		// entry it matches, because the combo is read-only.
		if (transformAlgo != null)
			transformAlgorithm.setText(transformAlgo);
		else
			transformAlgorithm.select(0);
	}

}
