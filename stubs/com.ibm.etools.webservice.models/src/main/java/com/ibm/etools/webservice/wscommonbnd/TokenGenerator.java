package com.ibm.etools.webservice.wscommonbnd;

// Stand-in for the server tools' wscommonbnd EMF model: the TokenGenerator element.
public interface TokenGenerator extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getClassname();

	void setClassname(String value);

	String getUri();

	void setUri(String value);

	String getLocalName();

	void setLocalName(String value);

	String getCertStoreRef();

	void setCertStoreRef(String value);

	ValueType getValueType();

	void setValueType(ValueType value);

	CallbackHandler getCallbackHandler();

	void setCallbackHandler(CallbackHandler value);

	PartReference getPartReference();

	void setPartReference(PartReference value);

	/** The Property elements. */
	org.eclipse.emf.common.util.EList getProperties();
}
