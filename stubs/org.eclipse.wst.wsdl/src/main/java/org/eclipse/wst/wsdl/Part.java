/* Stand-in for the WTP WSDL model: a part of a message, with its schema element or type. */
package org.eclipse.wst.wsdl;

import javax.xml.namespace.QName;

import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public interface Part extends WSDLElement {
	String getName();

	QName getElementName();

	QName getTypeName();

	/** The declaration of the part's element in the schemas of the document and its imports, or null. */
	XSDElementDeclaration getElementDeclaration();

	XSDTypeDefinition getTypeDefinition();
}
