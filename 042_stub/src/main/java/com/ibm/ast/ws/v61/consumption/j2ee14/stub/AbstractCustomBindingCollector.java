/*
 * Collects the URLs of jars that can supply custom bindings to a Java project. getProviderURLs
 * walks the project's raw classpath through addClasspathEntries, which calls
 * addContainerClasspathEntries for selected containers, and that in turn calls back into
 * addClasspathEntries for the container's own entries. A jar counts when it holds the provider
 * descriptor. Two jars bundled with the plugin are always appended after the project's jars.
 */
package com.ibm.ast.ws.v61.consumption.j2ee14.stub;

import com.ibm.ast.ws.v61.consumption.j2ee14.plugin.EmitterLauncherPlugin;
import com.ibm.etools.webservice.was.consumption.command.AbstractEmitterCommand;
import com.ibm.etools.webservice.was.utils.StatusUtils;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public abstract class AbstractCustomBindingCollector extends AbstractEmitterCommand
{
    /**
     * Resource whose presence inside a jar marks that jar as a custom binding provider.
     */
    private final String customBindingProviderPath = "META-INF/services/CustomBindingProvider.xml";
        
	public AbstractCustomBindingCollector() {}
   
    /**
     * Returns the project's provider jars in classpath order, followed by the two bundled jars; an
     * empty classpath yields just the bundled ones.
     */
    public URL[] getProviderURLs( IJavaProject javaProject )
    {              
        List<URL> urlList = new LinkedList<URL>();

        try
        {
            IClasspathEntry[] entries = javaProject.getRawClasspath();
            // If the raw classpath cannot be read, the exception is swallowed and only the bundled
            // jars are returned.
            addClasspathEntries( entries, javaProject, urlList );
        }
        catch(JavaModelException e) {}

        // Add the custom binding provider jars bundled with the plugin
        try 
        {
            // If resolving either bundled jar throws IOException, a warning is logged and any URLs
            // added before the failure remain in the list.
            urlList.add(FileLocator.resolve(EmitterLauncherPlugin.getDefault().getBundle().getEntry("/commonlib/com.ibm.ws.runtime_6.1.0.jar")));
            urlList.add(FileLocator.resolve(EmitterLauncherPlugin.getDefault().getBundle().getEntry("/commonlib/com.ibm.ws.sib.server_2.0.0.jar")));
        }
        catch(IOException e)
        {
            EmitterLauncherPlugin.getDefault().getLog().log(StatusUtils.warningStatus("Unable to load custom binding provider jar", e));
        }
        
        URL []urlEntries = new URL[urlList.size()];
        urlList.toArray( urlEntries );

        return urlEntries;
    }
    
    /**
     * Appends to urlList every jar among the entries that holds the provider descriptor, recursing
     * into the selected containers.
     */
    private void addClasspathEntries( IClasspathEntry[] entries,  IJavaProject javaProject, List<URL> urlList )
    {
        for( IClasspathEntry entry : entries )
        {
            int entryKind = entry.getEntryKind();
            String entryPathString = entry.getPath().toString();
            if( entryKind == IClasspathEntry.CPE_CONTAINER)
            {
                // Only the web and module containers and user libraries are expanded; any other
                // container, such as the JRE, is skipped.
                if("org.eclipse.jst.j2ee.internal.web.container".equals( entryPathString ) || 
                    "org.eclipse.jst.j2ee.internal.module.container".equals( entryPathString ) ||
                    "org.eclipse.jdt.USER_LIBRARY".equals( entry.getPath().segment(0) ))
                {
                    addContainerClasspathEntries( entry, javaProject, urlList );
                }
            }
            else
            {
              // Variable entries become the concrete library path they point to.
              IClasspathEntry resolvedEntry = JavaCore.getResolvedClasspathEntry(entry);
              IPath resolvedEntryPath = resolvedEntry.getPath();
              
              // Workspace-relative paths are mapped to their file system location
              if (resolvedEntryPath.getDevice() == null && resolvedEntryPath.segmentCount() > 1)
              {
                IFile iJarFile = ResourcesPlugin.getWorkspace().getRoot().getFile(resolvedEntryPath);
                if (iJarFile.exists())
                  resolvedEntryPath = iJarFile.getLocation();
              }
            
              JarFile jarFile = null;
              try
              {
                File file = resolvedEntryPath.toFile();
                // Entries that are not jar files, such as folders, fail here and are skipped
                // silently by the empty catch.
                jarFile  = new JarFile( file );                
                JarEntry jarEntry = jarFile.getJarEntry( customBindingProviderPath );
                if( jarEntry != null )
                {
                  URL entryURL = file.toURI().toURL();
                  urlList.add( entryURL );
                }
              }
              catch(Exception e )
              {
              }
              finally
              {
                // Closing in finally releases the jar handle whether or not the descriptor was
                // found.
                if( jarFile != null ) 
                {
                  try 
                  {
                    jarFile.close();
                  } 
                  catch (IOException e) {}
                }
              }
            }
        }
    }

    /**
     * Expands a container entry in the context of the project; a null container or a
     * JavaModelException contributes nothing.
     */
    private void addContainerClasspathEntries( IClasspathEntry containerEntry, IJavaProject javaProject, List<URL> urlList )
    {
    
        try 
        {
            IClasspathContainer container = JavaCore.getClasspathContainer( containerEntry.getPath(), javaProject);
            if( container != null )
            {
                IClasspathEntry[] entries = container.getClasspathEntries();
                addClasspathEntries( entries, javaProject, urlList );
            }
        } 
        catch( JavaModelException e ) {}
    }
}
