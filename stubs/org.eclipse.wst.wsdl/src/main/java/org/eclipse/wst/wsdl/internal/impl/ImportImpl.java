/* Stand-in for the WTP WSDL model: a wsdl:import and the document it brings in. */
package org.eclipse.wst.wsdl.internal.impl;

import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.Import;

public class ImportImpl extends WSDLElementImpl implements Import {
	private final String namespace;
	private final String location;
	private final Definition imported;

	ImportImpl(DefinitionImpl definition, String namespace, String location, Definition imported) {
		super(definition);
		this.namespace = namespace;
		this.location = location;
		this.imported = imported;
	}

	public String getNamespaceURI() {
		return namespace;
	}

	public String getLocationURI() {
		return location;
	}

	public Definition getEDefinition() {
		return imported;
	}
}
