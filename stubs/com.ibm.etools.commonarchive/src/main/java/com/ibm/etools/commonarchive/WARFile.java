package com.ibm.etools.commonarchive;

/**
 * Stand-in for the maker's web archive.
 */
public class WARFile extends ModuleFile {
	public WARFile(String uri) {
		super(uri);
	}
}
