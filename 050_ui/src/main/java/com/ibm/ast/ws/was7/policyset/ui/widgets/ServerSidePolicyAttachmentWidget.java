/*
 * Presents a combo of applications that contain services and, below it, a table of endpoints
 * showing the policy set and binding attached to each. Choosing an application, or calling
 * setServiceData or setBindings, runs refreshTable, which maps a managed project to its containing
 * EAR, filters the full policy set map for that project, runs ReadServicePolicyAttachmentsCommand
 * to read the current attachments and loads the results into the table. addControls must run
 * before the setters take effect, and a refresh does nothing until policy sets, bindings and at
 * least one combo entry are all present.
 */
package com.ibm.ast.ws.was7.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.command.ReadServicePolicyAttachmentsCommand;
import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.tables.EndPointConfigurationTable;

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
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class ServerSidePolicyAttachmentWidget extends SimpleWidgetDataContributor {
	/**
	 * Notified at the end of each completed refresh so that the containing page can re-evaluate
	 * getStatus.
	 */
	private Listener statusListener_;
	
	private String INFOPOP_SSATT_PAGE = "SSATT0003";
	
	private String INFOPOP_SSATT_PROJECT_COMBO = "SSATT0001";
	
	
	/**
	 * Lists the candidate projects by name; its text is the key used to look the project up in
	 * projectsMap.
	 */
	private Combo application;
	
	/**
	 * All policy sets, before they are filtered for the selected project.
	 */
	private Map<String, IServicePolicy> allPolicySets;
	
	/**
	 * Policy sets filtered for the current project by refreshTable; it is the same map as
	 * allPolicySets until the first refresh.
	 */
	private Map<String, IServicePolicy> policySets;

	/**
	 * The bindings passed to the endpoint table and to the command that reads
	 * the policy attachments.
	 */
	private Map<String, BindingObject> bindings;
	
	private String INFOPOP_SSATT_ENDPOINT_GROUP = "SSATT0002";
	private EndPointConfigurationTable table;
	/**
	 * Projects that have at least one service, keyed by name; filled once in addControls.
	 */
	private Map<String, IProject> projectsMap;
	/**
	 * The project being configured; after a refresh of a managed project this holds its containing
	 * EAR rather than the project that holds the service.
	 */
	private IProject project;
	/**
	 * Service to preselect in the table; stays null when the widget is opened without a particular
	 * service.
	 */
	private ServiceData serviceData;

	public WidgetDataEvents addControls(final Composite parent, Listener statusListener) {
		statusListener_ = statusListener;
		UIUtils uiUtils = Activator.getUiUtils();
		projectsMap = new HashMap<String, IProject>();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				INFOPOP_SSATT_PAGE);
		
		Composite composite = uiUtils.createComposite(parent, 2);
		application = uiUtils.createCombo(composite, Activator
				.getMessage("LABEL_APPLICATION"), Activator
				.getMessage("TOOLTIP_SSATT_PROJECT_COMBO"),
				INFOPOP_SSATT_PROJECT_COMBO, SWT.READ_ONLY | SWT.DROP_DOWN
						| SWT.SINGLE | SWT.BORDER);
		application.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e)
			{
				// Refreshing only when the choice changes avoids rereading the attachments for the
				// project already shown.
				if (project == null ||
						!project.getName().equals(application.getText()))
				{
					project = projectsMap.get(application.getText());
					refreshTable();
				}
			}
		});
		
		// Get all projects that contain services.
		IProject[] projects = FacetUtils.getAllProjects();
		
		for (IProject p : projects) {
			ServiceData[] services = CollectorUtils.getServiceDataFromProject(p);

			if (0 == services.length) {
				continue;
			}

			// EARs are listed directly; any other project is listed only when the registry reports
			// it as a supported service project.
			if (J2EEUtils.isEARComponent(p)) {
				projectsMap.put(p.getName(), p);
			} else if (ProjectDescriptionRegistry.getInstance().isSupportedServiceProject(
					p)) {
				projectsMap.put(p.getName(), p);
			}
		}
		
		Group endPointGroup = uiUtils.createGroup(parent, Activator
				.getMessage("LABEL_APPLICATION"), Activator
				.getMessage("TOOLTIP_SSATT_ENDPOINT_GROUP"),
				INFOPOP_SSATT_ENDPOINT_GROUP, 2, SWT.DEFAULT, SWT.DEFAULT);
		
	    GridData griddata = new GridData(GridData.FILL_BOTH);
	    endPointGroup.setLayoutData(griddata);
	    
		table = new EndPointConfigurationTable(endPointGroup, statusListener_, new String[]{
				Activator.getMessage("LABEL_COL_ENDPOINT"),
				Activator.getMessage("LABEL_COL_POLICYSET_ATTACHED"),
				Activator.getMessage("LABEL_COL_BINDING_ATTACHED")
		});
		// bindings may still be null here, since setBindings can run later and passes them to the
		// table again.
		table.setBindings(bindings);
		return this;
	}

	private void refreshTable() {
		// application is null before addControls has run, so setters called that early return here
		// without touching the table.
		if (policySets == null ||
			bindings == null ||
			application == null ||
			application.getItemCount() == 0)
		{
			return;
		}
		
		// Managed projects are configured through their containing EAR
		if (!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(project))
		{
			project = CommonPolicyUtils.getContaingEarProject(project);
		}
		
		// Always filters from the unfiltered map, so switching projects never narrows an already
		// filtered set.
		policySets = PolicyUtils.getSupportedPolicySets(project, allPolicySets);
		
		table.setApplication(project);
		table.setPolicySets(policySets);

		ReadServicePolicyAttachmentsCommand readAttachmentsCommand = new ReadServicePolicyAttachmentsCommand();
		readAttachmentsCommand.setPolicySets(policySets);
		readAttachmentsCommand.setBindings(bindings);
		readAttachmentsCommand.setProject(project);
		
		// Invoke the command directly with a NullProgressMonitor.
		readAttachmentsCommand.execute(new NullProgressMonitor(), null);
			
		table.setReferences(readAttachmentsCommand.getReferences());

		ServiceData[] services = CollectorUtils.getServiceDataFromProject(project);
		// The array is one longer than the service list and slot 0 holds null; for example two
		// services give [null, s1, s2].
		ServiceData[] allServices = new ServiceData[services.length + 1];

		allServices[0] = null;
		for (int i = 0; i < services.length; i++) {
			allServices[i + 1] = services[i];
		}
		table.setServiceData(allServices);
		table.setSelectedServiceData(serviceData);
		
		statusListener_.handleEvent(null);
	}

	@Override
	public IStatus getStatus() {
		// No candidate applications is reported first; a missing project is only checked when the
		// combo has entries.
		if (application.getItemCount() == 0)
		{
			return new Status(IStatus.ERROR,
					"com.ibm.ast.ws.was7.policyset.ui",
					0,
					Activator
					.getMessage("ERROR_NO_WEBSEVICE_EARS"),
					null);
		}
		else if (project == null)
		{
			return new Status(IStatus.ERROR,
					"com.ibm.ast.ws.was7.policyset.ui",
					0,
					Activator.getMessage("ERROR_WEB_SERVICE_WITH_NO_CONTAINER"),
					null);
		}
		
		return Status.OK_STATUS;
	}

	public List<EndPointObject> getReferences() {
		return table.getReferences();
	}
	
	public IProject getProject() {
		return project;
	}

	public void setServiceData(ServiceData serviceData) {
		// With no service given, every candidate project is offered and the first one is selected;
		// the order comes from HashMap iteration over projectsMap.
		if (null == serviceData) {
			application.removeAll();

			for (IProject p : projectsMap.values()) {
				application.add(p.getName());
			}

			if (application.getItemCount() > 0) {
				application.select(0);
				project = projectsMap.get(application.getText());
				refreshTable();
			} else {
				return;
			}
		} else {
			this.serviceData = serviceData;
			project = serviceData.getProject();
			// Same EAR mapping as refreshTable, after which the combo is limited to this single
			// project name.
			if (!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(project))
			{
				project = CommonPolicyUtils.getContaingEarProject(serviceData.getProject());
			}
			application.setItems(new String[]{project.getName()});
			application.select(0);
			
			refreshTable();
		}
	}

	public boolean getHasPolicysets() {
		// True only when an application exists and the table holds at least one reference.
		return (application.getItemCount() > 0 && !getReferences().isEmpty());
	}

	/**
	 * Both fields start as the same map; refreshTable later replaces policySets with a filtered
	 * map while allPolicySets keeps the full one. No refresh is triggered here, so this should be
	 * called before setBindings or setServiceData.
	 */
	public void setPolicySets(Map<String, IServicePolicy> policySets) {
		this.policySets = policySets;
		this.allPolicySets = policySets;
	}

	public void setBindings(Map<String, BindingObject> bindings) {
		this.bindings = bindings;
		// table is null until addControls has created it.
		if (table != null)
		{
			table.setBindings(bindings);
		}
		refreshTable();
	}

	public Map<String, IServicePolicy> getPolicySets() {
		return policySets;
	}

	public Map<String, BindingObject> getBindings() {
		return bindings;
	}
 
}
