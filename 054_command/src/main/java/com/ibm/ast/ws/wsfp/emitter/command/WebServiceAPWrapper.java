package com.ibm.ast.ws.wsfp.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.command.APEnvWrapper;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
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

/**
 * Compile tool that runs the web service annotation processor to build a WSDL model.
 */
public class WebServiceAPWrapper extends CompileTool {

    // A status containing error/warning messages
    IStatus status = Status.OK_STATUS;
    // The mapping of all service QNames to their list of port QNames
    Hashtable<QName, List> servicePortsMapping = null;
    // The mapping of all port QNames and their matching SEIs
    Hashtable<QName, String> portSEIMapping = null;
    // Endpoint passed to the constructor
    String endpoint;
    // Source path passed to the constructor
    String sourcePath;
    // Web service AP
    WebServiceAP webServiceAP = null;
    // Annotation Processor Context
    AnnotationProcessorContext context = null;
    // Annotation Processor Env
    AnnotationProcessorEnvironment env = null;

    /**
     * Constructor
     * 
     * @param out
     * @param program
     */
    public WebServiceAPWrapper(OutputStream out, String program, String endpoint, String sourcePath,
            AnnotationProcessorEnvironment env) {
        super(out, program);
        // Setting the listener sends the tool's error, warning and info callbacks to this class's
        // overrides, which fill the status.
        this.listener = this;
        this.endpoint = endpoint;
        this.sourcePath = sourcePath;
        this.env = env;
    }

    /**
     * Builds the model by running the annotation processor on the given endpoint, without performing any compilation.
     */
    public void buildModel(String endpoint) {
        // Create a processor context object
        context = new AnnotationProcessorContext();

        // Create the web service AP
        webServiceAP = new WebServiceAP(this, this.environment, this.properties, context);

        // Get the classpath elements
        String classpath = this.environment.getClassPath();

        // Generate WSDL artifacts for provided endpoints
        String[] args = new String[]{"-d", this.destDir.getAbsolutePath(), "-classpath", classpath, "-s",
                this.sourceDir.getAbsolutePath(), "-XclassesAsDecls", "-nocompile", endpoint};

        // Run the AP generation, which will generate any necessary WSDL artifacts
        int result = Main.process(this, args);

        // Check if AP generation succeded
        if (result != 0) {
            // Raise compilation fault
            this.environment.error(getMessage("wscompile.compilationFailed"));
            // Don't to continue if something failed
            return;
        }

    }

    /**
     * Does nothing.
     */
    public void runProcessorActions() {
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sun.tools.ws.wscompile.CompileTool#getProcessorFor(java.util.Set, com.sun.mirror.apt.AnnotationProcessorEnvironment)
     */
    @Override
    public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> atds, AnnotationProcessorEnvironment apEnv) {
        // A constructor-supplied environment takes precedence over the one passed in by apt, and
        // either is wrapped at most once.
        Object o;

        if (env != null) {
            // use APEnvWrapper from command if available
            o = env instanceof APEnvWrapper ? env : new APEnvWrapper(env);
        } else {
            // otherwise use APEnvWrapper from AP
            o = apEnv instanceof APEnvWrapper ? apEnv : new APEnvWrapper(apEnv);
        }

        // The shared processor is initialised here, so buildModel must create webServiceAP before
        // Main.process calls back into this method.
        webServiceAP.init((AnnotationProcessorEnvironment) o);
        return webServiceAP;

    }

    /*
     * (non-Javadoc) Overridden to perform no compilation.
     * 
     * @see com.sun.tools.ws.wscompile.CompileTool#compileGeneratedClasses()
     */
    protected void compileGeneratedClasses() {
    }

    /*
     * (non-Javadoc) Overridden to store the status object
     * 
     * @see com.sun.xml.ws.tools.wsgen.ErrorReceiver#onError(com.sun.xml.ws.util.localization.Localizable)
     */
    public void onError(Localizable msg) {
        // Only the latest error survives, since each error replaces the status; later warnings do not.
        String errorMessage = localizer.localize(msg);

        // Store the error message in the status
        status = new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.emitter", 0, errorMessage, null);

        if (JaxWSEmitterPlugin.isDebugMode()) {
            System.out.println("Error: " + status.getMessage());
        }
    }

    /*
     * (non-Javadoc) Overridden to store the status object
     * 
     * @see com.sun.xml.ws.tools.wsgen.ErrorReceiver#onWarning(com.sun.xml.ws.util.localization.Localizable)
     */
    public void onWarning(Localizable msg) {
        String warningMessage = localizer.localize(msg);

        // Store the warning message in the status, unless an error is already stored
        if (status.getSeverity() != IStatus.ERROR) {
            status = new Status(IStatus.WARNING, "com.ibm.ast.ws.jaxws.emitter", 0, warningMessage, null);
        }

        if (JaxWSEmitterPlugin.isDebugMode()) {
            System.out.println("Warning: " + warningMessage);
        }
    }

    /*
     * (non-Javadoc) Overridden to print the message only in debug mode
     * 
     * @see com.sun.xml.ws.tools.wsgen.ErrorReceiver#onInfo(com.sun.xml.ws.util.localization.Localizable)
     */
    public void onInfo(Localizable msg) {
        // Info messages are printed only in debug mode and never reach the status.
        if (JaxWSEmitterPlugin.isDebugMode()) {
            System.out.println(localizer.localize(msg));
        }
    }

    /**
     * Returns the status collected during the generation of Java files from WSDL
     * 
     * @return
     */
    public IStatus getStatus() {
        return status;
    }

    /**
     * Returns the service port mapping
     * 
     * @return
     */
    public Hashtable<QName, List> getServicePortsMapping() {
        return servicePortsMapping;
    }

    /**
     * Returns the port SEI mapping
     * 
     * @return
     */
    public Hashtable<QName, String> getPortSEIMapping() {
        return portSEIMapping;
    }

}
