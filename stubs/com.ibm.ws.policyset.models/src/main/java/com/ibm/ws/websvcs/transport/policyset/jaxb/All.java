/* Stand-in for the server's HTTP and SSL transport binding model (bindings.xml): the class All, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jaxb;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "All")
public class All {
	@XmlElement(name = "outRequestBasicAuth")
	protected OutRequestBasicAuth outRequestBasicAuth;
	@XmlElement(name = "outRequestProxy")
	protected OutRequestProxy outRequestProxy;
	@XmlElement(name = "outRequestwithSSL")
	protected OutRequestwithSSL outRequestwithSSL;
	@XmlElement(name = "inResponsewithSSL")
	protected InResponsewithSSL inResponsewithSSL;

	public OutRequestBasicAuth getOutRequestBasicAuth() {
		return outRequestBasicAuth;
	}

	public void setOutRequestBasicAuth(OutRequestBasicAuth value) {
		outRequestBasicAuth = value;
	}

	public OutRequestProxy getOutRequestProxy() {
		return outRequestProxy;
	}

	public void setOutRequestProxy(OutRequestProxy value) {
		outRequestProxy = value;
	}

	public OutRequestwithSSL getOutRequestwithSSL() {
		return outRequestwithSSL;
	}

	public void setOutRequestwithSSL(OutRequestwithSSL value) {
		outRequestwithSSL = value;
	}

	public InResponsewithSSL getInResponsewithSSL() {
		return inResponsewithSSL;
	}

	public void setInResponsewithSSL(InResponsewithSSL value) {
		inResponsewithSSL = value;
	}
}
