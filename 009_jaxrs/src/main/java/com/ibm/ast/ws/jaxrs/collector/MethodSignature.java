/*
 * Builds a textual method signature from a name, an optional return type and ordered parameter
 * type names. getSignature gives "name (T1,T2)", which JAXRSSourceServiceCollector uses as the key
 * for resource methods. getDisplaySignature adds the return type in front.
 */
package com.ibm.ast.ws.jaxrs.collector;

import java.util.ArrayList;

public class MethodSignature {

	private String methodName_ = null;
	private String returnTypeName_ = null;

	private ArrayList<String> parameterTypeNames_ = new ArrayList<String>();

	/**
	 * Reused by every getSignature call and cleared at the start of each one.
	 */
	private StringBuffer signatureBuffer_ = new StringBuffer();

	public MethodSignature() {
	}

	public void setMethodName(String methodName) {
		methodName_ = methodName;
	}

	public void setReturnTypeName(String returnTypeName) {
		returnTypeName_ = returnTypeName;
	}

	public String getReturnTypeName() {
		return returnTypeName_;
	}

	public void addParameterTypeName(String parameterTypeName) {
		parameterTypeNames_.add(parameterTypeName);
	}

	/**
	 * With return type "void", name "put" and parameters "int" and "java.lang.String", the display
	 * form is "void put (int,java.lang.String)". With no parameters the result is "put ()".
	 */
	private String getSignature(boolean includeReturnType) {
		signatureBuffer_.setLength(0);

		if (includeReturnType) {
			signatureBuffer_.append(returnTypeName_).append(' ');
		}
		signatureBuffer_.append(methodName_);
		signatureBuffer_.append(" ("); //$NON-NLS-1$

		int numberOfParameters = parameterTypeNames_.size();
		for (int i = 0; i < numberOfParameters; i++) {
			String parameterTypeName = parameterTypeNames_.get(i);
			signatureBuffer_.append(parameterTypeName);
			if (i < (numberOfParameters - 1)) {
				signatureBuffer_.append(',');
			}
		}

		signatureBuffer_.append(')');
		return signatureBuffer_.toString();
	}

	public String getSignature() {
		return getSignature(false);
	}

	public String getDisplaySignature() {
		return getSignature(true);
	}	

}
