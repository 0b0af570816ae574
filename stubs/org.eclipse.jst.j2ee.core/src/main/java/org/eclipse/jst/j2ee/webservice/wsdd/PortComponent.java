package org.eclipse.jst.j2ee.webservice.wsdd;

/** Stand-in for WTP's PortComponent: a port-component of webservices.xml. */
public interface PortComponent {
	String getPortComponentName();
}
