/* Stand-in for the server's WS-ReliableMessaging 1.1 policy model: the class RMAssertion, read and written through JAXB. */
package com.ibm.ws.websvcs.rm.policyset.gen.wsrm1_1;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "RMAssertion")
@XmlType(name = "RMAssertion")
public class RMAssertion {
	@XmlAnyElement(lax = true)
	protected List<Object> any = new ArrayList<Object>();

	public List<Object> getAny() {
		return any;
	}
}
