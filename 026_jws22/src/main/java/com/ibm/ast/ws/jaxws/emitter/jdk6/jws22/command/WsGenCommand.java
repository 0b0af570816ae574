package com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.command;

import com.ibm.ast.ws.jaxws.emitter.command.IWsgenCommand;
import com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.jdk6.jws22.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StringOutputStream;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.ArrayList;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.environment.StatusException;

/**
 * Command that runs the wsgen tool for a Java bean.
 */
public class WsGenCommand extends AbstractEmitterCommand implements IWsgenCommand {

	private String outputSrcLocation;
	private String javaBeanName;
	/** The SEI, delegate, or bean name */
	private String delegateBeanName;
	private String projectClasspath;
	private String wsdlNameSpace;
	private String wsdlPortName;
	private String wsdlServiceName;
	private String serviceNameImplBean;
	private String portNameImplBean;
	private String tnsImplBean;
	private boolean genWSDL;
	private boolean addExtension;
	private boolean soap12 = false;
	
	
	/**
	 * Gets the input attributes, calls the WSGEN tool, and returns the status object.
	 */
	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		SecurityManager currentSecurityManager = System.getSecurityManager();
		BufferedWriter bw = null;
		BufferedWriter bufErrWriter = null;
		IStatus wsgenOutputStatus = null;
		IStatus retStatus = Status.OK_STATUS;
		ClassLoader oldClassLoader = java.lang.Thread.currentThread().getContextClassLoader();
		try {
			// We will invoke com.ibm.ast.ws.jaxws.emitter.jdk7.command.WsgenToolWrapper.run method
			// passing in output string writer and a string array for the proposed arguments
			java.lang.Thread.currentThread().setContextClassLoader(getServerClassLoader(
						this.getClass().getClassLoader()));
			// The tool settings' security manager is installed only while wsgen runs; the previous
			// one was saved above.
			System.setSecurityManager(ToolsSettings.getSecurityManager());
			
			// The wrapper is loaded reflectively by name through this class's loader and invoked
			// through its OutputStream constructor and run(String[]) method.
			Class compileTool = loadClass(this.getClass().getClassLoader(), "com.ibm.ast.ws.jaxws.emitter.jdk7.command.WsgenToolWrapper");
			
			// Now construct the arguments to be passed to wsgen.
            // This string array is what will be submitted to the wsgen tool via invokation of the method 'run' with one parameter: this string array.
            String classpath = constructClasspath();
            // The output location serves both for compiled classes (-d) and kept sources (-s).
            String args[] =  new String[] {
            		// These are initial wsgen args that will be extended as needed before calling run
            		"-cp", classpath, 
            		delegateBeanName, "-d", outputSrcLocation, "-s", outputSrcLocation, "-keep", "-verbose"
            };
            
            Constructor ctor = compileTool.getConstructor(new Class[]{OutputStream.class});			
            StringWriter sw = new StringWriter();
            bw = new BufferedWriter(sw);
            Object tool = ctor.newInstance(new Object[] {new StringOutputStream(bw)});
            Method m = compileTool.getMethod("run", new Class[] { String[].class });
            
            // This boolean represents wsgen's return value that indicates success or failure.
            boolean success = false;
            // The original System.err is kept so the finally block can restore it even when run
            // throws; System.err is process-wide, so other threads' error output is captured while
            // it is redirected.
            PrintStream realErrStream = System.err;
            StringWriter sb = null;
            StringBuffer cmdLine = new StringBuffer();
            try {
	            sb = new StringWriter();
	            bufErrWriter = new BufferedWriter(sb);
	            // Everything wsgen writes to System.err during run is captured into sb and later
	            // reported as the error status, instead of reaching the console.
	            System.setErr(new PrintStream(new StringOutputStream(bufErrWriter)));
	            // The built argument array is also what gets logged, so the logged command line
	            // always matches what run received.
	            String[] allArgs = buildArgs(args);
	            cmdLine.append(mergeToString(allArgs));
				success = ((Boolean)m.invoke(tool, new Object[] { allArgs } )).booleanValue(); 
            } finally {
            	// Reset err stream
            	System.setErr(realErrStream);
            }
            // Both writers are buffered; without flushing, the StringWriters can still be missing
            // the tail of the tool output when they are read below.
            bw.flush();
            bufErrWriter.flush();
            
            String errorString = sb.toString();
			// sb.toString() is never null, so this is always an error status, even when wsgen
			// wrote nothing to System.err.
			IStatus wsgenErrStatus = (errorString != null ? 
								StatusUtils.errorStatus(errorString) : Status.OK_STATUS );
			// write the output from running wsgen into the wizard's status
			wsgenOutputStatus = StatusUtils.infoStatus(sw.toString());
			IStatus printCmdStatus = StatusUtils.infoStatus(Messages.bind(Messages.MSG_WSGEN_CMDLINE, 
					new Object[]{cmdLine.toString()}));
			
            if (!success) {				
				IStatus errStatus = StatusUtils.multiStatus(Messages.MSG_ERROR_WSGEN,
						new IStatus[]{StatusUtils.errorStatus(Messages.MSG_ERROR_WSGEN),wsgenOutputStatus,wsgenErrStatus});
				JaxWSEmitterPlugin.getInstance().getLog().log(errStatus);
				JaxWSEmitterPlugin.getInstance().getLog().log(printCmdStatus);
				return errStatus;
				
            } else if (ToolsSettings.isTraceMode()){
				JaxWSEmitterPlugin.getInstance().getLog().log(printCmdStatus);
            	JaxWSEmitterPlugin.getInstance().getLog().log(wsgenOutputStatus);
            }
            
            // A reflective lookup is used because the wrapper class is loaded by name; a
            // successful run still carries a status whose severity decides the result below.
            m = compileTool.getMethod("getStatus");
			retStatus = (IStatus)m.invoke(tool);
			
			if (retStatus.getSeverity() == IStatus.ERROR) {
				if (wsgenErrStatus != null) {
					retStatus =  StatusUtils.multiStatus(Messages.MSG_ERROR_WSGEN, 
									new IStatus[] {wsgenErrStatus, wsgenOutputStatus, retStatus});
				} else {
					retStatus =  StatusUtils.multiStatus(Messages.MSG_ERROR_WSGEN, 
									new IStatus[] {wsgenOutputStatus, retStatus});
				}
			} else if (retStatus.getSeverity() == IStatus.WARNING) {
				if (super.getEnvironment() != null) {
					try {
						// passes in status for all the WSGEN output.
						super.getEnvironment().getStatusHandler().report(				
								StatusUtils.multiStatus(Messages.MSG_WARN_WSIMPORT, new IStatus[] {
										wsgenOutputStatus, retStatus } ));
					} catch (StatusException e) {
						// something went wrong here.
						retStatus = StatusUtils.errorStatus("");
					}				
				}
			}			
		} catch (Throwable e) {
			IStatus errStatus = StatusUtils.errorStatus(Messages.MSG_ERROR_WSGEN, e);
			// No output status yet means the failure happened before or during run, so only the
			// exception is logged and returned.
			if (wsgenOutputStatus == null)
			{
				JaxWSEmitterPlugin.getInstance().getLog().log(errStatus);
				return errStatus;
			}
			// Once output was captured, it is kept alongside the exception so the tool output is
			// not lost from the log.
			wsgenOutputStatus = StatusUtils.multiStatus(Messages.MSG_ERROR_WSGEN, 
					new IStatus[] {wsgenOutputStatus, errStatus});
			JaxWSEmitterPlugin.getInstance().getLog().log(wsgenOutputStatus);
			return wsgenOutputStatus;
		} finally {
			// Restoring the security manager and context class loader in finally keeps them
			// process-wide correct on every return path, including the early returns above.
			System.setSecurityManager(currentSecurityManager);
			if (bw != null) {
            	try {
            		bw.close();
            	} catch (IOException ioe) {
            		// Nothing to do if we can't close this
            	}
            }
            if (bufErrWriter != null) {
        		try {
        			bufErrWriter.close();
        		} catch (IOException ioe) {
        			// Nothing to do if we can't close this
        		}
            }
            java.lang.Thread.currentThread().setContextClassLoader(oldClassLoader);
		}
		
		return retStatus;
	}
	
	/**
	 * Builds the classpath passed to wsgen from the project classpath, the extra classpath URLs
	 * and the output location.
	 * @return String with the classpath
	 */
	private String constructClasspath()
	{
		// Layout is projectClasspath, each extra URL's file path, then the output location, joined
		// by File.pathSeparatorChar; with paths a, b, c on Unix this gives "a:b:c". The output
		// location is last so classes wsgen writes there are also found. A null projectClasspath
		// makes the StringBuffer constructor throw.
		StringBuffer buffer = new StringBuffer(this.projectClasspath);
		buffer.append(File.pathSeparatorChar);
		for (int i = 0; i < classpathURLS.length; i++)
		{
			buffer.append(toPath(classpathURLS[i])).append(File.pathSeparatorChar);
		}
		buffer.append(this.outputSrcLocation);
		return buffer.toString();
	}

	/**
	 * Build the arguments for this tool's run.
	 * NOTE: The args array contains the base attributes that should be sent to wsgen's run().
	 * The service name, port name, extension and wsdl switches are put in front of them.
	 * @param args String[]  
	 * @return String[] Added the necessary arguments
	 */
	private String[] buildArgs(String[] args) {
		ArrayList<String> tmpArgs = new ArrayList<String>();	
		// The default namespace is derived from the package of the SEI/delegate/bean name
		String packageName = JavaUtil.getPackageNameFromClassName(delegateBeanName);
		
		String defaultNSString = "{" + JavaUtil.getNamespaceFromPackage(packageName) + "}";
		// default to the endpointImplBean name unless a serviceName was provided through the front-end
		String defaultServiceName = JavaUtil.getSimpleClassNameFromQualifiedName(javaBeanName) + "Service"; 
		// default to the endpointImplBean name unless a portName was provided through the front-end
		String defaultPortName = JavaUtil.getSimpleClassNameFromQualifiedName(javaBeanName) + "Port";
		String userNameSpaceString = "{" + wsdlNameSpace + "}";
		String tnsImplBeanString = "{" + tnsImplBean + "}";			
			
		//////////////////
		// Service name //
		//////////////////	
    	// The WSDL service name wins over the impl bean's service name, which wins over the default one.
    	// The user namespace or the impl bean's target namespace is used when given, else the default namespace.
    	tmpArgs.add("-servicename");	
		// A namespace is paired with a name only from the same source: the WSDL namespace with
		// WSDL names, the impl bean's namespace with impl bean names; otherwise the
		// package-derived default is used.
		if (wsdlServiceName != null && wsdlServiceName.length() > 0) {
			if (wsdlNameSpace != null && wsdlNameSpace.length() > 0) {	    			
				tmpArgs.add(userNameSpaceString + wsdlServiceName);
			} else {
				tmpArgs.add(defaultNSString + wsdlServiceName);
			}
		} else if (serviceNameImplBean != null && serviceNameImplBean.length() > 0) {
			if (tnsImplBean != null && tnsImplBean.length() > 0)
			{
				tmpArgs.add(tnsImplBeanString + serviceNameImplBean);
			} else {
				// no target namespace given, use the default namespace
				tmpArgs.add(defaultNSString + serviceNameImplBean);
			}
		} else if (wsdlNameSpace != null && wsdlNameSpace.length() > 0) {
			tmpArgs.add(userNameSpaceString + defaultServiceName);	    			
		} else {
			tmpArgs.add(defaultNSString + defaultServiceName);
		}
   		
		//////////////
		// Add Port //
		//////////////	
    	// The WSDL port name wins over the impl bean's port name, which wins over the default one.
    	// The user namespace or the impl bean's target namespace is used when given, else the default namespace.
    	tmpArgs.add("-portname");	
		if (wsdlPortName != null && wsdlPortName.length() > 0) {
			if (wsdlNameSpace != null && wsdlNameSpace.length() > 0) {	    			
				tmpArgs.add(userNameSpaceString + wsdlPortName);
			} else {
				tmpArgs.add(defaultNSString + wsdlPortName);
			}
		} else if (portNameImplBean != null && portNameImplBean.length() > 0) {
			if (tnsImplBean != null && tnsImplBean.length() > 0)
			{
				tmpArgs.add(tnsImplBeanString + portNameImplBean);				
			} else {
				// no target namespace given, use the default namespace
				tmpArgs.add(defaultNSString + portNameImplBean);
			}						
		} else if (wsdlNameSpace != null && wsdlNameSpace.length() > 0) {
			tmpArgs.add(userNameSpaceString + defaultPortName);	    			
		} else {
			tmpArgs.add(defaultNSString + defaultPortName);
		}

		// -extension is added at most once: here when requested, or below when SOAP 1.2 needs it.
		if (addExtension)
			tmpArgs.add("-extension");
		// SOAP 1.2 WSDL generation goes through -wsdl:Xsoap1.2, which is preceded by -extension.
		if (soap12) {
			if (!addExtension)
				tmpArgs.add("-extension");
			tmpArgs.add("-wsdl:Xsoap1.2");
		} else {
			tmpArgs.add("-wsdl");
		}
		// tmpArgs always holds at least the -servicename and -portname entries, so this branch is
		// never taken.
		if (tmpArgs.size() == 0) {
			// nothing to append/must send back array like we received
			return args;
		}
		// Generated switches come first and the base arguments follow, so the resulting order is
		// servicename, portname, extension and wsdl switches, then -cp and the rest.
		String[] retArgs = new String[args.length + tmpArgs.size()];		
		for(int i = 0; i < tmpArgs.size(); i++) {
			retArgs[i] = tmpArgs.get(i);
		}		
		for(int i = 0; i < args.length; i++) {
			retArgs[i + tmpArgs.size()] = args[i];
		}		
		return retArgs;
	}
	
	/**
	 * Write out all the arguments for the WSGEN CMD.
	 * @param args
	 * @return String with the wsgen command
	 */
	private String mergeToString(String[] args) {		
		StringBuffer sf = new StringBuffer();
		
		for (int i=0; i< args.length; i++) {
			if (i==0) {
				sf.append(args[i]);
			} else {
				// Arguments are joined with single spaces and no quoting, so the logged command
				// line is ambiguous for arguments containing spaces.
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
	/**
	 * @param beanName  Either the SEI, delegate, or bean name
	 */
	public void setDelegateBeanName(String beanName) {
		this.delegateBeanName = beanName;
		
	}

	public String getJavaBeanName() {
		return this.javaBeanName;
	}

	public void setProjectClasspath(String projectClasspath) {
		this.projectClasspath = projectClasspath;
		
	}

	public void setTnsImplBean(String tns) {
		this.tnsImplBean = tns;
		
	}
	
	public void setGenWSDL(Boolean bool) {
		this.genWSDL = bool;
		
	}

	public void setPortNameImplBean(String portName) {
		this.portNameImplBean = portName;
		
	}

	public void setServiceNameImplBean(String serviceName) {
		this.serviceNameImplBean = serviceName;
		
	}



	public void setWsdlNameSpace(String wsdlNameSpace) {
		this.wsdlNameSpace = wsdlNameSpace;
		
	}


	public void setWsdlPortName(String wsdlPortName) {
		this.wsdlPortName = wsdlPortName;
		
	}


	public void setWsdlServiceName(String wsdlServiceName) {
		this.wsdlServiceName = wsdlServiceName;
		
	}
	
	public String getWsdlServiceName() {
		// Uses the same precedence as the -servicename argument, but returns only the local name
		// without a namespace.
		if (wsdlServiceName != null && wsdlServiceName.length() > 0) {
			return wsdlServiceName;
		} 
		if (serviceNameImplBean != null && serviceNameImplBean.length() > 0) {
			return serviceNameImplBean;
		}
		// default to the endpointImplBean name unless a serviceName was provided through the front-end
		return JavaUtil.getSimpleClassNameFromQualifiedName(javaBeanName) + "Service";
	}
	
	/**
	 * Set the binding type; the SOAP 1.2 bindings switch wsgen to SOAP 1.2 WSDL generation.
	 * @param bindingType one of the supported binding types.
	 */
	public void setBindingType(com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE bindingType) {
		// Only the two SOAP 1.2 binding types set soap12; every other value, including null,
		// clears it.
		if (bindingType == com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE.SOAP12HTTP 
				|| bindingType == com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE.SOAP12HTTP_MTOM) {
			soap12 = true;
		} else {
			soap12 = false;
		}
	}

	
	public void setShowToolOutput(boolean showToolOutput) { /* not used */}


	public void setAddExtension(boolean selection) {
		this.addExtension = selection;
		
	}
	
	public Boolean getAddExtension() {
		return this.addExtension;
		
	}
}
