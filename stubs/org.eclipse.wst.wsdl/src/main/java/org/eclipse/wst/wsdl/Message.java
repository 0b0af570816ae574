/* Stand-in for the WTP WSDL model: a wsdl:message. */
package org.eclipse.wst.wsdl;

import java.util.List;

import javax.xml.namespace.QName;

public interface Message extends WSDLElement {
	QName getQName();

	List<Part> getEParts();
}
