/*
 * Delegates annotation processing of a web-service implementation bean to whichever
 * emitter-specific command EmitterManager returns for the project. The setters only store values.
 * On each call, execute looks the delegate up again, copies every stored value into it and returns
 * its status, or returns an error status when no delegate is found. Settings must therefore be
 * made before execute, and later changes reach a delegate only on the next execute.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.manager.EmitterManager;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * This command will delegate to the emitter specific annotation processing
 * command.
 */
public class WebServiceAPCommand extends AbstractEmitterCommand {
    /**
     * Replaced on every execute; it is null when no emitter command is available for the project.
     */
    private IWebServiceAPCommand webServiceAPCmd = null;

    private String outputSrcLocation;
    private String javaBeanName; //implementation bean
    private String projectClasspath;
    private String sourcePath;
    /**
     * Handed unchanged to the delegate during initialization.
     */
    private AnnotationProcessorEnvironment env;
    private IProject project;
    private boolean useStubRuntimeForCodeGen;
    private boolean addExtension;

    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
        initializeWebServiceAPCommand();
        if (webServiceAPCmd != null) {
            return webServiceAPCmd.execute(monitor, info);
        }

        // A missing delegate is reported as an error, not skipped.
        return StatusUtils.errorStatus(Messages.MSG_ERR_WAS61_EMITTER_MISSING);
    }

    /**
     * The lookup depends on the stored project, so setProject has to be called before execute for
     * the right delegate to be chosen.
     */
    private void initializeWebServiceAPCommand() {

        // check emitter selection here
        webServiceAPCmd = EmitterManager.getWebServiceAPCommand(project, null,
                null);
        if (webServiceAPCmd != null) {
            webServiceAPCmd.setOutputSrcLocation(this.outputSrcLocation);
            webServiceAPCmd.setJavaBeanName(this.javaBeanName);
            webServiceAPCmd.setProjectClasspath(this.projectClasspath);
            webServiceAPCmd.setSourcePath(this.sourcePath);
            webServiceAPCmd.setAnnotationProcessorEnvironment(this.env);
            webServiceAPCmd.setProject(this.project);
            webServiceAPCmd.setUseStubRuntimeForCodeGen(this.useStubRuntimeForCodeGen);
            webServiceAPCmd.setAddExtension(this.addExtension);
        }
    }

    public void setOutputSrcLocation(String outputSrcLocation) {
        this.outputSrcLocation = outputSrcLocation;
    }

    public void setJavaBeanName(String javaBeanName) {
        this.javaBeanName = javaBeanName;
    }

    public String getJavaBeanName() {
        return javaBeanName;
    }


    public void setProjectClasspath(String projectClasspath) {
        this.projectClasspath = projectClasspath;
    }

    public void setSourcePath(String sourcePath) {
        this.sourcePath = sourcePath;
    }

    public void setAnnotationProcessorEnvironment(
            AnnotationProcessorEnvironment env) {
        this.env = env;
    }

    /**
     * Overrides the base command so the project also drives the emitter lookup in
     * initializeWebServiceAPCommand.
     */
    @Override
    public void setProject(IProject project) {
        this.project = project;
    }

    @Override
    public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen){
        this.useStubRuntimeForCodeGen = useStubRuntimeForCodeGen;
    }

    public void setAddExtension(boolean addExtension){
        this.addExtension = addExtension;
    }

}
