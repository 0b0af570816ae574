package com.ibm.ast.ws.jaxws.deployer;

import java.io.File;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class PathUtil {
	
	/**
	 * This method translates the IPath into an absolute OS path. Since some operations might store
	 * Workspace relative paths we need to take care of such cases. We do that by finding the 
	 * IResource using the given path and looking up the file system location. 
	 * @param project Project the given IPath belongs to. This is required in case we are dealing
	 * with a Workspace relative path.
	 * @param path Should be either a pointer to a File System object or a Workspace relative path
	 * in which case the given project will be used for resolving it.
	 * @return String an OS path representing the first File System object pointed to by
	 * the given IPath.
	 */
	public static String makeOSAbsolute(IProject project, IPath path) {
		
		//assume the path is already an OS path
		File testAsFile = new File(path.toOSString());
		// A path that already names an existing file on disk is returned unchanged, without any
		// workspace lookup.
		if(testAsFile.exists())
			return path.toOSString();
		
		
		
		IResource target = getResource(project, path);
		if((target != null) && target.exists()) {
			IPath filesystemLocation = target.getLocation();
			// Resources with no local file system location fall back to the path's own OS string.
			if(filesystemLocation == null)
				return path.toOSString();
			
			return filesystemLocation.toOSString();
		}
		
		// An empty string, not null, means the path resolved neither as a file nor as an existing
		// resource.
		return "";
	}
	
	public static String getOSOutputDirectory(IProject project) {
		// getProjectOutputContainer returns null for a null project, so this call then throws a
		// NullPointerException.
		return getProjectOutputContainer(project).getLocation().toOSString();
	}
	
	public static IResource getResource(IProject project, IPath path) {
		if(path == null)
			return null;
		
		
		// Absolute paths are resolved from the workspace root, where the first segment is a
		// project name; relative paths are resolved inside the given project.
		if(path.isAbsolute())
			return ResourcesPlugin.getWorkspace().getRoot().findMember(path);
		else
			return project.findMember(path);
	}
	
	public static IContainer getProjectOutputContainer(IProject project) {
		if(project == null)
			return null;
		
		IContainer container;
		try {
			IJavaProject javaProject = JavaCore.create(project);
			
			IPath outputLocation = javaProject.getOutputLocation();
			IResource res = getResource(project, outputLocation);
			
			// Falls back to the project root when the output location is missing or is a file
			// rather than a folder.
			if((res == null) || (res.exists() == false) || !(res instanceof IContainer)) {
				container = project;
			}
			else {
				container = (IContainer)res;
			}
		} catch (JavaModelException e) {
			// we have no classpath for this project. Use its root.
			container = project;
		}
		
		return container;
	}

	public static String encloseInQuotes(String str) {
		// Quoting applies only when os.name starts with "Windows" or, ignoring case, "linux"; on
		// other systems the string is returned unchanged.
		boolean enclose = (System.getProperty("os.name").startsWith("Windows") || System.getProperty("os.name").toLowerCase().startsWith("linux")
				? true : false);
		if (enclose) {
			// leave already quoted strings as they are
			int len = str.length();
			// A string that already starts and ends with a double quote is not wrapped again; for
			// example "\"a b\"" stays as is. A one-character string made of a single quote also
			// counts as already quoted.
			if (len > 0 && str.charAt(0) == '"' && str.charAt(len - 1) == '"') {
				return str;
			}
			StringBuffer buf = new StringBuffer(len + 2);
			buf.append('"').append(str).append('"');
			return buf.toString();
		} else {
			return str;
		}
	}}
