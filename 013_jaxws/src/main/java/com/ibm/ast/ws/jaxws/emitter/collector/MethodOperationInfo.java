package com.ibm.ast.ws.jaxws.emitter.collector;

import java.util.ArrayList;

/**
 * A Java method and the WSDL operation it maps to. The signature ("name (type,type)") identifies the
 * method; the display signature adds the return type. The operation name is the method name unless
 * @WebMethod(operationName) gives another.
 */
public class MethodOperationInfo {
	private String methodName_;
	private String returnTypeName_;
	private String operationName_;
	/**
	 * Kept in the order added, which is the order the signature lists them in.
	 */
	private ArrayList<String> parameterTypeNames_ = new ArrayList<String>();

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

	public void setOperationName(String operationName) {
		operationName_ = operationName;
	}

	public String getOperationName() {
		return operationName_ != null ? operationName_ : methodName_;
	}

	private String getSignature(boolean includeReturnType) {
		StringBuffer sb = new StringBuffer();
		if (includeReturnType) {
			// A return type never set prints as "null".
			sb.append(returnTypeName_).append(' ');
		}
		// Method "doIt" with types int and String gives "doIt (int,String)"; with return type void
		// the display form is "void doIt (int,String)".
		sb.append(methodName_).append(" ("); //$NON-NLS-1$
		for (int i = 0; i < parameterTypeNames_.size(); i++) {
			if (i > 0) {
				sb.append(',');
			}
			sb.append(parameterTypeNames_.get(i));
		}
		return sb.append(')').toString();
	}

	public String getSignature() {
		return getSignature(false);
	}

	public String getDisplaySignature() {
		return getSignature(true);
	}
}
