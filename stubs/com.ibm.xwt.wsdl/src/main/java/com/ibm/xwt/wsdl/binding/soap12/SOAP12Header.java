/* Stand-in for the maker's WSDL model extension: the soap12:header element. */
package com.ibm.xwt.wsdl.binding.soap12;

import org.eclipse.wst.wsdl.ExtensibilityElement;

public interface SOAP12Header extends ExtensibilityElement {
	String getUse();
}
