/*
 * Supplies the classpath container that puts the jars listed by WAS7StubJAXRSLibraryDefinition on
 * a Java project's build path. Each call to getClasspathEntries builds a new definition, turns
 * every listed jar path into a library entry through getClasspathEntry and returns them as an
 * array. getPath returns the stub container ID as a one-segment path, the form
 * JAXRSStubLibrariesContainerInitializer matches before installing this container, and the stub
 * install and uninstall operations pass the same ID to their delegates.
 */
package com.ibm.ast.ws.jaxrs.internal.project.facet.v7;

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
     * Changing this value changes the container path that the stub initializer, getPath and both
     * stub operations agree on.
     */
    public static final String JAXRS_STUB_LIBRARY_CP_CONTAINER_ID = "com.ibm.ast.ws.jaxrs.internal.project.facet.v7.stub.jaxrs11.v112.jaxrslibrarycontainer";
    public static final String JAXRS_STUB_LIBRARY_ID = "com.ibm.ast.ws.jaxrs.v7.stub.jaxrs11.v112.library";
    
    public IClasspathEntry[] getClasspathEntries() {
        List<String> jars = null;
            WAS7StubJAXRSLibraryDefinition definedJars = new WAS7StubJAXRSLibraryDefinition(2);
            jars = definedJars.getJars();
        IClasspathEntry[] entries = null;
        // A null or empty jar list falls through to a zero-length array, so callers never get
        // null.
        if (jars != null && jars.size() != 0) {
            ArrayList<IClasspathEntry> res = new ArrayList<IClasspathEntry>(jars.size());
            for (Iterator<String> iterator = jars.iterator(); iterator.hasNext();) {
                String next = iterator.next();
                IClasspathEntry entry = getClasspathEntry(next);
                if (entry != null) {
                    res.add(entry);                    
                }
            }
            entries = res.toArray(new IClasspathEntry[res.size()]);            
            return entries;
        }
        
        return new IClasspathEntry[0];
        
    }
    
    /**
     * Each path string becomes a library entry with no source attachment, both extra arguments
     * being null.
     */
    public  IClasspathEntry getClasspathEntry(String path) {
        IClasspathEntry entry = null;
        entry = JavaCore.newLibraryEntry(new Path(path), null, null);
        return entry;
    }
    
    public String getDescription() {
        StringBuffer buf = new StringBuffer();
        buf.append(Messages.JAXRS_LIBRARY_FOR_WAS7STUB);
        return buf.toString();
    }
    
    /**
     * Marks the entries as application libraries rather than the JRE or default system libraries.
     */
    public int getKind() {
        return K_APPLICATION;
    }
    
    public IPath getPath() {
        return new Path(JAXRS_STUB_LIBRARY_CP_CONTAINER_ID);
    }
}
