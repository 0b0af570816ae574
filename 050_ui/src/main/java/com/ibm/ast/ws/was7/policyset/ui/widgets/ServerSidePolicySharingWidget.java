package com.ibm.ast.ws.was7.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.tables.PolicySharingConfigurationTable;
import com.ibm.ast.ws.was7.policyset.ui.tables.ServicePolicySharingConfigurationTable;

import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;

/**
 * This widget provides the UI for changing server-side WebSphere-specific configuration.
 * This is mainly to support the ability to configure how the provider will serve
 * the retrieval of WS-Policy. The primary means of providing this configuration is
 * through a table of services containing the name of the service and its policy
 * sharing setting.
 * 
 * This UI is designed for non-JSR109 Web Services based on JAX-WS and greater. 
 * 
 */
public class ServerSidePolicySharingWidget extends SimpleWidgetDataContributor {
	/**
	 * Page for the server-side policy sharing settings: one row per service with its sharing
	 * setting.
	 */
	private String INFOPOP_SSPSW_PAGE_ONE = "SSPSW0001";

	/**
	 * Collection of WebSphere-specific configuration settings for services within the chosen project.
	 */
	private Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences;

	private String INFOPOP_SSPSW_TABLE = "SSPSW0002";

	/**
	 * This widget contains a table that displays the data.
	 */
	private PolicySharingConfigurationTable table_;

	/**
	 * The ServiceData that is being configured 
	 */
	private ServiceData serviceData;
	
	public ServerSidePolicySharingWidget() {
		super();
	}

	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				"com.ibm.ast.ws.was7.policyset.ui." + INFOPOP_SSPSW_PAGE_ONE);

		table_ = new ServicePolicySharingConfigurationTable(parent,
				statusListener, new String[] {
						Activator.getMessage("LABEL_SERVICE_NAME"),
						Activator.getMessage("LABEL_POLICY_SHARING")});

		// Marks the table as showing the provider side, not the client side.
		table_.setClient(false);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(table_,
				"com.ibm.ast.ws.was7.policyset.ui." + INFOPOP_SSPSW_TABLE);

		return this;
	}
	
	/**
	 * This page never blocks moving on, so it always reports OK.
	 */
	@Override
	public IStatus getStatus() {
		return Status.OK_STATUS;
	}

	public Map<String, WSPolicyControlReferenceObject> getServiceWSPolicyControlReferences() {
		return serviceWSPolicyControlReferences;
	}

	public void setServiceWSPolicyControlReferences(Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences) {
		// The table is given the same map, not a copy, so edits made in the table show in what the
		// getter returns.
		this.serviceWSPolicyControlReferences = serviceWSPolicyControlReferences;
		// addControls must have run first, or table_ is still null.
		table_.setReferences(serviceWSPolicyControlReferences);
	}

	public ServiceData getServiceData() {
		return serviceData;
	}

	public void setServiceData(ServiceData serviceData) {
		this.serviceData = serviceData;
	}

	public void setBindings(Map<String, BindingObject> bindings) {
		// addControls must have run first, or table_ is still null.
		table_.setBindings(bindings);
	}

}
