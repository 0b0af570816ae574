/* Stand-in for the maker's WSDL model extension: the soap12:operation element. */
package com.ibm.xwt.wsdl.binding.soap12;

import org.eclipse.wst.wsdl.ExtensibilityElement;

public interface SOAP12Operation extends ExtensibilityElement {
	String getStyle();

	String getSoapActionURI();
}
