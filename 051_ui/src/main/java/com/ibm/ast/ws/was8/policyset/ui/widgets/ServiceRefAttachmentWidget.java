/*
 * Builds a client-side attachment page with two groups: an endpoint table in service-reference
 * mode and a binding-configuration table. Project, client data, service references, policy sets
 * and bindings are pushed into the endpoint table, which must already exist, so addControls comes
 * first for most setters. Policy sets are stored unfiltered and narrowed to what the project
 * supports by whichever of setProject or setPolicySets runs second. Each status request first
 * copies the endpoint table's selection into the binding table. It then checks for one unnamed
 * binding shared by different policy sets, which is an error, and only then for incomplete binding
 * configurations, which give warnings.
 */
package com.ibm.ast.ws.was8.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.DefaultBindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was8.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was8.policyset.ui.tables.BindingConfigurationTable;
import com.ibm.ast.ws.was8.policyset.ui.tables.EndPointConfigurationTable;
import com.ibm.ast.ws.was85.policyset.ui.types.PolicyType;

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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ServiceRefAttachmentWidget extends SimpleWidgetDataContributor {

    // //////////////////////////////////////////////////////
    // PAGE
    // //////////////////////////////////////////////////////
    private String INFOPOP_CSATT_PAGE = "CSATT0004";
    private Listener statusListener_;

    // //////////////////////////////////////////////////////
    // GROUP - END POINT CONFIGURATION
    // //////////////////////////////////////////////////////
    private String INFOPOP_CSATT_ENDPOINT_GROUPE = "CSATT0002";
    private EndPointConfigurationTable table;

    // //////////////////////////////////////////////////////
    // GROUP - BINDING CONFIGURATION FOR SELECTED SERVICE
    // //////////////////////////////////////////////////////
    private String INFOPOP_CSATT_BINDING_GROUPE = "CSATT0003";
    private BindingConfigurationTable tableBindingConfig;

    // //////////////////////////////////////////////////////
    // PRIVATE MEMBERS
    // //////////////////////////////////////////////////////
    private Map<String, IServicePolicy> policySets;
    /**
     * policySets and bindings may be set before addControls; addControls then passes whatever they
     * hold, possibly null, to the endpoint table.
     */
    private Map<String, BindingObject> bindings;
    private IProject clientProject;
    private List<ClientData> clientDataList;
    private Map<String, String> serviceRefMap;
    private IJavaElement javaElement ;
    
    // //////////////////////////////////////////////////////
    // CONSTRUCT THE PAGE
    // //////////////////////////////////////////////////////
    public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
        statusListener_ = statusListener;

        UIUtils uiUtils = Activator.getUiUtils();

        // help content
        IWorkbench workbench = PlatformUI.getWorkbench();
        workbench.getHelpSystem().setHelp(parent, INFOPOP_CSATT_PAGE);

        // end point configuration
        Group endPointGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_APPLICATION"), Activator.getMessage("TOOLTIP_CSATT_ENDPOINT_GROUPE"),
                INFOPOP_CSATT_ENDPOINT_GROUPE, 2, -1, -1);
        // Fill and grab in both directions so the group stretches with the page; the binding group
        // below reuses this same GridData.
        GridData griddata = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL);
        endPointGroup.setLayoutData(griddata);
        table = new EndPointConfigurationTable(endPointGroup, statusListener_, new String[] { Activator.getMessage("LABEL_COL_ENDPOINT"),
                Activator.getMessage("LABEL_COL_POLICY_APPLIED"), Activator.getMessage("LABEL_COL_POLICYSET_ATTACHED"), Activator.getMessage("LABEL_COL_BINDING_ATTACHED") });
        // Service-reference mode pairs with setServiceRefMap, whose map feeds the table's list of
        // service references.
        table.setServiceRefMode(true);
        // binding configuration
        Group bindingConfigGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_BINDING_CONFIGURATION"),
                Activator.getMessage("TOOLTIP_CSATT_BINDING_GROUPE"), INFOPOP_CSATT_BINDING_GROUPE, 2, -1, -1);
        bindingConfigGroup.setLayoutData(griddata);
        tableBindingConfig = new BindingConfigurationTable(bindingConfigGroup, statusListener_, new String[] { Activator.getMessage("LABEL_COL_POLICY_TYPE"),
                Activator.getMessage("LABEL_COL_BINDING") });
       
        // Passed unfiltered here; project-based filtering only happens in setProject or
        // setPolicySets.
        table.setPolicySets(policySets);
        table.setBindings(bindings);

        return this;
    }

    public void setJavaElement(IJavaElement javaElement){
    	this.javaElement = javaElement;
    }
    
    public IJavaElement getJavaElement(){
    	return javaElement;
    }
    /**
     * Requires addControls first, since table is used directly. Policy sets already given are
     * filtered to those the project supports for the table; the stored map stays unfiltered.
     */
    public void setProject(IProject clientProject) {
        this.clientProject = clientProject;
        table.setApplication(clientProject);
        // Either order gives the table the filtered map: if setPolicySets comes later, it does the
        // filtering itself against the stored project.
        if (policySets != null) {
            table.setPolicySets(PolicyUtils.getSupportedPolicySets(clientProject, policySets));
        }
    }

    public void setClientDataList(List<ClientData> clientDataList) {
        this.clientDataList = clientDataList;
        // The list must not be null; with three entries the first one is preselected, while an
        // empty list leaves no selection.
        table.setClientData(clientDataList.toArray(new ClientData[0]));
        if (clientDataList.size() > 0) {
            table.setSelectedClientData(clientDataList.get(0));
        }
    }

    public IProject getProject() {
        return clientProject;
    }

    public void setServiceRefMap(Map<String, String> serviceRefMap) {
        this.serviceRefMap = serviceRefMap;
        // The map is kept only for reference; the table's copy is the one in use.
        table.setServiceRefList(serviceRefMap);
    }

    @Override
    public IStatus getStatus() {
        // Update binding table configuration with selected endpoint objects
        tableBindingConfig.setReferences(table.getSelectedEndPointObject());

        // Check that two different policy sets do not use the same
        // unnamed binding
        IStatus status = checkDuplicateBindingSelection(table.getReferences());
        // A conflict error is returned before completeness is checked, so a page can show only one
        // problem at a time.
        if (status.getSeverity() == IStatus.ERROR) {
            return status;
        }

        // Check that binding configurations are complete
        return checkCompleteBindingConfig(table.getReferences());
    }

    /**
     * Skips endpoints with no attached binding, with no config map, or with a default binding. For
     * each remaining policy type it tests migration first, then the not-loaded text, then the
     * not-configured text, and returns a warning at the first match. Later endpoints are then
     * never examined.
     */
    private IStatus checkCompleteBindingConfig(List<EndPointObject> ref) {
        // Check that binding configurations are complete
        IStatus status = Status.OK_STATUS;
        for (EndPointObject object : ref) {
            if (object.getAttachedBinding() != null && object.getBindingConfigObjects() != null) {
                // Default bindings are skipped
                if (object.getAttachedBinding() instanceof DefaultBindingObject) {
                    continue;
                }
                for (PolicyType type : object.getBindingConfigObjects().values()) {
                    if (type.isMigrated()) {
                        return StatusUtils.warningStatus(Activator.getMessage("WARN_BINDING_CONFIG_MIGRATION"));
                    }
                    // validateConfiguration is compared by string equality with the localized
                    // message texts, and it may be called twice for the same type.
                    if (type.validateConfiguration().equals(Activator.getMessage("NOT_LOADED"))) {
                        return StatusUtils.warningStatus(Activator.getMessage("ERROR_CANNOT_LOAD_BINDING_CONFIG", new String[] { type.getName() }));
                    }
                    if (type.validateConfiguration().equals(Activator.getMessage("NOT_CONFIGURED"))) {
                        return StatusUtils.warningStatus(Activator.getMessage("ERROR_NO_COMPLETE_BINDING_CONFIG", new String[] { type.getName() }));
                    }
                }
            }
        }
        // OK also for an empty list or when every endpoint was skipped.
        return status;
    }

    /**
     * Compares every pair of endpoints that have both a policy set and a binding attached.
     * Example: A uses set P1 with unnamed binding B, and C uses set P2 with that same B, so an
     * error results. If B has a named binding, or both use P1, there is no error.
     */
    private IStatus checkDuplicateBindingSelection(List<EndPointObject> ref) {
        for (int i = 0; i < ref.size(); i++) {
            EndPointObject object1 = ref.get(i);
            if (object1.getAttachedPolicySet() == null || object1.getAttachedBinding() == null) {
                continue;
            }
            // j starts at i, so each endpoint is also paired with itself, but a self-pair shares
            // its policy set and never conflicts.
            for (int j = i; j < ref.size(); j++) {
                EndPointObject object2 = ref.get(j);
                if (object2.getAttachedPolicySet() == null || object2.getAttachedBinding() == null) {
                    continue;
                }
                // Only bindings without a named binding can conflict; policy sets are then told
                // apart by descriptor short name.
                if (object1.getAttachedBinding().equals(object2.getAttachedBinding()) && object1.getAttachedBinding().getNamedBinding() == null) { // same
                    // binding
                    // selected
                    // for
                    // different
                    // policy
                    // set
                    // references
                    if (!object1.getAttachedPolicySet().getDescriptor().getShortName()
                            .equals(object2.getAttachedPolicySet().getDescriptor().getShortName())) {
                        // the policy sets being selected are different
                        return StatusUtils.errorStatus(Activator.getMessage("ERROR_CONFLICTING_BINDINGS"));
                    }
                }
            }
        }
        // Also returned when fewer than two endpoints have both a policy set and a binding
        // attached.
        return Status.OK_STATUS;
    }

    public List<EndPointObject> getReferences() {
        // This is the same list getStatus validates.
        return table.getReferences();
    }

    public void setReferences(List<EndPointObject> references) {
        table.setReferences(references);
    }

    public void setClientWSPolicyControlReferences(Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences) {
        table.setWSPolicyControlReferences(clientWSPolicyControlReferences);
    }

    public void setPolicySets(Map<String, IServicePolicy> policySets) {
        this.policySets = policySets;
        if (clientProject != null) {
            // Only the parameter is reassigned, so the field keeps the full map and a later
            // setProject can filter it again for a different project.
            policySets = PolicyUtils.getSupportedPolicySets(clientProject, policySets);
        }
        table.setPolicySets(policySets);
    }
    
    public Map<String, BindingObject> getBindings(){
    	return bindings;
    }

    public void setBindings(Map<String, BindingObject> bindings){
    	this.bindings = bindings;
        // Stored for getBindings and pushed to the endpoint table at once, so this requires
        // addControls to have run.
        table.setBindings(bindings);
    }
}
