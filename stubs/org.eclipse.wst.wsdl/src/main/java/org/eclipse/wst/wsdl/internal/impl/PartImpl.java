/* Stand-in for the WTP WSDL model: a message part; its element or type is looked up in the schemas. */
package org.eclipse.wst.wsdl.internal.impl;

import javax.xml.namespace.QName;

import org.eclipse.wst.wsdl.Part;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDTypeDefinition;

public class PartImpl extends WSDLElementImpl implements Part {
	private final javax.wsdl.Part source;

	PartImpl(DefinitionImpl definition, javax.wsdl.Part source) {
		super(definition);
		this.source = source;
	}

	public String getName() {
		return source.getName();
	}

	public QName getElementName() {
		return source.getElementName();
	}

	public QName getTypeName() {
		return source.getTypeName();
	}

	public XSDElementDeclaration getElementDeclaration() {
		return definition.findElement(source.getElementName());
	}

	public XSDTypeDefinition getTypeDefinition() {
		return definition.findType(source.getTypeName());
	}
}
