/* Stand-in for the server's WS-Security binding model (bindings.xml, 2006/08): the class CertStoreList, read and written through JAXB. */
package com.ibm.xmlns.prod.websphere._200608.ws_securitybinding;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.*;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CertStoreList")
public class CertStoreList {
	@XmlElements(@XmlElement(name = "collectionCertStores", type = CollectionCertStores.class))
	protected List<Object> ldapCertStoresOrCollectionCertStores = new ArrayList<Object>();

	public List<Object> getLdapCertStoresOrCollectionCertStores() {
		return ldapCertStoresOrCollectionCertStores;
	}
}
