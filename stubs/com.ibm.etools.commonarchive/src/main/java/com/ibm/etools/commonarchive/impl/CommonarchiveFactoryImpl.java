package com.ibm.etools.commonarchive.impl;

import java.io.IOException;

import com.ibm.etools.commonarchive.CommonarchiveFactory;
import com.ibm.etools.commonarchive.EARFile;
import com.ibm.etools.commonarchive.EJBJarFile;
import com.ibm.etools.commonarchive.WARFile;

/**
 * Stand-in for the maker's archive factory implementation: reads the enterprise application from its zip file.
 */
public class CommonarchiveFactoryImpl implements CommonarchiveFactory {
	private static final CommonarchiveFactoryImpl active = new CommonarchiveFactoryImpl();

	public static CommonarchiveFactory getActiveFactory() {
		return active;
	}

	public EARFile openEARFile(String path) throws IOException {
		EARFile ear = new EARFile(new java.io.File(path).getName());
		ear.read(path);
		return ear;
	}

	public WARFile createWARFile(String uri) {
		return new WARFile(uri);
	}

	public EJBJarFile createEJBJarFile(String uri) {
		return new EJBJarFile(uri);
	}
}
