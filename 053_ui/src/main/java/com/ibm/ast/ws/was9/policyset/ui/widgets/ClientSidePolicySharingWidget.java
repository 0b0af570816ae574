/*
 * Lets the user pick a client application and set how each service client acquires provider
 * policy: over HTTP GET, over WS-MetadataExchange, or both. addControls builds the application
 * combo from the workspace's JAX-WS clients and creates the sharing table. setClientData and
 * setBindings then drive refreshPageSettings, which builds one reference object per client plus an
 * application-wide entry. It overlays values read from the project's client policy control files
 * and hands the map to the table. Data loads only when both a project and bindings are present, so
 * the two setters may come in either order.
 */
package com.ibm.ast.ws.was9.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was9.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was9.policyset.ui.tables.ClientPolicySharingConfigurationTable;
import com.ibm.ast.ws.was9.policyset.ui.tables.PolicySharingConfigurationTable;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelper;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelperFactory;
import com.ibm.ws.wspolicy.policyset.PolicyResourceUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;

public class ClientSidePolicySharingWidget extends SimpleWidgetDataContributor {


	private Listener statusListener_;
	private ClientData clientData;
	/**
	 * Keyed by the display name from formatDisplayName, so entries built from client data and
	 * entries read from disk land on the same key; this same map instance goes to the table and is
	 * returned by getClientWSPolicyControlReferences.
	 */
	private Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences = new HashMap<String, WSPolicyControlReferenceObject>();


	/**
	 * Set by each refreshPageSettings run that reaches the output folder lookup; stays null until
	 * then.
	 */
	private String clientPolicyControlFilename;

	// help
	private String INFOPOP_CSPSW_PAGE_ONE = "CSPSW0001"; //$NON-NLS-1$
	private String INFOPOP_CSPSW_PROJECT_COMBO = "CSPSW0002"; //$NON-NLS-1$
	private Combo project;
	private IProject clientProject;
	/**
	 * Maps a name shown in the combo to its project; filled in addControls and used to turn combo
	 * text back into a project.
	 */
	private Map<String, IProject> projectsMap;
	private Map<String, BindingObject> bindings;


	private String INFOPOP_CSPSW_TABLE = "CSPSW0003"; //$NON-NLS-1$
	PolicySharingConfigurationTable table_;


	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
		statusListener_ = statusListener;

		UIUtils uiUtils = Activator.getUiUtils();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_CSPSW_PAGE_ONE); //$NON-NLS-1$

		projectsMap = new HashMap<String, IProject>();

		/** 
		 * Project Selection Combo
		 ***************************************************************************************************/

		Composite composite = uiUtils.createComposite(parent, 2);
		project = uiUtils.createCombo(composite, 
				Activator.getMessage("LABEL_APPLICATION"), 
				Activator.getMessage("TOOLTIP_CSATT_PROJECT_COMBO"), 
				INFOPOP_CSPSW_PROJECT_COMBO, SWT.DROP_DOWN | SWT.READ_ONLY | SWT.BORDER);

		project.addSelectionListener(new SelectionAdapter () {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Reloads only when the choice differs from the current project, but always
				// notifies the listener so page status is checked again.
				if (clientProject == null || !clientProject.getName().equals(project.getText())) {
					clientProject = projectsMap.get(project.getText());
					refreshPageSettings();
				}
				statusListener_.handleEvent(null);

			}
		});

		// Asks the finder registry for every JAX-WS client in the workspace; several entries can
		// share one project.
		List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.client");

		List<IProject> processed = new ArrayList<IProject>();
		for (WSInfo info : infos) {
			IProject project = info.getProject();
			// A project that holds several clients is checked only once.
			if (processed.contains(project))
				continue;

			IVirtualComponent[] referencingEARs = J2EEUtils.getReferencingEARComponents(project);
			if (PolicyUtils.isSupportedClientProject(project,referencingEARs)) {
				// Java and application client projects are listed by their own name; any other
				// supported project is listed through the EARs that reference it, and each EAR is
				// added once by name.
				if (J2EEUtils.isJavaComponent(project) || J2EEUtils.isAppClientComponent(project)) {
					projectsMap.put(project.getName(), project);
				}
				else {
					for (IVirtualComponent component : referencingEARs) {
						IProject ear = component.getProject();
						if (!projectsMap.containsKey(ear.getName()))
							projectsMap.put(ear.getName(), ear);
					}
				}
			}
			processed.add(project);
		}

		/** 
		 * Policy Sharing Table
		 ***************************************************************************************************/
		table_ = new ClientPolicySharingConfigurationTable(parent, statusListener, 
				new String[] {
					Activator.getMessage("LABEL_SERVICE_NAME_NO_COLON"),
					Activator.getMessage("LABEL_POLICY_ACQUISITION")});
		table_.setClient(true);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(table_, "com.ibm.ast.ws.was9.policyset.ui." + INFOPOP_CSPSW_TABLE); //$NON-NLS-1$

		return this;
	}

	/**
	 * Builds the qualified-name key, e.g. namespace urn:x and name Echo give {urn:x}Echo; null in
	 * gives null out.
	 */
	private String formatDisplayName(ClientData data) {
		if (data == null) return null;

		return "{"+data.getTargetNamespace()+"}"+data.getName(); //$NON-NLS-1$ //$NON-NLS-2$

	}

	/**
	 * Turns a resource string read from disk into the same key form: WebService:/{urn:x}Echo/
	 * loses its prefix and trailing slash to give {urn:x}Echo, and a type= key yields its service
	 * name. An empty result, as from WebService:/ alone, becomes the all-services label, which
	 * matches the application-level entry.
	 */
	private String formatDisplayName(String resource) {
		// the resource is either a standardized key starting with "type=" or a "WebService:/" path

		String displayName = ""; //$NON-NLS-1$
		if (resource.startsWith("type=")) { //$NON-NLS-1$
			PolicyResourceUtil.StandardizedPolicyResourceKeyImpl util = new PolicyResourceUtil.StandardizedPolicyResourceKeyImpl(resource);
			String serviceName = util.getServiceName();
			if (serviceName == null) displayName = "";
			else displayName = serviceName;
		}
		else {
			displayName = resource.replaceFirst("WebService:/", "");//$NON-NLS-1$ //$NON-NLS-2$
			if (displayName.endsWith("/"))
				displayName = displayName.substring(0,displayName.length()-1);
		}

		if (displayName.equals(""))
			return Activator.getMessage("LABEL_ALL_SERVICES"); //$NON-NLS-1$
		return displayName;
	}

	private void refreshPageSettings() {
		// Does nothing until both a project and bindings are set, so whichever of setClientData
		// and setBindings runs second does the load.
		if (clientProject == null || bindings == null) return;

		/** 
		 * Table Data
		 ***************************************************************************************************/

		clientWSPolicyControlReferences.clear();

		// create entry in table for each client of the project
		for (ClientData client : CollectorUtils.getClientDataFromProject(clientProject)) {
			String displayName = formatDisplayName(client);
			WSPolicyClientControlReferenceObject refObject = null;
			// Two clients with the same qualified name share one entry, which is reset and reused
			// rather than duplicated.
			if (clientWSPolicyControlReferences.get(displayName) != null) {
				refObject = (WSPolicyClientControlReferenceObject) clientWSPolicyControlReferences.get(displayName);
				refObject.reset();
			}
			else
				refObject = new WSPolicyClientControlReferenceObject();
			refObject.setResource("WebService:/"+displayName);
			clientWSPolicyControlReferences.put(displayName, refObject);
		}

		// create an entry for the EAR level
		WSPolicyClientControlReferenceObject earLevelReferenceObject = new WSPolicyClientControlReferenceObject();
		earLevelReferenceObject.setResource("WebService:/");
		clientWSPolicyControlReferences.put(Activator.getMessage("LABEL_ALL_SERVICES"), earLevelReferenceObject);

		// populate entries with data found on disk
		try {
			String outputFolder = CommonPolicyUtils.getOutputFolder(clientProject, true).getLocation() + File.separator;
			clientPolicyControlFilename = outputFolder + "wsPolicyClientControl.xml"; //$NON-NLS-1$
			String clientPolicyAttachmentFilename = outputFolder + "clientPolicyAttachments.xml"; //$NON-NLS-1$

			WSPolicyClientControlHelper helper = WSPolicyClientControlHelperFactory.createHelper(clientPolicyControlFilename, clientPolicyAttachmentFilename);

			// A missing helper or reference list is routed into the IOException branch, which
			// skips the disk overlay and keeps the default entries built above.
			if (helper == null || helper.getWSPolicyClientControlReferences() == null)
				throw new IOException();

			for (Properties p : helper.getWSPolicyClientControlReferencesProperties()) {
				if (!p.containsKey("resource")) continue; //$NON-NLS-1$
				String resource = p.getProperty("resource"); //$NON-NLS-1$
				String displayName = formatDisplayName(resource);

				// Entries on disk for services not in this project are ignored; only keys already
				// built above are updated.
				WSPolicyControlReferenceObject refObject = clientWSPolicyControlReferences.get(displayName);
				if (refObject == null) {
					continue;
				}
				// The stored resource replaces the built one, so a type= key stays in that form
				// when that is what was saved.
				refObject.setResource(resource);
				if (p.containsKey("acquireProviderPolicyMethods")) { //$NON-NLS-1$
					String acquisitionMethods = p.getProperty("acquireProviderPolicyMethods"); //$NON-NLS-1$
					// acquireProviderPolicyMethods is matched by substring, so a value naming both
					// httpGet and wsMex turns on both options; if the property is absent, both
					// flags are left untouched.
					if (acquisitionMethods.indexOf("httpGet") != -1) { //$NON-NLS-1$
						refObject.setExportPolicyInWSDL(true);
						refObject.setServiceEndpointURI(p.getProperty("httpGetTargetURI")); //$NON-NLS-1$
						// A target URI that begins with the resource itself is treated as the
						// default path and not kept.
						if (refObject.getServiceEndpointURI() != null && refObject.getServiceEndpointURI().startsWith(refObject.getResource())) {
							// get the default path
							refObject.setServiceEndpointURI(null);
						}
					}
					else
						refObject.setExportPolicyInWSDL(false);

					if (acquisitionMethods.indexOf("wsMex") != -1) { //$NON-NLS-1$
						refObject.setWsMexSupported(true);
						refObject.setWsMexPolicySetName(p.getProperty("wsMexPolicySetName")); //$NON-NLS-1$
						refObject.setWsMexPolicySetBinding(p.getProperty("wsMexPolicySetBinding")); //$NON-NLS-1$
					}
					else
						refObject.setWsMexSupported(false);
				}
				clientWSPolicyControlReferences.put(displayName, refObject);
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (IOException | JAXBException e) {
		}

		// Runs even when reading from disk failed, so the table still shows the built defaults.
		table_.setReferences(clientWSPolicyControlReferences);
		table_.refreshTable();
		table_.selectClient(formatDisplayName(clientData));

	}


	@Override
	public IStatus getStatus() {
		// An empty combo means the workspace scan found no supported client project.
		if (project.getItemCount() == 0) {
			return StatusUtils.errorStatus(Activator.getMessage("ERROR_NO_CLIENT_PROJECTS"));
		}
		// A web client must be packaged in at least one EAR to be usable here.
		if (J2EEUtils.isWebComponent(clientProject)) {
			IVirtualComponent [] ears = J2EEUtils.getReferencingEARComponents(clientProject);
			if (ears.length == 0) 
				return StatusUtils.errorStatus(Activator.getMessage("ERROR_WEB_CLIENT_WITH_NO_CONTAINER"));
		}
		return Status.OK_STATUS;
	}

	public void setXmlFile(IFile xmlFile) {
	}

	public IProject getProject() {
		return clientProject;
	}

	public void setClientData(ClientData data) {
		// The combo is refilled from projectsMap and keeps the previous project selected if there
		// was one, otherwise the first entry; the current project is then read back from the combo
		// text.
		if (data == null) { // manually browsed to a client so no data was passed in
			project.removeAll();
			for (String projectName : projectsMap.keySet()) 
				project.add(projectName);
			if (clientProject == null) 
				project.select(0);
			else 
				project.select(project.indexOf(clientProject.getName()));

			clientProject = projectsMap.get(project.getText()); 
		}
		else {
			// With client data the combo is not rebuilt; the project returned by
			// getContaingEarProject for the client's project becomes current and is selected.
			clientProject = CommonPolicyUtils.getContaingEarProject(data.getProject());

			if (project.getItemCount() == 0) // if it is a Standalone client then add the item to the list
				project.add(clientProject.getName());              	

			project.select(project.indexOf(clientProject.getName()));
		}
		// Stored before the reload so the table can select this client's row.
		this.clientData = data;

		// load the data
		refreshPageSettings();
	}

	public ClientData getClientData() {
		return clientData;
	}

	public Map<String, WSPolicyControlReferenceObject> getClientWSPolicyControlReferences() {
		return clientWSPolicyControlReferences;
	}

	public boolean getShowAttachment(){
		return true;
	}

	public void setBindings(Map<String, BindingObject> bindings)	{
		this.bindings 	= bindings;
		// Forwards the bindings to the table before reloading, so the rebuilt rows can use them.
		table_.setBindings(bindings);
		refreshPageSettings();
	}
}
