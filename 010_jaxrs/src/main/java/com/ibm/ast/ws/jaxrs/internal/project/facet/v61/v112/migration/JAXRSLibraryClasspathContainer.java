/*
 * Describes the JAX-RS library container that the initializer binds. Its path is the
 * single-segment container ID, its kind marks it as application libraries, and its entries come
 * from the JAR list of a WAS61JAXRSLibraryDefinition. getClasspathEntries turns each listed JAR
 * path into a library entry through getClasspathEntry, so the contents are rebuilt from the
 * definition on every call.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61.v112.migration;

import com.ibm.ast.ws.jaxrs.util.v61.WAS61JAXRSLibraryDefinition;
import com.ibm.ast.ws.jaxrs.v61.plugin.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;



public class JAXRSLibraryClasspathContainer implements IClasspathContainer {

	public static final String JAXRS_LIBRARY_CP_CONTAINER_ID = "com.ibm.ast.ws.jaxrs.internal.project.facet.v61.jaxrs11.jaxrslibrarycontainer"; //$NON-NLS-1$
	public static final String JAXRS_LIBRARY_ID = "com.ibm.ast.ws.jaxrs.v61.jaxrs11.library";

	public IClasspathEntry[] getClasspathEntries() {
		List<String> jars = null;
			WAS61JAXRSLibraryDefinition definedJars = new WAS61JAXRSLibraryDefinition(1);
			jars = definedJars.getJars();

		IClasspathEntry[] entries = null;
		// A null or empty JAR list yields an empty array rather than null.
		if (jars == null || jars.size()== 0)
		{
			return new IClasspathEntry[0];
		}
		
		
		ArrayList<IClasspathEntry> res = new ArrayList<IClasspathEntry>(jars.size());
		Iterator<String> it = jars.iterator();
		while(it.hasNext())
		{
			final IClasspathEntry entry  = getClasspathEntry(it.next());
			if (entry != null)
			{
			    res.add(entry);
			}
		}
		entries = res.toArray(new IClasspathEntry[res.size()]);
		return entries;
	}
	/**
	 * Creates a library classpath entry for the given JAR path.
	 * @param pathAsString The path of the JAR
	 * @return The classpath entry
	 */
	public IClasspathEntry getClasspathEntry(String pathAsString)
	{
		IClasspathEntry entry = null;
        // Source attachment path and root are both null, so the entry carries no attached sources.
        entry = JavaCore.newLibraryEntry(new Path(pathAsString),null,null);
		return entry;
	}

	public String getDescription() {
		StringBuffer buf = new StringBuffer();
		buf.append(Messages.JAXRS10_LIBRARY_FOR_WAS61);
		return buf.toString();
	}

	public int getKind() {
		return IClasspathContainer.K_APPLICATION;
	}

	public IPath getPath() {
		// This single-segment path is exactly what JAXRSLibrariesContainerInitializer accepts.
		return new Path(JAXRS_LIBRARY_CP_CONTAINER_ID);
	}
}
