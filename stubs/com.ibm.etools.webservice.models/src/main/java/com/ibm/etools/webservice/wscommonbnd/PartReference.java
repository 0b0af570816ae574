package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the PartReference element.
public interface PartReference extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getPart();

	void setPart(String value);

	String getDigestMethod();

	void setDigestMethod(String value);

	org.eclipse.emf.common.util.EList getTransforms();
}
