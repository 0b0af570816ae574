/* Stand-in for the WTP WSDL model: soap:body. */
package org.eclipse.wst.wsdl.binding.soap;

import org.eclipse.wst.wsdl.ExtensibilityElement;

public interface SOAPBody extends ExtensibilityElement, javax.wsdl.extensions.soap.SOAPBody {
}
