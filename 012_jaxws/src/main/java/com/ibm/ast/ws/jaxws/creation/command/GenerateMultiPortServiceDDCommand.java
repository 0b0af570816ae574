/*
 * Adds or updates web service deployment descriptor entries for a list of JAX-WS services. execute
 * opens the descriptor for write and creates a model root if it has none. Then, inside one
 * workspace runnable, it finds or creates a web service description per service and a port
 * component per port, and rewrites each through genPortComponent. It saves after each service and
 * then clean-builds the project. The result is OK unless some port component already existed, in
 * which case it is an info status; setServices and setProject must be called first.
 */
package com.ibm.ast.ws.jaxws.creation.command;

import com.ibm.ast.ws.jaxws.creation.ui.ddgen.GenerateServiceDDCommand;
import com.ibm.ast.ws.jaxws.creation.ui.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;

import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.internal.webservice.componentcore.util.WSDDArtifactEdit;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.jst.j2ee.webservice.wsdd.EJBLink;
import org.eclipse.jst.j2ee.webservice.wsdd.PortComponent;
import org.eclipse.jst.j2ee.webservice.wsdd.ServiceImplBean;
import org.eclipse.jst.j2ee.webservice.wsdd.ServletLink;
import org.eclipse.jst.j2ee.webservice.wsdd.WSDLPort;
import org.eclipse.jst.j2ee.webservice.wsdd.WSDLService;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServiceDescription;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.jst.j2ee.webservice.wsdd.WsddFactory;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * A class that provides the processes that will add a >ServiceDescription< elements and
 * a >WSDLPort< element to the WS Deployment Descriptor
 */
public class GenerateMultiPortServiceDDCommand extends AbstractDataModelOperation {

	private java.util.List<JAXWSWebServiceService> services;
	
    private IProject project;
    private IStatus status;
    /**
     * Optional map from port local name to a chosen implementation class name, read by
     * calculateImplClassName for multiport HTTP services.
     */
    protected Hashtable<String, String> customizedImplName = null;
 
    private static final String STATELESS = "Stateless";

      /**
       * Returns the EJB link name in EJB projects and the servlet link's string form otherwise.
       */
      private String getLink(ServiceImplBean implBean){
    	  if(JavaEEProjectUtilities.isEJBProject(project)){
    		  EJBLink link = implBean.getEEJBLink();
    		  return link.getEjbLink();
    	  }else{
    		  ServletLink link = implBean.getEServletLink();
    		  return link.toString();
    	  }
      }
      
    private PortComponent findMatchingPortComponent(JAXWSWebServiceBinding binding,JAXWSWebServicePort port,WebServiceDescription description) {
        Iterator i = description.getPortComponents().iterator();
        while(i.hasNext()){
      	  PortComponent portComponent = (PortComponent) i.next();
      	  
      	  // A port component counts as existing when its name is either the port local name or
      	  // "<portLocalName>Stateless". In EJB projects its impl bean link must also be
      	  // "<portLocalName>Stateless". For port "Echo" the link must be "EchoStateless".
      	  String name = port.getPortName().getLocalPart()+ STATELESS;
      	  
      	  // The isEJBProject check is evaluated first, so getLink is only called in EJB projects.
      	  if ((!JavaEEProjectUtilities.isEJBProject(project) || name.equals(getLink(portComponent.getServiceImplBean())))
      			  &&
      		(portComponent.getPortComponentName().equals(port.getPortName().getLocalPart()) ||
      			portComponent.getPortComponentName().equals(name))){
      		  return portComponent;
      	  }
        }

    	return null;
  }
      
      
    /**
     * Returns the first description whose name equals the service's local name or whose WSDL file
     * equals the service's WSDL location. Otherwise it builds a new description from those two
     * values and appends it to the list passed in, which execute takes from the descriptor model,
     * so the new entry is saved with it.
     */
    private WebServiceDescription findMatchingWebServiceDescription(java.util.List<WebServiceDescription> webServiceDescriptions, JAXWSWebServiceService service) {
    	
    	for(WebServiceDescription w : webServiceDescriptions){
    	    if(w.getWebServiceDescriptionName().equals(service.getServiceName().getLocalPart()) ||
                w.getWsdlFile().equals(service.getWsdlLocation()))
                return w;
      }
        
      WebServiceDescription description = WsddFactory.eINSTANCE.createWebServiceDescription();
      description.setWebServiceDescriptionName(service.getServiceName().getLocalPart());
      description.setWsdlFile(service.getWsdlLocation());

      webServiceDescriptions.add(description);
      
      return description;
    }

      /**
       * In EJB projects the bean link is portName plus "Stateless" (port Echo gives
       * EchoStateless), the form findMatchingPortComponent checks for. Otherwise a servlet link
       * named serviceName is set, and callers pass an implementation class name there.
       */
      private void setLink(ServiceImplBean implBean, String portName, String serviceName){
    	  if(JavaEEProjectUtilities.isEJBProject(project)){
    		  EJBLink link = WsddFactory.eINSTANCE.createEJBLink();
    		  link.setEjbLink(portName + STATELESS);
    		  implBean.setEEJBLink(link);
    	  }else{
    		  ServletLink link = WsddFactory.eINSTANCE.createServletLink();
    		  link.setServletLink(serviceName);
    		  implBean.setEServletLink(link);
    	  }
    	  
      }

	  /**
	   * Fills in a port component, creating and attaching one when none was found. An existing
	   * component has its name, WSDL service, WSDL port, MTOM flag and impl bean replaced, so
	   * re-running overwrites it rather than skipping it.
	   */
	  private void genPortComponent(JAXWSWebServiceService service,JAXWSWebServiceBinding binding,JAXWSWebServicePort port,WebServiceDescription description, PortComponent portComponent) {
         if(portComponent == null){
           portComponent = WsddFactory.eINSTANCE.createPortComponent();
           description.getPortComponents().add(portComponent);
        }

      portComponent.setPortComponentName(port.getPortName().getLocalPart());
      

      WSDLService wsdlService = WsddFactory.eINSTANCE.createWSDLService();
      // Both the service and port QNames use the prefix "pfx" and the service's namespace URI.
      wsdlService.setValues("pfx", service
              .getServiceName().getNamespaceURI(), service
              .getServiceName().getLocalPart());
      portComponent.setWsdlService(wsdlService);
      WSDLPort wsdlPort = WsddFactory.eINSTANCE.createWSDLPort();
      wsdlPort.setValues("pfx", service
              .getServiceName().getNamespaceURI(), port
              .getPortName().getLocalPart());
      portComponent.setWsdlPort(wsdlPort);
      
      portComponent.setEnableMtom(service.isMTOMBinding());
      ServiceImplBean implBean = WsddFactory.eINSTANCE.createServiceImplBean();
      
      // For multiport HTTP services each port gets its own class in the package of the first
      // implementation bean. With "a.b.EchoImpl", pos is 3 and the name becomes "a.b." plus
      // calculateImplClassName(portLocalName); with no dot, pos is -1 and only the calculated name
      // is used.
      if(service.isMultiportHttp()){
          int pos = binding.getImplementationBeans().get(0).lastIndexOf(".");
          
          String implBeanName;
          if (pos > 0)
          	implBeanName = (binding.getImplementationBeans().get(0).substring(0,pos + 1)) + calculateImplClassName(port.getPortName().getLocalPart());
          else
          	implBeanName = calculateImplClassName(port.getPortName().getLocalPart());
          
          setLink(implBean,port
                  .getPortName().getLocalPart(),implBeanName);
          
      } else {
          // Otherwise every port links to the first implementation bean of its binding.
          setLink(implBean,port
                  .getPortName().getLocalPart(),binding.getImplementationBeans().get(0));
      }
      
      portComponent.setServiceImplBean(implBean);
  }
      
  public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) throws ExecutionException {
      // Reset on each call; the port loop below may turn it into an info status.
      status = Status.OK_STATUS;
      
      // Opening for write before the runnable lets a missing descriptor fail with
      // ExecutionException before any work is done.
      final WSDDArtifactEdit wsdd = WSDDArtifactEdit.getWSDDArtifactEditForWrite(project);
      
      if(wsdd == null)
        throw new ExecutionException(Messages.MSG_ERROR_GEN_DD);
      
      try {
          // Running inside a workspace runnable groups the model edits, saves and build into one
          // workspace operation.
          ResourcesPlugin.getWorkspace()
                  .run(new IWorkspaceRunnable() {
                    public void run(IProgressMonitor monitor) throws CoreException {
                      WebServices webServices = wsdd.getWebServices();
                      
                      // A descriptor with no content gets a new root whose version follows the
                      // Java EE version. 5.0 and 6.0 use fixed ids; anything else uses the 1.4 id
                      // from GenerateServiceDDCommand, falling back to 13 when that is null.
                      if(webServices == null) {
                          if("5.0".equals(J2EEUtil.getJ2EEVersion(project)))
                              webServices = (WebServices) wsdd.createModelRoot(12); // web services 1.2
                          else if("6.0".equals(J2EEUtil.getJ2EEVersion(project))){
                              webServices = (WebServices) wsdd.createModelRoot(13); // web services 1.3
                      } else {
                          Integer WEBSERVICES_1_4_ID = GenerateServiceDDCommand.getWebServices14Value();
                          if (WEBSERVICES_1_4_ID == null)
                              WEBSERVICES_1_4_ID = 13;
                          webServices = (WebServices) wsdd.createModelRoot(WEBSERVICES_1_4_ID);
                        }
                      }
                      
                      java.util.List<WebServiceDescription> webServiceDescriptions = webServices.getWebServiceDescriptions();
                      
                      for (JAXWSWebServiceService service : services) {
                          
                          // Find or create a matching Service Description
                          WebServiceDescription description = findMatchingWebServiceDescription(webServiceDescriptions, service);

                          for (JAXWSWebServiceBinding binding : service.getBindings()) {                            
                              for (JAXWSWebServicePort port : binding.getPorts()) {

                                  // Find a matching Port Component
                                  PortComponent foundPortComponent = findMatchingPortComponent(binding, port, description);
                                  
                                  // Once any port already exists the status stays at this info
                                  // value for the rest of the run, even though genPortComponent
                                  // still rewrites that component.
                                  if(foundPortComponent != null)
                                      status = StatusUtils.infoStatus(Messages.MSG_INFO_NO_CHANGE);
                                  
                                  genPortComponent(service, binding, port, description, foundPortComponent);
                                    
                              }
                          }
                          // Saving happens after each service, so services handled before a later
                          // failure are already saved.
                          wsdd.save(monitor);
                      }
                      // A clean build follows the last save; it still runs when services is empty.
                      project.build(IncrementalProjectBuilder.CLEAN_BUILD, monitor);            
                    }
                  }, monitor);        
      }
      catch (CoreException e) {
          // Core failures from the runnable, the saves or the build surface as the generic
          // descriptor error with the cause attached.
          throw new ExecutionException(Messages.MSG_ERROR_GEN_DD, e);
      } 
      finally {
            // The artifact edit is disposed whether the runnable succeeds or throws.
            wsdd.dispose();
      }
      return status;
  }
  
  public void  setServices(java.util.List<JAXWSWebServiceService> services) {
      this.services = services;
  }

  public void setProject(IProject project) {
        this.project = project;
  }
  
  public void  setCustomizedImplName(Hashtable<String, String> customizedImplName) {
      this.customizedImplName = customizedImplName;
  }
  
  /**
   * A customized name for the port wins; otherwise the default from GenerateImplCommand is used.
   */
  private String calculateImplClassName(String portName) {
      
      if (customizedImplName != null)
          if (customizedImplName.get(portName) != null)
              return customizedImplName.get(portName);      
      
      return GenerateImplCommand.getDefaultImplClassName(portName);
  }
}
