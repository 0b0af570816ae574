package com.ibm.ast.ws.was8.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.command.ReadServicePolicyAttachmentsCommand;
import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was8.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was8.policyset.ui.tables.EndPointConfigurationTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.jst.ws.internal.consumption.common.FacetUtils;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * This composite enables the user to attach policy sets and bindings to the service endpoints
 * of an application.
 */
public class ServerSidePolicyAttachmentWidget extends SimpleWidgetDataContributor {

   /**
    * The StatusListener to be notified when a selection has changed.
    */
   private Listener statusListener_;

   /** 
    * Used for infopops
    */
   // These are Infopop constants used for help
    // prefix of all Infopops.  WebUI creates infopop ID's using plugin name.  Then appends a counter for the page or a counter with following numbers generated in order of addition
    private String INFOPOP_SSATT_PAGE = "SSATT0003";
    private String INFOPOP_SSATT_PROJECT_COMBO = "SSATT0001";

   /**
    * The combo where the application projects will be listed.  Only service projects will appear
    */
   private Combo application;
   
   /**
    * This is a map of all policy sets.
    */
   private Map<String, IServicePolicy> allPolicySets;
   
   /**
    * The policy sets that are in this project and which can be applied to services.
    * This is used to populate the data.
    */
    private Map<String, IServicePolicy> policySets;
   
   /**
    * This is a map of BindingObjects.
    */
   private Map<String, BindingObject> bindings;
   
   /**
    * Infopop for the endpoint group.
    */
    private String INFOPOP_SSATT_ENDPOINT_GROUP = "SSATT0002";
   
   
   /**
    * The EndPointConfigurationTable.
    */
   private EndPointConfigurationTable table;
   
   /**
    * Map used for looking up projects when being populated by the combo box and
    * later to get from the text of the combo which project was selected
    */
   private Map<String,IProject> projectsMap;
   
   
   /**
    * 
    * The currently selected application (IProject).  This is displayed in this combo box.
    */
   private IProject project;
   
   /**
    * The selected service data when this page was constructed
    */
   private ServiceData serviceData;
   
   /**
    * Called to add all the contols to this page.
    */
   public WidgetDataEvents addControls( Composite parent, Listener statusListener )
   {  
      // Builds the combo, projectsMap and table. setServiceData, which relies on them, must come
      // after this.
      statusListener_ = statusListener;
      UIUtils uiUtils = Activator.getUiUtils();
      
      projectsMap = new HashMap<String,IProject>();

      // Infopop Support
      IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
      // Unlike the client widget, the ID is used without a plugin prefix.
      helpSystem.setHelp(parent, this.INFOPOP_SSATT_PAGE);
      
      Composite composite = uiUtils.createComposite(parent, 2);
      
      this.application = uiUtils.createCombo(composite, Activator.getMessage("LABEL_APPLICATION"), Activator.getMessage("TOOLTIP_SSATT_PROJECT_COMBO"), INFOPOP_SSATT_PROJECT_COMBO, SWT.BORDER | SWT.READ_ONLY | SWT.DROP_DOWN);
      this.application.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
               // Refreshes only when a different application is picked, so table changes survive
               // picking the same one again.
               if(project == null || !(project.getName().equals(application.getText()))) {
                  project = projectsMap.get(application.getText());
                  refreshTable();
               }
            }
      });
      
      IProject[] projects = FacetUtils.getAllProjects();
      //First find which projects are web services
      for(IProject p : projects) {
         // Projects without service data are skipped before the EAR check, so EARs are listed only
         // when the collector gives them service data.
         if(CollectorUtils.getServiceDataFromProject(p).length == 0) {
            //User can not specify policy sets for services with no service data
            continue;
         }
         if( J2EEUtils.isEARComponent( p ) ) {
            projectsMap.put(p.getName(), p);
         }
         else if (ProjectDescriptionRegistry.getInstance().isSupportedServiceProject(p)) {
            // Supported service projects that are not ears are added as well
            projectsMap.put(p.getName(), p);
         }
      }            
      
      /** Table Group */
      
      Group endPointGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_APPLICATION"), Activator.getMessage("TOOLTIP_SSATT_ENDPOINT_GROUP"), INFOPOP_SSATT_ENDPOINT_GROUP, 2, -1, -1);
      // The group grabs vertical space so the table fills the page.
      GridData griddata = new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_VERTICAL  );
      endPointGroup.setLayoutData(griddata);
      
      this.table = new EndPointConfigurationTable(endPointGroup, statusListener_, new String[]{ Activator.getMessage("LABEL_COL_ENDPOINT"), Activator.getMessage("LABEL_COL_POLICYSET_ATTACHED"), Activator.getMessage("LABEL_COL_BINDING_ATTACHED")} );
      
      //The bindings will initially be set up
      table.setBindings(this.bindings);
      
      return this;
   }

   /**
    * Does nothing until policy sets and bindings are both set and the combo has an entry.
    */
   private void refreshTable() {
      //Updating services
      if( this.policySets != null && this.bindings != null && application != null && application.getItemCount()!=0) {
          if(!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(project)) {
             // A managed project is replaced by its containing EAR, so project may now differ from
             // the combo entry that was picked.
             project = CommonPolicyUtils.getContaingEarProject(project);
          }

          //retrieve policy sets that can be attached to this project
          policySets = PolicyUtils.getSupportedPolicySets(project, this.allPolicySets);
         
         //Update table
         table.setApplication(project);
         
         table.setPolicySets(policySets);
         
         ReadServicePolicyAttachmentsCommand readAttachmentsCommand = new ReadServicePolicyAttachmentsCommand();
         readAttachmentsCommand.setPolicySets(policySets);
         readAttachmentsCommand.setBindings(bindings);
         readAttachmentsCommand.setProject(project);
         // Reads the stored attachments synchronously, with no progress reporting; the table takes
         // the references it returns.
         readAttachmentsCommand.execute(new NullProgressMonitor(), null);
         table.setReferences(readAttachmentsCommand.getReferences());
         
         // The first entry is null, followed by the services of the project
         ServiceData[] serviceDataArray = CollectorUtils.getServiceDataFromProject(project);
         // The services are shifted one place to the right: two services give an array of length
         // 3, with index 0 left null.
         ServiceData[] newServiceDataArray = new ServiceData[serviceDataArray.length+1];
         newServiceDataArray[0] = null;
         for(int i = 0; i < serviceDataArray.length; i++) {
            newServiceDataArray[i+1] = serviceDataArray[i];
         }
         table.setServiceData(newServiceDataArray);
         // Selects the service the page was opened with; null if it was opened without one.
         table.setSelectedServiceData(this.serviceData);
         
        // Notifies the page only after a refresh that actually ran.
        statusListener_.handleEvent( null );

      }
   }
    public IStatus getStatus()
    {  
       //If the application contains at least one application, return status OK
       if(this.application.getItemCount() == 0) {
          return new Status(Status.ERROR, "com.ibm.ast.ws.was8.policyset.ui", 0, Activator.getMessage("ERROR_NO_WEBSEVICE_EARS"), null);
       } else if(this.project == null) {
          // project is null when no application has been selected or found yet.
          return new Status(Status.ERROR, "com.ibm.ast.ws.was8.policyset.ui", 0, Activator.getMessage("ERROR_WEB_SERVICE_WITH_NO_CONTAINER"), null);
       }
       return Status.OK_STATUS;
    }


    /**
     * Returns the list of endpoint objects.
     */
    public List<EndPointObject> getReferences() {
        // The table must exist, so this only works after addControls.
        return this.table.getReferences();
    }

    /**
     * Returns the project that is contains the currently selected application.
     */
    public IProject getProject() {
       return this.project;
    }

    /**
     * Sets the service data the page is opened with; if null, all applications are listed.
     * 
     * @param serviceData
     */
    public void setServiceData(ServiceData serviceData) {
       if(serviceData == null) {
          this.application.removeAll();
          for(IProject p : this.projectsMap.values()) {
             this.application.add(p.getName());
          }
          if(this.application.getItemCount() > 0) {
             this.application.select(0);
             // Picks the first application and refreshes the table, which is empty until policy
             // sets and bindings are set.
             this.project = projectsMap.get(this.application.getText());
             refreshTable();
          }
          
       } else {
          this.serviceData = serviceData;
          this.project = serviceData.getProject();
          
          if(!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(this.project)) {
             this.project = CommonPolicyUtils.getContaingEarProject(serviceData.getProject());
          }
          // With a service given, the combo holds just that one application, the service's EAR for
          // managed projects.
          this.application.setItems(new String[]{this.project.getName()});
          this.application.select(0);
          refreshTable();
       }  
    }

    
    /**
     * Whether or not there are currently endpoint references.
     * 
     * @return true if an application is listed and it has endpoint references.
     */
    public boolean getHasPolicysets() {      
       // Both an application and at least one endpoint reference are needed.
       if(this.application.getItemCount() <= 0 || this.getReferences().isEmpty()) {
          return false;
       } else {
          return true;
       }
     }

    /**
     * Setting the policy sets that were in this server.
     */
    public void setPolicySets(Map<String, IServicePolicy> policySets) {
       this.policySets = policySets;
       // Both fields get the same map; refreshTable later replaces policySets with a filtered
       // subset and keeps allPolicySets as the full set.
       this.allPolicySets = policySets;
    }

    /**
     * Setting the bindings that were in this server.
     */
    public void setBindings(Map<String, BindingObject> bindings) {
       this.bindings = bindings;
       // Can be called before addControls, when the table does not exist yet.
       if(this.table != null) {
           this.table.setBindings(bindings);
       }
       this.refreshTable();
    }

    /**
     * Returns the policy sets.
     */
    public Map<String, IServicePolicy> getPolicySets() {
       return this.policySets;
    };
    
    /**
     * Returns the bindings.
     */
    public Map<String, BindingObject> getBindings() {
       return this.bindings;
    };
}
