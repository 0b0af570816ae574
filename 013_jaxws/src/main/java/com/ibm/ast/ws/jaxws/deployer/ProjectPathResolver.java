package com.ibm.ast.ws.jaxws.deployer;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.io.File;

import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IScopeContext;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.launching.JavaRuntime;

/**
 * The paths of a Java project that the emitters run with: its source folders, its classpath, the
 * folder generated sources go to and the folder of the annotation processor's sources.
 */
public class ProjectPathResolver {
	private final IJavaProject javaProject;
	private String targetPath;
	private String projectClasspath;

	public ProjectPathResolver(IJavaProject javaProject) {
		this.javaProject = javaProject;
	}

	/**
	 * Finds the source folders: the first one is where generated sources go. Returns their file
	 * system locations, separated by the path separator.
	 */
	public String initValidTargetPaths() {
		// Each folder is followed by a path separator only when another comes after it: "/a" and
		// "/b" give "/a:/b" on a system whose separator is ':'.
		StringBuffer sourcePath = new StringBuffer();
		try {
			for (IPackageFragmentRoot root : javaProject.getPackageFragmentRoots()) {
				// Library and binary roots, and roots with no workspace resource, are skipped.
				if (root.getKind() != IPackageFragmentRoot.K_SOURCE || root.getResource() == null)
					continue;
				// Only the first source folder becomes the target; later ones only join the
				// returned path.
				if (targetPath == null)
					targetPath = root.getPath().toString();
				if (sourcePath.length() > 0)
					sourcePath.append(File.pathSeparatorChar);
				// The returned path holds file system locations, while targetPath keeps the
				// workspace path.
				sourcePath.append(PathUtil.makeOSAbsolute(javaProject.getProject(), root.getPath()));
			}
		} catch (JavaModelException e) {
			// On a failure, what was gathered before it is kept and returned.
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
		}
		// With no source folder, generated sources go to the project's root.
		if (targetPath == null)
			targetPath = javaProject.getProject().getFullPath().toString();
		return sourcePath.toString();
	}

	/** Computes the runtime classpath of the project: its output folders and libraries. */
	public void initProjectClassPath() {
		StringBuffer classpath = new StringBuffer();
		try {
			for (String entry : JavaRuntime.computeDefaultRuntimeClassPath(javaProject)) {
				if (classpath.length() > 0)
					classpath.append(File.pathSeparatorChar);
				classpath.append(entry);
			}
		} catch (CoreException e) {
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
		}
		// Set even after a failure, to whatever was gathered; null until this method runs.
		projectClasspath = classpath.toString();
	}

	public String getProjectClasspath() {
		return projectClasspath;
	}

	/** The workspace path of the source folder generated sources go to. */
	public String getTargetPath() {
		// initValidTargetPaths fills targetPath as a side effect; its return value is not needed
		// here.
		if (targetPath == null)
			initValidTargetPaths();
		return targetPath;
	}

	/** The workspace path of the folder the annotation processors of the project write to. */
	public String getAnnotationProcessorGenSrcDir() {
		// Reads the APT genSrcDir preference from the project scope only, falling back to
		// ".apt_generated".
		String dir = Platform.getPreferencesService().getString("org.eclipse.jdt.apt.core", "org.eclipse.jdt.apt.genSrcDir", //$NON-NLS-1$ //$NON-NLS-2$
				".apt_generated", new IScopeContext[] { new ProjectScope(javaProject.getProject()) }); //$NON-NLS-1$
		// The folder is relative to the project: ".apt_generated" in project P gives
		// "/P/.apt_generated".
		return javaProject.getProject().getFullPath().append(dir).toString();
	}
}
