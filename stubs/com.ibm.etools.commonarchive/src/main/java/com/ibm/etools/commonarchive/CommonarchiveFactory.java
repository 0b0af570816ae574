package com.ibm.etools.commonarchive;

import java.io.IOException;

import com.ibm.etools.commonarchive.impl.CommonarchiveFactoryImpl;

/**
 * Stand-in for the maker's archive factory: opens enterprise applications and makes new modules.
 */
public interface CommonarchiveFactory {
	CommonarchiveFactory eINSTANCE = CommonarchiveFactoryImpl.getActiveFactory();

	EARFile openEARFile(String path) throws IOException;

	WARFile createWARFile(String uri);

	EJBJarFile createEJBJarFile(String uri);
}
