package com.ibm.ast.ws.policyset.ui.common;

/**
 * The binding of a signature, with the algorithm that transforms the signed parts.
 */
public class SignatureSecurityBindingObject extends SecurityBindingObject {
	/**
	 * Null until set. Nothing here checks it against the list of transform algorithms.
	 */
	private String transformAlgorithm;

	public String getTransformAlgorithm() {
		return transformAlgorithm;
	}

	public void setTransformAlgorithm(String transformAlgorithm) {
		this.transformAlgorithm = transformAlgorithm;
	}
}
