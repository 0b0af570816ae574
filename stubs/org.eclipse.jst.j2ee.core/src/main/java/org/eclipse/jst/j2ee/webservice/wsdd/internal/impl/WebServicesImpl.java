package org.eclipse.jst.j2ee.webservice.wsdd.internal.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jst.j2ee.webservice.wsdd.PortComponent;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServiceDescription;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;

/** Stand-in for WTP's webservices.xml model: the descriptor, its descriptions and port components. */
public class WebServicesImpl implements WebServices {
	private final List<WebServiceDescription> descriptions = new ArrayList<WebServiceDescription>();

	public List<WebServiceDescription> getWebServiceDescriptions() {
		return descriptions;
	}

	/** A description of the given name, added to this descriptor. */
	public WebServiceDescriptionImpl addDescription(final String name) {
		WebServiceDescriptionImpl d = new WebServiceDescriptionImpl(name);
		descriptions.add(d);
		return d;
	}

	public static class WebServiceDescriptionImpl implements WebServiceDescription {
		private final String name;
		private final List<PortComponent> ports = new ArrayList<PortComponent>();

		WebServiceDescriptionImpl(String name) {
			this.name = name;
		}

		public String getWebServiceDescriptionName() {
			return name;
		}

		public List<PortComponent> getPortComponents() {
			return ports;
		}

		public void addPortComponent(final String portName) {
			ports.add(new PortComponent() {
				public String getPortComponentName() {
					return portName;
				}
			});
		}
	}
}
