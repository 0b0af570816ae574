/*
 * Builds the wizard page section where the user picks a web service client and reviews the policy
 * set and binding attachments of its endpoints. A read-only combo lists clients by a display key
 * that maps to ClientData in clientMap. Choosing an entry, or calling setClientData, runs
 * refreshPage, which reloads the endpoint table from the client project's stored attachments using
 * the current policySets map. getStatus then checks the choice: a client must exist, a web client
 * must be in an EAR, no binding may be shared across different policy sets, and unfinished binding
 * setup gives a warning. addControls must run before setClientData, getStatus or getReferences,
 * which use the combo and tables it creates.
 */
package com.ibm.ast.ws.was61.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.policyset.ui.collector.CollectorUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was61.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was61.policyset.ui.common.ProjectContainerPropertyTester;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was61.policyset.ui.tables.BindingConfigurationTable;
import com.ibm.ast.ws.was61.policyset.ui.tables.EndPointConfigurationTable;
import com.ibm.ast.ws.was61.policyset.ui.types.PolicyType;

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
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ClientSidePolicyAttachmentWidget extends SimpleWidgetDataContributor {

	private String INFOPOP_CSATT_PAGE = "CSATT0004";

	private Listener statusListener_;

	private String INFOPOP_CSATT_ENDPOINT_GROUPE = "CSATT0002";

	private EndPointConfigurationTable table;

	private String INFOPOP_CSATT_BINDING_GROUPE = "CSATT0003";

	private BindingConfigurationTable tableBindingConfig;

	private ClientData clientData;

	private Combo serviceClient;

	private HashMap<String, ClientData> clientMap;

	private IProject clientProject;

	private Map<String, IServicePolicy> policySets;

	/**
	 * Method to create the User interface items for this widget
	 */
	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {

		this.statusListener_ = statusListener;

		UIUtils uiUtils = Activator.getUiUtils();

		// add help tag
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, INFOPOP_CSATT_PAGE);

		// Create client and set up combo
		this.clientMap = new HashMap<String, ClientData>();
		Composite serviceClientComp = uiUtils.createComposite(parent, 2);
		serviceClient = uiUtils.createCombo(serviceClientComp, Activator.getMessage("LABEL_WEB_SERVICE_CLIENT"),
				Activator.getMessage("TOOLTIP_CSATT_PROJECT_COMBO"), null, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);
		serviceClient.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The guard skips reloading when the entry already shown is picked again, since
				// refreshPage rereads attachments from the project and would replace what the
				// table holds; the listener is then called with a null event so the page
				// reevaluates its status.
				if (clientData == null || !formatDispalyName(clientData).equals(serviceClient.getText())) {
					clientData = clientMap.get(serviceClient.getText());
					refreshPage(clientData);
					statusListener_.handleEvent(null);
				}
			}
		});

		// create and setup endpoint groups and table
		Group endPointGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_APPLICATION"),
				Activator.getMessage("TOOLTIP_CSATT_ENDPOINT_GROUPE"), INFOPOP_CSATT_ENDPOINT_GROUPE, 2, -1, -1);
		// One GridData object is given to both the endpoint group and the binding group, so both
		// fill the space they are offered.
		GridData griddata = new GridData(GridData.FILL_BOTH);
		endPointGroup.setLayoutData(griddata);

		// Add table for endpoints
		table = new EndPointConfigurationTable(endPointGroup, statusListener_, new String[] {
				Activator.getMessage("LABEL_COL_ENDPOINT"), Activator.getMessage("LABEL_COL_POLICYSET_ATTACHED"),
				Activator.getMessage("LABEL_COL_BINDING_ATTACHED") });
		// Create and setup group and table for binding configuration
		Group bindingConfigGroup = uiUtils.createGroup(parent, Activator.getMessage("LABEL_BINDING_CONFIGURATION"),
				Activator.getMessage("TOOLTIP_CSATT_BINDING_GROUPE"), INFOPOP_CSATT_BINDING_GROUPE, 2, -1, -1);
		bindingConfigGroup.setLayoutData(griddata);
		// Add table for binding configuration
		tableBindingConfig = new BindingConfigurationTable(bindingConfigGroup, statusListener_, new String[] {
				Activator.getMessage("LABEL_COL_POLICY_TYPE"), Activator.getMessage("LABEL_COL_BINDING") });
		// policySets is still null here unless setPolicySets ran first; a later setPolicySets call
		// pushes the map into the table.
		table.setPolicySets(policySets);
		return this;
	}

	/**
	 * Builds the combo text and clientMap key as project name, then namespace in braces, then
	 * client name; project "Cli", namespace "urn:a" and name "Svc" give "Cli:{urn:a}Svc". Two
	 * clients with the same key share one map entry, and the later one wins.
	 */
	private String formatDispalyName(ClientData cData) {
		StringBuilder name = new StringBuilder();
		name.append(cData.getProject().getName()).append(":{").append(cData.getTargetNamespace()).append("}")
				.append(cData.getName());
		return name.toString();
	}

	/**
	 * Returns the status for this wizard page. If there is a problem a message is displayed and the user cannot
	 * proceed.
	 */
	public IStatus getStatus() {

		// Is there anything to attach?
		if (serviceClient.getItemCount() == 0) {
			// An empty combo means setClientData found no supported client, and clientData may
			// still be null, so this check must come before the ones that read clientData.
			return StatusUtils.errorStatus(Activator.getMessage("ERROR_NO_CLIENT_PROJECTS"));
		}

		// is the client a webclient and will be contained by an EAR
		else if (J2EEUtils.isWebComponent(clientData.getProject())) {
			IVirtualComponent[] referencingEARComponents = J2EEUtils.getReferencingEARComponents(clientData
					.getProject());
			if (referencingEARComponents.length == 0) {
				return StatusUtils.errorStatus(Activator.getMessage("ERROR_WEB_CLIENT_WITH_NO_CONTAINER"));
			}
		}

		// Has the binding been selected for each desired policy attachment
		tableBindingConfig.setReferences(table.getSelectedEndPointObject());
		// The duplicate check runs first, so a conflict error takes precedence over the
		// incomplete-configuration warning.
		IStatus bindingStatus = checkDuplicateBindingSelection(table.getReferences());
		if (bindingStatus.getSeverity() == IStatus.ERROR) {
			return bindingStatus;
		} else {
			return checkCompleteBindingConfig(table.getReferences());
		}

	}

	/**
	 * Support method to check if partial policy set configuration has been selected
	 * 
	 * @return a warning naming the first policy type that is not configured, otherwise OK
	 */
	private IStatus checkCompleteBindingConfig(List<EndPointObject> references) {
		for (EndPointObject reference : references) {
			for (PolicyType config : reference.getBindingConfigObjects().values()) {
				// A policy type counts as unconfigured when validateConfiguration returns the same
				// localized text as the NOT_CONFIGURED message; the first one found ends the scan.
				if (config.validateConfiguration().equals(Activator.getMessage("NOT_CONFIGURED"))) {
					return StatusUtils.warningStatus(Activator.getMessage("ERROR_NO_COMPLETE_BINDING_CONFIG",
							new String[] { config.getName() }));
				}
			}
		}
		return Status.OK_STATUS;
	}

	/**
	 * Support method to check for duplicate binding selection
	 * 
	 * @return an error status if the same binding is attached with different policy sets, otherwise OK
	 */
	private IStatus checkDuplicateBindingSelection(List<EndPointObject> references) {
		// Each pair is compared once, because the inner index starts at the outer one; comparing
		// an endpoint with itself always passes, since its policy set matches its own. Example: A
		// and B both bound to "b1", A with policy set "PS1" and B with "PS2", gives the error.
		for (int matchIndex = 0; matchIndex < references.size(); matchIndex++) {
			EndPointObject match = references.get(matchIndex);
			for (int subMatchIndex = matchIndex; subMatchIndex < references.size(); subMatchIndex++) {
				EndPointObject subMatch = references.get(subMatchIndex);
				// Endpoints with no binding are skipped on the outer side; on the inner side a
				// null binding simply fails equals.
				if (match.getAttachedBinding() != null && match.getAttachedBinding().equals(subMatch.getAttachedBinding())) {
					if (!match.getAttachedPolicySet().getDescriptor().getShortName()
							.equals(subMatch.getAttachedPolicySet().getDescriptor().getShortName())) {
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

	/**
	 * With null, the combo is filled with every supported client and the first is selected; with a
	 * client given, the combo shows only that one and clientMap is left as it is.
	 */
	public void setClientData(ClientData cData) {
		if (cData == null) {
			serviceClient.removeAll();
			ClientData[] all = CollectorUtils.collectAllClientData();
			for (ClientData data : all) {
				if (ProjectContainerPropertyTester.isSupportedClientData(data)) {
					String name = formatDispalyName(data);
					clientMap.put(name, data);
					serviceClient.add(name);
				}
			}
			// With no supported clients, the method returns without a refresh, and getStatus then
			// reports the no-client error.
			if (serviceClient.getItemCount() <= 0) {
				return;
			}
			serviceClient.select(0);
			this.clientData = clientMap.get(serviceClient.getText());
		} else {
			this.clientData = cData;
			serviceClient.setItems(new String[] { formatDispalyName(cData) });
			serviceClient.select(0);
		}
		refreshPage(this.clientData);
	}

	/**
	 * Records the client's project for getProject and setPolicySets, then pushes the policy sets
	 * before the references read from that project with the same map.
	 */
	private void refreshPage(ClientData cData) {
		clientProject = cData.getProject();
		table.setPolicySets(policySets);
		table.setReferences(PolicyUtils.readClientPolicyAttachments(clientProject, policySets));
		table.setClientData(new ClientData[] { cData });
		table.setApplication(clientProject);
	}

	public IProject getProject() {
		return clientProject;
	}

	/**
	 * Can be called before addControls, when table and serviceClient are still null. Attachments
	 * are reread only once the combo has items, since only then has refreshPage set clientProject.
	 */
	public void setPolicySets(Map<String, IServicePolicy> policySets) {
		this.policySets = policySets;
		if (null != table)
			table.setPolicySets(policySets);

		if (null != serviceClient && serviceClient.getItemCount() > 0) {
			List<EndPointObject> references = PolicyUtils.readClientPolicyAttachments(clientProject, policySets);

			table.setReferences(references);
		}
	}
}
