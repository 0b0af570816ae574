/*
 * Shows the service-side policy sharing table and passes references and bindings through to it.
 * addControls must run first, because it creates the table that the setters forward to. The table
 * is put in service mode, unlike the client page, which sets it to client mode. Status is always
 * OK, so this page never blocks the wizard.
 */
package com.ibm.ast.ws.was9.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.tables.PolicySharingConfigurationTable;
import com.ibm.ast.ws.was9.policyset.ui.tables.ServicePolicySharingConfigurationTable;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

public class ServerSidePolicySharingWidget extends SimpleWidgetDataContributor {

	/**
	 * Kept only to be returned by the getter; the setter hands the same map to the table.
	 */
	private Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences;

	// HELP
	private String INFOPOP_SSPSW_PAGE_ONE = "SSPSW0001"; //$NON-NLS-1$
	private String INFOPOP_SSPSW_TABLE = "SSPSW0002"; //$NON-NLS-1$
	private PolicySharingConfigurationTable table_;
	private ServiceData serviceData;

	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_SSPSW_PAGE_ONE); //$NON-NLS-1$

		/** 
		 * Policy Sharing Table
		 ***************************************************************************************************/

		table_ = new ServicePolicySharingConfigurationTable(parent, statusListener, 
				new String[] {
					Activator.getMessage("LABEL_SERVICE_NAME"),
					Activator.getMessage("LABEL_POLICY_SHARING")});
		table_.setClient(false);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(table_, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_SSPSW_TABLE); //$NON-NLS-1$


		return this;
	}

	@Override
	public IStatus getStatus() {
		return Status.OK_STATUS;
	}

	public Map<String, WSPolicyControlReferenceObject> getServiceWSPolicyControlReferences() {
		return serviceWSPolicyControlReferences;
	}

	public void setServiceWSPolicyControlReferences(Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences) {
		this.serviceWSPolicyControlReferences = serviceWSPolicyControlReferences;
		// Replaces the table's data with the given map; the table must already exist, so this has
		// to follow addControls.
		table_.setReferences(serviceWSPolicyControlReferences);
	}

	public ServiceData getServiceData() {
		return serviceData;
	}

	public void setServiceData(ServiceData serviceData) {
		// Only stored here; it is not passed to the table.
		this.serviceData = serviceData;
	}

	public void setBindings(Map<String, BindingObject> bindings) {
		// Bindings go straight to the table and are not kept in this widget.
		table_.setBindings(bindings);
	}
}
