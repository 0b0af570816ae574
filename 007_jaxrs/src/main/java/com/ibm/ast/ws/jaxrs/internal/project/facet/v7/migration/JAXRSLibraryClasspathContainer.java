/*
 * Supplies the JAXRS library container's classpath. Each call to getClasspathEntries reads jar
 * paths from a new WAS7JAXRSLibraryDefinition and turns each one into a library entry through
 * getClasspathEntry. getPath returns the one-segment ID that JAXRSLibrariesContainerInitializer
 * accepts, so both classes stay matched through JAXRS_LIBRARY_CP_CONTAINER_ID.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v7.migration;

import com.ibm.ast.ws.jaxrs.util.v7.WAS7JAXRSLibraryDefinition;
import com.ibm.ast.ws.jaxrs.v7.plugin.Messages;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;

public class JAXRSLibraryClasspathContainer implements IClasspathContainer{
	/**
	 * Contains no slash, so as a Path it is a single segment, which the initializer's check
	 * requires.
	 */
	public static final String JAXRS_LIBRARY_CP_CONTAINER_ID = "com.ibm.ast.ws.jaxrs.internal.project.facet.v7.jaxrslibrarycontainer"; 
	public static final String JAXRS_LIBRARY_ID = "com.ibm.ast.ws.jaxrs.v7.library"; 
	
	/**
	 * A new definition is built on every call, so the jar list is reread each time. A null or
	 * empty list yields an empty array rather than null, and entries keep the list's order.
	 */
	public IClasspathEntry[] getClasspathEntries() {
		List<String> jars = null;
		WAS7JAXRSLibraryDefinition definedJars = new WAS7JAXRSLibraryDefinition(0); 
		jars = definedJars.getJars();
		IClasspathEntry[] entries = null;
		if(jars == null || jars.size() == 0){
			entries = new IClasspathEntry[0];
		}
		else{
			ArrayList<IClasspathEntry> res = new ArrayList<IClasspathEntry>(jars.size());
		
			Iterator<String> it = jars.iterator();
		
			while(it.hasNext()){
				String p = it.next();
				IClasspathEntry entry = getClasspathEntry(p);
				if(entry != null){
					res.add(entry);
				}
			}
			entries = res.toArray(new IClasspathEntry[res.size()]);
		}
		
		return entries;
	}
		

	public IClasspathEntry getClasspathEntry(String path) {
		IClasspathEntry entry = null;
		// No source attachment path or root is given, so the jar has no attached sources.
		entry = JavaCore.newLibraryEntry(new Path(path), null, null);
		return entry;
	}

	public String getDescription() {
	
		StringBuffer buf = new StringBuffer() ;
		
		buf.append( Messages.JAXRS10_LIBRARY_FOR_WAS7 );
				
		return buf.toString();
		
	}
	

	public int getKind() {
		// Marks the entries as application libraries, not system libraries.
		return IClasspathContainer.K_APPLICATION;		
	}
	
	public IPath getPath() {
		return new Path(JAXRS_LIBRARY_CP_CONTAINER_ID);
	}

}
