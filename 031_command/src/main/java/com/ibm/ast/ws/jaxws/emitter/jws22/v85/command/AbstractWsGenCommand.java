/*
 * Runs the wsgen tool for a Java bean, either by handing an argument list to WsGenRunner against
 * the project's primary server runtime, or by loading WsgenToolWrapper reflectively and invoking
 * it inside the current JVM. Subclasses supply the argument list through buildArgs, which reads
 * the protected fields set through the setters here, so those setters must be called before
 * execute. On the in-process path, execute swaps the JVM security manager and System.err for the
 * duration of the run. It captures the tool's output and error text in string writers and merges
 * them with the wrapper's own status into the returned IStatus.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.command;

import com.ibm.ast.ws.jaxws.emitter.jws22.v85.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.jws22.v85.util.WsGenRunner;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StringOutputStream;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.common.project.facet.core.JavaFacet;
import org.eclipse.jst.server.core.FacetUtil;
import org.eclipse.wst.common.environment.StatusException;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;

public abstract class AbstractWsGenCommand extends AbstractEmitterCommand {
    /**
     * Points to the source output location from the java bean
     */
    protected String outputSrcLocation;

    /**
     * Points to the java bean, qualified name
     */
    protected String javaBeanName;

    /**
     * Project classpath of the java bean
     */
    protected String projectClasspath;

    /**
     * Add extension flag
     */
    protected boolean addExtension;

    /**
     * Builds the wsgen command-line arguments for the given classpath; execute passes
     * projectClasspath on both paths, and the in-process path copies the list into a String array
     * for the wrapper's run method.
     */
    protected abstract List<String> buildArgs(String classPath);



    /**
     * @param facetedProject
     * @param allArgsArray
     * @return  IStatus
     */
    protected IStatus runInSecondaryProcess(IFacetedProject facetedProject, List<String> allArgsArray) {
        IStatus result;

        IRuntime primaryRuntime = facetedProject.getPrimaryRuntime();
        // Without a primary runtime there is nothing to launch wsgen against, so a warning naming
        // the project is returned and the tool is not run.
        if (primaryRuntime != null) {
            org.eclipse.wst.server.core.IRuntime runtime = FacetUtil.getRuntime(primaryRuntime);
            WsGenRunner runner = new WsGenRunner(allArgsArray);
            result = runner.run(runtime);
        } else {
            result = StatusUtils.warningStatus(Messages.bind(Messages.MSG_ERROR_NO_RUNTIME, facetedProject.getProject().getName()));
        }

        return result;
    }

    /**
     * @param facetedProject
     * @return  boolean
     */
    protected boolean shouldRunInSecondaryProcess(IFacetedProject facetedProject) {
        // The secondary process is chosen when getJavaVersion reports 1.6 and the Java facet
        // version sorts after "1.6" as a string: facet "1.7" gives a negative compareTo and
        // returns true, while facet "1.6" gives 0 and returns false. Otherwise, setting
        // RUN_WSGEN_OUTSIDE to any value forces it, including when facetedProject is null.
        if (getJavaVersion().startsWith("1.6") && facetedProject != null) {
            IProjectFacetVersion javaFacetVersion = facetedProject.getProjectFacetVersion(JavaFacet.FACET);
            return ("1.6".compareTo(javaFacetVersion.getVersionString()) < 0);
        } else if (System.getProperty("RUN_WSGEN_OUTSIDE") != null) {
            return true;
        }

        return false;
    }

    /**
     * command execution, does the work of invoking wsgen
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
        IFacetedProject facetedProject = null;
        try {
            // A CoreException is swallowed and leaves facetedProject null, so the decision below
            // falls back to the RUN_WSGEN_OUTSIDE check.
            facetedProject = ProjectFacetsManager.create(project_);
        } catch (CoreException ce) {
            //ignore
        }

        if (shouldRunInSecondaryProcess(facetedProject)) {
            if (JaxWSEmitterPlugin.isDebugMode())
                System.out.println("Running wsgen in a secondary process...");

            List<String> args = buildArgs(projectClasspath);
            return runInSecondaryProcess(facetedProject, args);
        }

        if (JaxWSEmitterPlugin.isDebugMode())
            System.out.println("Running wsgen in RAD process...");

        IStatus wsgenOutputStatus = null;
        BufferedWriter bw = null;
        BufferedWriter bufErrWriter = null;
        // Remembered so the outer finally block can restore it on every exit path, because wsgen
        // runs under the security manager supplied by ToolsSettings.
        SecurityManager currentSecurityManager = System.getSecurityManager();
        boolean isTraceMode = ToolsSettings.isTraceMode();
        IStatus retStatus = Status.OK_STATUS;

        try {

            System.setSecurityManager(ToolsSettings.getSecurityManager());

            // The wrapper is reached only through reflection, using a constructor taking an
            // OutputStream, run(String[]) returning a Boolean, and getStatus() returning an
            // IStatus.
            Class compileTool = loadClass(this.getClass().getClassLoader(),
             "com.ibm.ast.ws.jaxws.emitter.jws22.v85.command.WsgenToolWrapper");

            Constructor ctor = compileTool.getConstructor(new Class[] { OutputStream.class });

            // need a writer to check for errors
            StringWriter sw = new StringWriter();
            bw = new BufferedWriter(sw);

            // The tool writes through StringOutputStream into bw, which buffers over sw, so sw
            // holds the text only after bw.flush.
            Object tool = ctor.newInstance(new Object[] { new StringOutputStream(bw) });

            Method runMethod = compileTool.getMethod("run", new Class[] { String[].class });

            // need to handle any System.err errors
            PrintStream originalErrStream = System.err;
            StringWriter errorStringWriter = new StringWriter();
            boolean success = false;
            try {
                bufErrWriter = new BufferedWriter(errorStringWriter);
                // For the duration of the run, anything printed to System.err lands in
                // errorStringWriter; the inner finally puts the original stream back even if
                // invoke throws.
                System.setErr(new PrintStream(new StringOutputStream(bufErrWriter)));
                List<String> args = buildArgs(projectClasspath);
                String[] allArgs = new String[args.size()];
                args.toArray(allArgs);
                if (ToolsSettings.isTraceMode()) {
                    // In trace mode the exact command line is logged, joined with single spaces.
                    String cmdLine = mergeToString(allArgs);
                    JaxWSEmitterPlugin.getInstance().getLog()
                        .log(StatusUtils.infoStatus(Messages.bind(Messages.MSG_WSGEN_CMDLINE, cmdLine)));
                }
                success = (Boolean) runMethod.invoke(tool, new Object[] { allArgs });



            } finally {
                System.setErr(originalErrStream);
            }

            // Both flushes must come before the writers are read, otherwise buffered characters
            // would be missing from the statuses built below.
            bw.flush();
            bufErrWriter.flush();

            IStatus wsgenErrStatus = null;
            if (errorStringWriter.toString() != null) {
                wsgenErrStatus = StatusUtils.errorStatus(errorStringWriter.toString());
            }
            // translate the chars into the status.
            wsgenOutputStatus = StatusUtils.infoStatus(sw.toString());

            if (isTraceMode) {
                JaxWSEmitterPlugin.getInstance().getLog().log(wsgenOutputStatus);
            }

            // When run returns false, getStatus is not consulted; the result is a multi-status
            // holding a generic wsgen error, the captured output and the captured error text.
            if (!success) {
                IStatus errorStatus = StatusUtils.multiStatus(Messages.MSG_ERROR_WSGEN,
                    new IStatus[] { StatusUtils.errorStatus(Messages.MSG_ERROR_WSGEN), wsgenOutputStatus,
                        wsgenErrStatus });
                return errorStatus;
            }

            Method getStatusMethod = compileTool.getMethod("getStatus", new Class[] {});
            // On success the wrapper's own status decides the outcome, and OK is returned
            // unchanged.
            retStatus = (IStatus) getStatusMethod.invoke(tool, new Object[] {});

            int severity = retStatus.getSeverity();
            String message = null;
            // ERROR is wrapped with the error text, output and wrapper status. WARNING is first
            // reported to the environment's status handler when an environment exists, then
            // wrapped with the output. Any other non-OK severity is returned as the wrapper gave
            // it.
            if (severity != Status.OK) {
                if (severity == Status.ERROR) {
                    message = Messages.MSG_ERROR_WSGEN;
                    if (wsgenErrStatus != null) {
                        retStatus = StatusUtils.multiStatus(message,
                            new IStatus[] { wsgenErrStatus, wsgenOutputStatus, retStatus });
                    } else {
                        retStatus = StatusUtils.multiStatus(message, new IStatus[] { wsgenOutputStatus, retStatus });
                    }
                } else if (severity == Status.WARNING) {
                    message = Messages.MSG_WARN_WSGEN;
                    if (super.getEnvironment() != null) {
                        try {
                            super.getEnvironment().getStatusHandler()
                                .report(StatusUtils.multiStatus(message, new IStatus[] { wsgenOutputStatus, retStatus }));
                        } catch (StatusException se) {
                            // If the status handler throws StatusException, execution stops here
                            // with an error status carrying an empty message.
                            return StatusUtils.errorStatus("");
                        }
                    }
                    retStatus = StatusUtils.multiStatus(message, new IStatus[] { wsgenOutputStatus, retStatus });
                }

            }

            return retStatus;
        } catch (Throwable t) {

            // Any throwable, including reflection failures and exceptions raised inside the tool,
            // becomes an error status. It is bundled with the captured output when that output was
            // already built.
            IStatus exceptionStatus = StatusUtils.errorStatus(Messages.MSG_ERROR_WSGEN, t);

            if (wsgenOutputStatus == null) {
                return exceptionStatus;
            }

            return StatusUtils.multiStatus(Messages.MSG_ERROR_WSGEN, new IStatus[] { wsgenOutputStatus,
                exceptionStatus });

        } finally {
            System.setSecurityManager(currentSecurityManager);
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException ioex) {
                }
            }
            if (bufErrWriter != null) {
                try {
                    bufErrWriter.close();
                } catch (IOException ioex) {
                }
            }

        }

    }

    /**
     * @param args
     * @return merger string
     */
    private String mergeToString(String[] args) {
        // Joins with single spaces and no quoting, for example {"-cp","a.jar","x.Y"} becomes "-cp
        // a.jar x.Y"; an empty array yields an empty string.
        StringBuffer sf = new StringBuffer();
        for (int i = 0; i < args.length; i++) {
            if (i == 0) {
                sf.append(args[i]);
            } else {
                sf.append(' ' + args[i]);
            }
        }
        return sf.toString();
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

    /**
     * @param addExtension
     *            the addExtension to set
     */
    public void setAddExtension(boolean addExtension) {
        this.addExtension = addExtension;
    }

    /**
     * Returns the primitive field autoboxed, so the result is never null.
     */
    public Boolean getAddExtension() {
        return addExtension;
    }

}
