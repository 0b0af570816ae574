package com.ibm.ast.ws.was8.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was8.policyset.ui.tables.ClientPolicySharingConfigurationTable;
import com.ibm.ast.ws.was8.policyset.ui.tables.PolicySharingConfigurationTable;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ws.wspolicy.PolicyConstants;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelper;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelperFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

/**
 * This composite enables the user to select configuration options for each service operation on a client.
 * This includes selecting policies for the operations and enabling WSMEX and/or WSDL HTTP GET support.
 */
public class ClientSidePolicySharingWidget extends SimpleWidgetDataContributor {

   // Status listener used to send events to parent wizard page
   private Listener statusListener_;

   // The Client this widget is currently configuring
   private ClientData clientData;

   // The WSPolicyControlReferences represent what services on the this client have exposed policy.
   // The keys will be the String formatted {namespace}serviceName. The values will be the wspolicy control reference.
   // Wspolicy control reference contains the wsmex and wsdl HTTP GET settings.
   private Map<String,WSPolicyControlReferenceObject> clientWSPolicyControlReferences = new HashMap<String,WSPolicyControlReferenceObject>();
   
   // Filename for the wsPolicyClientControl.xml
   private String clientPolicyControlFilename;

    // These are Infopop constants used for help
    // prefix of all Infopops.  WebUI creates infopop ID's using plugin name.  Then appends a counter for the page or a counter with following numbers generated in order of addition
    private String INFOPOP_CSPSW_PAGE_ONE = "CSPSW0001";
    private String INFOPOP_CSPSW_PROJECT_COMBO = "CSPSW0002";
    /**
    * The combo where the application projects will be listed.  Only client projects will appear
    */
   private Combo project;
   
   // Project that contains clientData_ (either normal selected from table above or selected via combo box if service data == null)
   private IProject clientProject;
   
   // Map used for looking up projects when being populated by the combo box and later to get from the text of the combo which project was selected
   private Map<String,IProject> projectsMap;
   
   /**
    * This is a map of BindingObjects.
    */
   private Map<String, BindingObject> bindings;
   
    private String INFOPOP_CSPSW_TABLE = "CSPSW0003";
   /**
    * The ClientPolicySharingConfigurationTable.
    */
   PolicySharingConfigurationTable table_;
   
   /**
    * Builds the project combo, fills projectsMap and creates the table; must run before
    * setClientData or setBindings, which both use the combo and the table.
    */
   public WidgetDataEvents addControls( Composite parent, Listener statusListener )
   {  
      statusListener_ = statusListener;
      UIUtils uiUtils = Activator.getUiUtils();
      
      //Infoppop support
      IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
      helpSystem.setHelp(parent, "com.ibm.ast.ws.was8.policyset.ui" +"."+INFOPOP_CSPSW_PAGE_ONE);
      
      // Map used to look up projects for this combo box and others created by this widget
      projectsMap = new HashMap<String,IProject>();

      // Two column composite
      Composite composite = uiUtils.createComposite(parent,2);
     
      // An application is just a ear from an ear based
      this.project = uiUtils.createCombo( composite, Activator.getMessage("LABEL_APPLICATION"), Activator.getMessage("TOOLTIP_CSATT_PROJECT_COMBO"), INFOPOP_CSPSW_PROJECT_COMBO, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
      
      // Project handling: if a new project is selected we need to reset the page settings
      project.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected( SelectionEvent e )
            {
               // if this is the first time or the text has changed, refresh the policy sets and bindings
               // that we display on this wizard page
               if( clientProject == null || !(clientProject.getName().equals( project.getText()) ))
               {
                  // The combo text is always a key that came from projectsMap, so this lookup
                  // finds the project shown in the combo.
                  clientProject = projectsMap.get(project.getText());
                  // Only refreshes on a real change, so picking the same application again keeps
                  // whatever the user set in the table.
                  refreshPageSettings();
               }
               // Notifies the page even when nothing changed, so getStatus is checked again after
               // every selection.
               statusListener_.handleEvent( null );
            }
         });

      // This calculates the projects to be added to the combo box
      
      // First get all service data in the workspace
      List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.client");
      List<IProject>processed = new ArrayList<IProject>();
      for( Iterator<WSInfo> it = infos.iterator(); it.hasNext(); )
      {
         
         // A project that holds several clients, or a client with several ports, shows up as
         // several entries; processed makes sure each project is checked only once.
         WSInfo info = it.next();
         IProject project = info.getProject();
         
         //If we have already encountered this project we want to ignore it.
         //Otherwise, we might encounter multiple service data entities for one project
         //should that project contain a web service with multiple ports and so forth..
         if(processed.contains(project))
         {
         	continue;
         }
         
         // If it is a client project we want to add it, otherwise ignore
         IVirtualComponent[] referencingEARs = J2EEUtils.getReferencingEARComponents(project);
         // Web clients are not listed themselves; each EAR that references them is listed instead.
         // A web client that no EAR references adds nothing here.
         if(PolicyUtils.isSupportedClientProject(project, referencingEARs)) {
	         // If it is a webproject that isn't contained in the ear or an app client
	         if( !J2EEUtils.isJavaComponent(project)  && !J2EEUtils.isAppClientComponent( project ) )
	         {  
	            // Add the containing ear to the map unless it is already there
	            for( int i = 0; i < referencingEARs.length; i++ )
	            {
	               IProject ear = referencingEARs[i].getProject();
	               // Several web clients can share one EAR, so the EAR name goes into the map only
	               // once.
	               if( !projectsMap.containsKey( ear.getName() ) )
	               {
	                  projectsMap.put(ear.getName(), ear);
	               }
	            }
	         }
	         else
	         {
	            // Client project (java project type or app client), add it to the map
	            projectsMap.put(project.getName(), project);
	         }
         }
      // Also reached for projects that are not supported, so they are not checked again either.
      processed.add(project);
      }

      // The ClientPolicySharingConfigurationTable
      table_ = new ClientPolicySharingConfigurationTable(parent, statusListener, new String[]{ Activator.getMessage("LABEL_SERVICE_NAME_NO_COLON"), Activator.getMessage("LABEL_POLICY_ACQUISITION") });
      // The client flag is set right after the table is built, before references or bindings are
      // passed to it.
      table_.setClient(true);
      
      helpSystem.setHelp(table_, "com.ibm.ast.ws.was8.policyset.ui" +"."+INFOPOP_CSPSW_TABLE);
      
      return this;
   }
   
   /**
    * Formats an Client in the form {namespace}servicename to accommodate the WSPolicyControlReferenceObject.
    * The display name is not the same as the resource.
    * 
    * @see {@link #formatDisplayName(String)}
    * @see {@link ClientSidePolicySharingWidget#refreshPageSettings()} 
    * 
    * @param client
    * @return formatted display name, or null if ClientData is null.
    */
   private String formatDisplayName(ClientData client)
   {
      if( client == null ) {
         // Returns null for a null client, so selectClient gets null when no client was given.
         return null;
      }
      return  new StringBuilder("{").append( client.getTargetNamespace() ).append( "}" ).append( client.getName() ).toString();
   }
   
   /**
    * The WSPolicyControlReferenceObject is keyed by the Client WebServices QName in the form
    * {Namespace}ServiceName. The resource property is in the form
    * WebService:/namespace/servicename.
    * 
    * This forms the display name from the resource string. The display formatting and resource
    * formatting are different.
    */
   private String formatDisplayName(String resource) {
      // Reverses the resource format: "WebService:/{ns}Svc/" becomes "{ns}Svc". Only the first
      // prefix is removed, and only one trailing slash.
      String displayName = resource.replaceFirst("WebService:/", "");
      if (displayName.endsWith("/")) {
         displayName = displayName.substring(0, displayName.length() - 1);
      }
      // The bare resource "WebService:/" maps to the all-services label, the key used for the
      // entry added in refreshPageSettings, so its stored settings can be found.
      if (displayName.equals("")) {
         displayName = Activator.getMessage("LABEL_ALL_SERVICES");
      }
      return displayName;
   }
   
   
   /**
    * When the Client changes we need to update the Clients in the widget.
    */
   private void refreshPageSettings() {
      // Determine what Clients are in this project
      if( (clientProject != null) && (this.bindings != null) ) {  
          // Does nothing until both a project and the bindings exist. The map is rebuilt each
          // time, so entries from a project that was selected before are dropped.
          clientWSPolicyControlReferences.clear();
          // Create a WSPolicyClientControlReferenceObject for each Client with default settings and the resource set to be "WebService:/" plus the display name
          for( ClientData client : CollectorUtils.getClientDataFromProject(clientProject) ) {
             String displayName = formatDisplayName(client);
             //If its been added already and there are duplicates in the project, reuse the existing object after resetting it
             WSPolicyClientControlReferenceObject refObject = null;
             // Two clients with the same namespace and name share one key; the object already in
             // the map is reset and used again instead of adding a second row.
             if(clientWSPolicyControlReferences.get(displayName) != null) {
                refObject = (WSPolicyClientControlReferenceObject)clientWSPolicyControlReferences.get(displayName);
                refObject.reset();
             } else {
                refObject = new WSPolicyClientControlReferenceObject();
             }
             refObject.setResource( "WebService:/" + displayName);
             clientWSPolicyControlReferences.put(displayName, refObject);
          }       
          
          // Possible that no Client exposes policy. In this case we add a WSPolicyClientControlReferenceObject. 
          // The table shows this object and the user can add any policy. 
          WSPolicyClientControlReferenceObject earLevelReferenceObject = new WSPolicyClientControlReferenceObject();
          earLevelReferenceObject.setResource("WebService:/" );
          // Always added, so the table has at least one row even when the project has no clients.
          clientWSPolicyControlReferences.put(Activator.getMessage("LABEL_ALL_SERVICES"), earLevelReferenceObject);
          
   
          // Now set the attributes for each WSPolicyClientControlReferenceObject from the values currently
          // stored in wsPolicyClientControl.xml and clientPolicyAttachments.xml
          
          try {
             // Both files are read from the project's output folder; the control file name is kept
             // in a field.
             String outputFolder = CommonPolicyUtils.getOutputFolder(clientProject,true).getLocation() + File.separator;
             clientPolicyControlFilename = outputFolder + "wsPolicyClientControl.xml";
             String clientPolicyAttachmentFilename = outputFolder + "clientPolicyAttachments.xml";
             WSPolicyClientControlHelper helper = WSPolicyClientControlHelperFactory.createHelper(clientPolicyControlFilename, clientPolicyAttachmentFilename);
             
             if(helper == null || helper.getWSPolicyClientControlReferences() == null) {
                // A missing helper or missing references is treated like a missing file: the
                // IOException catch below ignores it, and every reference keeps its default
                // settings.
                throw new IOException();
             }
             
            // Now set method acquisition methods for each reference
             for(Properties p : helper.getWSPolicyClientControlReferencesProperties()) {
                if( !p.containsKey(PolicyConstants.RESOURCE) ) {
                   // Entries without a resource cannot be matched to a row and are skipped.
                   continue; 
                } 
                
                String resource = p.getProperty( PolicyConstants.RESOURCE );
                String displayName = formatDisplayName(resource);
                WSPolicyControlReferenceObject refObject = clientWSPolicyControlReferences.get(displayName);
                // Stored entries for services that are no longer in the project are ignored and
                // not added as new rows.
                if (refObject == null) {
                   continue;
                }
                // set resource if not already set
                refObject.setResource(resource);
                // When the entry has no acquisition methods, both flags keep their defaults.
                if(p.containsKey(PolicyConstants.ACQUIRE_PROVIDER_POLICY_METHODS) ) {
                   String acquisitionMethods = p.getProperty( PolicyConstants.ACQUIRE_PROVIDER_POLICY_METHODS );
                   // See if acquisition method is HTTP GET
                   if( acquisitionMethods.indexOf( PolicyConstants.HTTP_GET ) != -1  ) {
                      refObject.setExportPolicyInWSDL(true);
                      refObject.setServiceEndpointURI(p.getProperty( PolicyConstants.HTTP_GET_TARGET_URI ));
                      if (refObject.getServiceEndpointURI() != null) {
                         // An endpoint URI that starts with the resource string is cleared, so
                         // that value is never shown as a custom URI.
                         if (refObject.getServiceEndpointURI().startsWith(refObject.getResource())) {
                            refObject.setServiceEndpointURI(null);
                         }
                      }
                   } else {
                      // Each method is checked on its own, so HTTP GET and WSMEX can both be
                      // turned on for one reference.
                      refObject.setExportPolicyInWSDL(false);
                   }
                   // See if acquisition method is WSMEX
                   if( acquisitionMethods.indexOf( PolicyConstants.WSMEX ) != -1) {
                      refObject.setWsMexSupported(true);
                      refObject.setWsMexPolicySetName(p.getProperty( PolicyConstants.WS_MEX_POLICY_SET_NAME ));
                      refObject.setWsMexPolicySetBinding(p.getProperty( PolicyConstants.WS_MEX_POLICY_SET_BINDING ));                      
                   } else { 
                      refObject.setWsMexSupported(false);
                   }
                }
                // The object is already in the map under this key, so this put leaves the map as
                // it was.
                clientWSPolicyControlReferences.put(displayName, refObject);
             }
          } catch (ClassNotFoundException e) {
             e.printStackTrace();
          } catch (NoSuchMethodException e) {
             e.printStackTrace();
          } catch (InstantiationException e) {
             e.printStackTrace();
          } catch (IllegalAccessException e) {
             e.printStackTrace();
          } catch (InvocationTargetException e) {
             e.printStackTrace();
          } catch (JAXBException e) {
             // Read failures are only printed; the table is still filled below using the defaults.
             e.printStackTrace();
          } catch (IOException e) {
             // Don't print the exception if we can't find the wspolicyattachment files
          } 

          // Now set this information in the table the user will see #Clients  X 2 columns
          table_.setReferences(clientWSPolicyControlReferences);
          
          table_.refreshTable();
          // Selects the row of the client the page was opened with; null if it was opened without
          // one.
          table_.selectClient(formatDisplayName(this.clientData)); 
      }
   }
   
   public IStatus getStatus()
   {     
      // if there are not applications found
      if( project.getItemCount() == 0 ) {
         return StatusUtils.errorStatus( Activator.getMessage("ERROR_NO_CLIENT_PROJECTS") );
      }
      
      // A web client project that no EAR references cannot be configured, so the page stays in an
      // error state. clientProject is expected to be set at this point.
      if(J2EEUtils.isWebComponent(clientProject) && J2EEUtils.getReferencingEARComponents(clientProject).length == 0 ) {
         return StatusUtils.errorStatus( Activator.getMessage("ERROR_WEB_CLIENT_WITH_NO_CONTAINER") );
      }
         
      // Otherwise return OK status
      return Status.OK_STATUS;
   }
   
   /**
    * Does nothing here.
    */
   public void setXmlFile( IFile xmlFile )
   {
   }
   
   /**
    * Returns the currently selected client project.
    * 
    * @return the client project
    */
   public IProject getProject() {
      return(this.clientProject); 
   }

   public void setClientData(ClientData clientData) {
	   if (clientData == null) {
		   // With no client given, the combo lists every known application again and keeps the
		   // current project selected if there is one; otherwise it picks the first entry.
		   this.project.removeAll();
		   for (String projectName : projectsMap.keySet()) {
			   this.project.add(projectName);
		   }
		   if (this.clientProject == null) {
			   this.project.select(0);
		   } else {
			   // If the previous project is no longer listed, indexOf gives -1 and the selection
			   // does not change.
			   this.project.select((this.project.indexOf(clientProject.getName())));
		   }
		   // Taken from the combo text so that clientProject always matches what the combo shows;
		   // null if the combo is empty.
		   this.clientProject = projectsMap.get(this.project.getText());
	   } else {
		   // With a client given, the page uses that client's containing EAR. The EAR name is
		   // added only when the combo is empty, so if it is not already listed it may not be
		   // selected.
		   IProject container = CommonPolicyUtils.getContaingEarProject(clientData.getProject());
		   this.clientProject = container;
		   if (this.project.getItemCount() == 0) {
			   this.project.add(container.getName());
		   }
		   this.project.select((this.project.indexOf(clientProject.getName())));
	   }
	   this.clientData = clientData;
	   // The refresh runs after clientData is set, so selectClient uses the new client.
	   refreshPageSettings();
   }
   
   public ClientData getClientData() {
      return clientData;
   }

   /**
    * Returns the map itself, not a copy; changes made by callers show up in this widget.
    */
   public Map<String, WSPolicyControlReferenceObject> getClientWSPolicyControlReferences() {
      return clientWSPolicyControlReferences;
   }
   
   // The attachment is always shown
   public boolean getShowAttachment() {
      return true;
   }

    public void setBindings(Map<String,BindingObject> bindings) {
        this.bindings = bindings;
        table_.setBindings(bindings);
       // The bindings are passed to the table before the refresh, which does nothing while the
       // bindings are null.
       refreshPageSettings();
    }

}
