/* Stand-in for the UDDI v3 inquiry port of the maker's client. */
package org.uddi.v3.wsdl;

import java.rmi.RemoteException;

import org.uddi.v3.schema.api.DispositionReport;
import org.uddi.v3.schema.api.Find_tModel;
import org.uddi.v3.schema.api.TModelList;

public interface UDDI_Inquiry_PortType extends java.rmi.Remote {
	TModelList find_tModel(Find_tModel body) throws DispositionReport, RemoteException;
}
