package com.ibm.ast.ws.jaxws.emitter.manager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.eclipse.core.resources.IResource;

/**
 * Keeps, for each source the emitters generated from, the files they generated from it.
 */
public class CodeGenManager {
	private static CodeGenManager instance;
	private final Hashtable<IResource, List<IResource>> inputTable = new Hashtable<IResource, List<IResource>>();

	/**
	 * The instance is created on the first call. The method is synchronized so that concurrent
	 * first calls share one instance.
	 */
	public static synchronized CodeGenManager getInstance() {
		if (instance == null)
			instance = new CodeGenManager();
		return instance;
	}

	/** Records the files last generated from the input, replacing those recorded before. */
	public void updateInputTable(IResource input, List<IResource> generated) {
		// The list is copied, so later changes to the caller's list do not alter the record.
		inputTable.put(input, new ArrayList<IResource>(generated));
	}
}
