package com.ibm.etools.commonarchive;

/**
 * Stand-in for the maker's EJB jar archive (one holding META-INF/ejb-jar.xml).
 */
public class EJBJarFile extends ModuleFile {
	public EJBJarFile(String uri) {
		super(uri);
	}
}
