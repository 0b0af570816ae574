/* Stand-in for the WTP WSDL model: wsdl:types, with its schemas as XSD models. */
package org.eclipse.wst.wsdl;

import java.util.List;

import org.eclipse.xsd.XSDSchema;

public interface Types extends ExtensibleElement {
	List<XSDSchema> getSchemas();
}
