/*
 * Runs an external command, optionally in a given working directory, and turns its exit value into
 * an IStatus. Two ProcessExecThread threads copy the process's standard output and standard error
 * to System.out so that the process does not stall on full pipes. Meanwhile execute polls the exit
 * value every 100 ms until the process ends or the monitor is canceled. checkReturnCode then
 * returns OK for exit value 0, and otherwise an ERROR whose message points at wrapper.log under
 * path, plus any output still buffered.
 */
package com.ibm.ast.ws.uddi.registry.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public final class ExecuteCommandLine extends AbstractDataModelOperation {
    private String[] command;
    /**
     * Working directory for the process; null leaves it at the JVM's current directory. It is also
     * put in front of wrapper.log in error messages, so it should end with a separator.
     */
    private String path;
    private static final String WRAPPERLOG = "wrapper.log";
    private static final String LOGMSGID = "MSG_ERROR_READ_LOG_FILE";

    public ExecuteCommandLine(String[] command) {
        super();
        this.command = command;
    }
    
    public ExecuteCommandLine(String[] command, String path){
        super();
        this.command = command;
        this.path = path;
    }


    /**
     * Runs the command, echoing its output, and waits until it ends or the
     * monitor is canceled.
     *
     * @return the status derived from the exit value of the process
     */

    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {

        try {
            Runtime rt = Runtime.getRuntime();
            Process p;
            if (path == null) {
              p = rt.exec(command);
            }
            else {
              // A null environment array makes the process inherit this JVM's environment.
              p = rt.exec(command, null, new File(path));
            }
            new ProcessExecThread(p.getInputStream()).start();
            new ProcessExecThread(p.getErrorStream()).start();
            // exitValue throws while the process is still running, so curExitValue stays -1 and
            // the loop keeps polling.
            int curExitValue = -1;
            // Cancelling only ends the wait; the process is not destroyed here.
            while ( curExitValue < 0 && !monitor.isCanceled() ){
                try {
                    curExitValue = p.exitValue();
                } catch(Throwable t) {
                    // process still running
                }
                // An InterruptedException from this sleep reaches the outer catch and becomes an
                // ERROR status.
                Thread.sleep(100);
            }
            
            return checkReturnCode(p);
            
        } catch (Exception e) {
            return new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0, "Failed to execute Command " + command, e);
        }


    }

    /**
     * Reads one stream line by line until it ends, printing each line. An IOException ends the
     * thread silently.
     */
    private final class ProcessExecThread extends Thread {
        private BufferedReader br_;

        public ProcessExecThread(InputStream stream) {
            br_ = new BufferedReader(new InputStreamReader(stream));
        }

        public final void run() {
            try {
                String s;
                while ((s = br_.readLine()) != null) {
                    System.out.println(s);
                }
                br_.close();
            } catch (IOException e) {

            }
        }

    }
    
    /**
     * This takes care of checking the result of the return code from the process
     * passed in.
     * 
     * @param p
     *            - Process that we are checking the error for.
     * 
     * @return an error status if the process ended with a non-zero exit value,
     *         the OK status otherwise.
     */
    protected IStatus checkReturnCode(Process p)
    {
        String msg = null;
        String logmsg = null;
        if ( p.exitValue() != 0 )
        {
            Object[] args  = new Object[1];
            // With the path "/opt/scripts/", the message refers to "/opt/scripts/wrapper.log".
            args[0] = path+WRAPPERLOG;
            msg = WebServiceUDDIRegistryPlugin.getMessage(LOGMSGID, args);

            try
            {
                InputStream is = p.getInputStream();
                // available() counts only the bytes readable without blocking. Only output not yet
                // consumed by the reader thread is appended, possibly none.
                byte[]      b  = new byte[is.available()];
                is.read(b, 0, b.length);
                is.close();
                logmsg = new String( b );
            }
            catch( Exception e )
            {
            }
            if(logmsg != null)
                msg = msg + logmsg;
        }
        else
            return Status.OK_STATUS;

        if ( msg != null )
        {
            return new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0, msg, new Exception(msg));
            
        }
        return new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0, "", new Exception());
    }
 }
