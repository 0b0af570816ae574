/*
 * Runs apt over one endpoint class with a WebServiceAP it creates itself, so the annotation model
 * is built without running processor actions or compiling generated sources. buildModel must come
 * first: it creates the processor and context, then calls apt with this object as the processor
 * factory, and apt in turn calls getProcessorFor, which initializes that same processor. Errors
 * and warnings set the shared status field, with an error never replaced by a later warning;
 * messages are logged only in debug mode.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.tools.apt.Main;
import com.sun.tools.ws.processor.modeler.annotation.AnnotationProcessorContext;
import com.sun.tools.ws.processor.modeler.annotation.WebServiceAP;
import com.sun.tools.ws.wscompile.CompileTool;
import com.sun.xml.ws.util.localization.Localizable;

import java.io.OutputStream;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WebServiceAPWrapper extends CompileTool {
	
	IStatus status = Status.OK_STATUS;
	Hashtable<QName, List> servicePortsMapping = null;
	Hashtable<QName, String> portSEIMapping = null;
	
	String endpoint = null;
	String sourcePath = null;
	WebServiceAP webServiceAP = null;
	AnnotationProcessorContext context = null;
	AnnotationProcessorEnvironment env = null;
	
	public WebServiceAPWrapper (OutputStream out, String program, 
	        String endpoint, String sourcePath, AnnotationProcessorEnvironment env) 
	{
		super(out, program);
		// Makes this instance receive the tool's error, warning and info callbacks.
		this.listener = this;
		this.endpoint = endpoint;
		this.sourcePath = sourcePath;
		this.env = env;
	}
	
	public void buildModel(String endpoint) {
		// A fresh context and processor are created on each call, so a second build does not reuse
		// model state from the first.
		context = new AnnotationProcessorContext();
		webServiceAP = new WebServiceAP(this, environment,
	            properties, context);
		// Relies on the inherited environment, properties, destDir and sourceDir having been set
		// before this call.
		String classpath = environment.getClassPath();
        
        // apt is given this tool as the processor factory, so it calls getProcessorFor below;
        // -nocompile keeps it from compiling.
        int result = Main.process(this,
                new String[]{
                    "-d", destDir.getAbsolutePath(),  //$NON-NLS-1$
                    "-classpath", classpath,          //$NON-NLS-1$
                    "-s", sourceDir.getAbsolutePath(),//$NON-NLS-1$
                    "-XclassesAsDecls",               //$NON-NLS-1$
                    "-nocompile",                      //$NON-NLS-1$
                    endpoint
            });
        // A nonzero apt result is reported through the environment as a compilation failure;
        // status changes only if that leads to onError.
        if (result != 0) {
            environment.error(getMessage("wscompile.compilationFailed"));//$NON-NLS-1$
            return;
        }
	}

	 /**
     * Overridden to do nothing.
     */
    public void runProcessorActions() {
         // Intentionally empty.
    }
	
	/*
     * (non-Javadoc)
     * @see com.sun.tools.ws.wscompile.CompileTool#getProcessorFor(java.util.Set, com.sun.mirror.apt.AnnotationProcessorEnvironment)
     * Initializes the WebServiceAP with an APEnvWrapper around the configured environment, or around
     * the given one if none was configured, and returns it.
     */
	@Override
	public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> atds,
            AnnotationProcessorEnvironment apEnv) 
	{
	    // An environment passed to the constructor takes priority over the one apt supplies;
	    // whichever is chosen is wrapped in an APEnvWrapper unless it already is one.
	    apEnv = (env != null) ? ((env instanceof APEnvWrapper) ? env : (AnnotationProcessorEnvironment)new APEnvWrapper(env)) : 
	        ((apEnv instanceof APEnvWrapper) ? apEnv : (AnnotationProcessorEnvironment)new APEnvWrapper(apEnv));
		// webServiceAP is created by buildModel, so this works only after buildModel has started.
		webServiceAP.init(apEnv);
		return webServiceAP;
	}
	
	/*
     * (non-Javadoc)
     * @see com.sun.tools.ws.wscompile.CompileTool#compileGeneratedClasses()
     * CompileTool method overridden to prevent compilation of the generated sources.
     */
    protected void compileGeneratedClasses() {
        // Do not compile generated sources.
    }
    
	@Override
	public void onError(Localizable msg) {
		String errorMessage = localizer.localize(msg);
		// Only the last error or warning is kept in status; a later warning does not replace an
		// earlier error.
		status = new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.emitter", 0, errorMessage, null);
		// Unlike reporting through the tool, the message is only logged, and only in debug mode.
		if (JaxWSEmitterPlugin.isDebugMode()) {
			JaxWSEmitterPlugin.getInstance().getLog().log(status);
		}
	}

	@Override
	public void onWarning(Localizable msg) {
		String warningMessage = localizer.localize(msg);
		IStatus warningStatus = new Status(IStatus.WARNING, "com.ibm.ast.ws.jaxws.emitter", 0, warningMessage, null);
		if (status.getSeverity() != IStatus.ERROR) {
			status = warningStatus;
		}
		if (JaxWSEmitterPlugin.isDebugMode()) {
			// The warning is logged even when status keeps an earlier error.
			JaxWSEmitterPlugin.getInstance().getLog().log(warningStatus);
		}
	}

	@Override
	public void onInfo(Localizable msg) {
		// Info messages never change status.
		if (JaxWSEmitterPlugin.isDebugMode()) {
			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(localizer.localize(msg)));
		}
	}
	
	public IStatus getStatus() {
		return status;
	}

	public Hashtable<QName, List> getServicePortsMapping() {
		return servicePortsMapping;
	}
	
	public Hashtable<QName, String> getPortSEIMapping() {
		return portSEIMapping;
	}

}
