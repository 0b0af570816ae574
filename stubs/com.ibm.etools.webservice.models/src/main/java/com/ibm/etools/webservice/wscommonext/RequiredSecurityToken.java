package com.ibm.etools.webservice.wscommonext;

// Stand-in for the server tools' wscommonext EMF model: the RequiredSecurityToken element.
public interface RequiredSecurityToken extends org.eclipse.emf.ecore.EObject {
	String getName();

	void setName(String value);

	String getUri();

	void setUri(String value);

	String getLocalName();

	void setLocalName(String value);

	String getUsage();

	void setUsage(String value);

	/** Sets the usage to the literal of that type. */
	void setUsage(UsageType value);
}
