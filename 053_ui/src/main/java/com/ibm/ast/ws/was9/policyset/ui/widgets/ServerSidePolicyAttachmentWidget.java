/*
 * Lets the user pick a service application and attach policy sets and bindings to its endpoints.
 * addControls lists each workspace project that has services and is either an EAR or a supported
 * service project, then builds the endpoint table. setServiceData chooses the project, while
 * setPolicySets and setBindings supply the data. refreshTable narrows the policy sets to those the
 * project supports, reads existing attachments with ReadServicePolicyAttachmentsCommand and loads
 * the endpoints. It runs only once policy sets, bindings and a combo item are all present, and
 * since setPolicySets never refreshes, a later setBindings or setServiceData is what loads the
 * table.
 */
package com.ibm.ast.ws.was9.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.command.ReadServicePolicyAttachmentsCommand;
import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.tables.EndPointConfigurationTable;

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

public class ServerSidePolicyAttachmentWidget extends SimpleWidgetDataContributor{
	private Listener statusListener_;

	// HELP
	private String INFOPOP_SSATT_PAGE = "SSATT0003"; //$NON-NLS-1$
	private String INFOPOP_SSATT_PROJECT_COMBO = "SSATT0001"; //$NON-NLS-1$
	private Combo application;

	// DATA
	private Map<String, IServicePolicy> allPolicySets;
	/**
	 * After each refresh this holds the subset for the current project, while allPolicySets keeps
	 * the full set passed in, so each project is filtered from the complete list.
	 */
	private Map<String, IServicePolicy> policySets;
	private Map<String, BindingObject> bindings;

	private String INFOPOP_SSATT_ENDPOINT_GROUP = "SSATT0002"; //$NON-NLS-1$
	private EndPointConfigurationTable table;

	private Map<String, IProject> projectsMap;
	/**
	 * Current project; after a refresh it is the containing EAR unless the registry marks the
	 * project unmanaged.
	 */
	private IProject project;
	private ServiceData serviceData;

	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
		statusListener_ = statusListener;

		UIUtils uiUtils = Activator.getUiUtils();


		projectsMap = new HashMap<String, IProject>();

		// HELP
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, INFOPOP_SSATT_PAGE);

		/** 
		 * Project Selection Combo
		 ***************************************************************************************************/

		Composite composite = uiUtils.createComposite(parent, 2);
		application = uiUtils.createCombo(composite, 
				Activator.getMessage("LABEL_APPLICATION"), // widget label //$NON-NLS-1$
				Activator.getMessage("TOOLTIP_SSATT_PROJECT_COMBO"), 
				INFOPOP_SSATT_PROJECT_COMBO, //unique ID for help 
				SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER); //widget can't be modified

		application.addSelectionListener(new SelectionAdapter () {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reloads only when the combo names a different project; refreshTable itself
				// notifies the listener.
				if (project == null || !project.getName().equals(application.getText())) {
					project = projectsMap.get(application.getText());
					refreshTable();
				}
			}
		});

		// Get all projects
		for (IProject p : FacetUtils.getAllProjects()) {
			// Projects with no collected services are never offered.
			if (CollectorUtils.getServiceDataFromProject(p).length == 0)
				continue;
			if (J2EEUtils.isEARComponent(p))
				projectsMap.put(p.getName(), p);
			else if (ProjectDescriptionRegistry.getInstance().isSupportedServiceProject(p)) 
				projectsMap.put(p.getName(), p);
		}

		/** 
		 * Policysets Table
		 ***************************************************************************************************/

		Group endPointGroup = uiUtils.createGroup(parent, 
				Activator.getMessage("LABEL_APPLICATION"), //$NON-NLS-1$
				Activator.getMessage("TOOLTIP_SSATT_ENDPOINT_GROUP"), //$NON-NLS-1$
				INFOPOP_SSATT_ENDPOINT_GROUP, 2, SWT.DEFAULT, SWT.DEFAULT); 

		GridData ta_griddata = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL);
		endPointGroup.setLayoutData(ta_griddata);

		table = new EndPointConfigurationTable(endPointGroup, statusListener_,
				new String[] {
					Activator.getMessage("LABEL_COL_ENDPOINT"),
					Activator.getMessage("LABEL_COL_POLICYSET_ATTACHED"),
					Activator.getMessage("LABEL_COL_BINDING_ATTACHED")});

		// Bindings may still be null here; setBindings forwards them again once they are known.
		table.setBindings(bindings);

		return this;
	}


	private void refreshTable() {
		// Returns early until both inputs and a non-empty combo exist, so setter calls made before
		// then change nothing on screen.
		if (policySets == null || bindings == null) return;
		if (application == null || application.getItemCount()==0) return;

		// Unmanaged projects keep their own identity; others are replaced by their containing EAR
		// before any data is read.
		if (!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(project))
			project = CommonPolicyUtils.getContaingEarProject(project);
		// Overwrites policySets with the supported subset, so getPolicySets returns that subset
		// from now on.
		policySets = PolicyUtils.getSupportedPolicySets(project, allPolicySets);

		// setup the policysets
		table.setApplication(project);
		table.setPolicySets(policySets);

		// read data from config file
		ReadServicePolicyAttachmentsCommand readAttachmentsCommand = new ReadServicePolicyAttachmentsCommand();
		readAttachmentsCommand.setPolicySets(policySets);
		readAttachmentsCommand.setBindings(bindings);
		readAttachmentsCommand.setProject(project);
		readAttachmentsCommand.execute(new NullProgressMonitor(), null);
		table.setReferences(readAttachmentsCommand.getReferences());

		// get services from project
		ServiceData[] services = CollectorUtils.getServiceDataFromProject(project);
		// The table receives an extra null slot at index 0 ahead of the services, e.g. two
		// services give [null, s1, s2].
		ServiceData [] allServices = new ServiceData[services.length+1];
		allServices[0] = null;
		for (int i=0; i<services.length; i++)
			allServices[i+1] = services[i];
		table.setServiceData(allServices);

		// Selects the service given to setServiceData, if one was given.
		table.setSelectedServiceData(serviceData);

		statusListener_.handleEvent(null);
	}

	@Override
	public IStatus getStatus() {
		// No combo items means no EAR or supported project with services was found.
		if (application.getItemCount() == 0) 
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.was9.policyset.ui", 0, Activator.getMessage("ERROR_NO_WEBSEVICE_EARS"), null); //$NON-NLS-1$
		if (project == null) 
			return new Status(IStatus.ERROR, "com.ibm.ast.ws.was9.policyset.ui", 0, Activator.getMessage("ERROR_WEB_SERVICE_WITH_NO_CONTAINER"), null);
		return Status.OK_STATUS;
	}

	public List<EndPointObject> getReferences() {
		return table.getReferences();
	}
	public IProject getProject() {		
		return this.project;
	}

	public void setServiceData(ServiceData serviceData) {
		// Without a service, the combo lists every candidate project and the first becomes
		// current; an empty list stops here before any project is chosen.
		if (serviceData == null) { // manually browsed to a client so no data was passed in
			application.removeAll();
			for (IProject p : projectsMap.values())
				application.add(p.getName());

			if (application.getItemCount() <= 0) return;

			application.select(0);
			project = projectsMap.get(application.getText());
			refreshTable();
		}
		else {
			// With a service, the combo is cut down to the one project that owns it, mapped to its
			// EAR unless unmanaged, so the user cannot switch applications.
			this.serviceData = serviceData;
			this.project = serviceData.getProject();
			if (!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(project))
				project = CommonPolicyUtils.getContaingEarProject(serviceData.getProject());
			application.setItems(new String[]{project.getName()});
			application.select(0);
			refreshTable();
		}
	}

	public boolean getHasPolicysets(){
		// True only when a project is listed and the table holds at least one endpoint reference.
		if(application.getItemCount() >0 && !getReferences().isEmpty())
			return true;
		else
			return false;
	}

	public void setPolicySets(Map<String, IServicePolicy> policySets) {
		this.policySets = policySets;
		// Both fields start as the same map; refreshTable later replaces policySets with a
		// filtered map while allPolicySets keeps the original.
		allPolicySets = policySets;
	}

	public void setBindings(Map<String, BindingObject> bindings) {
		this.bindings = bindings;
		// The table exists only after addControls, so bindings set before then are kept and passed
		// on when the table is built.
		if (table != null)
			table.setBindings(bindings);
		refreshTable();
	}

	public Map<String, IServicePolicy> getPolicySets() {
		return this.policySets;
	}

	public Map<String, BindingObject> getBindings() {
		return this.bindings;
	}

}
