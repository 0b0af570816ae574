/*
 * Runs JAX-WS annotation-processor generation for each registered web service that belongs to one
 * project. For each matching service it finds the annotated class's compilation unit and runs
 * WebServiceAPCommand into a fresh temp directory. CompareAndCopyJavaFilesCommand then copies new
 * or changed sources into the project, and CodeGenManager records the generated files against the
 * class's resource. One ProjectPathResolver supplies the source path, classpath, target path and
 * generated-source folder to both commands. The set given to setAffectedProjects reaches the copy
 * commands only if it is set before executeWSAPForProject runs.
 */
package com.ibm.ast.ws.jaxws.deployer;

import com.ibm.ast.ws.jaxws.emitter.command.CompareAndCopyJavaFilesCommand;
import com.ibm.ast.ws.jaxws.emitter.command.WebServiceAPCommand;
import com.ibm.ast.ws.jaxws.emitter.manager.CodeGenManager;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.ast.ws.jaxws.emitter.util.PlatformUtil;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import java.io.File;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.command.internal.env.context.PersistentResourceContext;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.core.context.ResourceContext;
import org.eclipse.wst.command.internal.env.eclipse.BaseEclipseEnvironment;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.environment.ILog;
import org.eclipse.wst.common.environment.IStatusHandler;
import org.eclipse.wst.common.environment.NullStatusHandler;
import org.eclipse.wst.common.environment.uri.IURIFactory;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IRuntime;

public class JAXWSWebServiceAPInvoker {

	private IProject project;
	/**
	 * Passed unchanged to every copy command; stays null unless setAffectedProjects is called
	 * first.
	 */
	private HashSet<String> affectedProjects_;

    public JAXWSWebServiceAPInvoker(IProject project) {
		this.project = project;
	}

	/**
	 * Returns OK when the project lacks JAX-WS support or after all matching services succeed. On
	 * an 8.0-or-later runtime it also returns OK early when the generated-source folder is missing
	 * or empty. The first ERROR status from either command ends the loop and is returned as is.
	 */
	public IStatus executeWSAPForProject() {
		
		
		//only do this if this is a jax-ws enabled project
		if (!JavaUtil.hasJaxWsSupport(project)) {
			return Status.OK_STATUS; 
		}

		// get java source compilation units to look for JWS annotated classes
	    IJavaProject javaProject = JavaCore.create(project);
	    ProjectPathResolver pathResolver = new ProjectPathResolver(javaProject);
		String sourcePath = pathResolver.initValidTargetPaths();

		IProgressMonitor monitor = new NullProgressMonitor();
		// Gives the copy command a no-op status handler and the persistent resource context; its
		// log and URI factory are null.
		IEnvironment env = new DummyEnvironment();
		// Fills the classpath that getProjectClasspath hands to each WebServiceAPCommand in the
		// loop.
		pathResolver.initProjectClassPath();
		
		// Get Gen Source dir where the added gen'ed Utility classes should go
		String annotationProcessorGenSrcDir = pathResolver.getAnnotationProcessorGenSrcDir();
		
		IStatus returnStatus = null;
		
		//If WAS 8.0 or later, nothing is done unless the (annotationProcessorGenSrcDir) dir
		//exists and has content
		try {
			// Any CoreException while reading facets or folder members is swallowed, so processing
			// continues as for an earlier runtime.
			IFacetedProject fproj = ProjectFacetsManager.create(project);
			IRuntime rt = FacetUtil.getRuntime(fproj.getPrimaryRuntime());
			if (WASRuntimeUtil.isWASv80OrLaterRuntime(rt)) 
			{
				//check if the annotationProcessorGenSrcDir exist, and is not empty
				IFolder annotationProcessorGenSrcFolder = ResourcesPlugin.getWorkspace().getRoot().getFolder(new Path(annotationProcessorGenSrcDir));
				// The folder is looked up from the workspace root, so annotationProcessorGenSrcDir
				// is taken as a workspace path here.
				if ((!annotationProcessorGenSrcFolder.exists()) || (annotationProcessorGenSrcFolder.members().length == 0)) {
					return Status.OK_STATUS;
				}
			} 
		} catch (CoreException e) {
		}
		
		// The registry lists services from the whole workspace, so each entry is matched to this
		// project by name.
		List<WSInfo> wsList = FinderCore.getWebServiceRegistry().getWebServices("jaxws.service");
		
		for (WSInfo wsInfo : wsList) {
			if (wsInfo.getProject().getName().equals(project.getName())) {
				String annotatedJavaClass = wsInfo.getProperty("_fq_class_name_");	// java class, JWS annotated
				
				//find the compilation unit of the annotated java class
				ICompilationUnit icu = null;
				try {
					IType type = javaProject.findType(annotatedJavaClass);
					if (type != null)
						icu = type.getCompilationUnit();
				} catch (JavaModelException e) {
					JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus("JavaModelException in JAXWSWebServiceAPInvoker.executeWSAPForProject()", e));
				}

				// A class that cannot be found, or has no source compilation unit (a binary type),
				// is skipped without error.
				if (icu == null)
					continue;
				
				WebServiceAPCommand wsAPCommand = new WebServiceAPCommand();
				wsAPCommand.setJavaBeanName(annotatedJavaClass);
				wsAPCommand.setProjectClasspath(pathResolver.getProjectClasspath());
				// This is where the generated utility files will be stored to be then copied into
				// project in case the are new or different
				File outputDir = PlatformUtil.createTempDir(project);
				wsAPCommand.setOutputSrcLocation(outputDir.getAbsolutePath());
				wsAPCommand.setProject(project);
				wsAPCommand.setSourcePath(sourcePath);
				returnStatus  = wsAPCommand.execute(monitor, null);
				// An ERROR here skips the copy and the input-table update for this service and for
				// all later ones.
				if (returnStatus.getSeverity() == IStatus.ERROR) return returnStatus;
				
				// Now compare and copy the files if needed
				CompareAndCopyJavaFilesCommand copyJavaCmd = new CompareAndCopyJavaFilesCommand(false);
				copyJavaCmd.setEnvironment(env);
				copyJavaCmd.setAnnotationProcessorGenSrcDir(annotationProcessorGenSrcDir);
				copyJavaCmd.setOutputSrcLocation(outputDir.getAbsolutePath());
				copyJavaCmd.setTargetPath(pathResolver.getTargetPath());
				copyJavaCmd.setJavaProject(javaProject);
				copyJavaCmd.setAffectedProjects(affectedProjects_);
				returnStatus = copyJavaCmd.execute(monitor, null);
				if (returnStatus.getSeverity() == IStatus.ERROR) return returnStatus;
				
				IResource javaResource = icu.getResource();
				// Maps the annotated source resource to the files the copy step produced.
				CodeGenManager.getInstance().updateInputTable(javaResource, copyJavaCmd.getGenFileList());
			}
		}
		
		return Status.OK_STATUS;	
	}


	public void setAffectedProjects(HashSet<String> affectedProjects) {
		this.affectedProjects_ = affectedProjects;		
	}

	/**
	 * Minimal environment whose only working parts are the status handler and the resource
	 * context.
	 */
	private class DummyEnvironment implements BaseEclipseEnvironment {
		public ILog getLog() {return null;}
		public IStatusHandler getStatusHandler() {return new NullStatusHandler();}
		public IURIFactory getURIFactory() {return null;}
		public ResourceContext getResourceContext() {return PersistentResourceContext.getInstance();}
	}
	
}
