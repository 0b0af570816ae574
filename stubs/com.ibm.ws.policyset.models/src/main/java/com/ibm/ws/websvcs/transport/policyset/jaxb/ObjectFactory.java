/* Stand-in for the server's HTTP and SSL transport binding model (bindings.xml): the factory of its classes and elements, read and written through JAXB. */
package com.ibm.ws.websvcs.transport.policyset.jaxb;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {
	public Policy createPolicy() {
		return new Policy();
	}

	public ExactlyOne createExactlyOne() {
		return new ExactlyOne();
	}

	public All createAll() {
		return new All();
	}

	public OutRequestBasicAuth createOutRequestBasicAuth() {
		return new OutRequestBasicAuth();
	}

	public BasicAuth createBasicAuth() {
		return new BasicAuth();
	}

	public OutRequestProxy createOutRequestProxy() {
		return new OutRequestProxy();
	}

	public ConnectInfo createConnectInfo() {
		return new ConnectInfo();
	}

	public OutRequestwithSSL createOutRequestwithSSL() {
		return new OutRequestwithSSL();
	}

	public InResponsewithSSL createInResponsewithSSL() {
		return new InResponsewithSSL();
	}

	public ConfigAlias createConfigAlias() {
		return new ConfigAlias();
	}

	public ConfigFile createConfigFile() {
		return new ConfigFile();
	}
}
