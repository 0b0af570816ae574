package com.ibm.ast.ws.jaxws.emitter.collector;

import org.eclipse.jdt.core.Flags;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.dom.ITypeBinding;

/**
 * Collects JAX-WS clients: the classes annotated @WebServiceClient (the generated service classes)
 * with their @WebEndpoint ports, from source or from class files.
 */
public class ClientCollector extends ServiceRefCollector {

	public ClientCollector() {
		super(null);
		this.typeLabelForLog_ = "JAX-WS Web Service Clients"; //$NON-NLS-1$
	}

	/**
	 * A client is a public, concrete top-level class annotated @WebServiceClient.
	 */
	public static boolean isValidType(IType type) {
		try {
			if (type.isInterface() || type.isMember() || type.isAnonymous() || Flags.isAbstract(type.getFlags())
					|| !Flags.isPublic(type.getFlags()))
				return false;
			for (IAnnotation annotation : type.getAnnotations()) {
				String name = annotation.getElementName();
				// Source may use the simple or the qualified name; both are accepted, so an
				// annotation named WebServiceClient from any package also matches.
				if ("WebServiceClient".equals(name) || "javax.xml.ws.WebServiceClient".equals(name)) //$NON-NLS-1$ //$NON-NLS-2$
					return true;
			}
		} catch (JavaModelException e) {
			// not a type the model can read
		}
		return false;
	}

	@Override
	protected boolean checkClassType(IType type) {
		return isValidType(type);
	}

	@Override
	protected void processClass(ITypeBinding binding, IJavaProject javaProj, boolean collectMethodInfo) {
		processClientClass(binding, javaProj, collectMethodInfo);
	}

	/**
	 * Fills the operations of the client's ports from their SEIs.
	 */
	public void collectMethodInfo(ClientData clientData) {
		Object representation = clientData.getInternalClassRepresentation();
		IJavaProject javaProject = clientData.getType().getJavaProject();
		// A source client is processed through its binding; a class file client through its class
		// file.
		if (representation instanceof ITypeBinding) {
			processClientClass((ITypeBinding) representation, javaProject, true);
		} else {
			processClass(clientData.getType().getClassFile(), javaProject, true);
		}
		// Processing stores what it finds in the collector's own table; those ports are copied
		// into the ClientData given, replacing ports of the same name.
		ClientData collected = getClientDataHash().get(clientData.getFullyQualifiedClassName());
		// Skipped when the table holds nothing for that class, or holds the very object given.
		if (collected != null && collected != clientData) {
			clientData.getPortInfoHash().putAll(collected.getPortInfoHash());
		}
	}
}
