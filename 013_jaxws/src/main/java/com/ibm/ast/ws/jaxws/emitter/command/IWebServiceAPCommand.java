/*
 * Declares the setter-driven contract for an annotation-processing command. A caller supplies the
 * bean name, output source location, classpath, source path, mirror processing environment,
 * project and flags, then calls execute with a progress monitor to get an IStatus result.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.sun.mirror.apt.AnnotationProcessorEnvironment;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IWebServiceAPCommand {
	
	public IStatus execute(IProgressMonitor monitor, IAdaptable info);
	
	public void setOutputSrcLocation(String outputSrcLocation);
	public void setJavaBeanName(String name);
	public String getJavaBeanName();
	public void setProjectClasspath(String path);	
	public void setSourcePath(String path); 	
	public void setAnnotationProcessorEnvironment(AnnotationProcessorEnvironment env);
	public void setProject(IProject project);	
	public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen);
	public void setAddExtension(boolean addExtension);
}
