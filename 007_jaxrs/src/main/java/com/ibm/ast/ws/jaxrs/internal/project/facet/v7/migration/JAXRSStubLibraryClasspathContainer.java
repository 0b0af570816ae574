/*
 * Supplies the JAXRS stub library container's classpath. getClasspathEntries reads jar paths from
 * a new WAS7StubJAXRSLibraryDefinition on each call and maps each one through getClasspathEntry to
 * a library entry. getPath returns the one-segment stub ID, which
 * JAXRSStubLibrariesContainerInitializer compares against, so both classes depend on
 * JAXRS_STUB_LIBRARY_CP_CONTAINER_ID.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v7.migration;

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

public class JAXRSStubLibraryClasspathContainer implements IClasspathContainer {
	/**
	 * Has no slash, so it forms the single path segment the initializer demands.
	 */
	public static final String JAXRS_STUB_LIBRARY_CP_CONTAINER_ID = "com.ibm.ast.ws.jaxrs.internal.project.facet.v7.stub.jaxrslibrarycontainer";
	public static final String JAXRS_STUB_LIBRARY_ID = "com.ibm.ast.ws.jaxrs.v7.stub.library";

	/**
	 * Nothing is cached: the definition is rebuilt per call. A null or empty jar list gives a
	 * zero-length array, and otherwise entries follow the list's order.
	 */
	public IClasspathEntry[] getClasspathEntries() {
		List<String> jars = null;
		WAS7StubJAXRSLibraryDefinition definedJars = new WAS7StubJAXRSLibraryDefinition(0);
		jars = definedJars.getJars();
		IClasspathEntry[] entries = null;
		if (jars == null || jars.size() == 0) {
			entries = new IClasspathEntry[0];
		} else {
			ArrayList<IClasspathEntry> res = new ArrayList<IClasspathEntry>(
					jars.size());

			Iterator<String> it = jars.iterator();

			while (it.hasNext()) {
				String p = it.next();
				IClasspathEntry entry = getClasspathEntry(p);
				if (entry != null) {
					res.add(entry);
				}
			}
			entries = res
					.toArray(new IClasspathEntry[res.size()]);
		}

		return entries;
	}

	public IClasspathEntry getClasspathEntry(String path) {
		IClasspathEntry entry = null;
		// Both source attachment arguments are null, so the stub jar gets no attached source.
		entry = JavaCore.newLibraryEntry(new Path(path), null, null);
		return entry;
	}

	public String getDescription() {

		StringBuffer buf = new StringBuffer();

		buf.append(Messages.JAXRS10_LIBRARY_FOR_WAS7STUB);

		return buf.toString();

	}

	public int getKind() {
		// Reports these entries as application libraries rather than system ones.
		return IClasspathContainer.K_APPLICATION;
	}

	public IPath getPath() {
		return new Path(JAXRS_STUB_LIBRARY_CP_CONTAINER_ID);
	}

}
