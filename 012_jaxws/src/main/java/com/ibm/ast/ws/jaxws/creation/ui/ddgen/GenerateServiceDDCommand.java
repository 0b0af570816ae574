/*
 * Adds a port component for a selected JAX-WS service implementation to the project's
 * webservices.xml, reusing existing entries when they already describe it. execute classifies the
 * service as provider or endpoint, opens the descriptor for write and creates the root element if
 * absent. findBestMatch then scans the descriptions for a port already linked to the service,
 * recording port names and any description that shares its WSDL file. When no port matches,
 * genWebServiceDescription and genPortComponent build the missing parts from those results and the
 * descriptor is saved. The matched fields, namesMap, ejbName and isProvider are shared between
 * these steps and reset on each run.
 */
package com.ibm.ast.ws.jaxws.creation.ui.ddgen;

import com.ibm.ast.ws.jaxws.creation.ui.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jdt.core.IMemberValuePair;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jst.j2ee.internal.J2EEVersionConstants;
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

public class GenerateServiceDDCommand extends AbstractDataModelOperation {
	
	private static final String FQ_STATELESS = "javax.ejb.Stateless"; //$NON-NLS-1$
	private static final String STATELESS = "Stateless"; //$NON-NLS-1$
	private ServiceData service = null;
	private String ejbName = null;
	private boolean isProvider;
	private WebServiceDescription matchedWebServiceDescription;
	private PortComponent matchedPortComponent;
	private IStatus status;
	private Map<String, List<String>> namesMap = new Hashtable<String, List<String>>();
	
	private String getEJBName() {
		ejbName = null;
		try {
			IAnnotation[] annos = service.getType().getAnnotations();
			// The label lets the first name value found end both loops at once.
			annotationLoop:
			for (IAnnotation anno : annos) {
				if (FQ_STATELESS.equals(anno.getElementName()) || STATELESS.equals(anno.getElementName())) {
					for (IMemberValuePair pair : anno.getMemberValuePairs()) {
						if (pair.getMemberName().equals("name")) { //$NON-NLS-1$
							ejbName = pair.getValue().toString();
							break annotationLoop;
						}
					}
				}
			}
		} catch (JavaModelException e) {
			//ignore
		}
				
		// The fallback covers no annotation, an annotation without a name member, and an
		// unreadable Java model.
		if (ejbName == null) {
			ejbName = service.getClassName();
		}
		
		return ejbName;
	}
	
	/**
	 * Reads the link matching the project kind, the EJB link for EJB projects and the servlet link
	 * otherwise. Returns null when the bean or its link is absent.
	 */
	private String getLink(ServiceImplBean implBean) {
		
		String strLink = null;
		if (implBean != null) {			
			if (JavaEEProjectUtilities.isEJBProject(service.getProject())) {
				EJBLink link = implBean.getEEJBLink();
				if (link != null) {
					strLink = link.getEjbLink();
				}
			} else {
				ServletLink link = implBean.getEServletLink();
				if (link != null) {
					strLink = link.getServletLink();
				}
			}
		}
		
		return strLink;
	}
	
	/**
	 * A port matches when its link equals the EJB name in an EJB project, or the fully qualified
	 * class name otherwise. On a match the method returns at once, so namesMap and
	 * matchedWebServiceDescription cover only the descriptions scanned before it. Those results
	 * are unused in that case, because execute then reports no change.
	 */
	private void findBestMatch(List webServiceDescriptions) {
		String name = JavaEEProjectUtilities.isEJBProject(service.getProject()) ? getEJBName() : service.getFullyQualifiedClassName();
		String wsdl = service.getWsdlLocation();
		for (Object obj : webServiceDescriptions) {
			WebServiceDescription desc = (WebServiceDescription)obj;
			List<String> nameList = new ArrayList<String>();
			for (Object portObj : desc.getPortComponents()) {
				PortComponent port = (PortComponent)portObj;
				if (name.equals(getLink(port.getServiceImplBean()))) {
					matchedPortComponent = port;
					return;
				} else {
					nameList.add(port.getPortComponentName());
				}
			}
			
			namesMap.put(desc.getWebServiceDescriptionName(), nameList);
			
			// Only the first description whose WSDL file equals a non-empty service WSDL location
			// is kept, so the new port is added there instead of in a new description.
			if (matchedWebServiceDescription == null && wsdl != null && wsdl.length() > 0 && wsdl.equals(desc.getWsdlFile())) {
				matchedWebServiceDescription = desc;
			}
		}
	}
	
	/**
	 * Picks an unused description name by appending a counter. For example, with "CalcService" and
	 * "CalcService1" taken, the result is "CalcService2". namesMap holds every description at this
	 * point, because findBestMatch found no port and scanned them all.
	 */
	private void genWebServiceDescription() {
		
		Set<String> names = namesMap.keySet();
		String name = service.getServiceName();
		
		int i = 1;
		while (names.contains(name)) {
			name = service.getServiceName() + i++;
		}
		
		matchedWebServiceDescription = WsddFactory.eINSTANCE.createWebServiceDescription();
		matchedWebServiceDescription.setWebServiceDescriptionName(name);
		matchedWebServiceDescription.setWsdlFile(service.getWsdlLocation());
	}
	
	private void setLink(ServiceImplBean implBean) {
		
		if (JavaEEProjectUtilities.isEJBProject(service.getProject())) {
			EJBLink link = WsddFactory.eINSTANCE.createEJBLink();
			link.setEjbLink(ejbName);
			implBean.setEEJBLink(link);
		} else {
			ServletLink link = WsddFactory.eINSTANCE.createServletLink();
			link.setServletLink(service.getFullyQualifiedClassName());
			implBean.setEServletLink(link);
		}
		
	}
	
	/**
	 * Must run after matchedWebServiceDescription is set. A newly created description has no
	 * namesMap entry, so the port type name is kept.
	 */
	private void genPortComponent() {
		
		List<String> nameList = namesMap.get(matchedWebServiceDescription.getWebServiceDescriptionName());
		
		String name = service.getPortTypeName();
		
		// A port type name already taken in this description is replaced by the class name, which
		// is not checked again.
		if (nameList != null) {
			if (nameList.contains(name)) {
				name = service.getFullyQualifiedClassName();
			}
		}
		
		matchedPortComponent = WsddFactory.eINSTANCE.createPortComponent();
		matchedPortComponent.setPortComponentName(name);
		
		WSDLService svc = WsddFactory.eINSTANCE.createWSDLService();
		// "pfx" is only the prefix for the qualified names built from the target namespace and the
		// service or port name.
		svc.setValues("pfx", service.getTargetNamespace(), service.getServiceName()); //$NON-NLS-1$
		matchedPortComponent.setWsdlService(svc);
		
		WSDLPort port = WsddFactory.eINSTANCE.createWSDLPort();
		port.setValues("pfx", service.getTargetNamespace(), service.getPortName()); //$NON-NLS-1$
		matchedPortComponent.setWsdlPort(port);

		// MTOM follows the service binding, and the endpoint interface is set only for services
		// that are not providers.
		matchedPortComponent.setEnableMtom(service.isMTOMBinding());
		
		if (!isProvider) {
			matchedPortComponent.setServiceEndpointInterface(service.getEndpointInterface());
		}
		
		// setLink reads ejbName, which getEJBName set during findBestMatch in EJB projects.
		ServiceImplBean implBean = WsddFactory.eINSTANCE.createServiceImplBean();
		setLink(implBean);
		matchedPortComponent.setServiceImplBean(implBean);
	}
	
	
	private void inspectAnnotation(IType serviceType) throws ExecutionException {
		
		try {
			IAnnotation[] annos = serviceType.getAnnotations();
			for (IAnnotation anno : annos) {
				// Matches by suffix, so both simple and fully qualified WebServiceProvider
				// annotations count.
				if (anno.getElementName().endsWith("WebServiceProvider")) { //$NON-NLS-1$
					isProvider = true;
					return;
				}
			}
			isProvider = false;
		} catch (JavaModelException e) {
			throw new ExecutionException(Messages.MSG_ERROR_GEN_DD, e);
		}
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		
		if (service == null) {
			throw new ExecutionException(Messages.MSG_ERROR_GEN_DD);
		}

		//process annotation
		inspectAnnotation(service.getType());
		
		// Results of an earlier run are cleared so that a second execute starts from empty state.
		matchedWebServiceDescription = null;
		matchedPortComponent = null;
		status = Status.OK_STATUS;
		namesMap.clear();
		
		// Null means no writable descriptor is available, and nothing is changed.
		final WSDDArtifactEdit wsdd = WSDDArtifactEdit.getWSDDArtifactEditForWrite(service.getProject());
		if (wsdd == null) {
			throw new ExecutionException(Messages.MSG_ERROR_GEN_DD);
		}
		
		IWorkspaceRunnable r = new IWorkspaceRunnable() {
			@SuppressWarnings("deprecation")
			public void run(IProgressMonitor monitor) throws CoreException {
				//get webservices element in webservices.xml model
				WebServices webServices = wsdd.getWebServices();
				if (webServices == null) {
					// The root version follows the project's Java EE level: 5.0 gets webservices
					// 1.2 and 6.0 gets 1.3. Other levels get 1.4 when that constant is available
					// and 1.3 otherwise.
					if("5.0".equals(J2EEUtil.getJ2EEVersion(service.getProject()))) {
						webServices = (WebServices)wsdd.createModelRoot(J2EEVersionConstants.WEBSERVICES_1_2_ID);						
					}else if("6.0".equals(J2EEUtil.getJ2EEVersion(service.getProject()))) {
						webServices = (WebServices)wsdd.createModelRoot(J2EEVersionConstants.WEBSERVICES_1_3_ID);
					} else {
						Integer WEBSERVICES_1_4_ID = getWebServices14Value();
						if(WEBSERVICES_1_4_ID == null) {
							WEBSERVICES_1_4_ID = J2EEVersionConstants.WEBSERVICES_1_3_ID;
						}
						webServices = (WebServices)wsdd.createModelRoot(WEBSERVICES_1_4_ID);
					}
				}
				
				//find best match
				List webServiceDescriptions = webServices.getWebServiceDescriptions();
				findBestMatch(webServiceDescriptions);
				
				// A port already linked to the service means no change, and the descriptor is not
				// saved.
				if (matchedPortComponent != null) {
					
					status = StatusUtils.infoStatus(Messages.MSG_INFO_NO_CHANGE);
					
				} else {
					
					//create ws description if no match
					if (matchedWebServiceDescription == null) {
						// A new description is created only when no existing one shares the
						// service WSDL file.
						genWebServiceDescription();
						webServiceDescriptions.add(matchedWebServiceDescription);
					}
					
					genPortComponent();
					//add the port component to ws description
					matchedWebServiceDescription.getPortComponents().add(matchedPortComponent);
					// Saving inside the workspace runnable groups the resource change with the
					// rest of the operation.
					wsdd.save(monitor);
				}
			}
		};
		
		try {
			ResourcesPlugin.getWorkspace().run(r, monitor);
		} catch (CoreException e) {
			throw new ExecutionException(Messages.MSG_ERROR_GEN_DD, e);
		} finally {
			// The edit handle is released even when the runnable fails.
			wsdd.dispose();
		}

		return status;
	}

	/**
	 * Anything other than ServiceData clears the service, so execute then fails.
	 */
	public void setSelected(Object selected) {
		if (selected instanceof ServiceData) {
			service = (ServiceData)selected;
		} else {
			service = null;
		}
	}
	
	/**
	 * Looks the constant up reflectively, so a missing field yields null instead of a load
	 * failure. Any failure, errors included, returns null, and the caller then falls back to the
	 * 1.3 identifier.
	 */
	public static Integer getWebServices14Value() {
		
		try{
			Field f = J2EEVersionConstants.class.getDeclaredField("WEBSERVICES_1_4_ID"); //$NON-NLS-1$
			return (Integer)f.get(null);
		}catch(NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException ce) {
			//no-op
			return null;
		}catch(Throwable t) {
			return null;
		}
	}

}
