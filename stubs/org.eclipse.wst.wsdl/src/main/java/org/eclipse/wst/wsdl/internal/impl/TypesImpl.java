/* Stand-in for the WTP WSDL model: wsdl:types; each xsd:schema in it becomes an XSD model. */
package org.eclipse.wst.wsdl.internal.impl;

import java.util.ArrayList;
import java.util.List;

import javax.wsdl.extensions.schema.Schema;

import org.eclipse.wst.wsdl.Types;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.impl.XSDSchemaImpl;

public class TypesImpl extends ExtensibleElementImpl implements Types {
	private final javax.wsdl.Types source;
	private List<XSDSchema> schemas;

	TypesImpl(DefinitionImpl definition, javax.wsdl.Types source) {
		super(definition, source);
		this.source = source;
	}

	public List<XSDSchema> getSchemas() {
		if (schemas == null) {
			schemas = new ArrayList<XSDSchema>();
			for (Object e : source.getExtensibilityElements())
				if (e instanceof Schema) {
					XSDSchema schema = XSDSchemaImpl.createSchema(((Schema) e).getElement());
					schema.setSchemaLocation(definition.getLocation());
					schemas.add(schema);
				}
		}
		return schemas;
	}
}
