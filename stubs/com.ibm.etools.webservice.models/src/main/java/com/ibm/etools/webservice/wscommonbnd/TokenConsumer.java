package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the TokenConsumer element.
public interface TokenConsumer extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getClassname();

	void setClassname(String value);

	String getUri();

	void setUri(String value);

	String getLocalName();

	void setLocalName(String value);

	String getTrustAnchorRef();

	void setTrustAnchorRef(String value);

	String getCertStoreRef();

	void setCertStoreRef(String value);

	ValueType getValueType();

	void setValueType(ValueType value);

	JAASConfig getJAASConfig();

	void setJAASConfig(JAASConfig value);

	PartReference getPartReference();

	void setPartReference(PartReference value);

	/** The Property elements. */
	org.eclipse.emf.common.util.EList getProperties();
}
