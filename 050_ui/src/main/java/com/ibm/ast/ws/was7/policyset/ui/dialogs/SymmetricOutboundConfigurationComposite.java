/*
 * Generator-side mirror of the inbound symmetric editor: it reads and writes the transform
 * algorithm on the object from getGeneratorSymmetricObject and stores it back with
 * setGeneratorSymmetricObject. createExtraControls must run before init, because init writes into
 * the combo it creates.
 */
package com.ibm.ast.ws.was7.policyset.ui.dialogs;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.policyset.ui.common.SignatureSecurityBindingObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;

public class SymmetricOutboundConfigurationComposite extends
		WSSecurityBindingConfigurationComposite {

	public SymmetricOutboundConfigurationComposite() {
		super(Activator.getMessage("CONFIGURE_OUTBOUND_MESSAGE"),
			  Activator.getMessage("TOOLTIP_WSS_SIGNOUT_GROUP"),null);
		
	}
	protected String[] getErrorPrefix() {
		return new String [] {Activator.getMessage("OUTBOUND_MESSAGE_PREFIX")};
	}
	/**
	 * Declared protected, unlike the matching field in the other editors, so subclasses can reach
	 * the combo.
	 */
	protected Combo transformAlgorithm;
	
	protected Composite createExtraControls(Composite parent) {
		transformAlgorithm = uiUtils.createCombo(parent, getMessage("LABEL_TRANSFORM_ALGO"), null, null, SWT.BORDER | SWT.READ_ONLY);
		transformAlgorithm.setItems(CommonPolicyUtils.getTransformAlgorithms());	
		transformAlgorithm.select(0);
		return parent;
	}

	/**
	 * Adds nothing: the parent is returned unchanged.
	 */
	protected Composite createExtraProperties(Composite parent) {
		return parent;
	}

	protected void getSecurityObject(WSSecurityPolicy policyType) {
		((SignatureSecurityBindingObject)securityObject).setTransformAlgorithm(transformAlgorithm.getText());
	
		policyType.setGeneratorSymmetricObject((SignatureSecurityBindingObject)super.getSecurityObject());
	}
	

	public void init(WSSecurityPolicy policyType) {
		super.setSecurityObject(policyType.getGeneratorSymmetricObject());
		String transformAlgo = ((SignatureSecurityBindingObject)securityObject).getTransformAlgorithm();
		// Null falls back to the first algorithm; non-null text only selects an entry it matches,
		// as the combo is read-only.
		if (transformAlgo != null)
			transformAlgorithm.setText(transformAlgo);
		else
			transformAlgorithm.select(0);
	}

}
