/* Stand-in for the UDDI v3 security port of the maker's client. */
package org.uddi.v3.wsdl;

import java.rmi.RemoteException;

import org.uddi.v3.schema.api.AuthToken;
import org.uddi.v3.schema.api.Discard_authToken;
import org.uddi.v3.schema.api.DispositionReport;
import org.uddi.v3.schema.api.Get_authToken;

public interface UDDI_Security_PortType extends java.rmi.Remote {
	AuthToken get_authToken(Get_authToken body) throws DispositionReport, RemoteException;

	void discard_authToken(Discard_authToken body) throws DispositionReport, RemoteException;
}
