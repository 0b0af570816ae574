package com.ibm.ast.ws.was7.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyClientControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ast.ws.was7.policyset.ui.tables.ClientPolicySharingConfigurationTable;
import com.ibm.ast.ws.was7.policyset.ui.tables.PolicySharingConfigurationTable;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ws.wspolicy.PolicyConstants;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelper;
import com.ibm.ws.wspolicy.admin.client.WSPolicyClientControlHelperFactory;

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

/**
 * This widget provides the UI for changing client-side WebSphere-specific
 * configuration. This is mainly to support the ability to configure how the
 * client will acquire WS-Policy for a given provider. The primary means of
 * providing this configuration is through a table of mapped services including
 * the name of the service and the mechanism for acquiring WS-Policy. If HTTP
 * GET is used, the GET URI of the provider can optionally be overridden. If
 * WS-MEX is used, the WS-MEX PolicySet name and Binding within that PolicySet
 * can be configured.
 * 
 * This UI is designed for non-JSR109 Web Services based on JAX-WS and greater.
 * 
 */
public class ClientSidePolicySharingWidget extends SimpleWidgetDataContributor {

	/**
	 * The main listener of the page containing this widget. Used to signal a
	 * change in the widget.
	 */
	private Listener statusListener_;

	/**
	 * This is the main client endpoint for this widget. It is selected in the
	 * table when the page is refreshed.
	 */
	private ClientData clientData;

	/**
	 * Collection of WebSphere-specific configuration settings for client
	 * services within the chosen project.
	 */
	private Map<String, WSPolicyControlReferenceObject> clientWSPolicyControlReferences = new HashMap<String, WSPolicyControlReferenceObject>();

	/**
	 * This the XML file containing the existing WebSphere-specific client configuration settings.
	 */
	private String clientPolicyControlFilename;

	// Help constants;
	private String INFOPOP_CSPSW_PAGE_ONE = "CSPSW0001";
	private String INFOPOP_CSPSW_PROJECT_COMBO = "CSPSW0002";

	// GUI declarations.
	private Combo project;

	/**
	 * The project selected by the user. This is the project that contains the
	 * client services that have configuration settings.
	 */
	private IProject clientProject;

	/**
	 * This is a map of all appropriate projects that can have client
	 * configuration settings, keyed by project name.
	 */
	private Map<String, IProject> projectsMap;

	/**
	 * Collection of WebSphere-specific WS-Policy configuration settings for all
	 * bindings contained within the Enterprise Application containing the
	 * chosen project.
	 */
	private Map<String, BindingObject> bindings;

	// Help constants;
	private String INFOPOP_CSPSW_TABLE = "CSPSW0003";
	PolicySharingConfigurationTable table_;

	public ClientSidePolicySharingWidget() {
		super();
	}

	public WidgetDataEvents addControls(Composite parent, Listener statusListener) {
		statusListener_ = statusListener;

		UIUtils uiUtils = Activator.getUiUtils();

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
				"com.ibm.ast.ws.was7.policyset.ui." + INFOPOP_CSPSW_PAGE_ONE);

		projectsMap = new HashMap<String, IProject>();

		Composite composite = uiUtils.createComposite(parent, 2);

		project = uiUtils.createCombo(composite, Activator.getMessage("LABEL_APPLICATION"),
				Activator.getMessage("TOOLTIP_CSATT_PROJECT_COMBO"), INFOPOP_CSPSW_PROJECT_COMBO, SWT.READ_ONLY
						| SWT.DROP_DOWN | SWT.SINGLE | SWT.BORDER);
		project.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// The refresh runs only when the selection names a different project, so
				// reselecting the same entry keeps any edits in the table; the status listener is
				// still told either way.
				if (null == clientProject || !clientProject.getName().equals(project.getText())) {
					clientProject = projectsMap.get(project.getText());
					refreshPageSettings();
				}
				statusListener_.handleEvent(null);
			}
		});

		List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices("jaxws.client");

		List<IProject> processed = new ArrayList<IProject>();

		// Set up the project list. Java and application client projects are
		// listed directly; other projects are listed through their
		// referencing EARs.
		for (WSInfo info : infos) {
			// This local shadows the combo field of the same name, so inside this loop "project"
			// is the workspace project, not the widget.
			IProject project = info.getProject();

			// If we have already processed, move on.
			if (processed.contains(project)) {
				continue;
			}

			IVirtualComponent[] referencingEARs = J2EEUtils.getReferencingEARComponents(project);
			if (PolicyUtils.isSupportedClientProject(project, referencingEARs)) {
				// Java and application client projects are configured on their own, so they are
				// listed under their own name rather than through an EAR.
				if (J2EEUtils.isJavaComponent(project) || J2EEUtils.isAppClientComponent(project)) {
					projectsMap.put(project.getName(), project);
				} else {
					for (IVirtualComponent component : referencingEARs) {
						IProject ear = component.getProject();

						// Several client projects can share one EAR, which is listed only once.
						if (!projectsMap.containsKey(ear.getName())) {
							projectsMap.put(ear.getName(), ear);
						}
					}
				}
			}
			processed.add(project);
		}

		table_ = new ClientPolicySharingConfigurationTable(parent, statusListener, new String[] {
				Activator.getMessage("LABEL_SERVICE_NAME_NO_COLON"),
				Activator.getMessage("LABEL_POLICY_ACQUISITION") });

		table_.setClient(true);
		PlatformUI.getWorkbench().getHelpSystem()
				.setHelp(table_, "com.ibm.ast.ws.was7.policyset.ui." + INFOPOP_CSPSW_TABLE);

		return this;
	}

	/**
	 * Convenience method to provide the display name for a given client. The
	 * display name is in the same format as the WebSphere-specific
	 * configuration files.
	 * 
	 * @param data the client, may be null
	 * @return the display name, or null if no client is given
	 */
	private String formatDisplayName(ClientData data) {
		if (null == data) {
			return null;
		} else {
			return "{" + data.getTargetNamespace() + "}" + data.getName();
		}
	}

	/**
	 * Convenience method to provide the display name for a given resource of
	 * the WebSphere-specific configuration files.
	 * 
	 * @param resource the resource property of a configuration entry
	 * @return the display name, or the "All services" label for the EAR level
	 */
	private String formatDisplayName(String resource) {
		String displayName = resource.replaceFirst("WebService:/", "");
		if (displayName.endsWith("/")) {
			displayName = displayName.substring(0, displayName.length() - 1);
		}
		if (displayName.equals("")) {
			displayName = Activator.getMessage("LABEL_ALL_SERVICES");
		}

		return displayName;
	}

	/**
	 * This method is invoked whenever a change is made or the page is first
	 * invoked.
	 */
	private void refreshPageSettings() {
		// Both the project and the bindings must be known before the table can be filled;
		// setClientData and setBindings each call this, so the page loads once both have arrived,
		// in either order.
		if (null == clientProject || null == bindings) {
			return;
		}

		// Rows from a previously selected project are dropped, so the map holds only the current
		// project's clients plus the "All services" row.
		clientWSPolicyControlReferences.clear();

		// Each client needs to be represented.
		for (ClientData client : CollectorUtils.getClientDataFromProject(clientProject)) {
			String displayName = formatDisplayName(client);
			WSPolicyClientControlReferenceObject refObject = null;

			// Clearing the map just above means this lookup only finds a row when two clients
			// share the same namespace and name; that row is reset and reused, not duplicated.
			if (null != clientWSPolicyControlReferences.get(displayName)) {
				refObject = (WSPolicyClientControlReferenceObject) clientWSPolicyControlReferences.get(displayName);
				refObject.reset();
			} else {
				refObject = new WSPolicyClientControlReferenceObject();
			}
			refObject.setResource("WebService:/" + displayName);

			clientWSPolicyControlReferences.put(displayName, refObject);
		}

		// Add in an "All services" row for the settings at the EAR level.
		WSPolicyClientControlReferenceObject earLevelReferenceObject = new WSPolicyClientControlReferenceObject();
		earLevelReferenceObject.setResource("WebService:/");
		// The EAR-level row is keyed by the localized label, the same key
		// formatDisplayName(String) gives for the resource "WebService:/".
		clientWSPolicyControlReferences.put(Activator.getMessage("LABEL_ALL_SERVICES"), earLevelReferenceObject);

		try {
			// Read existing client WebSphere-specific configuration
			// settings.
			String outputFolder = CommonPolicyUtils.getOutputFolder(clientProject, true).getLocation()
					+ File.separator;
			clientPolicyControlFilename = outputFolder + "wsPolicyClientControl.xml";
			String clientPolicyAttachmentFilename = outputFolder + "clientPolicyAttachments.xml";

			WSPolicyClientControlHelper helper = WSPolicyClientControlHelperFactory.createHelper(
					clientPolicyControlFilename, clientPolicyAttachmentFilename);

			// Existing configuration settings may not exist - note that an
			// IOException does not always indicate a error.
			if (null != helper && null != helper.getWSPolicyClientControlReferences()) {
				List<Properties> clientDataProperties = helper.getWSPolicyClientControlReferencesProperties();
				for (Properties p : clientDataProperties) {
					// Make sure that the mandatory resource property is
					// available
					if (p.containsKey(PolicyConstants.RESOURCE)) {
						String resource = p.getProperty(PolicyConstants.RESOURCE);
						String displayName = formatDisplayName(resource);

						// Only update rows in the table. The table was
						// loaded initially from the client list of the Java
						// source code.
						WSPolicyControlReferenceObject refObject = clientWSPolicyControlReferences.get(displayName);
						// Entries in the file whose service has no row in the table are ignored,
						// so they neither add rows nor fail the load.
						if (null == refObject) {
							continue;
						}

						refObject.setResource(resource);

						// Only the acquire provider policy methods are read,
						// not acquire WS-Fragments.
						if (p.containsKey(PolicyConstants.ACQUIRE_PROVIDER_POLICY_METHODS)) {
							String acquisitionMethods = p.getProperty(PolicyConstants.ACQUIRE_PROVIDER_POLICY_METHODS);
							if (acquisitionMethods.indexOf(PolicyConstants.HTTP_GET) != -1) {
								refObject.setExportPolicyInWSDL(true);

								refObject.setServiceEndpointURI(p.getProperty(PolicyConstants.HTTP_GET_TARGET_URI));
								// A stored GET URI that begins with the resource string is treated
								// as the default and cleared, so only a real override is shown.
								if (null != refObject.getServiceEndpointURI()
										&& refObject.getServiceEndpointURI().startsWith(refObject.getResource())) {
									refObject.setServiceEndpointURI(null);
								}
							} else {
								refObject.setExportPolicyInWSDL(false);
							}

							if (acquisitionMethods.indexOf(PolicyConstants.WSMEX) != -1) {
								refObject.setWsMexSupported(true);

								refObject.setWsMexPolicySetName(p
										.getProperty(PolicyConstants.WS_MEX_POLICY_SET_NAME));
								refObject.setWsMexPolicySetBinding(p
										.getProperty(PolicyConstants.WS_MEX_POLICY_SET_BINDING));
							} else {
								refObject.setWsMexSupported(false);
							}
						}

						clientWSPolicyControlReferences.put(displayName, refObject);
					}
				}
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
		} catch (JAXBException e) {
			e.printStackTrace();
		} catch (IOException e) {
		}

		// The table is refreshed even when reading fails, so the rows built from the source code
		// are still shown.
		table_.setReferences(clientWSPolicyControlReferences);
		table_.refreshTable();
		// If no client was given, null is passed and no row is picked out.
		table_.selectClient(formatDisplayName(clientData));
	}

	@Override
	public IStatus getStatus() {
		if (project.getItemCount() == 0) {
			return StatusUtils.errorStatus(Activator.getMessage("ERROR_NO_CLIENT_PROJECTS"));
		}

		// A web client that no EAR references has no place for the configuration, so the page
		// cannot complete.
		if (J2EEUtils.isWebComponent(clientProject) && J2EEUtils.getReferencingEARComponents(clientProject).length == 0) {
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
		if (null == data) {
			// With no client given, the combo lists every candidate project, keeping the earlier
			// choice if it is still listed.
			project.removeAll();
			for (String projectName : projectsMap.keySet()) {
				project.add(projectName);
			}

			// Keep the old selection if there is one
			if (null == clientProject) {
				project.select(0);
			} else {
				// If the earlier project is no longer listed, indexOf gives -1 and the combo
				// selection is left unchanged.
				project.select(project.indexOf(clientProject.getName()));
			}

			clientProject = projectsMap.get(project.getText());
		} else {
			// For a given client the EAR containing its project is used, so that this name matches
			// the combo entries.
			clientProject = CommonPolicyUtils.getContaingEarProject(data.getProject());
			// When the combo is still empty, the client's project is added so that the select call
			// below has an entry to pick.
			if (project.getItemCount() == 0) {
				project.add(clientProject.getName());
			}

			project.select(project.indexOf(clientProject.getName()));
		}

		clientData = data;

		// Update the page to reflect the new client project.
		refreshPageSettings();
	}

	public ClientData getClientData() {
		return clientData;
	}

	public Map<String, WSPolicyControlReferenceObject> getClientWSPolicyControlReferences() {
		return clientWSPolicyControlReferences;
	}

	/*
	 * This widget handles client-side settings, so allow the use of the policy
	 * attachments collector.
	 */
	public boolean getShowAttachment() {
		return true;
	}

	public void setBindings(Map<String, BindingObject> bindings) {
		this.bindings = bindings;
		table_.setBindings(bindings);

		refreshPageSettings();
	}

}
