package com.ibm.ast.ws.jaxws.emitter.collector;

import java.util.Hashtable;

/**
 * A port of a JAX-WS client (a @WebEndpoint getter of its service class): its name, the SEI it
 * returns and the operations of that SEI by method signature.
 */
public class PortInfo {
	private final String name_;
	private final String seiTypeName_;
	private final Hashtable<String, MethodOperationInfo> methodToOperationsMap_ = new Hashtable<String, MethodOperationInfo>();

	public PortInfo(String name, String seiTypeName) {
		name_ = name;
		seiTypeName_ = seiTypeName;
	}

	public String getName() {
		return name_;
	}

	public String getSeiTypeName() {
		return seiTypeName_;
	}

	public void addMethodOperation(String methodSignature, MethodOperationInfo info) {
		methodToOperationsMap_.put(methodSignature, info);
	}

	public Hashtable<String, MethodOperationInfo> getMethodToOperationsMap() {
		return methodToOperationsMap_;
	}

	@Override
	public boolean equals(Object o) {
		// Equal ports need the same non-null name and the same SEI name, two nulls counting as the
		// same; a port whose name is null equals nothing, not even itself. The operations take no
		// part.
		return o instanceof PortInfo && name_ != null && name_.equals(((PortInfo) o).name_)
				&& (seiTypeName_ == null ? ((PortInfo) o).seiTypeName_ == null : seiTypeName_.equals(((PortInfo) o).seiTypeName_));
	}

	@Override
	public int hashCode() {
		// Hashes by name only, which agrees with equals because equal ports always share a name.
		return name_ == null ? 0 : name_.hashCode();
	}
}
