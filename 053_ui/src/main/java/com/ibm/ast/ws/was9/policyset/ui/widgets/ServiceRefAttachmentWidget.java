/*
 * Builds the page that attaches policy sets and bindings to service references, with an endpoint
 * table and a binding-configuration table in two groups. The caller feeds in policy sets,
 * bindings, project, client data, references and the service-ref map through setters, and most of
 * them forward straight to the endpoint table. Because those setters dereference the table,
 * addControls must run first. Policy sets and project are kept in fields so that the sets can be
 * filtered by what the project supports, whichever of the two arrives first. getStatus hands the
 * selected endpoint to the binding table, then checks every reference for conflicting bindings (an
 * error) before checking for incomplete binding configuration (a warning).
 */
package com.ibm.ast.ws.was9.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.DefaultBindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.tables.BindingConfigurationTable;
import com.ibm.ast.ws.was9.policyset.ui.tables.EndPointConfigurationTable;
import com.ibm.ast.ws.was9.policyset.ui.types.PolicyType;

import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ServiceRefAttachmentWidget extends SimpleWidgetDataContributor
{
   /**
    * Passed to both tables so their changes can trigger a status refresh on the page.
    */
   private Listener statusListener_;
  
   // Infopop Constants
   private String INFOPOP_CSATT_PAGE = "CSATT0004";
   private String INFOPOP_CSATT_ENDPOINT_GROUPE = "CSATT0002";
   private String INFOPOP_CSATT_BINDING_GROUPE = "CSATT0003";
   
   // Components
   private EndPointConfigurationTable table;
   private BindingConfigurationTable tableBindingConfig;

   /**
    * Always the unfiltered map. setProject and setPolicySets each filter a copy against
    * clientProject before giving it to the table.
    */
   private Map<String, IServicePolicy> policySets;
   /**
    * Also read in addControls, so bindings set before the controls exist still reach the new
    * table.
    */
   private Map<String, BindingObject> bindings;
   
   private IProject clientProject;
   private List<ClientData> clientDataList;
   private Map<String, String> serviceRefMap;
   private IJavaElement javaElement;
   
   public ServiceRefAttachmentWidget()
   {
     super();
    
   }
	
   public WidgetDataEvents addControls(Composite parent, Listener statusListener)
   {
	  // Save the status listener
      statusListener_ = statusListener;      
      
      // Get the UIUtils
      UIUtils uiUtils = Activator.getUiUtils();

      // Set Help Context
      IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
      helpSystem.setHelp(parent, INFOPOP_CSATT_PAGE);
      
      // Group Policy Set Endpoint Association
      Group endPointGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_APPLICATION"), Activator.getMessage("TOOLTIP_CSATT_ENDPOINT_GROUPE"), INFOPOP_CSATT_ENDPOINT_GROUPE, 2, -1, -1);
      // FILL_BOTH lets the group take spare space in both directions. The same GridData object is
      // applied to the binding group further down.
      GridData griddata = new GridData(GridData.FILL_BOTH);
      endPointGroup.setLayoutData(griddata);

      // EndPoints Table
      table = new EndPointConfigurationTable(endPointGroup, statusListener_, new String [] {Activator.getMessage("LABEL_COL_ENDPOINT"),Activator.getMessage("LABEL_COL_POLICY_APPLIED"),Activator.getMessage("LABEL_COL_POLICYSET_ATTACHED"),Activator.getMessage("LABEL_COL_BINDING_ATTACHED")});
      table.setServiceRefMode(true);
      
      //Binding configuration 
      Group bindingConfigGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_BINDING_CONFIGURATION"), Activator.getMessage("TOOLTIP_CSATT_BINDING_GROUPE"), INFOPOP_CSATT_BINDING_GROUPE, 2, -1, -1);
      bindingConfigGroup.setLayoutData(griddata);
      tableBindingConfig = new BindingConfigurationTable(bindingConfigGroup, statusListener_, new String [] {Activator.getMessage("LABEL_COL_POLICY_TYPE"), Activator.getMessage("LABEL_COL_BINDING")});

      // Set the available PolicySets and Bindings on the table
      table.setPolicySets(policySets);
      // This passes whatever maps are stored now, which are null if the setters have not run yet.
      table.setBindings(bindings);

      // The widget itself is the WidgetDataEvents result.
      return this;
   }   
   
   /**
    * Set the selected Service Ref JavaElement
    * 
    * @param javaElement
    */
   public void setJavaElement(IJavaElement javaElement){
      this.javaElement = javaElement;
   }
   
   /**
    * Return the selected JavaElement
    * 
    * @return
    */
   public IJavaElement getJavaElement(){
      return this.javaElement;
   }

	/**
	 * Records the project, then sends the table the stored policy sets filtered to those the project supports.
	 * Filtering is skipped while no policy sets have been set.
	 */
	public void setProject(IProject ejbProject)
	{
      clientProject = ejbProject;
	  table.setApplication(ejbProject);
	  if(policySets!=null){
		  // Only the filtered copy goes to the table. The stored map stays unfiltered, so a later
		  // project change can restore sets that were dropped.
		  table.setPolicySets(PolicyUtils.getSupportedPolicySets(ejbProject,policySets));
	  }
	}
	
	   /**
	    * Set the Client Data List
	    * 
	    * @param clientDataList
	    */
	   public void setClientDataList(List<ClientData> clientDataList){
	      this.clientDataList = clientDataList;
	      
	      // The list must be non-null, since size() is also called on it. An empty list gives the
	      // table an empty array and selects nothing.
	      table.setClientData(clientDataList.toArray(new ClientData[0]));
	      if(clientDataList.size()>0){
	         // The first client entry becomes the initial selection.
	         table.setSelectedClientData(clientDataList.get(0));
	      }
	   }
	   
	public IProject getProject()
	{
	  return clientProject;
	}	

	/**
	 * Sets the value of the serviceRefMap
	 * @param serviceRefMap the service ref map to set
	 */
	public void setServiceRefMap(Map<String, String> serviceRefMap) {
		this.serviceRefMap = serviceRefMap;
		table.setServiceRefList(serviceRefMap);
	}   
	
   public IStatus getStatus()
   {
     // The binding table is refreshed with the current endpoint selection first, so it shows that
     // endpoint's bindings. Only an ERROR from the duplicate check stops here; otherwise the
     // completeness check decides the result.
     tableBindingConfig.setReferences(table.getSelectedEndPointObject());
     IStatus status = checkDuplicateBindingSelection(table.getReferences());
     if(status.getSeverity()==IStatus.ERROR)
        return status;
     return checkCompleteBindingConfig(table.getReferences());
   }
   
   /**
    * Skips endpoints that have no attached binding, no config objects, or a DefaultBindingObject.
    * For the rest, each policy type is tested in turn for migrated, NOT_LOADED, then
    * NOT_CONFIGURED, and the first hit returns a warning. validateConfiguration is called again
    * for the second comparison.
    */
   private IStatus checkCompleteBindingConfig(List<EndPointObject> ref){
	   for(EndPointObject object:ref){
		   if(object.getAttachedBinding()!=null && 
			  object.getBindingConfigObjects() !=null &&
			  !(object.getAttachedBinding() instanceof DefaultBindingObject)){
			   for(PolicyType type:object.getBindingConfigObjects().values()){	
				   if(type.isMigrated())
					   return StatusUtils.warningStatus(Activator.getMessage("WARN_BINDING_CONFIG_MIGRATION"));
				   if(type.validateConfiguration().equals(Activator.getMessage("NOT_LOADED")))
				       return StatusUtils.warningStatus(Activator.getMessage("ERROR_CANNOT_LOAD_BINDING_CONFIG",new String[]{type.getName()}));
				   if(type.validateConfiguration().equals(Activator.getMessage("NOT_CONFIGURED")))
					   return StatusUtils.warningStatus(Activator.getMessage("ERROR_NO_COMPLETE_BINDING_CONFIG",new String[]{type.getName()}));
			   }
		   }
	   }
	   return Status.OK_STATUS;
   }
      
   
   /**
    * Compares each pair of references that both have a policy set and a binding. Because j starts
    * at i, each endpoint is also compared with itself, but that never matches since its short name
    * equals its own. Example: endpoints A and B both use binding X, which has no named binding,
    * and A uses set S1 while B uses S2; that gives ERROR_CONFLICTING_BINDINGS.
    */
   private IStatus checkDuplicateBindingSelection(List<EndPointObject> ref){
	   for(int i=0; i<ref.size();i++){
		   EndPointObject object1 = ref.get(i); 
		   if(object1.getAttachedPolicySet()!=null && object1.getAttachedBinding()!=null){
			 for(int j=i; j<ref.size(); j++){
			   EndPointObject object2 = ref.get(j);
			   if(object2.getAttachedPolicySet()!=null && object2.getAttachedBinding()!=null){
			     if(object1.getAttachedBinding().equals(object2.getAttachedBinding())&&
					object1.getAttachedBinding().getNamedBinding()==null &&
					!(object1.getAttachedPolicySet().getDescriptor().getShortName().equals(object2.getAttachedPolicySet().getDescriptor().getShortName())))
			       return StatusUtils.errorStatus(Activator.getMessage("ERROR_CONFLICTING_BINDINGS"));
			   }
		   	 }
		   }
	   } 
	   return Status.OK_STATUS;
   }
      
	public List<EndPointObject> getReferences() {
		return table.getReferences();
	}	

	public void setReferences(List<EndPointObject> references) {
		this.table.setReferences(references);
		
	}	
	
	/**
	 * This method is used to add a list of client policy attachment references to this page
	 * @param clientWSPolicyControlReferences A map of clientWSPolicyControlReferenceObjects objects
	 */
	public void setClientWSPolicyControlReferences(Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences)
	{  
	  table.setWSPolicyControlReferences(clientWSPolicyControlReferences);
	}	

	 
   /**
    * Set the available WS-Policy Sets
    * 
    * @param policySets
    */
	public void setPolicySets( Map<String, IServicePolicy> policySets)
   {
      this.policySets = policySets;

      // Only the local parameter is narrowed to the sets the project supports; the field keeps the
      // full map. Before a project is set, the table receives every set.
      if(clientProject!=null){
         policySets = PolicyUtils.getSupportedPolicySets(clientProject,policySets);
      }
      table.setPolicySets(policySets);
   }
   
   /**
    * Return the bindings
    * 
    * @return
    */
   public Map<String, BindingObject> getBindings(){
      // Returns the stored map itself, as given to setBindings.
      return this.bindings;
   }
	
   /**
    * Set the available bindings
    * 
    * @param bindings
    */
   public void setBindings(Map<String, BindingObject> bindings){
      this.bindings = bindings;
     table.setBindings(bindings);
   }
   
}
