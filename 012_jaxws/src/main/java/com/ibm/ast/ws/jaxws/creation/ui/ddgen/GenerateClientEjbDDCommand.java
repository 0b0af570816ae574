/*
 * Adds a web service client reference to one enterprise bean in an EJB project's ejb-jar.xml.
 * execute loads the descriptor model through the project's model provider and edits it inside a
 * modify call flagged FORCESAVE. Inside that edit, findServiceRefList locates or inserts the
 * target bean, and findServiceRef looks for a reference whose service interface is the client
 * class. The target bean must be set with setTargetBean before execute. The fields
 * targetServiceRefList and beanAdded are written by findServiceRefList and read right after it, so
 * the two calls must stay in that order.
 */
package com.ibm.ast.ws.jaxws.creation.ui.ddgen;

import com.ibm.ast.ws.jaxws.creation.ui.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.util.List;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.model.IModelProvider;
import org.eclipse.jst.j2ee.model.ModelProviderManager;
import org.eclipse.jst.javaee.core.ServiceRef;
import org.eclipse.jst.javaee.ejb.EJBJar;
import org.eclipse.jst.javaee.ejb.EjbFactory;
import org.eclipse.jst.javaee.ejb.EnterpriseBeans;
import org.eclipse.jst.javaee.ejb.EntityBean;
import org.eclipse.jst.javaee.ejb.MessageDrivenBean;
import org.eclipse.jst.javaee.ejb.SessionBean;

public class GenerateClientEjbDDCommand extends GenerateClientDDCommand {
	
	private Object targetBean =  null;
	private List<ServiceRef> targetServiceRefList = null;
	private boolean beanAdded;
	
	/**
	 * Returns the service-ref list of the descriptor bean whose ejb name equals the target's, and
	 * remembers the target's own refs in targetServiceRefList. When no bean matches, the target
	 * itself is added to the descriptor, beanAdded is set, its own list is returned and
	 * targetServiceRefList is left untouched.
	 */
	private List<ServiceRef> findServiceRefList(EnterpriseBeans ejbBeans) {
		
		// Reset on every call so that an insertion from an earlier run does not make execute skip
		// the reuse step.
		beanAdded = false;
		//check session beans
		if (targetBean instanceof SessionBean) {
			SessionBean targetSessionBean = (SessionBean)targetBean;
			for (Object obj : ejbBeans.getSessionBeans()) {
				SessionBean sessionBean = (SessionBean)obj;
				if (targetSessionBean.getEjbName().equals(sessionBean.getEjbName())) {
					targetServiceRefList = targetSessionBean.getServiceRefs();
					return sessionBean.getServiceRefs();
				}				
			}
			ejbBeans.getSessionBeans().add(targetSessionBean);
			beanAdded = true;
			return targetSessionBean.getServiceRefs();		
		}
		
		//check msg driven beans
		if (targetBean instanceof MessageDrivenBean) {
			MessageDrivenBean targetMsgBean = (MessageDrivenBean)targetBean;
			for (Object obj : ejbBeans.getMessageDrivenBeans()) {
				MessageDrivenBean msgBean = (MessageDrivenBean)obj;
				if (targetMsgBean.getEjbName().equals(msgBean.getEjbName())) {
					targetServiceRefList = targetMsgBean.getServiceRefs();
					return msgBean.getServiceRefs();
				}				
			}
			ejbBeans.getMessageDrivenBeans().add(targetMsgBean);
			beanAdded = true;
			return targetMsgBean.getServiceRefs();		
		}

		//entity beans
		EntityBean targetEntityBean = (EntityBean)targetBean;
		// Anything that is neither a session bean nor a message-driven bean is handled as an
		// entity bean.
		for (Object obj : ejbBeans.getEntityBeans()) {
			EntityBean entityBean = (EntityBean)obj;
			if (targetEntityBean.getEjbName().equals(entityBean.getEjbName())) {
				targetServiceRefList = targetEntityBean.getServiceRefs();
				return entityBean.getServiceRefs();
			}
		}
		ejbBeans.getEntityBeans().add(targetEntityBean);
		beanAdded = true;
		return targetEntityBean.getServiceRefs();
	}
	
	/**
	 * Returns the first reference whose service interface equals the client's fully qualified
	 * class name, or null. With getNames, the names of references passed before the match are
	 * collected. For refs A, B and then the match, A and B are recorded, and any later refs are
	 * never reached.
	 */
	private ServiceRef findServiceRef(List<ServiceRef> refList, boolean getNames) {
		
		for (Object obj : refList) {
			
			ServiceRef serviceRef = (ServiceRef)obj;
			
			if (client.getFullyQualifiedClassName().equals(serviceRef.getServiceInterface())) {					
				return serviceRef;
			} else if (getNames) {
				serviceRefNames.add(serviceRef.getServiceRefName()); //NOSONAR							
			}			
		}
		
		return null;
	}
	
	@Override
	public IStatus execute(IProgressMonitor monitor, IAdaptable uiInfo)
			throws ExecutionException {
		
		// Both the selected client and the bean chosen through setTargetBean are required.
		if (client == null || targetBean == null) {
			throw new ExecutionException(Messages.MSG_ERROR_GEN_DD);		
		}		


		status = Status.OK_STATUS;
		// Names are gathered fresh for each run by the first findServiceRef call.
		serviceRefNames.clear();
		IWorkspaceRunnable r = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
								
				//get ejb-jar.xml object
				IModelProvider provider = ModelProviderManager.getModelProvider(client.getProject());
				Object ejbObj = provider.getModelObject(new Path("META-INF/ejb-jar.xml"));//$NON-NLS-1$
				
				// When the model at this path is not an EJBJar, such as when the descriptor is
				// missing, the run stops with an error status.
				if (!(ejbObj instanceof EJBJar)) {
					throw new CoreException(StatusUtils.errorStatus(Messages.MSG_ERROR_NO_EJB_MODEL));
				}

				final EJBJar jarObj = (EJBJar)ejbObj;

				// Every descriptor edit happens inside modify, with the FORCESAVE flag requesting
				// a save.
				provider.modify(new Runnable() {
					public void run() {
						
						//get EnterpriseBeans element
						if (jarObj.getEnterpriseBeans() == null) {
							// findServiceRefList needs the enterprise-beans element, so an empty
							// one is created when the descriptor has none.
							jarObj.setEnterpriseBeans(EjbFactory.eINSTANCE.createEnterpriseBeans());					
						}

						List<ServiceRef> serviceRefList = findServiceRefList(jarObj.getEnterpriseBeans());
						ServiceRef serviceRef = findServiceRef(serviceRefList, true);
						
						// The bean already exists and already holds the reference, so nothing is
						// changed and an info status reports it.
						if (!beanAdded && serviceRef != null) {
							
							//no change						
							status = StatusUtils.infoStatus(Messages.MSG_INFO_NO_CHANGE_CLIENT_EJB);					
							
						} else if (!beanAdded && serviceRef == null) {
							
							// The bean exists without the reference, so a matching reference
							// already on the target bean object is reused before a new one is
							// generated.
							serviceRef = findServiceRef(targetServiceRefList, false);
							
							if (serviceRef != null) {									
								
								//add an existing ServiceRef from target node
								serviceRefList.add(serviceRef);
								
							} else {
								
								//create new ServiceRef
								serviceRef = genServiceRef();
								serviceRefList.add(serviceRef);							
								
							}
						}
						
						else if (beanAdded && serviceRef == null) {
							
							//new bean added, new serviceRef added
							serviceRef = genServiceRef();
							// A freshly inserted bean gets a generated reference. If it already
							// carried a matching one, no branch runs, because that reference
							// arrived with the bean.
							serviceRefList.add(serviceRef);							
							
						}
						
					}
				}, IModelProvider.FORCESAVE);
				
			}
		};
		
		try {
			// The descriptor update runs as one workspace operation. Any CoreException, including
			// the missing-model error, becomes an ExecutionException.
			ResourcesPlugin.getWorkspace().run(r, monitor);
		} catch (CoreException e) {
			throw new ExecutionException(Messages.MSG_ERROR_GEN_DD, e);
		}

		// status stays OK unless the no-change branch replaced it.
		return status;		

	}
	
	public void setTargetBean(Object bean) {
		targetBean = bean;
	}
}
