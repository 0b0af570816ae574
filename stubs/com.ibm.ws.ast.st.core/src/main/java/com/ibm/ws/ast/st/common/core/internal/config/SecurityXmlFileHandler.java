/* Stand-in for the server tools' reader of a cell's security.xml: whether global security is enabled (the enabled
 * attribute of the root element). */
package com.ibm.ws.ast.st.common.core.internal.config;

public class SecurityXmlFileHandler extends XmlFileHandler {
	private SecurityXmlFileHandler(String location) throws Exception {
		super(location);
	}

	public static SecurityXmlFileHandler create(String location) throws Exception {
		return new SecurityXmlFileHandler(location);
	}

	public boolean getIsSecurityEnabled() {
		return Boolean.parseBoolean(document.getDocumentElement().getAttribute("enabled")); //$NON-NLS-1$
	}
}
