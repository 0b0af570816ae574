/*
 * Gives JDT the stub JAR set as an application-kind classpath container. getClasspathEntries asks
 * a stub library definition, built with the application kind, for JAR path strings and turns each
 * into a library entry. getPath returns the container ID, which is the value the initializer
 * matches when it sets this container, and the value the stub uninstall operation hands to the
 * uninstall delegate.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v7.v112.migration;

import com.ibm.ast.ws.jaxrs.util.v7.WAS7StubJAXRSLibraryDefinition;
import com.ibm.ast.ws.jaxrs.v7.plugin.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;

@SuppressWarnings("restriction")
public class JAXRSStubLibraryClasspathContainer implements IClasspathContainer {
	
	/**
	 * This ID contains no slash, so new Path gives a single segment. That is the form the
	 * initializer's check requires, and changing the ID breaks that match.
	 */
	public final static String JAXRS_STUB_LIBRARY_CP_CONTAINER_ID = "com.ibm.ast.ws.jaxrs.internal.project.facet.v7.jaxrs11.stub.jaxrslibrarycontainer";
	public final static String JAXRS_STUB_LIBRARY_ID = "com.ibm.ast.ws.jaxrs.v7.jaxrs11.stub.library";
	
	/**
	 *  Constructor for JAXRSStubLibraryClasspathContainer.
	 */
	public JAXRSStubLibraryClasspathContainer() {	}

	/**
	 * @see org.eclipse.jdt.core.IClasspathContainer#getClasspathEntries()
	 */
	public IClasspathEntry[] getClasspathEntries() {
		 	
	    List<String> jars = null;
	    WAS7StubJAXRSLibraryDefinition definedJars = new WAS7StubJAXRSLibraryDefinition(K_APPLICATION);
	    jars = definedJars.getJars();
		IClasspathEntry[] entries = null;
		// A null or empty JAR list returns an empty array, never null.
		if (jars != null && jars.size() != 0) {
			ArrayList<IClasspathEntry> res = new ArrayList<IClasspathEntry>(jars.size());
			for (Iterator<String> iterator = jars.iterator(); iterator.hasNext();) {
				IClasspathEntry entry = getClasspathEntry(iterator.next());
				// Null entries are skipped, so the result may hold fewer entries than there are
				// JAR paths.
				if (entry != null) {
					res.add(entry);
				}
			}
			entries = res.toArray(new IClasspathEntry[res.size()]);
		} else
			return new IClasspathEntry[0];

		return entries;
	}
	
	/**
	 * Creates a library classpath entry for the given jar path.
	 */
	public IClasspathEntry getClasspathEntry(String path) {
		IClasspathEntry entry = null;
		// The entry is created with no source attachment path and no source root.
		entry = JavaCore.newLibraryEntry(new Path(path), null, null);
		return entry;
	}

	/**
	 * @see org.eclipse.jdt.core.IClasspathContainer#getDescription()
	 */
	public String getDescription() {
		StringBuffer buf = new StringBuffer();

		// This is the localized label from the messages class, unlike the initializer's
		// getDescription, which returns the bare ID.
		buf.append(Messages.JAXRS11_LIBRARY_FOR_WAS7STUB);

		return buf.toString();
	}

	/**
	 * @see org.eclipse.jdt.core.IClasspathContainer#getKind()
	 */
	public int getKind() {
		// This is the same kind that was passed to the stub library definition when the JARs were
		// looked up.
		return K_APPLICATION;
	}

	/**
	 * @see org.eclipse.jdt.core.IClasspathContainer#getPath()
	 */
	public IPath getPath() {
		return new Path(JAXRS_STUB_LIBRARY_CP_CONTAINER_ID);
	}
}
