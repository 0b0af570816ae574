/*
 * Supplies a JDT application-kind classpath container whose entries are library entries built from
 * the jar paths of a WAS61JAXRSLibraryDefinition. Its reported path is the single-segment ID that
 * the initializer matches, and its description comes from the plugin message bundle. The jar list
 * is fetched anew on each getClasspathEntries call, and no state is kept between calls.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61;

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

public class JAXRSLibraryClasspathContainer implements IClasspathContainer 
{
	/**
	 * This must stay identical to the ID that the initializer checks and that the install and
	 * uninstall operations pass to their delegates. If they differ, the container is never
	 * resolved.
	 */
	public final static String JAXRS_LIBRARY_CP_CONTAINER_ID = "com.ibm.ast.ws.jaxrs.internal.project.facet.v61.jaxrs11.v112.jaxrslibrarycontainer";
	public static final String JAXRS_LIBRARY_ID = "com.ibm.ast.ws.jaxrs.v61.jaxrs11.v112.library";
	
	public JAXRSLibraryClasspathContainer() 
	{
	}
	
	public IClasspathEntry[] getClasspathEntries() 
	{
		List<String> jars = null;
		WAS61JAXRSLibraryDefinition definedJars = new WAS61JAXRSLibraryDefinition(2);
		jars = definedJars.getJars();
		
		IClasspathEntry[] entries = null;
		// A null or empty jar list gives an empty array, never null.
		if (jars == null || jars.size() == 0)
		{
			return new IClasspathEntry[0];
		}
		
		ArrayList<IClasspathEntry> res = new ArrayList<IClasspathEntry>(jars.size());
		Iterator<String> it = jars.iterator();
		IClasspathEntry entry;
		
		while ((it != null) && it.hasNext())
		{
			// Jars keep their list order, and null entries are dropped, so the array can be
			// shorter than the list.
			entry = getClasspathEntry(it.next());
			if (entry != null)
			{
				res.add(entry);
			}
		}
		
		entries = res.toArray(new IClasspathEntry[res.size()]);
		
		return entries;
	}
	
	public IClasspathEntry getClasspathEntry(String path)
	{
		IClasspathEntry entry = null;
		// The entry is created with no source attachment and no source root.
		entry = JavaCore.newLibraryEntry (new Path(path), null, null);
		return entry;
	}
	
	
	public String getDescription() {
		
		StringBuffer buf = new StringBuffer();
		buf.append(Messages.JAXRS_LIBRARY_FOR_WAS61);
		
		return buf.toString();
	}

	public int getKind() 
	{
		return K_APPLICATION;
	}

	public IPath getPath() 
	{
		return new Path(JAXRS_LIBRARY_CP_CONTAINER_ID); 
	}
	
}
