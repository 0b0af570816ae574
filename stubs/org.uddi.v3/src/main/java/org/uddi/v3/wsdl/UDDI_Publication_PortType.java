/* Stand-in for the UDDI v3 publication port of the maker's client. */
package org.uddi.v3.wsdl;

import java.rmi.RemoteException;

import org.uddi.v3.schema.api.Delete_tModel;
import org.uddi.v3.schema.api.DispositionReport;
import org.uddi.v3.schema.api.Save_tModel;
import org.uddi.v3.schema.api.TModelDetail;

public interface UDDI_Publication_PortType extends java.rmi.Remote {
	TModelDetail save_tModel(Save_tModel body) throws DispositionReport, RemoteException;

	void delete_tModel(Delete_tModel body) throws DispositionReport, RemoteException;
}
