/* Stand-in for the JAX-RPC stubs of the UDDI v3 ports. There is no UDDI node here: a node is the host and port of
 * the endpoint address, and it keeps its tModels and authentication tokens in memory while the workbench runs. A
 * node gives a token to any user; publishing needs a token it gave. */
package org.uddi.v3.wsdl;

import java.net.URI;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.xml.rpc.Stub;

import org.uddi.v3.schema.api.AuthToken;
import org.uddi.v3.schema.api.Delete_tModel;
import org.uddi.v3.schema.api.Discard_authToken;
import org.uddi.v3.schema.api.DispositionReport;
import org.uddi.v3.schema.api.Find_tModel;
import org.uddi.v3.schema.api.Get_authToken;
import org.uddi.v3.schema.api.Save_tModel;
import org.uddi.v3.schema.api.TModel;
import org.uddi.v3.schema.api.TModelDetail;
import org.uddi.v3.schema.api.TModelInfo;
import org.uddi.v3.schema.api.TModelInfos;
import org.uddi.v3.schema.api.TModelList;

class UDDINodePort implements UDDI_Security_PortType, UDDI_Inquiry_PortType, UDDI_Publication_PortType, Stub {
	private static final class Node {
		final Map<URI, TModel> tModels = new LinkedHashMap<URI, TModel>();
		final Set<String> tokens = new HashSet<String>();
	}

	private static final Map<String, Node> NODES = new HashMap<String, Node>();
	private final Map<String, Object> properties = new HashMap<String, Object>();

	private Node node() throws RemoteException {
		Object address = properties.get(ENDPOINT_ADDRESS_PROPERTY);
		if (address == null)
			throw new RemoteException("No endpoint address"); //$NON-NLS-1$
		URI uri = URI.create(address.toString());
		synchronized (NODES) {
			Node node = NODES.get(uri.getAuthority());
			if (node == null)
				NODES.put(uri.getAuthority(), node = new Node());
			return node;
		}
	}

	private static void checkToken(Node node, String authInfo) throws DispositionReport {
		if (authInfo == null || !node.tokens.contains(authInfo))
			throw new DispositionReport("E_authTokenRequired"); //$NON-NLS-1$
	}

	public synchronized AuthToken get_authToken(Get_authToken body) throws RemoteException {
		AuthToken token = new AuthToken();
		token.setAuthInfo("authToken:" + UUID.randomUUID()); //$NON-NLS-1$
		node().tokens.add(token.getAuthInfo());
		return token;
	}

	public void discard_authToken(Discard_authToken body) throws DispositionReport, RemoteException {
		Node node = node();
		checkToken(node, body.getAuthInfo());
		node.tokens.remove(body.getAuthInfo());
	}

	public TModelList find_tModel(Find_tModel body) throws RemoteException {
		List<TModelInfo> found = new ArrayList<TModelInfo>();
		for (TModel t : node().tModels.values()) {
			if (body.getName() == null || t.getName() != null && t.getName().get_value().equals(body.getName().get_value())) {
				TModelInfo info = new TModelInfo();
				info.setTModelKey(t.getTModelKey());
				info.setName(t.getName());
				found.add(info);
			}
		}
		TModelList list = new TModelList();
		if (!found.isEmpty()) {
			list.setTModelInfos(new TModelInfos());
			list.getTModelInfos().setTModelInfo(found.toArray(new TModelInfo[0]));
		}
		return list;
	}

	public TModelDetail save_tModel(Save_tModel body) throws DispositionReport, RemoteException {
		Node node = node();
		checkToken(node, body.getAuthInfo());
		for (TModel t : body.getTModel()) {
			if (t.getTModelKey() == null)
				t.setTModelKey(URI.create("uddi:" + UUID.randomUUID())); //$NON-NLS-1$
			node.tModels.put(t.getTModelKey(), t);
		}
		TModelDetail detail = new TModelDetail();
		detail.setTModel(body.getTModel());
		return detail;
	}

	public void delete_tModel(Delete_tModel body) throws DispositionReport, RemoteException {
		Node node = node();
		checkToken(node, body.getAuthInfo());
		// Keys before an unknown one stay removed in this stub. A UDDI node treats the call as
		// all-or-nothing and hides a deleted tModel from find_tModel rather than dropping it.
		for (URI key : body.getTModelKey())
			if (node.tModels.remove(key) == null)
				throw new DispositionReport("E_invalidKeyPassed " + key); //$NON-NLS-1$
	}

	public void _setProperty(String name, Object value) {
		properties.put(name, value);
	}

	public Object _getProperty(String name) {
		return properties.get(name);
	}

	public Iterator _getPropertyNames() {
		return properties.keySet().iterator();
	}
}
