/*
 * Holds what is collected about one JAX-WS client class. Each constructor records one source: a
 * class file reader or a source type binding. Setters then fill in the attributes of the
 * annotation and the ports keyed by name. getInternalClassRepresentation returns whichever source
 * was given, so callers branch on its type.
 */
package com.ibm.ast.ws.jaxws.emitter.collector;

import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.util.IClassFileReader;

/**
 * A JAX-WS client: a class annotated @WebServiceClient, from source (a type binding) or from a
 * class file, with the attributes of the annotation and its ports by name.
 */
public class ClientData {
	/**
	 * Set only by the class-file constructor; while it is null, the type binding serves as the
	 * representation.
	 */
	private IClassFileReader reader_;
	private ITypeBinding typeBinding_;
	private IType type_;
	private String name_;
	private String targetNamespace_;
	private String wsdlLocation_;
	private Hashtable<String, PortInfo> portInfoHash_ = new Hashtable<String, PortInfo>();

	public ClientData(IType type, IClassFileReader reader) {
		this.reader_ = reader;
		this.type_ = type;
	}

	public ClientData(ITypeBinding typeBinding) {
		this.typeBinding_ = typeBinding;
		// The cast requires the binding's Java element to be an IType; a binding of anything else
		// fails here.
		this.type_ = (IType) typeBinding.getJavaElement();
	}

	public IType getType() {
		return type_;
	}

	public IProject getProject() {
		return type_.getJavaProject().getProject();
	}

	public Object getInternalClassRepresentation() {
		return (reader_ == null ? typeBinding_ : reader_);
	}

	public String getFullyQualifiedClassName() {
		return type_.getFullyQualifiedName();
	}

	public void setName(String name) {
		name_ = name;
	}

	public String getName() {
		return name_;
	}

	public void setTargetNamespace(String targetNamespace) {
		targetNamespace_ = targetNamespace;
	}

	public String getTargetNamespace() {
		return targetNamespace_;
	}

	public void setWsdlLocation(String wsdlLocation) {
		wsdlLocation_ = wsdlLocation;
	}

	public String getWsdlLocation() {
		return wsdlLocation_;
	}

	public void add(String portName, PortInfo portInfo) {
		// A port with the same name replaces the earlier one.
		portInfoHash_.put(portName, portInfo);
	}

	public Hashtable<String, PortInfo> getPortInfoHash() {
		return portInfoHash_;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer();
		result.append(getFullyQualifiedClassName()).append('\n');
		result.append("  name = ").append(name_).append('\n'); //$NON-NLS-1$
		result.append("  targetNamespace = ").append(targetNamespace_).append('\n'); //$NON-NLS-1$
		result.append("  wsdlLocation = ").append(wsdlLocation_).append('\n'); //$NON-NLS-1$
		// Ports come in Hashtable order, not in the order they were added. Each is listed as "port
		// name : SEI", then each operation as "display signature -> operation name", for example "
		// int add (int,int) -> add".
		for (PortInfo port : portInfoHash_.values()) {
			result.append("  port ").append(port.getName()).append(" : ").append(port.getSeiTypeName()).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
			for (MethodOperationInfo info : port.getMethodToOperationsMap().values())
				result.append("    ").append(info.getDisplaySignature()).append(" -> ").append(info.getOperationName()).append('\n'); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return result.toString();
	}
}
