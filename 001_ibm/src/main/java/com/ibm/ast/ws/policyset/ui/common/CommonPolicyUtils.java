package com.ibm.ast.ws.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.plugin.Activator;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;

/**
 * Where the policy set attachments and the bindings of an application are kept: the META-INF folder of the
 * enterprise application that contains the module; folders and files for writing them.
 */
public class CommonPolicyUtils {

	private static final String OUTPUT_FOLDER = "META-INF"; //$NON-NLS-1$
	private static final String BINDING_DEFINITION = "bindingDefinition.xml"; //$NON-NLS-1$

	/**
	 * Returns the enterprise application project whose modules include the project, or the project itself
	 * when no application includes it.
	 */
	public static IProject getContaingEarProject(IProject project) {
		for (IProject ear : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			// The project itself is skipped, so it is returned only by the fallback below.
			if (ear.equals(project) || !ear.isAccessible() || ComponentCore.createComponent(ear) == null)
				continue;
			for (IVirtualReference ref : ComponentCore.createComponent(ear).getReferences()) {
				if (project.equals(ref.getReferencedComponent().getProject()))
					return ear;
			}
		}
		return project;
	}

	/**
	 * Returns the output folder of the application that contains the project; with create, the folder is
	 * made if it does not exist.
	 */
	public static IFolder getOutputFolder(IProject project, boolean create) {
		// The folder lies under the root folder of the application, or of the project itself when
		// no application includes it. For example, an application root of /app/ gives
		// /app/META-INF.
		IContainer root = ComponentCore.createComponent(getContaingEarProject(project)).getRootFolder().getUnderlyingFolder();
		IFolder folder = root.getFolder(new Path(OUTPUT_FOLDER));
		// A failure to make the folder is logged, not thrown. The folder is returned either way,
		// so callers must check exists() before writing.
		if (create && !folder.exists()) {
			try {
				create(folder);
			} catch (CoreException e) {
				Activator.getDefault().getLog().log(e.getStatus());
			}
		}
		return folder;
	}

	/**
	 * Returns the folder of that name in the parent, made (with the parent) if it does not exist.
	 */
	public static IFolder createIFolder(IFolder parent, String name) throws CoreException {
		IFolder folder = parent.getFolder(name);
		create(folder);
		return folder;
	}

	/**
	 * Parents are made first because a folder cannot be made under a missing one. Projects are
	 * never made.
	 */
	private static void create(IContainer folder) throws CoreException {
		if (folder instanceof IFolder && !folder.exists()) {
			create(folder.getParent());
			((IFolder) folder).create(true, true, null);
		}
	}

	/**
	 * Copies the file, making the target's folders if they do not exist.
	 */
	public static void copy(File source, File target) throws IOException {
		// The result of mkdirs is not checked; if the folders cannot be made, the copy below fails
		// instead. An existing target is replaced.
		target.getParentFile().mkdirs();
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Returns the names of the bindings configured for the application: the folders of its output folder
	 * that hold a binding definition.
	 */
	public static String[] getApplicationBindings(IProject application) {
		List<String> bindings = new ArrayList<String>();
		// Reads without creating the output folder.
		IFolder outputFolder = getOutputFolder(application, false);
		try {
			// A missing folder, or a read failure (which is logged), gives an empty array. A
			// binding is named by its folder: META-INF/b1/bindingDefinition.xml gives "b1".
			if (outputFolder.exists()) {
				for (IResource member : outputFolder.members()) {
					if (member instanceof IFolder && ((IFolder) member).getFile(BINDING_DEFINITION).exists())
						bindings.add(member.getName());
				}
			}
		} catch (CoreException e) {
			Activator.getDefault().getLog().log(e.getStatus());
		}
		return bindings.toArray(new String[bindings.size()]);
	}

	/**
	 * Returns the folder of that name in the parent, made (with the parent) if it does not exist.
	 */
	public static File createIFolder(File parent, String name) {
		File folder = new File(parent, name);
		// A folder that cannot be made is not reported; the File is returned anyway.
		folder.mkdirs();
		return folder;
	}

	/**
	 * Makes a new empty temporary folder.
	 */
	public static File createTempDir() {
		try {
			// Made in the system temporary directory with a name starting "policyset". An I/O
			// failure is rethrown unchecked.
			return Files.createTempDirectory("policyset").toFile(); //$NON-NLS-1$
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Copies the folder that a jar URL (jar:file:...!/folder) names into a new temporary folder, and returns the
	 * copy.
	 */
	public static IPath extractFromJar(IPath jarFolder) throws IOException {
		// The path must be a jar URL, or the cast fails. For example, jar:file:/x/a.jar!/tpl gives
		// the entry name "tpl" and the prefix "tpl/", and tpl/sub/f.xml is written to
		// <temp>/sub/f.xml.
		JarURLConnection connection = (JarURLConnection) new URL(jarFolder.toString()).openConnection();
		// Without caches the jar file is not shared, so closing it below leaves other connections
		// alone.
		connection.setUseCaches(false);
		// The trailing slash keeps a sibling such as "tplOld/" from matching "tpl".
		String prefix = connection.getEntryName() + "/"; //$NON-NLS-1$
		File target = createTempDir();
		try (JarFile jar = connection.getJarFile()) {
			for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
				JarEntry entry = entries.nextElement();
				// Folder entries are skipped; their folders are made from the paths of the files
				// in them.
				if (!entry.isDirectory() && entry.getName().startsWith(prefix)) {
					File file = new File(target, entry.getName().substring(prefix.length()));
					file.getParentFile().mkdirs();
					try (InputStream in = jar.getInputStream(entry)) {
						Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
		return new Path(target.getAbsolutePath());
	}

	/**
	 * Whether the Java project's build path uses the classpath variable of that name (the thin client of a
	 * server runtime).
	 */
	public static boolean checkJavaProjectTargetRuntime(IProject project, String variable) {
		try {
			// Only raw entries are read, so a variable reached through a container is not found.
			// The first segment of a variable entry is the variable's name.
			for (IClasspathEntry entry : JavaCore.create(project).getRawClasspath())
				if (entry.getEntryKind() == IClasspathEntry.CPE_VARIABLE && variable.equals(entry.getPath().segment(0)))
					return true;
		} catch (CoreException e) {
			// not a Java project
		}
		// Also false when the project has no matching entry.
		return false;
	}

	/**
	 * The algorithms that can transform the signed parts of a message.
	 */
	public static String[] getTransformAlgorithms() {
		// A new array on every call, so callers may change it.
		return new String[] { "http://www.w3.org/2001/10/xml-exc-c14n#", //$NON-NLS-1$
				"http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#STR-Transform", //$NON-NLS-1$
				"http://www.w3.org/TR/1999/REC-xpath-19991116", //$NON-NLS-1$
				"http://www.w3.org/2002/06/xmldsig-filter2", //$NON-NLS-1$
				"http://www.w3.org/2002/07/decrypt#XML" }; //$NON-NLS-1$
	}
}
