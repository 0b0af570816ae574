package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.manager.EmitterManager;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Abstracts the way WsGenCommand is called. This class is responsible for
 * configuring and invoking the appropriate concrete implementation of the
 * IWsgenCommand interface. This class would connect to the correct concrete 
 * implementation (the emitter)
 * through the EmitterManager.
 */

public class WsGenCommand extends AbstractEmitterCommand {
    /** Binding types supported by the WsGen command. */
    public static enum BINDING_TYPE { SOAP11HTTP, SOAP11HTTP_MTOM, SOAP12HTTP, SOAP12HTTP_MTOM};
    
    /** Application Server command that can emit the WSGen java artifacts. */
    private IWsgenCommand wsgenCmd = null;
    
    /** WsGen command parameters. */
    private String outputSrcLocation;
    private String javaBeanName;
    private String delegateBeanName;
    private String projectClasspath;
    private String wsdlNameSpace;
    private String wsdlPortName;
    private String wsdlServiceName;
    //namespace mapping for WebService with no TargetNameSpace defined.
    private String serviceNameImplBean;
    private String portNameImplBean;
    private String tnsImplBean;
    private boolean genWSDL;
    private boolean addExtension;
    private String serverFactoryId = null;
    /** protocol indicating SOAP 1.1 over HTTP. */
    public static final String SOAP11HTTP_BINDING = "http://schemas.xmlsoap.org/wsdl/soap/http";
    /** protocol indicating SOAP 1.2 over HTTP. */
    public static final String SOAP12HTTP_BINDING = "http://www.w3.org/2003/05/soap/bindings/HTTP/";
    /** protocol indicating SOAP 1.1 over HTTP with MTOM enabled. */
    public static final String SOAP11HTTP_MTOM_BINDING = "http://schemas.xmlsoap.org/wsdl/soap/http?mtom=true";
    /** protocol indicating SOAP 1.2 over HTTP with MTOM enabled. */
    public static final String SOAP12HTTP_MTOM_BINDING = "http://www.w3.org/2003/05/soap/bindings/HTTP/?mtom=true";
    //whether the binding is a soap12 binding.
    private boolean soap12 = false;
    private BINDING_TYPE bindingType;
    private IProject project;
    
    // Flag indicating whether the stub runtime should be used for code generation.  Defaults to false.
    protected boolean useStubRuntimeForCodeGen = false;

    /**
     * Initializes the WSGen command and then delegates the command to the
     * Application Server WSGen command.
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable info){
        // The emitter is looked up again on every call, so setters called after a previous execute
        // still take effect here.
        initializeWsgenCommand();
        if(wsgenCmd != null){
            return wsgenCmd.execute(monitor, info);
        }else{
            // A null emitter means no implementation is registered for the project's facets or for
            // the given server factory id.
            return StatusUtils.errorStatus(Messages.MSG_ERR_WAS61_EMITTER_MISSING);
        }
    }
    
    /**
     * Gets the correct configured WSGen Command for the specific 
     * Application Server Implementation.
     */
    protected void initializeWsgenCommand(){
        
        /**
         * First gets the impl class of the wsgen command.
         * Second sets all the appropriate params of the wsgen
         * command that were set on this class.
         */       
        wsgenCmd = EmitterManager.getWsgenCommand(project, serverFactoryId);
        // Every parameter is copied onto the emitter at execute time, so the setters on this class
        // only take effect if called before execute.
        if(wsgenCmd != null){
            wsgenCmd.setOutputSrcLocation(outputSrcLocation);
            wsgenCmd.setJavaBeanName(javaBeanName);
            wsgenCmd.setDelegateBeanName(delegateBeanName);
            wsgenCmd.setProjectClasspath(projectClasspath);
            wsgenCmd.setTnsImplBean(tnsImplBean);
            wsgenCmd.setGenWSDL(genWSDL);
            wsgenCmd.setAddExtension(addExtension);
            wsgenCmd.setPortNameImplBean(portNameImplBean);
            wsgenCmd.setServiceNameImplBean(serviceNameImplBean);
            wsgenCmd.setWsdlNameSpace(wsdlNameSpace);
            wsgenCmd.setWsdlPortName(wsdlPortName);
            wsgenCmd.setWsdlServiceName(wsdlServiceName);
            wsgenCmd.setBindingType(bindingType);
            wsgenCmd.setProject(project);
            wsgenCmd.setUseStubRuntimeForCodeGen(useStubRuntimeForCodeGen);
        }
    }

    public void setOutputSrcLocation(String outputSrcLocation){
        this.outputSrcLocation = outputSrcLocation;
    }

    public void setJavaBeanName(String javaBeanName){
        this.javaBeanName = javaBeanName;
    }
    
    public void setDelegateBeanName(String beanName){
        this.delegateBeanName = beanName;
    }    

    /**
     * Reads back from the emitter, not from the local field, so this returns null until execute
     * has found an emitter and may differ from the value set.
     */
    public String getJavaBeanName(){
      if(wsgenCmd!=null){
        return wsgenCmd.getJavaBeanName();
      }
      return null;
    }	

    public void setProjectClasspath(String projectClasspath){
        this.projectClasspath = projectClasspath;
    }

    public void setTnsImplBean(String tns){
        this.tnsImplBean = tns;
    }
    
    /**
     * Auto-unboxing of the Boolean argument throws a NullPointerException when null is passed.
     */
    public void setGenWSDL(Boolean bool){
        this.genWSDL = bool;
    }
    
    public void setPortNameImplBean(String portName){
        this.portNameImplBean = portName;
    }

    public void setServiceNameImplBean(String serviceName){
        this.serviceNameImplBean = serviceName;
    }
    
    public void setWsdlNameSpace(String wsdlNameSpace){
        this.wsdlNameSpace = wsdlNameSpace;
    }
    
    public void setWsdlPortName(String wsdlPortName){
        this.wsdlPortName = wsdlPortName;
    }
    
    public void setWsdlServiceName(String wsdlServiceName){
        this.wsdlServiceName = wsdlServiceName;
    }
    
    /**
     * Like getJavaBeanName, this returns the emitter's value and is null before execute or when no
     * emitter was found.
     */
    public String getWsdlServiceName() {
        if(wsgenCmd!=null){
            return wsgenCmd.getWsdlServiceName();
        }
        return null;
    }

    public void setBindingType(BINDING_TYPE bindingType){
        // The soap12 flag is kept in step with the binding type: true only for the two SOAP 1.2
        // variants, false for everything else including null.
        if(bindingType == BINDING_TYPE.SOAP12HTTP || bindingType == BINDING_TYPE.SOAP12HTTP_MTOM)
	{
            soap12 = true;
	}
	else 
	{
            soap12 = false;
	}
	this.bindingType = bindingType;
    }
    
    /** {@inheritDoc} */
    @Override
    public void setProject(IProject project){
        this.project = project;
    }

    /** {@inheritDoc} */
    @Override
    public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen){
        this.useStubRuntimeForCodeGen = useStubRuntimeForCodeGen;
    }
    /**
     * Used only when the project's facets give no emitter, or the project is unmanaged.
     */
    public void setServerFactoryId(String serverFactoryId){
      this.serverFactoryId = serverFactoryId;
    }
    
    public void setAddExtension(boolean addExtension){
        this.addExtension = addExtension;
    }

    public Boolean getAddExtension(){
        return this.addExtension;
    }
}
