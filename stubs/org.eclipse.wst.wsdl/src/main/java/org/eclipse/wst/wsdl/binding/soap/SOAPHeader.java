/* Stand-in for the WTP WSDL model: soap:header. */
package org.eclipse.wst.wsdl.binding.soap;

import org.eclipse.wst.wsdl.ExtensibilityElement;

public interface SOAPHeader extends ExtensibilityElement, javax.wsdl.extensions.soap.SOAPHeader {
}
