/* Stand-in for the server's WS-SecurityPolicy extensions model: the class WssCustomToken, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200605.ws_securitypolicy_ext;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "WssCustomToken")
@XmlType(name = "WssCustomToken")
public class WssCustomToken {
	@XmlAttribute(name = "localname")
	protected String localname;
	@XmlAttribute(name = "uri")
	protected String uri;

	public String getLocalname() {
		return localname;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String value) {
		uri = value;
	}
}
