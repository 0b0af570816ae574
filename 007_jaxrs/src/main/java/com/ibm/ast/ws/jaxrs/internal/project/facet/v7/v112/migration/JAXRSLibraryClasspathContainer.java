/*
 * Exposes a list of JAR paths to JDT as one classpath container of the application kind.
 * getClasspathEntries asks a library definition, built with the same application kind, for JAR
 * path strings and wraps each one as a library entry. getPath turns the container ID into the path
 * that identifies the container.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v7.v112.migration;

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

public class JAXRSLibraryClasspathContainer implements IClasspathContainer {
	
	/**
	 * The uninstall operation passes this ID to the uninstall delegate to pick out which container
	 * to remove.
	 */
	public static final String JAXRS_LIBRARY_CP_CONTAINER_ID = "com.ibm.ast.ws.jaxrs.internal.project.facet.v7.jaxrs11.jaxrslibrarycontainer";
	public static final String JAXRS_LIBRARY_ID = "com.ibm.ast.ws.jaxrs.v7.jaxrs11.library";
	
	public JAXRSLibraryClasspathContainer(){};
	
	 public IClasspathEntry[] getClasspathEntries(){
	 	List<String> jars = null;
	 	WAS7JAXRSLibraryDefinition definedJars = new WAS7JAXRSLibraryDefinition(IClasspathContainer.K_APPLICATION);
	 	jars = definedJars.getJars();
    	IClasspathEntry[] entries = null;
    	// A null or empty JAR list gives an empty array rather than null.
    	if(jars == null || jars.size() == 0)
    		return new IClasspathEntry[0];
    	ArrayList<IClasspathEntry> res = new ArrayList<IClasspathEntry>(jars.size());
    	for(Iterator<String> iterator = jars.iterator(); iterator.hasNext();){
    		IClasspathEntry entry = getClasspathEntry(iterator.next());
    		// Only non-null entries are kept, so the returned array can be shorter than the JAR
    		// list.
    		if(entry != null)
    			res.add(entry);
    	}
    	entries = res.toArray(new IClasspathEntry[res.size()]);
    		return entries;
	    }
	    
	   public IClasspathEntry getClasspathEntry(String path) {
		     IClasspathEntry entry = null;
		     // Each entry has no source attachment path and no source root.
		     entry = JavaCore.newLibraryEntry(new Path(path), null, null);
		     return entry;
		    }
	
	 public String getDescription() {
	    	StringBuffer buf = new StringBuffer();
	    	buf.append(Messages.JAXRS11_LIBRARY_FOR_WAS7);	    	
	    	return buf.toString();
	    }
	   
	  public int getKind() {
      return K_APPLICATION;
	    }
	
	  public IPath getPath() {
	      return new Path(JAXRS_LIBRARY_CP_CONTAINER_ID);
	    }
	
}
