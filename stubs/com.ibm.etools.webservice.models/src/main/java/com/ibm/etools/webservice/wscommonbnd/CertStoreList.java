package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the CertStoreList element.
public interface CertStoreList extends org.eclipse.emf.ecore.EObject {
	org.eclipse.emf.common.util.EList getCollectionCertStores();
}
