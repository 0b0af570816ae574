/* Stand-in for the maker's WSDL model extension: the soap12:binding element. */
package com.ibm.xwt.wsdl.binding.soap12;

import org.eclipse.wst.wsdl.ExtensibilityElement;

public interface SOAP12Binding extends ExtensibilityElement {
	String getStyle();
}
