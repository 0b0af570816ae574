/*
 * Runs the XJC schema compiler in this JVM by loading a driver wrapper class by name and calling
 * its constructor, setGenXSDProjects, execute and getClassToXSDMap through reflection. A shared
 * MappingObject supplies the arguments and receives the deferred job and the class-to-XSD map.
 * execute either wraps the run in a ChainedJob that it stores on the mapping without scheduling
 * it, or runs at once and returns the driver's status combined with the captured tool output.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.command;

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

/**
 * Runs XJC inline, in the current JVM, through XjcDriverWrapper.
 * 
 */
public class XjcCommand extends AbstractEmitterCommand implements IXjcCommand {

	/**
	 * Source of the command-line arguments, and the place where the deferred job and the
	 * class-to-XSD map are published; setArgs and getXJCJob both go through it.
	 */
	private MappingObject mapping;
	
	private boolean genXSDProjects = false;
	    
	private boolean runAsJob = true;
	
	/**
	 * Stays null until a synchronous run with genXSDProjects set returns a status whose code is
	 * not 4.
	 */
	private HashMap<String, String> classToXSDMap;
	private boolean addExtension;
	
    /**
     * Default constructor
     */
    public XjcCommand()
    {
     mapping = new MappingObject();
    }
    
    /**
     * Constructor that takes a mapping object
     * 
     * @param mapping
     */
    public XjcCommand(MappingObject mapping)
    {
    	this.mapping = mapping;
    }
    
    /**
     * Get the input args to run xjc
     */
    private String[] buildArgs()
    {
      // Mapping arguments keep their order and -extension goes last, e.g. {"-d","gen","a.xsd"}
      // with addExtension becomes {"-d","gen","a.xsd","-extension"}.
      ArrayList<String> argsList = new ArrayList<String>();
      // Copy the mapping's command line arguments
      for(String mappingArg : mapping.getArgs()) {
       argsList.add(mappingArg);
      }
      if (addExtension) {
    	  argsList.add("-extension");
      }
      String[] finalArgs = new String[argsList.size()];
      argsList.toArray(finalArgs);
      return finalArgs;
    }
    
    /**
     * Runs XJC in the current classloader
     * @param printStream
     * @return status of the execution
     */
    protected IStatus runCodeXJC(PrintStream printStream)
    {
     // Need to access the Driver class
     try 
     {
     	
      // Get the driver wrapper class
      Class ToolClass = loadClass( this.getClass().getClassLoader(), "com.ibm.ast.ws.jaxws.emitter.jdk7.command.XjcDriverWrapper");
      // The wrapper must expose a public (PrintStream, String[]) constructor; a missing class or
      // constructor ends in the Throwable handler below as an error status.
      Constructor ctor = ToolClass.getConstructor(new Class[] { PrintStream.class, String[].class});
      
      // Capture the tool output in a string
      StringWriter stringWriter = new StringWriter();
      BufferedWriter bufferedWriter = new BufferedWriter(stringWriter);
      OutputStream generatedOutputStream = new StringOutputStream(bufferedWriter);
      // Driver output goes to stringWriter through this auto-flushing stream rather than to the
      // stream passed in, so it can be attached to the returned status.
      printStream = new PrintStream(generatedOutputStream, true);
      
      if (ToolsSettings.isTraceMode()) {
    	  // The logged command line is built from the mapping's arguments alone, so it does not
    	  // show -extension.
    	  JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.infoStatus(
    			  Messages.bind(Messages.MSG_XJC_CMDLINE, mergeToString(mapping.getArgs()))));
      }
      
      String[] args = buildArgs();
      Object driverInstance = ctor.newInstance(new Object[] { printStream, args });
      
      // Configure the driver
      if (genXSDProjects) {
    	  Method setGenXSDProjectsMethod = ToolClass.getMethod("setGenXSDProjects",
                  new Class[] { boolean.class });
    	  setGenXSDProjectsMethod.invoke(driverInstance, genXSDProjects);
      }
      // Run the driver
      Method executeMethod = ToolClass.getMethod("execute",
                                                       new Class[] {});
      // Exceptions thrown inside the driver reach the catch block wrapped by reflection, and the
      // cast requires execute to return a Status.
      IStatus xjcStatus = (Status)executeMethod.invoke(driverInstance, new Object[0]);
      
      bufferedWriter.flush();
      if (genXSDProjects && xjcStatus.getCode() != 4) {
    	  Method getClassMapMethod = ToolClass.getMethod("getClassToXSDMap",
                  new Class[] {});
    	  classToXSDMap = (HashMap<String, String>)getClassMapMethod.invoke(driverInstance, new Object[0]);
    	  
    	  if (mapping != null) {
    		  mapping.setClassToXSDMap(classToXSDMap);
    	  }
      }
     // The driver's status is wrapped together with a Throwable whose message is the whole
     // captured output, flushed just above.
     return StatusUtils.multiStatus(Messages.MSG_ERROR_XJC, new IStatus[] { xjcStatus }, new Throwable(stringWriter.toString()));
    }
    catch (Throwable e) {
     	// Any failure, including reflection errors and errors raised inside the driver, becomes an
     	// error status instead of propagating.
     	return StatusUtils.errorStatus(Messages.MSG_ERROR_XJC, e);
    }
   }
    
    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
      if (runAsJob && !genXSDProjects) {
      // The job is only built here and nothing schedules it, so the caller must fetch it with
      // getXJCJob and run it; the OK returned from execute says nothing about XJC's result.
      ChainedJob executeXJC = new ChainedJob(Messages.MSG_JOB_PROGRESS_XJC) {

        PrintStream printStream;
        
        @SuppressWarnings("synthetic-access")
        protected IStatus run(IProgressMonitor monitor) {
            IStatus status = runCodeXJC(printStream);
            if (!status.isOK())
            {
                try
                {
                	// The command's environment is preferred; the mapping's environment is used
                	// when that one or its status handler is null.
                	IEnvironment environment = XjcCommand.this.getEnvironment();
                	if(environment == null || environment.getStatusHandler() == null)
                	{
                    	environment = XjcCommand.this.mapping.getEnvironment();
                	}
                	
                   // A StatusException from reporting is dropped, and the failed status is still
                   // returned as the job result.
                   environment.getStatusHandler().report(status);
                }
                catch (StatusException e)
                {
                }
                return status;
            }
            else
            {
                return Status.OK_STATUS;
            }
       }};
      //set this job on the mapping object so the caller can
      //get a hold on the job
      mapping.setXJCJob(executeXJC);
         return Status.OK_STATUS;
      }
      else {
       PrintStream printStream = null;
       // Synchronous path, also taken whenever genXSDProjects is set, so the class-to-XSD map can
       // be read as soon as this returns.
       return runCodeXJC(printStream);
      }
    }
        
    /**
     * Joins arguments with single spaces, e.g. {"-b","x.xjb","s.xsd"} gives "-b x.xjb s.xsd"; an
     * empty array gives an empty string.
     */
    private String mergeToString(String[] args)
    {
     StringBuffer result = new StringBuffer();
     for (int i = 0; i < args.length; i++) {
         if (i == 0) 
         {
             result.append(args[i]);
         }
         else
         {
             result.append(' ' + args[i]);
         }
     }
     return result.toString();
    }
    /**
     * Set the cmd line args
     */
    public void setArgs(String[] arg)
    {
     mapping.setArgs(arg);
    }
    
    /**
     * Gets the XJC job
     * @return 
     */
    public ChainedJob getXJCJob()
    {
     return mapping.getXJCJob();
    }

	public void setGenXSDProjects(boolean genXSDProjects) {
		this.genXSDProjects = genXSDProjects;
	}

	public void setRunAsJob(boolean runAsJob) {
		this.runAsJob = runAsJob;
	}

	public HashMap<String, String> getClassToXSDMap() {
		return classToXSDMap;
	}

	public void setMappingObject(MappingObject _mapping) {
		mapping = _mapping;
	}

	public void setAddExtension(boolean add) {
		this.addExtension = add;
	}

	public Boolean getAddExtension() {
		return addExtension;
	}
}
