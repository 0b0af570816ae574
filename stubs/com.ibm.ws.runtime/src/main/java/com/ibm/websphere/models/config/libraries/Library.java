/* Stand-in for the server's configuration model: a shared library, a name and the jars of its class path. */
package com.ibm.websphere.models.config.libraries;

import org.eclipse.emf.common.util.EList;

public interface Library {
	String getName();

	void setName(String name);

	EList<String> getClassPath();
}
