/*
 * Builds the wizard page section where the user picks a web service and reviews the policy set
 * attachments of its endpoints. A read-only combo lists services by a display key that maps to
 * ServiceData in servicesMap. Choosing an entry, or calling setServiceData, runs refreshTable,
 * which finds the first EAR that references the service's project and loads the server attachments
 * stored for that EAR. project holds that EAR project and stays null when none exists; getStatus
 * and getWebServiceName rely on it. addControls must run before setServiceData or getStatus.
 */
package com.ibm.ast.ws.was61.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.policyset.ui.collector.CollectorUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was61.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.ProjectContainerPropertyTester;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was61.policyset.ui.tables.EndPointConfigurationTable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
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
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ServerSidePolicyAttachmentWidget extends SimpleWidgetDataContributor {

	private Listener statusListener_;

	private String INFOPOP_SSATT_PAGE = "SSATT0003";

	private String INFOPOP_SSATT_PROJECT_COMBO = "SSATT0001";

	private Combo webService;

	private Map<String, IServicePolicy> policySets;

	private String INFOPOP_SSATT_ENDPOINT_GROUP = "SSATT0002";

	private EndPointConfigurationTable table;

	private Map<String, ServiceData> servicesMap;

	private ServiceData selectedWebService;

	private IProject project;

	/**
	 * Method to create the User interface items for this widget
	 */
	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {

		statusListener_ = statusListener;

		UIUtils uiUtils = Activator.getUiUtils();

		servicesMap = new HashMap<String, ServiceData>();

		// add help tag
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, INFOPOP_SSATT_PAGE);

		Composite composite = uiUtils.createComposite(parent, 2);
		// ### Add combo for choosing a web service
		webService = uiUtils.createCombo(composite, Activator.getMessage("LABEL_WEB_SERVICE"),
				Activator.getMessage("TOOLTIP_SSATT_PROJECT_COMBO"), INFOPOP_SSATT_PROJECT_COMBO, SWT.DROP_DOWN
						| SWT.READ_ONLY | SWT.BORDER);
		webService.addSelectionListener(new SelectionAdapter() {

			public void widgetSelected(SelectionEvent e) {
				// Picking the service already shown again does nothing, so the table is not
				// reloaded from the EAR; otherwise the page's status is reevaluated through the
				// listener after the reload.
				if (selectedWebService == null
						|| !formatServiceDisplayName(selectedWebService).equals(webService.getText())) {
					selectedWebService = servicesMap.get(webService.getText());
					refreshTable();
					statusListener_.handleEvent(null);
				}
			}
		});

		// ###Create and setup Group for endpoints
		Group endPointGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_APPLICATION"),
				Activator.getMessage("TOOLTIP_SSATT_ENDPOINT_GROUP"), INFOPOP_SSATT_ENDPOINT_GROUP, 2, -1, -1);
		GridData griddata = new GridData(GridData.FILL_BOTH);
		endPointGroup.setLayoutData(griddata);

		table = new EndPointConfigurationTable(endPointGroup, statusListener_, new String[] {
				Activator.getMessage("LABEL_COL_ENDPOINT"), Activator.getMessage("LABEL_COL_POLICYSET_ATTACHED"),
				Activator.getMessage("LABEL_COL_BINDING_ATTACHED") });

		table.setPolicySets(policySets);

		return this;
	}

	/**
	 * Method to build the table
	 */
	private void refreshTable() {
		// Needs a selected service. Only the first referencing EAR is used. When there is none,
		// project becomes null and the table keeps its previous contents, which getStatus then
		// reports as an error.
		IVirtualComponent[] referencingEARComponents = J2EEUtils.getReferencingEARComponents(selectedWebService
				.getProject());
		if (referencingEARComponents.length == 0) {
			project = null;
		} else {
			project = referencingEARComponents[0].getProject();

			table.setApplication(project);
			table.setPolicySets(policySets);
			table.setReferences(PolicyUtils.readServerPolicyAttachments(project, policySets));
			table.setServiceData(new ServiceData[] { selectedWebService });
		}

	}

	/**
	 * Returns the status for this wizard page. If there is a problem a message is displayed and the user cannot
	 * proceed.
	 */
	public IStatus getStatus() {
		// verify that the combo box is not empty
		if (webService.getItemCount() == 0) {
			// An empty combo means setServiceData found no supported service.
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.was61.policyset.ui", IStatus.OK, Activator
					.getMessage("ERROR_NO_WEBSEVICE_EARS"), null);
		} else if (project == null) {
			// A null project covers both a service with no referencing EAR and a page where no
			// service has been loaded yet.
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.was61.policyset.ui", IStatus.OK, Activator
					.getMessage("ERROR_WEB_SERVICE_WITH_NO_CONTAINER"), null);
		}

		return Status.OK_STATUS;
	}

	public List<EndPointObject> getReferences() {
		return table.getReferences();
	}

	public IProject getProject() {
		return project;
	}

	public String getWebServiceName() {
		// The qualified name is built from the selected service and its EAR project, either of
		// which may be null before a valid selection.
		return EndPointObject.getQualifiedServiceName(selectedWebService, project);
	}

	public void setServiceData(ServiceData serviceData) {
		if (serviceData == null) {
			// Only the combo is cleared; servicesMap keeps its entries, and entries with the same
			// display key are overwritten.
			webService.removeAll();
			ServiceData[] all = CollectorUtils.collectAllServiceData();
			for (ServiceData data : all) {
				if (ProjectContainerPropertyTester.isSupportedServiceData(data)) {
					String name = formatServiceDisplayName(data);
					servicesMap.put(name, data);
					webService.add(name);
				}
			}
			// With no supported services, nothing is selected and getStatus reports the no-service
			// error.
			if (webService.getItemCount() > 0) {
				webService.select(0);
				selectedWebService = servicesMap.get(webService.getText());

				refreshTable();
			}
		} else {
			selectedWebService = serviceData;
			webService.setItems(new String[] { formatServiceDisplayName(selectedWebService) });
			webService.select(0);
			refreshTable();
		}

	}

	/**
	 * Uses the same key format as the client page: project name, namespace in braces, then service
	 * name, as in "Svc:{urn:a}Echo".
	 */
	private String formatServiceDisplayName(ServiceData serviceData) {
		StringBuilder name = new StringBuilder();
		name.append(serviceData.getProject().getName()).append(":{").append(serviceData.getTargetNamespace()).append(
				"}").append(serviceData.getServiceName());
		return name.toString();
	}

	public void setPolicySets(Map<String, IServicePolicy> policySets) {
		this.policySets = policySets;
		if (null != table) {
			table.setPolicySets(policySets);
		}
		// Before any service is selected, the map is only stored; once one is selected, the table
		// is reloaded with the new policy sets.
		if (null != selectedWebService) {
			refreshTable();
		}
	}
}
