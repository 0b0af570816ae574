/*
 * Adds a service-ref for one JAX-WS client to the deployment descriptor model of the client's
 * project, which is a web app or an application client. setSelected, and optionally setIsPortable,
 * must be called before execute, which rejects a missing client. Inside a workspace runnable,
 * execute first creates a base web.xml for a dynamic web project that has none. It then scans the
 * existing service refs. If one already uses the client's service interface, it returns an
 * information status and changes nothing. Otherwise it modifies and force-saves the model,
 * appending a generated ServiceRef. The status and serviceRefNames fields are shared by execute
 * and its helpers, and both are reset on each run.
 */
package com.ibm.ast.ws.jaxws.creation.ui.ddgen;

import com.ibm.ast.ws.jaxws.creation.ui.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.PortInfo;
import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jst.j2ee.model.IModelProvider;
import org.eclipse.jst.j2ee.model.ModelProviderManager;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.jst.javaee.applicationclient.ApplicationClient;
import org.eclipse.jst.javaee.core.JavaeeFactory;
import org.eclipse.jst.javaee.core.PortComponentRef;
import org.eclipse.jst.javaee.core.ServiceRef;
import org.eclipse.jst.javaee.web.WebApp;
import org.eclipse.jst.jee.project.facet.IWebCreateDeploymentFilesDataModelProperties;
import org.eclipse.wst.common.componentcore.resources.IVirtualFile;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.DataModelFactory;
import org.eclipse.wst.common.frameworks.datamodel.IDataModel;
import org.eclipse.wst.common.internal.emf.resource.EMF2DOMAdapter;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class GenerateClientDDCommand extends AbstractDataModelOperation {

  /**
   * Null until setSelected receives a ClientData; execute throws while it is null.
   */
  protected ClientData client = null;

  /**
   * When true, the generated ref also carries the WSDL file path.
   */
  protected boolean isPortable = false;

  /**
   * Result of execute; it is a field because the inner workspace runnable writes it.
   */
  protected IStatus status;

  /**
   * Names of existing refs, collected by getServiceRefs so that genServiceRef can pick an unused
   * name. A name may be recorded twice across the two scans in execute, which does not affect the
   * contains check.
   */
  protected List<String> serviceRefNames = new ArrayList<String>();

  protected ServiceRef genServiceRef() {
    String prefix = "service/" + client.getName();
    String name = prefix;

    // Suffixes start at 1. For a client named Foo, the code tries "service/Foo", then
    // "service/Foo1", then "service/Foo2", and so on until a name is unused.
    int i = 1;
    while (serviceRefNames.contains(name))
    name = prefix + i++;

    ServiceRef ref = JavaeeFactory.eINSTANCE.createServiceRef();
    ref.setServiceRefName(name);
    ref.setServiceInterface(client.getFullyQualifiedClassName());
    if (isPortable) {
      String wsdl = client.getWsdlLocation();
      if (wsdl.startsWith("file:/"))
        wsdl = wsdl.substring("file:/".length());
      while (wsdl.startsWith("/"))
        wsdl = wsdl.substring(1);
      ref.setWsdlFile(wsdl);
    }

    // Adds one port-component-ref per entry in the client's port table, each naming that port's
    // SEI type.
    for (PortInfo port : client.getPortInfoHash().values()) {
      PortComponentRef portRef = JavaeeFactory.eINSTANCE.createPortComponentRef();
      portRef.setServiceEndpointInterface(port.getSeiTypeName());
      ref.getPortComponentRefs().add(portRef);
    }

    // The service QName uses the client's target namespace, the client name as local part and
    // "pfx" as prefix.
    QName qName = new QName(client.getTargetNamespace(), client.getName(), "pfx");
    ref.setServiceQname(qName);
    
    return ref;
  }

  /**
   * Returns the live service-ref list of the model, or null as soon as a ref already names the
   * client's service interface. Any model that is not a WebApp is cast to ApplicationClient. Names
   * of refs seen before a match are recorded in serviceRefNames.
   */
  private List getServiceRefs(Object model) {
    List serviceRefs = null;

    if (model instanceof WebApp)
      serviceRefs = ((WebApp)model).getServiceRefs();
    else
      // model instanceof ApplicationClient
      serviceRefs = ((ApplicationClient)model).getServiceRefs();

    // check SEI not exist
    for (Object object : serviceRefs) {
      ServiceRef ref = (ServiceRef)object;
      if (client.getFullyQualifiedClassName().equals(ref.getServiceInterface()))
        return null;
      else {
        // save for checking Service reference name
        serviceRefNames.add(ref.getServiceRefName());
      }
    }

    return serviceRefs;
  }
  
  private boolean hasDD(){
    IVirtualFolder folder = J2EEUtil.getWebDeploymentDescriptorFolder(client.getProject());
    IVirtualFile file = folder.getFile("web.xml");
    
    return file.exists();
  }
  
  /**
   * Runs the default operation of the deployment-files data model for the client project. Its
   * ExecutionException is wrapped as a CoreException so that it passes through the workspace
   * runnable.
   */
  private void genBaseDD(IProgressMonitor monitor) throws CoreException{
    Class dataModelClass = IWebCreateDeploymentFilesDataModelProperties.class;
    IDataModel dataModel = DataModelFactory.createDataModel(dataModelClass);
    dataModel.setProperty("ICreateDeploymentFilesDataModelProperties.TARGET_PROJECT", client.getProject());
    
    try {
      dataModel.getDefaultOperation().execute(monitor, null);
    } catch (ExecutionException e) {
      throw new CoreException(StatusUtils.errorStatus(e));
    }
  }

  public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
    if (client == null)
      throw new ExecutionException(Messages.MSG_ERROR_GEN_DD);

    status = Status.OK_STATUS;
    // Clearing the names keeps refs from a previous run from affecting the new ref's name.
    serviceRefNames.clear();

    try {
      ResourcesPlugin.getWorkspace().run(new IWorkspaceRunnable() {

        public void run(IProgressMonitor monitor) throws CoreException {
          if (JavaEEProjectUtilities.isDynamicWebProject(client.getProject()) && !hasDD())
            genBaseDD(monitor);
          
          IModelProvider provider = ModelProviderManager.getModelProvider(client.getProject());
          // This first scan, outside modify, only decides whether anything needs adding.
          List serviceRefs = getServiceRefs(provider.getModelObject());
          if (serviceRefs == null)
            status = StatusUtils.infoStatus(Messages.MSG_INFO_NO_CHANGE_CLIENT);
          else {
            // Inside modify the list is fetched again from the model being edited, so the new ref
            // is added there; FORCESAVE writes it out.
            provider.modify(
                new Runnable() {
                  public void run() {
                    List serviceRefs = getServiceRefs(provider.getModelObject());
                    ServiceRef ref = genServiceRef();
                    serviceRefs.add(ref);
                  }
                },
                IModelProvider.FORCESAVE);
          }
        }
      }, 
      monitor);
    } catch (CoreException e) {
      // Any CoreException from the runnable, including one from genBaseDD, reaches the caller with
      // the generic message and the original cause.
      throw new ExecutionException(Messages.MSG_ERROR_GEN_DD, e);
    }

    return status;
  }

  public void setSelected(Object selected) {
    // Any argument that is not a ClientData clears the client, so a later execute throws.
    if (selected instanceof ClientData)
      client = (ClientData)selected;
    else
      client = null;
  }

  public void setIsPortable(boolean isPortable) {
    this.isPortable = isPortable;
  }
  
  /**
   * Writes "pfx:" plus the client name as the text of the first service-qname element in the DOM
   * node that backs the given EMF object. It does nothing when there is no EMF2DOM adapter, the
   * node is not an Element, or no such child exists.
   */
  protected void setServiceQName( EObject ref){
    ModelProviderManager.getModelProvider(client.getProject());
    
    Node node = null;
    EMF2DOMAdapter adapter = ( EMF2DOMAdapter )EcoreUtil.getExistingAdapter( ref, EMF2DOMAdapter.ADAPTER_CLASS );
    if( adapter != null ) {
        node = adapter.getNode();
      if( node != null && node instanceof Element ) {
        // The element is searched for in the same namespace as the ref's own node.
        NodeList list = ( ( Element ) node ).getElementsByTagNameNS(
            node.getNamespaceURI(),
            "service-qname" );

        if( list.getLength() > 0 ) {
          Node serviceQName = list.item(0);
          Text txt = node.getOwnerDocument().createTextNode( "pfx:" + client.getName() );
          NodeList ch = serviceQName.getChildNodes();
          boolean replaced = false;
          
          // Replace an existing text child, otherwise append.
          if( ch.getLength() > 0 ) {
            // Only the first child is checked. If it is not text, the new text is appended and any
            // existing children stay.
            Object o = ch.item( 0 );
            if( o instanceof Text ) {
              serviceQName.replaceChild( txt, ( Text ) o );
              replaced = true;
            }
          }

          if( !replaced ) {
            serviceQName.appendChild( txt );
          }
        }
      }
    }
  }
}
