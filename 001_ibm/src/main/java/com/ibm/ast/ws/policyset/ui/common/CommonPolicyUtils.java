package com.ibm.ast.ws.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.plugin.Activator;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;

/**
 * Where the policy set attachments and the bindings of an application are kept: the META-INF folder of the
 * enterprise application that contains the module.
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
			if (ear.equals(project) || !ear.isAccessible())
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
		IContainer root = ComponentCore.createComponent(getContaingEarProject(project)).getRootFolder().getUnderlyingFolder();
		IFolder folder = root.getFolder(new Path(OUTPUT_FOLDER));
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
		target.getParentFile().mkdirs();
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Returns the names of the bindings configured for the application: the folders of its output folder
	 * that hold a binding definition.
	 */
	public static String[] getApplicationBindings(IProject application) {
		List<String> bindings = new ArrayList<String>();
		IFolder outputFolder = getOutputFolder(application, false);
		try {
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
}
