/* Stand-in for the UDDI v3 service locator of the maker's client: its ports reach the node of their endpoint
 * address (see UDDINodePort). */
package org.uddi.v3.wsdl;

public class UDDI_ServiceLocator implements UDDI_Service {
	public UDDI_Security_PortType getUDDI_Security_Port() {
		return new UDDINodePort();
	}

	public UDDI_Inquiry_PortType getUDDI_Inquiry_Port() {
		return new UDDINodePort();
	}

	public UDDI_Publication_PortType getUDDI_Publication_Port() {
		return new UDDINodePort();
	}
}
