/*
 * Describes the stub JAX-RS library container: a single-segment path holding the stub container
 * ID, an application-kind container, and entries built from the JAR list of a
 * WAS61StubJAXRSLibraryDefinition. Each call to getClasspathEntries reads the list again and maps
 * every JAR path to a library entry via getClasspathEntry.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61.v112.migration;

import com.ibm.ast.ws.jaxrs.util.v61.WAS61StubJAXRSLibraryDefinition;
import com.ibm.ast.ws.jaxrs.v61.plugin.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;



public class JAXRSStubLibraryClasspathContainer implements IClasspathContainer {

	public static final String JAXRS_STUB_LIBRARY_CP_CONTAINER_ID = "com.ibm.ast.ws.jaxrs.internal.project.facet.v61.jaxrs11.stub.jaxrslibrarycontainer"; //$NON-NLS-1$
	public static final String JAXRS_STUB_LIBRARY_ID = "com.ibm.ast.ws.jaxrs.v61.jaxrs11.stub.library";

	public IClasspathEntry[] getClasspathEntries() {
		List<String> jars = null;
			WAS61StubJAXRSLibraryDefinition definedJars = new WAS61StubJAXRSLibraryDefinition(1);
			jars = definedJars.getJars();

		IClasspathEntry[] entries = null;
		// When there are no JARs, whether the list is null or empty, the result is an empty array,
		// never null.
		if (jars == null || jars.size()== 0)
		{
			return new IClasspathEntry[0];
		}
		
		
		ArrayList<IClasspathEntry> res = new ArrayList<IClasspathEntry>(jars.size());
		Iterator<String> it = jars.iterator();
		while(it.hasNext())
		{
			// Null entries are dropped, so the array can be shorter than the JAR list.
			final IClasspathEntry entry  = getClasspathEntry(it.next());
			if (entry != null)
			{
			    res.add(entry);
			}
		}
		entries = res.toArray(new IClasspathEntry[res.size()]);
		return entries;
	}
	public IClasspathEntry getClasspathEntry(String pathAsString)
	{
		IClasspathEntry entry = null;
        // The library entry has no source attachment path or root.
        entry = JavaCore.newLibraryEntry(new Path(pathAsString),null,null);
		return entry;
	}

	public String getDescription() {
		StringBuffer buf = new StringBuffer();
		buf.append( Messages.JAXRS10_LIBRARY_FOR_WAS61STUB);
		return buf.toString();
	}

	public int getKind() {
		return IClasspathContainer.K_APPLICATION;
	}

	public IPath getPath() {
		return new Path(JAXRS_STUB_LIBRARY_CP_CONTAINER_ID);
	}
}
