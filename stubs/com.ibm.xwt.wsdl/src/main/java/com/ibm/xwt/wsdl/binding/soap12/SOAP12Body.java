/* Stand-in for the maker's WSDL model extension: the soap12:body element. */
package com.ibm.xwt.wsdl.binding.soap12;

import org.eclipse.wst.wsdl.ExtensibilityElement;

public interface SOAP12Body extends ExtensibilityElement {
	String getUse();
}
