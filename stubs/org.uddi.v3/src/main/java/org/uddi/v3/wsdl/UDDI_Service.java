/* Stand-in for the UDDI v3 JAX-RPC service of the maker's client. */
package org.uddi.v3.wsdl;

import javax.xml.rpc.ServiceException;

public interface UDDI_Service {
	UDDI_Security_PortType getUDDI_Security_Port() throws ServiceException;

	UDDI_Inquiry_PortType getUDDI_Inquiry_Port() throws ServiceException;

	UDDI_Publication_PortType getUDDI_Publication_Port() throws ServiceException;
}
