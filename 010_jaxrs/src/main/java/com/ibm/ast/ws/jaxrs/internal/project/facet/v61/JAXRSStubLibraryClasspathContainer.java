/*
 * Supplies a JDT application-kind classpath container whose entries are library entries built from
 * the jar paths of a WAS61StubJAXRSLibraryDefinition. Its reported path is the single-segment stub
 * ID that the stub initializer matches, and its description comes from the plugin message bundle.
 * The jar list is read afresh on each getClasspathEntries call, with nothing cached between calls.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61;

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

public class JAXRSStubLibraryClasspathContainer implements IClasspathContainer 
{
	/**
	 * This must match the ID that the stub initializer checks and that the stub install and
	 * uninstall operations pass to their delegates. Otherwise the container is never resolved.
	 */
	public final static String JAXRS_STUB_LIBRARY_CP_CONTAINER_ID = "com.ibm.ast.ws.jaxrs.internal.project.facet.v61.stub.jaxrs11.v112.jaxrslibrarycontainer";
	public static final String JAXRS_STUB_LIBRARY_ID = "com.ibm.ast.ws.jaxrs.v61.stub.jaxrs11.v112.library";
	
	public JAXRSStubLibraryClasspathContainer() 
	{
	}
	
	public IClasspathEntry[] getClasspathEntries() 
	{
		List<String> jars = null;
		WAS61StubJAXRSLibraryDefinition definedJars = new WAS61StubJAXRSLibraryDefinition(2);
		jars = definedJars.getJars();
		
		IClasspathEntry[] entries = null;
		// A null or empty jar list returns an empty array rather than null.
		if (jars == null || jars.size() == 0)
		{
			return new IClasspathEntry[0];
		}
		
		ArrayList<IClasspathEntry> res = new ArrayList<IClasspathEntry>(jars.size());
		Iterator<String> it = jars.iterator();
		IClasspathEntry entry;
		
		while ((it != null) && it.hasNext())
		{
			// List order is kept, and any null entry is skipped, so the array can hold fewer items
			// than the list.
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
		// Each jar path becomes a library entry with no source attachment path and no source root.
		entry = JavaCore.newLibraryEntry (new Path(path), null, null);
		return entry;
	}
	
	public String getDescription() {
		
		StringBuffer buf = new StringBuffer();
		buf.append(Messages.JAXRS_LIBRARY_FOR_WAS61STUB);
		
		return buf.toString();
	}

	public int getKind() 
	{
		return K_APPLICATION;
	}

	public IPath getPath() 
	{
		return new Path(JAXRS_STUB_LIBRARY_CP_CONTAINER_ID); 
	}
	
}
