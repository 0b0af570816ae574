package com.ibm.ast.ws.v8.jaxrpc.jee6.stub;

import com.ibm.etools.webservice.was.consumption.command.AbstractEmitterCommand;

import java.io.File;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.jar.JarFile;

import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaModelException;

/**
 * Base for commands that collect the jars of a project's class path which carry a custom binding provider
 * descriptor, for use as the emitter's class path.
 */
public abstract class AbstractCustomBindingCollector extends AbstractEmitterCommand
{
    /**
     * The entry path inside each jar that marks it as a provider.
     */
    private final String customBindingProviderPath = "META-INF/services/CustomBindingProvider.xml";

    /**
     * The library jars of the resolved class path, in its order, that hold the descriptor; none when the class
     * path cannot be read.
     */
    public URL[] getProviderURLs( IJavaProject javaProject )
    {
        List<URL> urlList = new LinkedList<URL>();
        try
        {
            for( IClasspathEntry entry : javaProject.getResolvedClasspath( true ) )
            {
                // Only library entries count. Source and project entries are skipped.
                if( entry.getEntryKind() != IClasspathEntry.CPE_LIBRARY )
                    continue;
                IPath path = entry.getPath();
                // The path is used directly if it exists on disk or is no workspace member.
                // Otherwise the workspace member's file location is used.
                File file = path.toFile().exists() || javaProject.getProject().getWorkspace().getRoot().findMember( path ) == null
                    ? path.toFile() : javaProject.getProject().getWorkspace().getRoot().findMember( path ).getLocation().toFile();
                // The jar is closed by try-with-resources. Entries that cannot be opened as jars
                // are skipped silently.
                try( JarFile jarFile = new JarFile( file ) )
                {
                    if( jarFile.getJarEntry( customBindingProviderPath ) != null )
                        urlList.add( file.toURI().toURL() );
                }
                catch( Exception e ) {}
            }
        }
        catch( JavaModelException e ) {}
        // Never null. The array is empty when nothing matches or the class path cannot be read.
        return urlList.toArray( new URL[urlList.size()] );
    }
}
