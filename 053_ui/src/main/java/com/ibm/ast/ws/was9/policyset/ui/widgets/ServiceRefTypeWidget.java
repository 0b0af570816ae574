/*
 * Drives the first service-reference page: it shows the source class type and a read-only combo of
 * candidate applications, and it gathers client data and service-ref names. Input comes from one
 * of two sources. setJavaElement collects from a Java type, and setSelectedWebApp collects from a
 * web app descriptor. Both fill clientDataList, serviceRefMap, clientProject and projectsMap, and
 * both use controls and the map created in addControls, so addControls must run first. setBindings
 * rebuilds the client policy-control references from the project's client data and the control
 * files in its output folder. getStatus reports missing service refs, missing applications, or a
 * web client without an EAR.
 */
package com.ibm.ast.ws.was9.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceRefCollector;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelper;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelperFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.jst.javaee.core.ServiceRef;
import org.eclipse.jst.javaee.web.WebApp;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

public class ServiceRefTypeWidget extends SimpleWidgetDataContributor
{
	/**
	 * Set by setJavaElement. getStatus uses its name in the no-service-refs message.
	 */
	private IJavaElement javaElement;
	private WebApp selectedWebApp;
	private Listener statusListener_;
  
    /**
     * Keyed by the display name "{namespace}name", plus the all-services label. It is rebuilt by
     * refreshPageSettings, and the getter hands out this live map.
     */
    private Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences = new HashMap<String, WSPolicyControlReferenceObject>();
    /**
     * Absolute path of the client control file, assigned on each refreshPageSettings run that
     * reaches the file step.
     */
    private String clientPolicyControlFilename;
	
	// Infopop Constants
	private String INFOPOP_CSPSW_PAGE_ONE = "CSPSW0001";
	private String INFOPOP_CSPSW_PROJECT_COMBO = "CSPSW0002";
	
    /**
     * Its items are the keys of projectsMap. Choosing one replaces clientProject.
     */
    private Combo project;
    /**
     * Starts as the EAR containing the source project, then follows the user's combo choice.
     */
    private IProject clientProject;
    /**
     * Created in addControls and never cleared, so names build up across setter calls. As a
     * HashMap it fills the combo in hash order, not insertion order.
     */
    private Map<String,IProject> projectsMap;
   private Map<String, BindingObject> bindings;
   private Text classType;
    /**
     * Null until one of the two setters runs, and getStatus calls isEmpty on it.
     */
    private List<ClientData> clientDataList;
    private Map<String, String> serviceRefMap;
    
	public ServiceRefTypeWidget()
	{
		super();
	}
	
   /**
    * Set the Java Element to create the policies against
    * 
    * @param javaElement
    */
   public void setJavaElement(IJavaElement javaElement){
      
     // A null element leaves all earlier state untouched.
     if(javaElement ==null)
    	 return;
    	     
      // Any exception is swallowed, leaving in place whatever fields were set before the failure.
      try
      {
         this.javaElement = javaElement;
         IJavaProject javaProject = javaElement.getJavaProject();
         clientProject = CommonPolicyUtils.getContaingEarProject(javaProject.getProject());
               
         ServiceRefCollector collector = new ServiceRefCollector(javaElement);
         Hashtable<String,ClientData> clientDataHash = collector.getClientDataHash();

         clientDataList = new ArrayList<ClientData>();
         // Only an IType is collected and supplies serviceRefMap. Any other element keeps the
         // previous map.
         if (javaElement instanceof IType)
         {
        	 IType type = (IType)javaElement;
        	 collector.collect(type);
        	 // Binary types are also collected from their binaries.
        	 if(type.isBinary())
        		 collector.collectFromBinaries(type);
        	 serviceRefMap = collector.getServiceRefList();
         }
         
         // Copies the collected ClientData values into the list, in hashtable iteration order.
         Iterator<String> i = clientDataHash.keySet().iterator();
         while(i.hasNext()){
            String s = i.next();      
            
            ClientData cd = clientDataHash.get(s);
            clientDataList.add(cd);
         }
         

         IProject iProject = javaElement.getJavaProject().getProject();
         
         IVirtualComponent[] referencingEARs = J2EEUtils.getReferencingEARComponents(iProject);
         // Only supported client projects add combo entries. A plain Java component adds itself;
         // otherwise each referencing EAR not already listed is added.
         if(PolicyUtils.isSupportedClientProject(iProject, referencingEARs)){
	         if(J2EEUtils.isJavaComponent(iProject)){
	            projectsMap.put(iProject.getName(),iProject);
	         }else{
	            for(IVirtualComponent component:referencingEARs){
	               IProject ear = component.getProject();
	               if(!projectsMap.containsKey(ear.getName())){
	                  projectsMap.put(ear.getName(),ear);
	               }
	            }
	         }
         }
         
         // set the projects on the combo
         project.removeAll();
         Iterator<String> it = projectsMap.keySet().iterator();
         while(it.hasNext()){
            String projectName = it.next();
            project.add(projectName);
         }       
         // This does nothing when the map is empty, and getStatus then reports no client projects.
         // Calling select does not fire the selection listener, so clientProject keeps the
         // containing EAR until the user picks an entry.
         project.select(0);
         classType.setText(javaElement.getElementName());

      }catch(Exception e){

      }
   }
   
   /**
    * Sets the selected web app in the widget
    * @param webApp the web app to set
    */
   public void setSelectedWebApp(WebApp webApp)
   {
	   if(webApp == null)
	    	 return;
	   
	   selectedWebApp = webApp;
	   // clientProject becomes the EAR containing the web app's project.
	   IProject iProject = JavaEEProjectUtilities.getProject(selectedWebApp);
	   clientProject = CommonPolicyUtils.getContaingEarProject(iProject);
	   List<ServiceRef> serviceRefs = selectedWebApp.getServiceRefs();
	   // A TreeMap keeps ref names sorted; if a name repeats, the last interface wins.
	   serviceRefMap = new TreeMap<String, String>();
	   for(ServiceRef ref:serviceRefs){
		   String name = ref.getServiceRefName();
		   String serviceInterface = ref.getServiceInterface();
		   serviceRefMap.put(name, serviceInterface);
	   }
	   
	   clientDataList = new ArrayList<ClientData>();
	   ClientCollector collector = new ClientCollector();
	   // Collects all clients of the web app's project.
	   collector.collect(iProject, false);
       Hashtable<String,ClientData> clientDataHash = collector.getClientDataHash();
       Iterator<String> i = clientDataHash.keySet().iterator();
       while(i.hasNext()){
          String s = i.next();      
          
          ClientData cd = clientDataHash.get(s);
          clientDataList.add(cd);
       }
	   // Same project-listing rules as setJavaElement.
	   IVirtualComponent[] referencingEARs = J2EEUtils.getReferencingEARComponents(iProject);
        if(PolicyUtils.isSupportedClientProject(iProject, referencingEARs)){
	         if(J2EEUtils.isJavaComponent(iProject)){
	            projectsMap.put(iProject.getName(),iProject);
	         }else{
	            for(IVirtualComponent component:referencingEARs){
	               IProject ear = component.getProject();
	               if(!projectsMap.containsKey(ear.getName())){
	                  projectsMap.put(ear.getName(),ear);
	               }
	            }
	         }
        }
        
        // set the projects on the combo
        project.removeAll();
        Iterator<String> it = projectsMap.keySet().iterator();
        while(it.hasNext()){
           String projectName = it.next();
           project.add(projectName);
        }       
        project.select(0);
        // The web app case shows the descriptor name instead of a class name.
        classType.setText("web.xml");
   }

	public WidgetDataEvents addControls(Composite parent, Listener statusListener)
	{
		  // Save the status listener
	      statusListener_ = statusListener;
      
	      // Get the UIUtils
	      UIUtils uiUtils = Activator.getUiUtils();      

	      // Set Help Context
	      IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
	      // This page's help ID is prefixed with the plugin namespace, while the other infopop IDs
	      // are passed as they stand.
	      helpSystem.setHelp(parent, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_CSPSW_PAGE_ONE);
	      
	      // Must exist before either setter runs, since both write to it.
	      projectsMap = new HashMap<String, IProject>();
	      Composite composite = uiUtils.createComposite(parent, 2);

	      classType = uiUtils.createText(composite, Activator.getMessage("LABEL_CLASS_TYPE"), Activator.getMessage("TOOLTIP_SERVICE_REF_CLASS_TYPE"),
	    			"", SWT.BORDER|SWT.READ_ONLY);
	      GridData gd = uiUtils.createFillAll();
	      classType.setLayoutData(gd);
	      
	      project = uiUtils.createCombo(composite, Activator.getMessage("LABEL_APPLICATION"), Activator.getMessage("TOOLTIP_CSATT_PROJECT_COMBO"), INFOPOP_CSPSW_PROJECT_COMBO, SWT.READ_ONLY |SWT.BORDER |SWT.SINGLE);

	      project.addSelectionListener(new SelectionAdapter()
	         {
	            public void widgetSelected(SelectionEvent e)
	            {
	               
	               // Update the current selected client project
	               if(clientProject==null || !clientProject.getName().equals(project.getText())){
	                  // Switches only when the selection names a different project. The map
	                  // supplies the IProject for the chosen name.
	                  clientProject = projectsMap.get(project.getText());
	               }
	               
	               // Cause a refresh of the status to propagate the warning/error
	               // messages on the page
	               statusListener_.handleEvent(null);
	            }
	         });  

	      return this;
	}
	
   /**
    * Return a formatted display name
    * @param data
    * @return
    */
   private String formatDisplayName(ClientData data){
      if(data==null)
         return null;
      		
      return "{"+data.getTargetNamespace()+"}"+data.getName();
   }
   
   /**
    * Return a formatted display name
    * @param resource
    * @return
    */
   private String formatDisplayName(String resource){
      
	  // Reverses the resource format built in refreshPageSettings by dropping the first
	  // "WebService:/" and one trailing slash. Example: "WebService:/{ns}Svc/" becomes "{ns}Svc".
	  // A bare "WebService:/" becomes "", which maps to the all-services label.
	  String displayName = resource.replaceFirst("WebService:/", "");
      if(displayName.endsWith("/"))
         displayName = displayName.substring(0, displayName.length()-1);
      
      return displayName.equals("")?Activator.getMessage("LABEL_ALL_SERVICES"):displayName;
   }
   
   /**
    * Method used to populate the client policy control references
    */
   private void refreshPageSettings(){ 
      
	   // Runs only once both project and bindings are known. Its only caller is setBindings, which
	   // therefore has to come after a setter has chosen the project.
	   if ( (clientProject==null) || (bindings==null) )
		   return;
	    
	      // Populate the client references with the collected client data
	      clientWSPolicyControlReferences.clear();
	      ClientData[] clientDataList = CollectorUtils.getClientDataFromProject(clientProject);
	      for(ClientData client:clientDataList){
	         String displayName = formatDisplayName(client);
	         WSPolicyClientControlReferenceObject refObject = null;
	         // The map was just cleared, so a match here can only be an entry added earlier in
	         // this loop. Clients that share a display name end up sharing one reset object.
	         if(clientWSPolicyControlReferences.get(displayName)!=null){
	        	refObject = (WSPolicyClientControlReferenceObject)clientWSPolicyControlReferences.get(displayName); 
	            refObject.reset();
	         }else{
	        	refObject = new WSPolicyClientControlReferenceObject(); 
	         }
		     refObject.setResource("WebService:/"+displayName);
		     clientWSPolicyControlReferences.put(displayName,refObject);
	      }
	     
	      // This container object should always exist
	      WSPolicyClientControlReferenceObject earLevelReferenceObject = new WSPolicyClientControlReferenceObject();
	      // The empty-path resource stands for every service and replaces any earlier entry under
	      // that label.
	      earLevelReferenceObject.setResource("WebService:/");
	      clientWSPolicyControlReferences.put(Activator.getMessage("LABEL_ALL_SERVICES"),earLevelReferenceObject);
	      
	      
	      // Populate the references with WSPolicyClientControl data
	      try {
	         // Both control files are read from the project's output folder.
	         String outputFolder = CommonPolicyUtils.getOutputFolder(clientProject, true).getLocation()+File.separator;
	         clientPolicyControlFilename = outputFolder+"wsPolicyClientControl.xml";
	         String clientPolicyAttachmentFilename = outputFolder+"clientPolicyAttachments.xml";
	         WSPolicyClientControlHelper helper = WSPolicyClientControlHelperFactory.createHelper(clientPolicyControlFilename,clientPolicyAttachmentFilename);
	         // A missing helper or missing references drops to the silent IOException handler,
	         // leaving the default objects in the map.
	         if(helper==null || helper.getWSPolicyClientControlReferences()==null)
	            throw new IOException();
	         
	         Iterator i = helper.getWSPolicyClientControlReferencesProperties().iterator();
	         while(i.hasNext()){
	            Properties p = (Properties)i.next();
	            // Entries without a resource are ignored. Resources that match no collected
	            // client, and are not the all-services entry, are skipped too, so no new keys are
	            // ever created.
	            if(!p.containsKey("resource"))
	               continue;
	            String resource = p.getProperty("resource");
	            String displayName = formatDisplayName(resource);
	            WSPolicyControlReferenceObject refObject = clientWSPolicyControlReferences.get(displayName);
	            if(refObject==null)
	               continue;
	            refObject.setResource(resource);
	            
	            // Without acquisition methods, only the resource is updated and the other settings
	            // keep their defaults.
	            if(p.containsKey("acquireProviderPolicyMethods")){
	               String acquisitionMethods = p.getProperty("acquireProviderPolicyMethods");            
	               if(acquisitionMethods.indexOf("httpGet")!=-1){
	            	   refObject.setExportPolicyInWSDL(true);
	            	   refObject.setServiceEndpointURI(p.getProperty("httpGetTargetURI"));
	            	   // Example: with resource "WebService:/{ns}Svc" and target
	            	   // "WebService:/{ns}Svc/x", the target is cleared because it starts with the
	            	   // resource.
	            	   if(refObject.getServiceEndpointURI()!=null &&
	         		      refObject.getServiceEndpointURI().startsWith(refObject.getResource()))
	            		   refObject.setServiceEndpointURI(null);
	               }
	               else
	            	   refObject.setExportPolicyInWSDL(false);
	               if(acquisitionMethods.indexOf("wsMex")!=-1){
	            	   refObject.setWsMexSupported(true);
	            	   refObject.setWsMexPolicySetName(p.getProperty("wsMexPolicySetName"));
	            	   refObject.setWsMexPolicySetBinding(p.getProperty("wsMexPolicySetBinding"));
	               }
	               else
	            	   refObject.setWsMexSupported(false);
	            }
	            clientWSPolicyControlReferences.put(displayName,refObject);
	         }
	      } catch(ClassNotFoundException e){
	         // Reflection failures from the helper factory are printed. IO and JAXB failures are
	         // ignored, leaving the map built so far.
	         e.printStackTrace();
	      } catch(NoSuchMethodException e){
	         e.printStackTrace();
	      } catch(InstantiationException e){
	         e.printStackTrace();
	      } catch(IllegalAccessException e){
	         e.printStackTrace();
	      } catch(InvocationTargetException e){
	         e.printStackTrace();
	      } catch(IOException | JAXBException e){
	      }
   }   
   

	public IStatus getStatus()
	{	
		// The message names the Java element, or "web.xml" for a web app. The name is null if
		// neither is set.
		if(clientDataList.isEmpty())
		{
			String name = null;
			if(javaElement != null)
				name = javaElement.getElementName();
			else if(selectedWebApp != null)
				name = "web.xml";
			
			return StatusUtils.errorStatus(Activator.getMessage("ERROR_NO_SERVICE_REFS",new String[]{name}));
		}
		else
		{
			if(project.getItemCount() == 0)
		    	  return StatusUtils.errorStatus(Activator.getMessage("ERROR_NO_CLIENT_PROJECTS"));
			// A web client project needs at least one referencing EAR.
			if(J2EEUtils.isWebComponent(clientProject)&&J2EEUtils.getReferencingEARComponents(clientProject).length==0)
		    	   return StatusUtils.errorStatus(Activator.getMessage("ERROR_WEB_CLIENT_WITH_NO_CONTAINER"));
			else     
		    	   return Status.OK_STATUS; 
		}
	}
	
	public void setXmlFile(IFile xmlFile)
	{
	}	
	
	public IProject getProject()
	{
	  return clientProject;
	}

	/**
	 * Gets the value of the clientWSPolicyControlReferences
	 * @return the clientWSPolicyControlReferences
	 */
	public Map<String, WSPolicyControlReferenceObject> getClientWSPolicyControlReferences() {
		return this.clientWSPolicyControlReferences;
	}

	/**
	 * Set bindings to use thru out this page
	 */
	public void setBindings(Map<String, BindingObject> bindings)
	{
		this.bindings = bindings;
		// Every call rebuilds the policy-control references for the current clientProject.
		refreshPageSettings();
	}	

	/**
	 * Gets the value of the clientDataList
	 * @return the clientDataList
	 */
	public List<ClientData> getClientDataList() {
		return this.clientDataList;
	}

	/**
	 * Gets the value of the javaElement
	 * @return the javaElement
	 */
	public IJavaElement getJavaElement() {
		return this.javaElement;
	}
	
	/**
	 * Gets the value of the serviceRefMap
	 * @return the serviceRefMap
	 */
	public Map<String, String> getServiceRefMap() {
		return this.serviceRefMap;
	}
}
