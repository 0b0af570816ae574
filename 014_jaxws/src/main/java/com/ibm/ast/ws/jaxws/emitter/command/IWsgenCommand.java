/*
 * Declares the setter-driven contract for a wsgen-style generation command. The caller sets the
 * implementation and delegate bean names, output location, classpath, WSDL namespace, port and
 * service names, binding type, project and output flags. It then calls execute with a progress
 * monitor to run generation and obtain an IStatus.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IWsgenCommand{
	
	public  IStatus execute(IProgressMonitor monitor, IAdaptable info);
	
	public  void setOutputSrcLocation(String outputSrcLocation);
	public  void setJavaBeanName(String name);
	public  void setDelegateBeanName(String name);
	public  String getJavaBeanName();
	public void setProjectClasspath(String projectClasspath);
	public void setTnsImplBean(String tnsImplBean);
	public void setGenWSDL(Boolean genWSDL);
	public void setPortNameImplBean(String portNameImplBean);
	public void setServiceNameImplBean(String serviceNameImplBean);
	public void setWsdlNameSpace(String wsdlNameSpace);
	public void setWsdlPortName(String wsdlPortName);
	public void setWsdlServiceName(String wsdlServiceName);
	public String getWsdlServiceName();
	public void setBindingType(WsGenCommand.BINDING_TYPE bindingSoap12);
	public void setProject(IProject project);
	public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen);
	public void setAddExtension(boolean addExtension);
	public void setShowToolOutput(boolean showToolOutput);
}
