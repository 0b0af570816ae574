/* Stand-in for the server's configuration model: a shared library. */
package com.ibm.websphere.models.config.libraries.impl;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

import com.ibm.websphere.models.config.libraries.Library;

public class LibraryImpl implements Library {
	private String name;
	private final EList<String> classPath = new BasicEList<String>();

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public EList<String> getClassPath() {
		return classPath;
	}
}
