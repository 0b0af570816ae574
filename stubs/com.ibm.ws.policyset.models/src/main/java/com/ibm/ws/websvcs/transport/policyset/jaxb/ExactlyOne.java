/* Stand-in for the server's HTTP and SSL transport binding model (bindings.xml): the class ExactlyOne, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jaxb;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ExactlyOne")
public class ExactlyOne {
	@XmlElement(name = "All", namespace = "http://schemas.xmlsoap.org/ws/2004/09/policy")
	protected List<All> all = new ArrayList<All>();

	public List<All> getAll() {
		return all;
	}
}
