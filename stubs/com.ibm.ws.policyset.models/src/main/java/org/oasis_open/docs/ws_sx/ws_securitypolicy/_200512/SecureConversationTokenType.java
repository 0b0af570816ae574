/* Stand-in for the server's WS-SecurityPolicy model: the class SecureConversationTokenType, read and written through JAXB. */
package org.oasis_open.docs.ws_sx.ws_securitypolicy._200512;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SecureConversationTokenType")
public class SecureConversationTokenType {
	@XmlAttribute(name = "IncludeToken")
	protected String includeToken;
	@XmlAnyElement(lax = true)
	protected List<Object> any = new ArrayList<Object>();

	public List<Object> getAny() {
		return any;
	}
}
