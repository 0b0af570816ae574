/* Stand-in for the WTP WSDL model: any element of a WSDL document. */
package org.eclipse.wst.wsdl;

import org.eclipse.emf.ecore.EObject;

public interface WSDLElement extends EObject {
	Definition getEnclosingDefinition();
}
