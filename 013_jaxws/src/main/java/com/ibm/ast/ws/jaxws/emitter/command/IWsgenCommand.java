/*
 * Defines a wsgen command: callers set the bean, WSDL naming, binding, classpath and project
 * options through the setters, then call execute, which reports its outcome as an IStatus.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

public interface IWsgenCommand {

    public abstract IStatus execute(IProgressMonitor monitor, IAdaptable info);

    public abstract void setOutputSrcLocation(String loc);

    public abstract void setJavaBeanName(String bean);

    public abstract void setDelegateBeanName(String d);

    public abstract String getJavaBeanName();

    public abstract void setProjectClasspath(String projectClasspath);

    public abstract void setTnsImplBean(String tns);

    public abstract void setGenWSDL(Boolean genWSDL);

    public abstract void setPortNameImplBean(String portname);

    public abstract void setServiceNameImplBean(String serviceName);

    public abstract void setWsdlNameSpace(String wsdlName);

    public abstract void setWsdlPortName(String wsdlPortName);

    public abstract void setWsdlServiceName(String wsdlServiceName);

    public abstract String getWsdlServiceName();

    /**
     * The binding type comes from the enum nested in WsGenCommand.
     */
    public abstract void setBindingType(WsGenCommand.BINDING_TYPE bindingType);

    public abstract void setProject(IProject project);

    /**
     * Only a switch passed along to code generation; the interface itself attaches no behavior to
     * it.
     */
    public abstract void setUseStubRuntimeForCodeGen(
            boolean useStubRuntimeForCodeGen);

    public abstract void setAddExtension(boolean extension);

}
