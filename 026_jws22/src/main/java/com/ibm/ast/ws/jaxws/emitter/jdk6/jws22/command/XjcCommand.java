/*
 * Runs the XJC schema compiler through a driver wrapper loaded by name, using the arguments held
 * in a MappingObject. execute either schedules the run as a background job, storing the job on the
 * mapping object and returning OK at once, or runs it synchronously when job mode is off or XSD
 * project generation is requested. Each run captures the tool's printed output and returns the
 * wrapper's status wrapped together with that output. In XSD project mode it also copies the
 * wrapper's class-to-XSD map into this command and into the mapping object.
 */
package com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.command;

import com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand;
import com.ibm.ast.ws.jaxws.emitter.common.MappingObject;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.ChainedJob;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StringOutputStream;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.environment.StatusException;

public class XjcCommand extends AbstractEmitterCommand implements IXjcCommand {

    /**
     * Holds the argument array and the scheduled job and receives the class-to-XSD map; the
     * constructor that takes one lets several commands share it.
     */
    private MappingObject mapping;

    private boolean genXSDProjects = false;
    /**
     * Defaults to true, so execute runs in the background unless setRunAsJob(false) is called or
     * genXSDProjects is set.
     */
    private boolean runAsJob = true;

    private HashMap<String, String> classToXSDMap;

    private boolean addExtension;

    public XjcCommand() {
        mapping = new MappingObject();
    }
    

    public XjcCommand(MappingObject mapping){
    	this.mapping=mapping;
    }
    
    /**
     * The mapping arguments are copied in order and "-extension" is appended last when set; for
     * example {"-d","out","a.xsd"} with addExtension gives -d out a.xsd -extension.
     */
    private String[] buildArgs() {
        // add the -extension flag to the list of arguments if this flag is
        // enabled
        ArrayList<String> argsList = new ArrayList<String>();
        String[] mappingArgs=mapping.getArgs();
        for(String mappingArg:mappingArgs){
        	argsList.add(mappingArg);
        }
        
        if (addExtension) {
            argsList.add("-extension");
        }
        String[] finalArgs = new String[argsList.size()];
        argsList.toArray(finalArgs);
        return finalArgs;
    }

    // run XJC through the driver wrapper
    protected IStatus runCodeXJC(PrintStream printStream) {
        try {
            Class xjcDriverWrapperClass = loadClass(getClass()
                    .getClassLoader(),
                    "com.ibm.ast.ws.jaxws.emitter.jdk7.command.XjcDriverWrapper");
            // The wrapper is reached only by reflection and must offer a (PrintStream, String[])
            // constructor and the method names used below.
            Constructor ctor = xjcDriverWrapperClass.getConstructor(new Class[] {
                    PrintStream.class, new String[] {}.getClass() });
            StringWriter sw = new StringWriter();
            BufferedWriter bw = new BufferedWriter(sw);
            OutputStream stream = new StringOutputStream(bw);
            // The parameter value is replaced here by an autoflushing stream that writes into sw
            // through bw, so the tool's output ends up in sw.
            printStream = new PrintStream(stream, true);
            // The traced command line comes from the mapping arguments alone and does not show a
            // "-extension" added by buildArgs.
            if (ToolsSettings.isTraceMode()) {
                JaxWSEmitterPlugin
                        .getInstance()
                        .getLog()
                        .log(StatusUtils.infoStatus(Messages.bind(
                                Messages.MSG_XJC_CMDLINE, new Object[] {
                                        mergeToString(mapping.getArgs())
                                                .toString() })));
            }
            String[] args = buildArgs();
            Object tool = ctor.newInstance(new Object[] { printStream, args });

            // setGenXSDProjects is called only when the flag is true; otherwise the wrapper's own
            // setting stands.
            if (genXSDProjects) {
                // set the genXSDProjects field
                Method setGenXSDProjectsMethod = xjcDriverWrapperClass.getMethod(
                        "setGenXSDProjects", new Class[] { boolean.class });
                setGenXSDProjectsMethod.invoke(tool,
                        new Object[] { genXSDProjects });
            }

            Method executeMethod = xjcDriverWrapperClass.getMethod("execute",
                    (Class[]) null);
            IStatus status = (Status) executeMethod.invoke(tool,
                    (Object[]) null);

            // Flushed so that sw holds all the tool output before it is read below.
            bw.flush();

            // if we're generating XSD_PROJECTS and the status code is not 4,
            // then grab the map of classes to XSD's
            if (genXSDProjects
                    && status.getCode() != 4) {
                // The map is fetched only in XSD project mode and when the status code is anything
                // other than 4.
                Method getClassMapMethod = xjcDriverWrapperClass.getMethod(
                        "getClassToXSDMap", (Class[]) null);
                classToXSDMap = (HashMap<String, String>) getClassMapMethod.invoke(
                        tool, (Object[]) null);
                // put the map object into the mapping object that is being used
                if (mapping != null) {
                    mapping.setClassToXSDMap(classToXSDMap);
                }
            }

            // The captured output text travels as the message of the multi-status's Throwable
            // instead of being logged here.
            return StatusUtils.multiStatus(Messages.MSG_ERROR_XJC,
                    new IStatus[] { status }, new Throwable(sw.toString()));
        } catch (Throwable t) {
            // Reflective lookup errors and failures inside the tool both become one error status.
            return StatusUtils.errorStatus(Messages.MSG_ERROR_XJC, t);
        }
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
        if (runAsJob && !genXSDProjects) {
            ChainedJob executeXJC = new ChainedJob(
                    Messages.MSG_JOB_PROGRESS_XJC) {
                PrintStream printStream;

                // A non-OK result is reported to this command's environment status handler,
                // falling back to the mapping object's environment when there is no environment or
                // no handler; a StatusException from reporting is ignored, and the failing status
                // becomes the job's result.
                protected IStatus run(IProgressMonitor monitor) {
                    IStatus status = runCodeXJC(printStream);
                    if (!status.isOK()) {
                        try {
                            IEnvironment environment = XjcCommand.this.getEnvironment();
                            if ((environment == null)
                                    || (environment.getStatusHandler() == null))
                                environment = XjcCommand.this.mapping.getEnvironment();
                            environment.getStatusHandler().report(status);
                        } catch (StatusException e) {
                        }
                        return status;
                    }
                    return Status.OK_STATUS;
                }

            };
            // schedule returns at once, and the job is stored on the mapping object so getXJCJob
            // can hand it to callers that need to wait on it or chain it.
            executeXJC.schedule();
            // set the XJC job on the mapping object
            mapping.setXJCJob(executeXJC);
            return Status.OK_STATUS;
        } else {
            PrintStream printStream = null;
            // The synchronous path returns the status from runCodeXJC directly.
            return runCodeXJC(printStream);
        }

    }

    /**
     * Merge arguments array to a string.
     * 
     * @param args
     *            arguments array
     */
    private String mergeToString(String[] args) {
        // Joins the arguments with single spaces and no quoting, and is used only for the trace
        // log line.
        StringBuffer sf = new StringBuffer();
        for (int i = 0; i < args.length; i++)
            if (i == 0)
                sf.append(args[i]);
            else
                sf.append(' ' + args[i]);
        return sf.toString();
    }

    public void setArgs(String[] args) {
        // The arguments live in the mapping object, so a later setMappingObject call replaces
        // them.
        mapping.setArgs(args);
    }

    public ChainedJob getXJCJob() {
        return mapping.getXJCJob();
    }

    public void setGenXSDProjects(boolean genXSDProjects) {
        this.genXSDProjects = genXSDProjects;
    }

    /**
     * Sets whether the XJC code runs as a job.
     * 
     * @param runAsJob
     */
    public void setRunAsJob(boolean runAsJob) {
        this.runAsJob = runAsJob;
    }

    /**
     * Null until a run in XSD project mode that ends with a status code other than 4.
     */
    public HashMap<String, String> getClassToXSDMap() {
        return classToXSDMap;
    }
    
    // Set the mapping object.
    public void setMappingObject(MappingObject mapping){
    	this.mapping=mapping;
    }

    public void setAddExtension(boolean addExtension) {
        this.addExtension = addExtension;
    }

    public Boolean getAddExtension() {
        return addExtension;
    }
}
