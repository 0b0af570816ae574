/*
 * Runs the wsgen tool in a secondary process. Callers first set the output source location, bean
 * name, classpath and extension flag through the setters. execute then asks the subclass's
 * buildArgs for the argument list and passes it, with the project's faceted form, to
 * runInSecondaryProcess. The fields are read only when execute runs, so the setters must be called
 * before it.
 */
package com.ibm.ast.ws.jaxws.emitter.common.command;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public abstract class AbstractWsGenCommand extends AbstractEmitterCommand{

	protected String outputSrcLocation;	
	
	protected String javaBeanName;
	
	protected String projectClasspath;
	
	protected boolean addExtension;
	
	@Override
	public IStatus execute(IProgressMonitor monitor,IAdaptable info) {

		IFacetedProject facetedProject = null;

		try{
			// A CoreException leaves facetedProject null, and that null is still passed to
			// runInSecondaryProcess below.
			facetedProject = ProjectFacetsManager.create(project_);
		}
		catch(CoreException ce){
			//ignore
		}
		
		if (JaxWSEmitterPlugin.isDebugMode()){
			System.out.println("Running wsgen in a secondary process...");
		}
		
		// Only the classpath is passed as an argument; the other settings reach the subclass
		// through the protected fields.
		List<String> args = buildArgs(projectClasspath);
		return runInSecondaryProcess(facetedProject, args, "wsgen");
	}
	
	public void setOutputSrcLocation(String location){
		outputSrcLocation = location;
	}
	
	public void setJavaBeanName(String name){
		javaBeanName = name;
	}
	
	public String getJavaBeanName(){
		return javaBeanName;
	}
	
	public void setProjectClasspath(String projectClasspath){
		this.projectClasspath = projectClasspath;
	}
		
	public void setAddExtension(boolean addExtension){
		this.addExtension = addExtension;
	}
	
	/**
	 * The primitive field is autoboxed, so this never returns null.
	 */
	public Boolean getAddExtension() {
		return addExtension;
	}
	
	/**
	 * Build the arg list used to invoke the wsgen tool in a secondary process
	 */
	protected abstract List<String> buildArgs(String projectClasspath);	

}
