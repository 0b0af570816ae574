/*
 * Groups the zip entries of one imported policy set or named binding: the single policySet.xml or
 * bindingDefinition.xml entry, plus every policy.xml or bindings.xml entry, as ZipUtils fills
 * them.
 */
package com.ibm.ast.ws.internal.service.policy.ui.utils;

import java.util.List;
import java.util.Vector;
import java.util.zip.ZipEntry;

public class ImportEntry extends BaseEntry {
	//	zipEntry for policy set
	private ZipEntry policySetEntry;
	
	//	list of zipEntries of type ZipEntry
	private List<ZipEntry> policyTypes;

	/**
	 * default constructor
	 */
	public ImportEntry() {
		// Starts empty so that ZipUtils can add to getPolicyTypes without a null check.
		policyTypes = new Vector<ZipEntry>();
	}
	
	//	Accessors
	public ZipEntry getPolicySetEntry() {
		return policySetEntry;
	}

	public void setPolicySetEntry(ZipEntry policySetEntry) {
		this.policySetEntry = policySetEntry;
	}

	public List<ZipEntry> getPolicyTypes() {
		return policyTypes;
	}

	public void setPolicyTypes(List<ZipEntry> policyTypes) {
		this.policyTypes = policyTypes;
	}

	
}
