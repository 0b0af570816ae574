/*
 * Supplies the JAX-RS library classpath container and rebuilds its entries from the
 * WAS61JAXRSLibraryDefinition jar list on every getClasspathEntries call. Each jar path string
 * becomes a library entry through getClasspathEntry. getPath returns the one-segment path that
 * JAXRSLibrariesContainerInitializer matches before it binds an instance of this class.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v61.migration;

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

@SuppressWarnings("restriction")
public class JAXRSLibraryClasspathContainer implements IClasspathContainer {

    public final static String JAXRS_LIBRARY_CP_CONTAINER_ID = "com.ibm.ast.ws.jaxrs.internal.project.facet.v61.jaxrslibrarycontainer";
    
    public final static String JAXRS_LIBRARY_ID = "com.ibm.ast.ws.jaxrs.v61.library";
    
    public IClasspathEntry[] getClasspathEntries() {
        //This function should (or may) return a list of IClasspathEntrys 
    	
    	List<String> jars = null;
    			
    	WAS61JAXRSLibraryDefinition definedJars = new WAS61JAXRSLibraryDefinition(0);
    	jars = definedJars.getJars();

        IClasspathEntry[] entries = null;
        
        // A null or empty jar list yields an empty array rather than null.
        if (jars == null || jars.size() == 0) {
    		return new IClasspathEntry[0];
    	}
        
        // The list is sized to the jar count. A jar whose entry comes back null is skipped, so the
        // result can hold fewer entries than there are jars.
        ArrayList<IClasspathEntry> res = new ArrayList<IClasspathEntry>(jars.size());
        for ( Iterator<String> it = jars.iterator(); it.hasNext(); ) {
            IClasspathEntry entry = getClasspathEntry(it.next());
            if ( entry != null ) res.add(entry);
        }
        entries = res.toArray(new IClasspathEntry[res.size()]);
        return entries;
    }
    
    public IClasspathEntry getClasspathEntry(String path) {
        IClasspathEntry entry = null;
        // Both nulls mean no source attachment path and no source root are recorded.
        entry = JavaCore.newLibraryEntry(new Path(path), null, null);
        return entry;
    }
       
    public String getDescription() {
        StringBuffer buf = new StringBuffer();
        buf.append(Messages.JAXRS10_LIBRARY_FOR_WAS61);
        return buf.toString();
    }
           
    /**
     * K_APPLICATION marks the jars as application libraries, not system libraries.
     */
    public int getKind() {
        //must be one of K_APPLICATION, K_DEFAULT_SYSTEM, K_SYSTEM
        return IClasspathContainer.K_APPLICATION;
    }
        
    /**
     * This is a one-segment path built from the container ID, exactly the form the initializer
     * accepts.
     */
    public IPath getPath() {
        return new Path(JAXRS_LIBRARY_CP_CONTAINER_ID);
    }
    
}
