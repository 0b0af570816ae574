/*
 * Builds the client-side policy attachment page. It has an endpoint table for attaching policy
 * sets and bindings to endpoints, and a binding configuration table for the selected endpoint.
 * Policy sets, bindings, references and the project come in through setters that forward to the
 * endpoint table, so addControls must run first to create it. Once the project is known, policy
 * sets are filtered to the ones it supports, whichever of the two setters comes last. getStatus
 * syncs the binding table with the selection, then returns an error for conflicting bindings or a
 * warning for incomplete configuration, checked in that order.
 */
package com.ibm.ast.ws.was7.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.DefaultBindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.tables.BindingConfigurationTable;
import com.ibm.ast.ws.was7.policyset.ui.tables.EndPointConfigurationTable;
import com.ibm.ast.ws.was7.policyset.ui.types.PolicyType;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ClientSidePolicyAttachmentWidget extends SimpleWidgetDataContributor
{   
	/**
	 * Null until setProject runs; while it is null, setPolicySets passes the map to the table
	 * unfiltered.
	 */
	private IProject clientProject;
	
	//Help IDs
	private String INFOPOP_CSATT_PAGE = "CSATT0004";
	private String INFOPOP_CSATT_ENDPOINT_GROUPE = "CSATT0002";
	private String INFOPOP_CSATT_BINDING_GROUPE = "CSATT0003";
	
    /**
     * Kept from addControls and handed to both tables.
     */
    private Listener statusListener_;
    
    //Map containing the security policy for the current server.
    private Map<String, IServicePolicy> policySets;
    /**
     * Kept exactly as given; setBindings and addControls pass it to the endpoint table.
     */
    private Map<String, BindingObject> bindings;
    
    //Security object tables.
    private EndPointConfigurationTable table;
    private BindingConfigurationTable tableBindingConfig;
    
    public ClientSidePolicyAttachmentWidget()
    {
        
    }
    
    /**
     * Add the call-back Listener to the widget contributor.
     * 
     */
    public WidgetDataEvents addControls(Composite parent, Listener statusListener)
    {
        statusListener_ = statusListener;
        
        UIUtils uiUtils = Activator.getUiUtils();
                
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, INFOPOP_CSATT_PAGE);
        
        //End Point configuration group
        Group endPointGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_APPLICATION"), Activator.getMessage("TOOLTIP_CSATT_ENDPOINT_GROUPE"), INFOPOP_CSATT_ENDPOINT_GROUPE, 2, -1, -1);
        // The same GridData is set on both groups, so both grab and fill space in both directions.
        GridData griddata = new GridData(GridData.GRAB_HORIZONTAL | GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL);
        endPointGroup.setLayoutData(griddata);
        
        //Endpoints Configuration Table
        this.table = new EndPointConfigurationTable(endPointGroup, statusListener_, new String[]{Activator.getMessage("LABEL_COL_ENDPOINT"), 
        			Activator.getMessage("LABEL_COL_POLICY_APPLIED"),
        			Activator.getMessage("LABEL_COL_POLICYSET_ATTACHED"),
        			Activator.getMessage("LABEL_COL_BINDING_ATTACHED")});
        
        //Binding Configuration group
        Group bindingConfigGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_BINDING_CONFIGURATION"), Activator.getMessage("TOOLTIP_CSATT_BINDING_GROUPE"), this.INFOPOP_CSATT_BINDING_GROUPE, 2, -1, -1);
        bindingConfigGroup.setLayoutData(griddata);
        
        String[] cols = new String[] 
    		{
    			Activator.getMessage("LABEL_COL_POLICY_TYPE"),
    			Activator.getMessage("LABEL_COL_BINDING")
    		};
    
        tableBindingConfig = new BindingConfigurationTable(bindingConfigGroup, statusListener_, cols);
        
        // Passes the stored maps, possibly null, to the new table without project filtering; later
        // setters replace them.
        this.table.setPolicySets(this.policySets);
        this.table.setBindings(this.bindings);
        
        // Returns this contributor as the events object.
        return(this);
     }
    
    /**
     * Obtain the current status of the widget contributor
     * 
     */
    public IStatus getStatus()
    {
        //Reset the binding table to avoid mismatch between the endpoint table
        // and the binding table
        tableBindingConfig.setReferences(this.table.getSelectedEndPointObject());
        // The duplicate check only returns ERROR or OK, so any non-error result falls through to
        // the completeness check.
        IStatus status=checkDuplicateBindingSelection(this.table.getReferences());
        if(status.getSeverity() == IStatus.ERROR)
        	return status;
        return(this.checkCompleteBindingConfig(this.table.getReferences()));
    }
    
    
    /**
     * Returns the first warning found, going through endpoints in list order. It skips endpoints
     * with no attached binding, no binding config objects, or a DefaultBindingObject binding. For
     * each policy type, migration is checked before load and completeness state. That state is
     * read by comparing validateConfiguration with the localized NOT_LOADED and NOT_CONFIGURED
     * strings.
     */
    private IStatus checkCompleteBindingConfig(List<EndPointObject> ref){
    	Iterator<EndPointObject> refs = ref.iterator();
		while(refs.hasNext()){
			EndPointObject object = refs.next();
			if(object.getAttachedBinding()!=null && object.getBindingConfigObjects()!=null 
					&& !(object.getAttachedBinding() instanceof DefaultBindingObject)){
				Iterator<PolicyType> types = object.getBindingConfigObjects().values().iterator();
				while(types.hasNext()){
					PolicyType type = types.next();
					if(type.isMigrated())
						return StatusUtils.warningStatus(Activator.getMessage("WARN_BINDING_CONFIG_MIGRATION"));
					// validateConfiguration may be called twice per type, once for each
					// comparison.
					if(type.validateConfiguration().equals(Activator.getMessage("NOT_LOADED"))){
						return StatusUtils.warningStatus(Activator.getMessage("ERROR_CANNOT_LOAD_BINDING_CONFIG", new String[]{type.getName()}));
					}
					if(type.validateConfiguration().equals(Activator.getMessage("NOT_CONFIGURED"))){
						return StatusUtils.warningStatus(Activator.getMessage("ERROR_NO_COMPLETE_BINDING_CONFIG", new String[]{type.getName()}));
					}
				}
			}
		}
		return Status.OK_STATUS;
	}
    
    /**
     * Endpoints missing a policy set or binding are ignored, and j starts at i, so each endpoint
     * is also compared with itself; that pair has equal policy-set names and never triggers.
     * Example: A and B both attached to binding b with no named binding, A with policy set S1 and
     * B with S2, give the conflict error. With a named binding, or the same short name, they pass.
     */
    private IStatus checkDuplicateBindingSelection(List<EndPointObject> ref)
	{
		for(int i=0;i<ref.size();i++){
			EndPointObject object1 = ref.get(i);
			if(object1.getAttachedPolicySet()==null || object1.getAttachedBinding()==null)
				continue;
			for(int j=i;j<ref.size();j++){
				EndPointObject object2 = ref.get(j);
				if(object2.getAttachedPolicySet()==null || object2.getAttachedBinding()==null)
					continue;
				
				if(object1.getAttachedBinding().equals(object2.getAttachedBinding())&&object1.getAttachedBinding().getNamedBinding()==null&&
						!object1.getAttachedPolicySet().getDescriptor().getShortName().equals(object2.getAttachedPolicySet().getDescriptor().getShortName()))
					return StatusUtils.errorStatus(Activator.getMessage("ERROR_CONFLICTING_BINDINGS"));
			}
		}
		
		return Status.OK_STATUS;
	}
   	
    public List<EndPointObject> getReferences(){
		return this.table.getReferences();
	}
	
	public void setReferences(List<EndPointObject> references){
		this.table.setReferences(references);
	}
	
	public void setClientWSPolicyControlReferences(Map<String,WSPolicyControlReferenceObject> clientWSPolicyControlReferences)
	{
		this.table.setWSPolicyControlReferences(clientWSPolicyControlReferences);
	}

	public void setPolicySets(Map<String, IServicePolicy> policySets) {
		this.policySets = policySets;
		// The field keeps the unfiltered map so setProject can filter it again; only the table
		// gets the supported subset.
		if(this.clientProject!=null)
			policySets = PolicyUtils.getSupportedPolicySets(this.clientProject, policySets);
		this.table.setPolicySets(policySets);		
	}

	public Map<String, BindingObject> getBindings() {
		return bindings;
	}

	public void setBindings(Map<String, BindingObject> bindings) {
		this.bindings = bindings;
		this.table.setBindings(this.bindings);
	}
	
	public void setProject(IProject clientProject){
		this.clientProject = clientProject;
		//Set the list of proxy client data
		ClientData clients[] = CollectorUtils.getClientDataFromProject(clientProject);
		// The array is one longer than the project's client data, with null in slot 0: two clients
		// give [null, c0, c1].
		ClientData allClients[] = new ClientData[clients.length+1];
		allClients[0] = null;
		for(int i=0;i<clients.length;i++)
				allClients[i+1] = clients[i];
		this.table.setClientData(allClients);
		
		this.table.setApplication(clientProject);

		// Policy sets given before the project are filtered now for the table; the field keeps the
		// map as given.
		if(this.policySets!=null){
			this.table.setPolicySets(PolicyUtils.getSupportedPolicySets(clientProject, this.policySets));
		}

	}

	/**
	 * Only passes the selection on to the endpoint table.
	 */
	public void setClientData(ClientData selectedClientData){
		this.table.setSelectedClientData(selectedClientData);
	}
	
}
