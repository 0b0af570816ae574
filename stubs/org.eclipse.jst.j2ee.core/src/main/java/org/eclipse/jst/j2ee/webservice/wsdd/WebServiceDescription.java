package org.eclipse.jst.j2ee.webservice.wsdd;

import java.util.List;

/** Stand-in for WTP's WebServiceDescription: a webservice-description of webservices.xml. */
public interface WebServiceDescription {
	String getWebServiceDescriptionName();

	/** The PortComponent elements. */
	List<PortComponent> getPortComponents();
}
