package com.ibm.ast.ws.wsfp.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.command.APEnvWrapper;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.StringOutputStream;
import com.sun.mirror.apt.AnnotationProcessor;
import com.sun.mirror.apt.AnnotationProcessorEnvironment;
import com.sun.mirror.declaration.AnnotationTypeDeclaration;
import com.sun.tools.ws.processor.model.Model;
import com.sun.tools.ws.processor.model.Port;
import com.sun.tools.ws.processor.model.Service;
import com.sun.tools.ws.processor.model.java.JavaInterface;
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

/**
 * Compile tool that generates Java from WSDL and collects data from the resulting WSDL model.
 */
public class CompileToolWrapper extends CompileTool {

    // A status containing error/warning messages
    IStatus status = Status.OK_STATUS;
    // The mapping of all service QNames to their list of port QNames
    Hashtable<QName, List> servicePortsMapping = null;
    // The mapping of all port QNames and their matching SEIs
    Hashtable<QName, String> portSEIMapping = null;
    // The mapping of all service QNames and their matching implementation class names
    Hashtable<QName, String> serviceClassNameMapping = null;
    // A collection containing all the parameters and exceptions declared in each SEI
    HashSet<String> parameterClasses = null;
    // Exception that occurred during run()
    Exception runException = null;
    // All the port address map gets set into instance variable
    private Hashtable portAddressMap = null;

    /**
     * Constructor
     * 
     * @param out
     * @param program
     */
    public CompileToolWrapper(OutputStream out, String program) {
        // Registering this instance as the listener routes the compile tool's error, warning and
        // info callbacks to the overrides below, which is how the status field gets filled.
        super(out, program);
        listener = this;
    }

    /*
     * Override the CompileTool.run() to create customized Standard Output and Error String buffers.
     */
    @Override
    protected void run() throws Exception {
        // The original streams are captured before any redirection so the finally block can
        // restore them even when super.run() throws.
        PrintStream originalOutputStream = System.out;
        PrintStream originalErrorStream = System.err;

        PrintStream outputStream = null;
        PrintStream errorStream = null;

        try {

            // Create string writer objects
            StringWriter outputSW = new StringWriter();
            StringWriter errorSW = new StringWriter();

            // Create the output and error streams
            outputStream = new PrintStream(new StringOutputStream(new BufferedWriter(outputSW)));

            // Both streams go into in-memory writers, so nothing the wrapped tool prints reaches
            // the console unless debug mode echoes it afterwards.
            errorStream = new PrintStream(new StringOutputStream(new BufferedWriter(errorSW)));

            // Set the standard output/error streams to use the created streams
            System.setOut(outputStream);
            System.setErr(errorStream);

            // Run original run()
            super.run();

            // Force flush all streams
            outputStream.flush();
            // Flushing is needed before reading the writers, because the BufferedWriter may still
            // hold output that would otherwise be missing from the debug dump.
            errorStream.flush();

            // This runs after the streams were swapped, so these println calls write into the
            // capture buffers rather than the original console; the restore happens only in
            // finally.
            if (JaxWSEmitterPlugin.isDebugMode()) {
                // Print the contents of string writers to log
                System.out.println("Standard Output:");
                System.out.println(outputSW.toString());

                System.out.println("Standard Error:");
                System.out.println(errorSW.toString());
            }

        } catch (Exception e) {
            // Store the exception that occurred
            runException = e;
            // Re-throw exception
            throw e;
        } finally {
            // A stream is null here only if creating it failed, so each close is guarded
            // separately.
            if (outputStream != null) {
                outputStream.close();
            }

            if (errorStream != null) {
                errorStream.close();
            }

            // Restore the original streams
            System.setOut(originalOutputStream);
            // Restoring in finally matters because System.out and System.err are process-wide;
            // leaving them redirected would silence all later output in the JVM.
            System.setErr(originalErrorStream);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.sun.tools.ws.wscompile.CompileTool#getProcessorFor(java.util.Set, com.sun.mirror.apt.AnnotationProcessorEnvironment)
     */
    @Override
    public AnnotationProcessor getProcessorFor(Set<AnnotationTypeDeclaration> atds, AnnotationProcessorEnvironment apEnv) {
        // The environment is wrapped only once, so an already wrapped environment is never
        // double-wrapped.
        return super.getProcessorFor(atds, apEnv instanceof APEnvWrapper ? apEnv : new APEnvWrapper(apEnv));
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
        // The message is still reported through the tool's normal channel before the status is
        // recorded.
        report(getMessage("wscompile.error", localizer.localize(msg)));

        // Only the most recent error or warning is kept, because each call replaces the status
        // rather than merging into it; a warning never replaces a recorded error.
        String errorMessage = localizer.localize(msg);

        // Store the error message in the status
        status = new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.emitter", 0, errorMessage, null);
    }

    /*
     * (non-Javadoc) Overridden to store the status object
     * 
     * @see com.sun.xml.ws.tools.wsgen.ErrorReceiver#onWarning(com.sun.xml.ws.util.localization.Localizable)
     */
    public void onWarning(Localizable msg) {
        report(getMessage("wscompile.warning", localizer.localize(msg)));

        String warningMessage = localizer.localize(msg);

        // Store the warning message in the status, unless an error is already recorded
        if (status.getSeverity() != IStatus.ERROR) {
            status = new Status(IStatus.WARNING, "com.ibm.ast.ws.jaxws.emitter", 0, warningMessage, null);
        }
    }

    /*
     * (non-Javadoc) Reports the info message
     * 
     * @see com.sun.xml.ws.tools.wsgen.ErrorReceiver#onInfo(com.sun.xml.ws.util.localization.Localizable)
     */
    public void onInfo(Localizable msg) {
        report(getMessage("wscompile.info", localizer.localize(msg)));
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

    /**
     * Returns the service implementation Java class name mapping
     * 
     * @return
     */
    public Hashtable<QName, String> getServiceClassNameMapping() {
        return serviceClassNameMapping;
    }

    /**
     * Returns the parameter classes
     * 
     * @return
     */
    public HashSet<String> getParameterClasses() {
        return parameterClasses;
    }

    /**
     * Returns any exception that occurred during run(), null if no exception occurred
     * 
     * @return
     */
    public Exception getRunException() {
        return runException;
    }

    /**
     * Generates data needed from the WSDL model from the annotation processor
     */
    @SuppressWarnings("unchecked")
    public void prepWSDLModelData() {
        // Create the service to port mapping
        servicePortsMapping = new Hashtable<QName, List>();

        // Create the port to SEI mapping
        portSEIMapping = new Hashtable<QName, String>();

        // Create the service to JavaInterface class name mapping
        serviceClassNameMapping = new Hashtable<QName, String>();

        // Create the parameter set
        parameterClasses = new HashSet<String>();

        // Only continue if configuration and processor objects are not null
        if (configuration == null || processor == null) {
            // On this early return the mappings are left as empty collections, never null, so
            // callers can iterate them without checks.
            return;
        }

        // Get the ProcessorEnvironment containing all services/ports
        ProcessorEnvironment env = configuration.getEnvironment();

        // Get the Model object
        Model model = processor.getModel();

        // Only continue if ProcessorEnvironment and Model object are not null
        if ((env == null) || (model == null)) {
            return;
        }

        // Loop through all services
        for (Service service : model.getServices()) {
            // Create apply list, will store all port QNames for the given service
            List<QName> portsList = new ArrayList<QName>();

            // Loop through all services' ports
            for (Port port : service.getPorts()) {
                // An unmapped port yields an empty address, which contains no "http" and so is
                // always collected.
                String address = getAddressBasedOnPortname(port);
                // Only ports whose address does not contain "http" are collected
                if (!address.toLowerCase().contains("http")) {
                    // Add the port to the list
                    portsList.add(port.getName());

                    // Add mapping of port to SEI
                    JavaInterface intf = port.getJavaInterface();
                    // Ports with an "http" address are skipped entirely, so they appear neither in
                    // the service's port list nor in this mapping.
                    portSEIMapping.put(port.getName(), intf.getName());
                    // Find all the parameters and exceptions declared in SEIs
                    for (com.sun.tools.ws.processor.model.Operation operation : (List<? extends com.sun.tools.ws.processor.model.Operation>) port
                            .getOperations()) {

                        com.sun.tools.ws.processor.model.java.JavaMethod operationMethod = (com.sun.tools.ws.processor.model.java.JavaMethod) operation
                                .getJavaMethod();

                        // Void returns add no class; every other return type name goes into the
                        // shared set of parameter classes.
                        if (!operationMethod.getReturnType().getName().equals("void")) {
                            String className = operationMethod.getReturnType().getName();

                            if (className != null) {
                                // Add the parameter class to the collection
                                if (!parameterClasses.contains(className)) {
                                    parameterClasses.add(className);
                                }
                            }
                        }

                        // Add mapping of all parameter classes to the collection
                        for (com.sun.tools.ws.processor.model.java.JavaParameter javaParameter : ((List<JavaParameter>) operationMethod
                                .getParametersList())) {

                            String className = javaParameter.getType().getName();

                            if (className != null) {
                                // Add the parameter class to the collection
                                if (!parameterClasses.contains(className)) {
                                    parameterClasses.add(className);
                                }
                            }
                        }

                        // Add mapping of all exception classes to the collection
                        for (Object exceptionClass : operationMethod.getExceptionsList()) {
                            // Exception entries are untyped, so their toString() form is what gets
                            // stored as the class name.
                            String className = exceptionClass.toString();
                            if (className != null) {
                                // Add the exception class to the collection
                                if (!parameterClasses.contains(className)) {
                                    parameterClasses.add(className);
                                }
                            }
                        }

                    }
                }
            }

            // Add all ports to service mapping
            servicePortsMapping.put(service.getName(), portsList);

            // Get the JavaInterface object from the service
            JavaInterface intf = service.getJavaInterface();

            // Get the full Java type class name for the service
            String className = env.getNames().customJavaTypeClassName(intf);

            // Add the service-to-Java class name mapping
            serviceClassNameMapping.put(service.getName(), className);
        }

    }

    /**
     * This must be set before prepWSDLModelData runs, or every port counts as having an empty
     * address and is collected.
     */
    public void setPortAddressMap(Hashtable portAddressMap) {
        this.portAddressMap = portAddressMap;
    }

    public Hashtable getPortAddressMap() {
        return portAddressMap;
    }

    /**
     * The address is never null: a missing map or a missing entry both give an empty string.
     */
    public String getAddressBasedOnPortname(Port port) {
        String address = "";
        if (portAddressMap != null && portAddressMap.containsKey(port.getName())) {
            address = (String) portAddressMap.get(port.getName());
        }
        return address;
    }

}
