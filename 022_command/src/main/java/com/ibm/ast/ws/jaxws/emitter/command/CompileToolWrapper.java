/*
 * Runs the JAX-WS wscompile tool with standard output and error captured, turns its diagnostics
 * into an Eclipse status, and then reads the processor's model into lookup tables. run swaps
 * System.out and System.err for in-memory buffers around the base run, logs the buffers only in
 * debug mode, and always restores the original streams. The onError, onWarning and onInfo
 * overrides receive the tool's messages and update the shared status field. After processing,
 * prepWSDLModelData must be called before the mapping getters are used; until then they return
 * null.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StringOutputStream;
import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.tools.ws.processor.model.Model;
import com.sun.tools.ws.processor.model.Operation;
import com.sun.tools.ws.processor.model.Port;
import com.sun.tools.ws.processor.model.Service;
import com.sun.tools.ws.processor.model.java.JavaInterface;
import com.sun.tools.ws.processor.model.java.JavaMethod;
import com.sun.tools.ws.processor.model.java.JavaParameter;
import com.sun.tools.ws.processor.util.ProcessorEnvironment;
import com.sun.tools.ws.wscompile.CompileTool;
import com.sun.xml.ws.util.localization.Localizable;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import javax.xml.namespace.QName;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class CompileToolWrapper extends CompileTool {
    
    IStatus status = Status.OK_STATUS;
    Hashtable<QName, List> servicePortsMapping = null;
    Hashtable<QName, String> portSEIMapping = null;
    Hashtable<QName, String> serviceClassNameMapping = null;
    HashSet<String> parameterClasses = null;
    Exception runException = null;
    
    public CompileToolWrapper(OutputStream out, String program) {
        super(out, program);
        // Registers this instance as the tool's listener, so its onError, onWarning and onInfo
        // overrides receive the messages the base tool produces.
        this.listener = this;
    }
    
    /*
     * (non-Javadoc)
     * @see com.sun.tools.ws.wscompile.CompileTool#run()
     * Overriding run to direct system output and error streams to be stored in 
     * local variables for display when tool is operated in debug mode.
     */
    @Override
    protected void run() throws Exception {
        // The original streams are saved first so the finally block can restore them even when
        // super.run throws; System.setOut is process-wide, so output from any thread during the
        // run lands in these buffers.
        PrintStream originalOutputStream = System.out;
        PrintStream originalErrorStream = System.err;
        PrintStream outputStream = null;
        PrintStream errorStream = null;
        try {
            StringWriter outputSW = new StringWriter();
            StringWriter errorSW = new StringWriter();
            outputStream = new PrintStream(new StringOutputStream(new BufferedWriter(outputSW)));
            errorStream = new PrintStream(new StringOutputStream(new BufferedWriter(errorSW)));
            System.setOut(outputStream);
            System.setErr(errorStream);
            super.run();
            // Flushed before the StringWriters are read so that text still held in the writers'
            // buffers is included in the logged output.
            outputStream.flush(); 
            errorStream.flush(); 
            // Outside debug mode the captured text is discarded.
            if (JaxWSEmitterPlugin.isDebugMode()) {
	            JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus("Standard Output:"));
	            JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(outputSW.toString()));
	            JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus("Standard Error:"));
	            JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(errorSW.toString()));
            }
        } catch (Exception e) {
            // Kept so getRunException can return it after the call; the same exception is then
            // rethrown unchanged.
            runException = e;
            throw e;
        } finally {
            if (outputStream != null) {outputStream.close();}
            if (errorStream != null) {errorStream.close();}
            System.setOut(originalOutputStream);
            System.setErr(originalErrorStream);
        }
    }
    
    /*
     * (non-Javadoc)
     * @see com.sun.tools.ws.wscompile.CompileTool#getProcessorFor(java.util.Set, com.sun.mirror.apt.AnnotationProcessorEnvironment)
     * Ensures the AnnotationProcessorEnvironment handed to the base implementation is wrapped
     * in an APEnvWrapper.
     */
    @Override
    public AnnotationProcessor getProcessorFor(
            Set<AnnotationTypeDeclaration> atds, AnnotationProcessorEnvironment apEnv) 
    {
        // Wraps only when the environment is not already an APEnvWrapper, so repeated calls never
        // wrap a wrapper.
        return super.getProcessorFor(atds, (apEnv instanceof APEnvWrapper) ? apEnv 
                : (AnnotationProcessorEnvironment)new APEnvWrapper(apEnv));
    }
    
    /*
     * (non-Javadoc)
     * @see com.sun.tools.ws.wscompile.CompileTool#compileGeneratedClasses()
     * CompileTool method overridden to prevent compilation of the generated sources.
     */
    protected void compileGeneratedClasses() {
        // Do not compile generated sources.
    }

    public void onError(Localizable msg) {
        // The message is reported as usual, and the last error also replaces the current status,
        // so only the most recent error is kept.
        report(getMessage("wscompile.error", localizer.localize(msg)));
        String errorMessage = localizer.localize(msg);
        status = new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.emitter", 0, errorMessage, null);
    }

    public void onWarning(Localizable msg) {
        // The warning is reported like any other message before status is considered.
        report(getMessage("wscompile.warning", localizer.localize(msg)));
        String warningMessage = localizer.localize(msg);
        // A later warning does not overwrite an earlier error, so getStatus() still reports it.
        if (status.getSeverity() != IStatus.ERROR) {
            status = new Status(IStatus.WARNING, "com.ibm.ast.ws.jaxws.emitter", 0, warningMessage, null);
        }
    }

    /**
     * Info messages are only reported and never change status.
     */
    public void onInfo(Localizable msg) {
        report(getMessage("wscompile.info", localizer.localize(msg)));
    }

	public IStatus getStatus() {
		return status;
	}

	/**
	 * Null until prepWSDLModelData has run; afterwards maps each service name to the list of its
	 * port names.
	 */
	public Hashtable<QName, List> getServicePortsMapping() {
		return servicePortsMapping;
	}
	
	/**
	 * Maps each port name to the name of its Java interface, filled by prepWSDLModelData.
	 */
	public Hashtable<QName, String> getPortSEIMapping() {
		return portSEIMapping;
	}

    public Hashtable<QName, String> getServiceClassNameMapping() {
        return serviceClassNameMapping;
    }

    /**
     * Holds return, parameter and exception type names from every operation, without duplicates.
     */
    public HashSet<String> getParameterClasses() {
         return parameterClasses;
    }
    
    public Exception getRunException() { 
        return runException;
    }

    /**
     * Populates the service/port, port/SEI and service/class name mappings and the set of
     * parameter classes from the model built by the processor.
     */
    public void prepWSDLModelData() {
        // Each call builds fresh collections, so repeated calls never accumulate old entries, and
        // when the configuration, processor, environment or model is missing the getters return
        // empty collections rather than null.
        servicePortsMapping = new Hashtable<QName, List>();
        portSEIMapping = new Hashtable<QName, String>();
        serviceClassNameMapping = new Hashtable<QName, String>();
        parameterClasses = new HashSet<String>();
        
        if ((configuration == null) || (processor == null))
                return;
        
        ProcessorEnvironment env = configuration.getEnvironment();
        Model model = processor.getModel();
        if ((env == null) || (model == null))
            return;
        
        // For each service the port names are collected in model order; a later service with the
        // same name replaces the earlier entry.
        for (Service service: model.getServices()) {
            List<QName> portsList = new ArrayList<QName>();
            for (Port port: service.getPorts()){
                portsList.add(port.getName());
                
                JavaInterface intf = port.getJavaInterface();
                // Ports sharing a name overwrite each other's interface entry, keeping the last
                // one seen.
                portSEIMapping.put(port.getName(), intf.getName());
                
                for (Operation operation: port.getOperations()) {
                    // operation.getJavaMethod().getReturnType().getName() - return type.
                    JavaMethod operationMethod = operation.getJavaMethod();
                    // A method declared as returning void adds nothing for its return; for
                    // example, a method returning String, taking an int and throwing a fault class
                    // adds the String type name, "int" and the fault's toString() value.
                    if (!operationMethod.getReturnType().getName().equals("void")) { //$NON-NLS-1$  - no return type
                        String className = operationMethod.getReturnType().getName();
                        if (className != null) {
                            if (!parameterClasses.contains(className)) {
                                parameterClasses.add(className);
                            }
                        }
                    }
                    
                    // operation.getJavaMethod().getParametersList()" - a list of Java parameters.
                    for (JavaParameter javaParameter: operationMethod.getParametersList()) {
                        String className = javaParameter.getType().getName();
                        if (className != null) {
                            if (!parameterClasses.contains(className)) {
                                parameterClasses.add(className);
                            }
                        }
                    }
                    // operation.getJavaMethod().getExceptionsList() - a list of exceptions.
                    for (Object exceptionClass: operationMethod.getExceptionsList()) {
                        // Exception entries are untyped here, so their toString() value is used as
                        // the class name.
                        String className = exceptionClass.toString();
                        if (className != null) {
                            if (!parameterClasses.contains(className)) {
                                parameterClasses.add(className);
                            }
                        }
                    }
                    
                }
            }
            // Stored only after all ports have been visited, so the list is complete when it
            // becomes visible.
            servicePortsMapping.put(service.getName(), portsList);  
            JavaInterface intf = service.getJavaInterface();
            // The service class name comes from the environment's naming rules applied to the
            // service's Java interface, not from the interface name itself.
            String className = env.getNames().customJavaTypeClassName(intf);
            serviceClassNameMapping.put(service.getName(), className);      
        }
    }
}
