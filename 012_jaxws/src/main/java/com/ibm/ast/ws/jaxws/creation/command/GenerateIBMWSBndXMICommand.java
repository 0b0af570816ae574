/*
 * Writes IBM web service client binding entries for a JAX-WS client into the project's client
 * binding model. execute returns OK without doing anything in these cases: a Liberty server,
 * generation turned off, a Java EE version string that is null or sorts before "5.0", or no
 * service class. Otherwise it collects client data from the service class and reads an endpoint
 * address from the WSDL. It then opens the binding model for write and passes the right
 * service-ref list to setIBMWSCBndServiceRefs, which finds or creates the service ref and port
 * binding. The setters must be called before execute, which reads only these fields.
 */
package com.ibm.ast.ws.jaxws.creation.command;

import com.ibm.ast.ws.jaxws.creation.plugin.Activator;
import com.ibm.ast.ws.jaxws.creation.ui.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.PortInfo;
import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;
import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.etools.webservice.was.ext.model.WscbndArtifactEdit;
import com.ibm.etools.webservice.wscbnd.ClientBinding;
import com.ibm.etools.webservice.wscbnd.ComponentScopedRefs;
import com.ibm.etools.webservice.wscbnd.PortQnameBinding;
import com.ibm.etools.webservice.wscbnd.ServiceRef;
import com.ibm.etools.webservice.wscbnd.impl.WscbndFactoryImpl;
import com.ibm.xwt.wsdl.binding.soap12.SOAP12Address;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.wsdl.extensions.soap.SOAPAddress;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jdt.core.IType;
import org.eclipse.jst.j2ee.model.IModelProvider;
import org.eclipse.jst.j2ee.model.ModelProviderManager;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.jst.javaee.ejb.EJBJar;
import org.eclipse.jst.javaee.ejb.EnterpriseBeans;
import org.eclipse.jst.javaee.ejb.MessageDrivenBean;
import org.eclipse.jst.javaee.ejb.SessionBean;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.common.environment.IStatusHandler;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.ws.internal.parser.wsil.WebServicesParser;

public class GenerateIBMWSBndXMICommand extends AbstractDataModelOperation {
	
	private IProject project;
	private String serverFactoryId;
	private IType serviceClass = null;
	private String wsdlURI;
	/**
	 * Defaults to true, so bindings are generated unless setGenIBMBndXMI(false) is called.
	 */
	private boolean genIBMBndXMI = true;
	/**
	 * When true, execute still writes the bindings but then returns a warning status instead of
	 * OK.
	 */
	private boolean genWSDDClient = false;
	private WebServicesParser webServicesParser;
	/**
	 * Creates every ServiceRef, PortQnameBinding and ComponentScopedRefs that this command adds to
	 * the model.
	 */
	private WscbndFactoryImpl wscbndfactory = new WscbndFactoryImpl();

	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// Liberty servers get no binding file, and this check comes first so no project metadata
		// is read for them.
		if (ServerUtils.isLibertyServer(serverFactoryId)) {
			return Status.OK_STATUS;
		}
		if (!genIBMBndXMI) {
			return Status.OK_STATUS;
		}
		
		String j2eeVersion = J2EEUtil.getJ2EEVersion(project);
		
		// This is a plain string comparison: "6.0" and "5.0" pass and "1.4" does not. A null
		// version skips straight to the final OK return.
		if (j2eeVersion != null && "5.0".compareTo(j2eeVersion) <= 0) {
			// only JavaEE5 or above indicated, build IBM WSC Binding object
			try {
				ClientCollector collector = new ClientCollector();
                // With no service class there is nothing to collect, so the command succeeds
                // without touching the model.
                if (serviceClass == null) {
                    return Status.OK_STATUS;
                }

                collector.collect(serviceClass);

                ClientData clientObject = null;

                // Only the last entry of the hash survives the loop. If the hash is empty,
                // clientObject stays null and the next line throws, which the outer catch returns
                // as an error status.
                for (Object clientdata : collector.getClientDataHash().values()) {
                    clientObject = (ClientData) clientdata;
                }
                
                // A client named Echo gives the service-ref link "service/Echo", which is the key
                // setIBMWSCBndServiceRefs matches on.
                String serviceRefName = "service/" + clientObject.getName();
                
                String portQnameLocalNameLink = null;
                // As with the client, the last port's name is kept; with no ports the link stays
                // null.
                for (Object portinfo : clientObject.getPortInfoHash().values()) {
                    PortInfo port = (PortInfo) portinfo;
                    portQnameLocalNameLink = port.getName();
                }
                
                String EndpointURI = null;
				Definition definition = webServicesParser.getWSDLDefinition(wsdlURI); // latest WSDL
				Map services = definition.getServices();
				// The break below leaves only the extensibility-element loop, so scanning
				// continues over later ports and services. The address of the last port that has a
				// SOAP 1.1 or 1.2 address is the one kept.
				Iterator it = services.values().iterator();
				while (it.hasNext()) {
					Service ser = (Service) it.next();
					Map ports = ser.getPorts();
				 	Iterator it2 = ports.values().iterator();
				 	while (it2.hasNext()) {
				 		Port p = (Port) it2.next();
				 		Iterator it3 = p.getExtensibilityElements().iterator();
				 		while (it3.hasNext()) {
				 			Object obj = it3.next();
							if (obj instanceof SOAPAddress) {
								SOAPAddress soapAddress = (SOAPAddress)obj;
								EndpointURI = soapAddress.getLocationURI();
								break;
							}
							else if (obj instanceof SOAP12Address) {
								SOAP12Address soapAddress = (SOAP12Address)obj;
								EndpointURI = soapAddress.getLocationURI();
								break;
							}
				 		}
				 	}
				}
				
				// Building a URL serves only as a syntax check; an address that fails to parse is
				// dropped so no endpoint override is written.
				try {
					new java.net.URL(EndpointURI);
				} catch (java.net.MalformedURLException e) {
					EndpointURI = null;
				}
				
            	// EJB modules nest service refs under a component-scoped ref tied to a bean, while
            	// web and application client modules keep them directly on the client binding.
            	// Other project types get no bindings but still reach the genWSDDClient check.
            	if (JavaEEProjectUtilities.isEJBProject(project)) {
            		
                	IModelProvider provider = ModelProviderManager.getModelProvider(project);
                	Object model = provider.getModelObject();
                	EJBJar ejbJar = (EJBJar) model;
                	EnterpriseBeans beans = ejbJar.getEnterpriseBeans();
                	
                	String beanName = null;
                    Object theSessionBean = null;
                    
					// this is a best guess: the first session bean is used
					if (beans.getSessionBeans().size() > 0) {
						theSessionBean = beans.getSessionBeans().get(0);
						beanName = ((SessionBean)theSessionBean).getEjbName();
					}

					// This runs only when no session bean was found; with neither kind of bean,
					// beanName stays null.
					if (beanName == null) {
						// check message driven beans
						List<MessageDrivenBean> msgBeans = beans.getMessageDrivenBeans();
						if (msgBeans.size() > 0) {						
							beanName = msgBeans.get(0).getEjbName();
						}
				   }

                    WscbndArtifactEdit artifactEdit = null;
                    try {
                    	artifactEdit = WscbndArtifactEdit.getWSCBNDArtifactEditForWrite(project);
                    	ClientBinding wscbnd = artifactEdit.getClientBinding();
                    	
                    	ComponentScopedRefs compScopedRef = null;
                    	EList componentScopedRefs = wscbnd.getComponentScopedRefs();
                    	// An existing first component-scoped ref is reused as is, whatever bean it
                    	// links to; a new one is linked to beanName only when a bean was found.
                    	if (componentScopedRefs.size() > 0) {
                    		compScopedRef = (ComponentScopedRefs) componentScopedRefs.get(0);
                    	} else {
                    		compScopedRef = wscbndfactory.createComponentScopedRefs();
                    		if (beanName != null) {
                    			compScopedRef.setComponentNameLink(beanName);
                    		}
                    		componentScopedRefs.add(compScopedRef);
                    	}
                    	setIBMWSCBndServiceRefs(compScopedRef.getServiceRefs(), clientObject, serviceRefName, portQnameLocalNameLink, EndpointURI);
                    	artifactEdit.saveIfNecessary(new NullProgressMonitor());
                    } catch (Exception e){
                    	e.printStackTrace(System.err);
                    } finally {
                    	// The artifact edit is released on every path, including after a failed
                    	// save.
                    	if (artifactEdit != null){
                    		artifactEdit.dispose();
                    	}
                    }
            	} else if (JavaEEProjectUtilities.isDynamicWebProject(project) ||
            			   JavaEEProjectUtilities.isApplicationClientProject(project)) {
                    WscbndArtifactEdit artifactEdit = null;
                    try {
                    	artifactEdit = WscbndArtifactEdit.getWSCBNDArtifactEditForWrite(project);
                    	ClientBinding wscbnd = artifactEdit.getClientBinding();
                    	
                    	setIBMWSCBndServiceRefs(wscbnd.getServiceRefs(), clientObject, serviceRefName, portQnameLocalNameLink, EndpointURI);
                    	artifactEdit.saveIfNecessary(new NullProgressMonitor());
                    } catch (Exception e){
                    	e.printStackTrace(System.err);
                    } finally {
                    	if (artifactEdit != null){
                    		artifactEdit.dispose();
                    	}
                    }
            	}
					
				if (genWSDDClient) {
					//jaxws client deployment descriptor generation is enabled, report a warning
					IStatus warningStatus = StatusUtils.warningStatus(Messages.MSG_WARN_JAXWS_GENDD);
					IEnvironment env = getEnvironment();
					if (env != null) {
						IStatusHandler handler = env.getStatusHandler();
						if (handler != null) {
							// The warning goes to the status handler when one exists and is
							// returned in either case.
							handler.report(warningStatus);
							return warningStatus;
						}
					}

					return warningStatus;
				}					
				
			}catch(Exception e){
				// Any exception outside the model-edit blocks, such as a failed WSDL parse or a
				// missing client, is written to the plug-in log and returned as an error status.
				IStatus errStatus = StatusUtils.errorStatus(e);
				//Log status.
				Activator.getDefault().getLog().log(errStatus);
				return errStatus;
			}
	
		}
		
		return Status.OK_STATUS;
	}
	
	/**
	 * Looks up the service ref whose link equals serviceRefName, creating and appending one if
	 * none matches, then does the same for a port binding keyed by portQnameLocalNameLink. A
	 * matched port binding gets its namespace refreshed from the client's target namespace. The
	 * endpoint override is set only when EndpointURI is non-null, so an existing override is kept
	 * when no valid address was found. Running twice with the same input leaves one service ref
	 * holding one matching port binding.
	 */
	private void setIBMWSCBndServiceRefs(EList serviceRefs,ClientData clientObject,String serviceRefName,String portQnameLocalNameLink,String EndpointURI){
		
        ServiceRef serviceRef = null;
        PortQnameBinding portQNameBinding = null;
        
        for (int i = 0; i < serviceRefs.size(); i++) {
			ServiceRef serRef = (ServiceRef) serviceRefs.get(i);
        	if (serRef.getServiceRefLink() != null && serRef.getServiceRefLink().equals(serviceRefName)) {
        		serviceRef = serRef;
        		break;
        	}
        }
        
        if (serviceRef == null) {
	        serviceRef = wscbndfactory.createServiceRef();
	    	serviceRef.setServiceRefLink(serviceRefName);
	    	serviceRefs.add(serviceRef);
        }
        
        EList portQnameBindings = serviceRef.getPortQnameBindings();
        
        for (int j = 0; j < portQnameBindings.size(); j++) {
        	PortQnameBinding pqBnd = (PortQnameBinding) portQnameBindings.get(j);
        	if (pqBnd.getPortQnameLocalNameLink() != null && pqBnd.getPortQnameLocalNameLink().equals(portQnameLocalNameLink)) {
           		portQNameBinding = pqBnd;
                portQNameBinding.setPortQnameNamespaceLink(clientObject.getTargetNamespace());
                if (EndpointURI != null) {
                	portQNameBinding.setOverriddenEndpointURI(EndpointURI);
                }
           		break;
           	}
        }
        
        if (portQNameBinding == null) {
        	portQNameBinding = wscbndfactory.createPortQnameBinding();
        	portQNameBinding.setPortQnameNamespaceLink(clientObject.getTargetNamespace());
            portQNameBinding.setPortQnameLocalNameLink(portQnameLocalNameLink);
            if (EndpointURI != null) {
            	portQNameBinding.setOverriddenEndpointURI(EndpointURI);
            }
            serviceRef.getPortQnameBindings().add(portQNameBinding);
        }
    	
	}
	
	public void setProject(IProject project) {
		this.project = project;
	}
	
	public void setServerFactoryId(String serverFactoryId) {
		this.serverFactoryId = serverFactoryId;
	}
	
	public void setServiceClassId(IType serviceClassId) {
		this.serviceClass = serviceClassId;
	}
	
	public void setWsdlURI(String wsdlURI) {
		this.wsdlURI = wsdlURI;
	}
	
	public void setWebServicesParser(WebServicesParser webServicesParser) {
		this.webServicesParser = webServicesParser;
	}

	public void setGenIBMBndXMI(boolean genIBMBndXMI) {
		this.genIBMBndXMI = genIBMBndXMI;
	}

	public void setGenWSDDClient(boolean genWSDDClient) {
		this.genWSDDClient = genWSDDClient;
	}
	
}
