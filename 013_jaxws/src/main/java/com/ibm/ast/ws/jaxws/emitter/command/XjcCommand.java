package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.common.MappingObject;
import com.ibm.ast.ws.jaxws.emitter.manager.EmitterManager;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.ChainedJob;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;

/**
 * Abstracts the way XjcCommand is called. This class is responsible for
 * configuring and invoking the appropriate concrete implementation of the
 * IXjcCommand interface. This class would connect to the correct concrete 
 * implementation (the emitter) through the EmitterManager.
 */
public class XjcCommand extends AbstractEmitterCommand {

    /** Application Server command that can emit the xjc java artifacts. */
    private IXjcCommand xjcCommand = null;
    
    /** xjc command parameters. */
    private MappingObject mapping;
    private boolean runAsJob = true;
    private boolean addExtension;

    // Flag indicating whether the stub runtime should be used
    // for code generation.  Defaults to false.
    protected boolean useStubRuntimeForCodeGen = false;
    
    /** Constructor. */ 
    public XjcCommand(){
    	// The no-argument form starts with a new mapping and turns XSD generation off; the mapping
    	// constructor leaves its flag as given.
    	this(new MappingObject());
    	mapping.setGenXsd(false);
    }

    /** Constructor. */ 
    public XjcCommand(MappingObject mapping){
        this.mapping = mapping;
    }
    
    /**
     * Initializes the xjc command and then delegates the command to the
     * Application Server xjc command.
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) {

        // When no emitter is found but the status is OK, execute returns that OK status without
        // generating anything.
        IStatus status = initializeXjcCommand();
        if( xjcCommand!=null ){
            return xjcCommand.execute(monitor, info);
        }

        return status;
    }
    
    /**
     * Gets the correct configured xjc command for the specific 
     * Application Server Implementation.
     */
    protected IStatus initializeXjcCommand(){
        IProject project = mapping.getProject();
        IJavaProject javaProject = JavaCore.create(project);
        // The compliance level comes from the project options, with workspace defaults applied
        // because of the true argument.
        String javaLevel = javaProject.getOption(JavaCore.COMPILER_COMPLIANCE, true);
        // Plain string comparison: "1.5" is below "1.6" and "1.7" or "1.8" are not; a two-digit
        // level such as "10" also compares below "1.6" and would pick the v6.1 emitter.
        if( "1.6".compareTo(javaLevel) > 0){
            // Projects below Java 6 use the v6.1 emitter.
            if(ServerUtils.getWebSphereV61StubRuntime() != null){
                // The chosen server factory id overwrites any id already on the mapping, so a
                // caller's choice never survives this step.
                mapping.setServerFactoryId("com.ibm.ws.ast.st.v61.server.base");
            } else {
                return StatusUtils.errorStatus(Messages.MSG_ERR_JAVA5_EMITTER_MISSING);
            }
        } else {

            // For Java 6 projects, use the v8 emitter if available.
            // Otherwise, fallback to the v7 emitter, then to the v8.5 one.
            if(ServerUtils.getWebSphereV8StubRuntime() != null){
                mapping.setServerFactoryId("com.ibm.ws.ast.st.v8.server.base");
            } else if(ServerUtils.getWebSphereV7StubRuntime() != null){
                mapping.setServerFactoryId("com.ibm.ws.ast.st.v7.server.base");
            } else if(ServerUtils.getWebSphereV85StubRuntime() != null){
                mapping.setServerFactoryId("com.ibm.ws.ast.st.v85.server.base");
            } else {
                return StatusUtils.errorStatus(Messages.MSG_ERR_JAVA6_EMITTER_MISSING);
            }
        }
        /**
         * First gets the impl class of the xjc command.
         * Second sets all the appropriate env vars of the jaxb
         * command that were set on this cmd class.
         */       
        xjcCommand = EmitterManager.getXjcCommand(project, mapping.getServerFactoryId());
        // Parameters are pushed onto the emitter only at execute time, so setters called
        // afterwards do not reach it until the next execute.
        if(xjcCommand != null){
        	xjcCommand.setEnvironment(getEnvironment());
        	xjcCommand.setArgs(mapping.getArgs());
        	xjcCommand.setGenXSDProjects(mapping.getGenXsd());
                xjcCommand.setRunAsJob(runAsJob);
                xjcCommand.setMappingObject(mapping);
                xjcCommand.setProject(project);
                xjcCommand.setUseStubRuntimeForCodeGen(useStubRuntimeForCodeGen);
                xjcCommand.setAddExtension(addExtension);
            }
        
        return Status.OK_STATUS;
    }

    public void setArgs(String[] args){
    	mapping.setArgs(args);
    }

	/**
	 * Returns null until an emitter has been found, even if the mapping already holds a job.
	 */
	public ChainedJob getXJCJob() {
		if (xjcCommand!=null)
			return mapping.getXJCJob();
		return null;
	}

	public void setGenXSDProjects(boolean genXSDProjects) {

		this.mapping.setGenXsd(genXSDProjects);
	}

	public void setRunAsJob(boolean runAsJob) {
		this.runAsJob = runAsJob;		
	}

	/**
	 * Returns a new empty map instead of null when no emitter exists, so callers can iterate
	 * without a null check.
	 */
	public HashMap<String, String> getClassToXSDMap() {
		if(xjcCommand!=null){
			return xjcCommand.getClassToXSDMap();
		}
		return new HashMap<String, String>();

	}

        @Override
        public void setProject(IProject project){
            mapping.setProject(project);
        }

        /** {@inheritDoc} */
        @Override
        public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen){
            this.useStubRuntimeForCodeGen = useStubRuntimeForCodeGen;
        }
        public String getServerFactoryId(){
          return mapping.getServerFactoryId();
        }

        public void setAddExtension(boolean addExtension){
            this.addExtension = addExtension;
        }

        public Boolean getAddExtension(){
            return this.addExtension;
        }
	
}
