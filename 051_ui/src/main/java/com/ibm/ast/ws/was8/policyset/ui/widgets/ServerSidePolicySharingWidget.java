/*
 * Builds a wizard section holding one two-column table for service-side policy sharing, and
 * attaches help context ids to the section and to the table. The policy control references and
 * bindings are handed straight to that table, so addControls must run before those setters,
 * because the table does not exist until then. The references map is also kept here and returned
 * by its getter, while the bindings are only forwarded. The status is fixed at OK, and the service
 * data is only stored for callers.
 */
package com.ibm.ast.ws.was8.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was8.policyset.ui.tables.PolicySharingConfigurationTable;
import com.ibm.ast.ws.was8.policyset.ui.tables.ServicePolicySharingConfigurationTable;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

public class ServerSidePolicySharingWidget extends SimpleWidgetDataContributor{
	private Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences;
	private String INFOPOP_SSPSW_PAGE_ONE = "SSPSW0001";
	private String INFOPOP_SSPSW_TABLE = "SSPSW0002";
	private PolicySharingConfigurationTable table_;
	private ServiceData serviceData;
	
	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
		IWorkbench workbench = PlatformUI.getWorkbench();
    	// Each help context id is the fixed plugin prefix joined to an infopop code; the table
    	// gets its own code below.
    	workbench.getHelpSystem().setHelp(parent, "com.ibm.ast.ws.was8.policyset.ui." + INFOPOP_SSPSW_PAGE_ONE);

		
    	table_ = new ServicePolicySharingConfigurationTable(parent, statusListener, new String[]{
				Activator.getMessage("LABEL_SERVICE_NAME"),
				Activator.getMessage("LABEL_POLICY_SHARING")});
		// false puts the shared policy-sharing table in non-client mode for this server-side page.
		table_.setClient(false);
		 workbench.getHelpSystem().setHelp(table_, "com.ibm.ast.ws.was8.policyset.ui." + INFOPOP_SSPSW_TABLE);
		
		return this;
	}
	
	@Override
	public IStatus getStatus() {
		// Always OK whatever the table holds, so this page never reports a warning or error.
		return Status.OK_STATUS;
	}

	
	public Map<String, WSPolicyControlReferenceObject> getServiceWSPolicyControlReferences() {
		return serviceWSPolicyControlReferences;
	}

	public void setServiceWSPolicyControlReferences(
			Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences) {
		this.serviceWSPolicyControlReferences = serviceWSPolicyControlReferences;
		// table_ is only created in addControls, so calling this earlier throws a
		// NullPointerException after the field is already assigned.
		table_.setReferences(serviceWSPolicyControlReferences);
	}
	
	public ServiceData getServiceData() {
		return serviceData;
	}

	public void setServiceData(ServiceData serviceData) {
		// Only stored for the getter; nothing in this class reads it.
		this.serviceData = serviceData;
	}
	
	public void setBindings(Map<String, BindingObject> bindings) {
		// Not kept in a field, only forwarded, so it also needs addControls to have run.
		table_.setBindings(bindings);
	}
}
