package com.ibm.ast.ws.was9.policyset.ui.command;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was9.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.common.WSPolicyServiceControlReferenceObject;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ws.wspolicy.admin.service.WSPolicyServiceControlHelper;
import com.ibm.ws.wspolicy.admin.service.WSPolicyServiceControlHelperFactory;
import com.ibm.ws.wspolicy.policyset.PolicyResourceUtil;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Builds the per-service WS-Policy control entries shown in the editor, keyed by display name,
 * from the project's services plus what is already saved in wsPolicyServiceControl.xml.
 */
public class ReadWSPolicyServiceControlCommand extends AbstractDataModelOperation {

	private Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences = new HashMap<String, WSPolicyControlReferenceObject>();

	//collection of names of services that have policysets
	private HashSet<String> configuredEndpointNames = new HashSet<String>();

	private IProject project;

	public ReadWSPolicyServiceControlCommand() {
	}

	/**
	 * Order matters: every current service and the all-services entry are put in the map first, so
	 * saved entries in the control file only update names that still exist and never add stale
	 * ones.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {

		//first set all the services to default disabled state
		for (ServiceData service : CollectorUtils.getServiceDataFromProject(project)) {

			String displayName = formatDisplayName(service);

			//prepopulate the service in the hashmap
			WSPolicyServiceControlReferenceObject refObject = new WSPolicyServiceControlReferenceObject();
			// Resource is the display name under the WebService:/ prefix; a saved entry later
			// replaces it with the stored resource string.
			refObject.setResource("WebService:/" + displayName);

			//pre-set to disabled
			if (configuredEndpointNames.contains(displayName)) {
				refObject.setIgnored(false);
			} else {
				//disabled
				refObject.setIgnored(true);
			}
			serviceWSPolicyControlReferences.put(displayName, refObject);
		}

		//next, add in support for the single EAR-level attachment
		WSPolicyServiceControlReferenceObject earLevelRefObject = new WSPolicyServiceControlReferenceObject();
		// The bare WebService:/ resource stands for all services and is keyed under the
		// LABEL_ALL_SERVICES message, the same label formatDisplayName returns for it.
		earLevelRefObject.setResource("WebService:/");

		//pre-set to disabled
		if (configuredEndpointNames.contains(Activator.getMessage("LABEL_ALL_SERVICES"))) {
			earLevelRefObject.setIgnored(false);
		} else {
			earLevelRefObject.setIgnored(true);
		}
		serviceWSPolicyControlReferences.put(Activator.getMessage("LABEL_ALL_SERVICES"), earLevelRefObject);

		IFolder folder = CommonPolicyUtils.getOutputFolder(project, true);

		try {
			// Both files are read from the project's output folder; the helper needs the
			// attachment file as well as the control file.
			String serviceControlFile = folder.getLocation().toString()
					+ File.separator + "wsPolicyServiceControl.xml";
			String servicePolicyAttachmentFile = folder.getLocation()
					.toString()
					+ File.separator + "policyAttachments.xml";

			WSPolicyServiceControlHelper helper = WSPolicyServiceControlHelperFactory
					.createHelper(serviceControlFile, servicePolicyAttachmentFile);

			for (Properties p : helper.getWSPolicyServiceControlReferencesProperties()) {

				if (!p.containsKey("resource"))
					continue;

				String resource = p.getProperty("resource");
				// Saved resources are turned into the same display-name form the map was keyed
				// with, so a saved entry can find its service.
				String displayName = formatDisplayName(resource);

				WSPolicyControlReferenceObject refObject = serviceWSPolicyControlReferences
						.get(displayName);

				//differing from client we have to use the fully qualified data model names
				//so we don't populate a saved reference that doesn't have a matching name in
				//the current resolved model.
				if (refObject == null)
					continue;

				refObject.setResource(resource);

				//now, pre-populate the acquisition methods, and set to enabled
				if (p.containsKey("sharePolicyMethods")) {

					String acquisitionMethods = p.getProperty("sharePolicyMethods");

					// Matching is by substring, so the order or separators of the methods in
					// sharePolicyMethods do not matter.
					boolean httpGetEnabled = acquisitionMethods.indexOf("httpGet") != -1;
					refObject.setExportPolicyInWSDL(httpGetEnabled);

					if (acquisitionMethods.indexOf("wsMex") != -1) {
						//set to enabled
						refObject.setWsMexSupported(true);
						refObject.setWsMexPolicySetName(p.getProperty("wsMexPolicySetName"));
						refObject.setWsMexPolicySetBinding(p.getProperty("wsMexPolicySetBinding"));
					} else {
						refObject.setWsMexSupported(false);
					}

					//before setting the WSPolicy enablement state to disabled, check to see if the endpoint is
					//still managed by the policysets editor
					if (configuredEndpointNames.contains(displayName)) {
						//enabled
						refObject.setIgnored(false);
					} else {
						//disabled
						refObject.setIgnored(true);
					}

					//update the collection
					serviceWSPolicyControlReferences.put(displayName, refObject);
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
		} catch (Exception e) {

		}
		// Always reports success; failures reading the saved file only leave the default entries
		// from the first loop.
		return Status.OK_STATUS;
	}

	public Map<String, WSPolicyControlReferenceObject> getServiceWSPolicyControlReferences() {
		return serviceWSPolicyControlReferences;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	/**
	 * Two input forms are handled: "type=..." keys parsed through PolicyResourceUtil, and plain
	 * "WebService:/..." resources with one trailing slash removed. An empty result maps to the
	 * all-services label.
	 */
	private String formatDisplayName(String resource) {
		//strip off and format the display name for the services
		String displayName = "";

		if (resource.startsWith("type=")) {
			PolicyResourceUtil.StandardizedPolicyResourceKeyImpl util = new PolicyResourceUtil.StandardizedPolicyResourceKeyImpl(
					resource);
			String moduleName = util.getModuleName();
			String serviceName = util.getServiceName();

			//the format that we're displaying is the simplified "service namespace/name,moduleName:servicens/name
			if (resource.equals("type=WebService:/")) {
				//the magic root
				displayName = resource.replaceFirst("type=WebService:/", "");
				//don't bother checking other formatting rules - we're good
			} else if (moduleName != null && moduleName.length() > 0) {
				// Gives "module:service", matching the prefix form built from ServiceData, e.g.
				// "app.war:{ns}Svc".
				displayName = moduleName + ":" + serviceName;
			} else {
				displayName = serviceName;

				if (displayName == null)
					displayName = "";
			}

		} else {
			displayName = resource.replaceFirst("WebService:/", "");

			//strip the end if necessary
			if (displayName.endsWith("/")) {
				displayName = displayName.substring(0, displayName.length() - 1);
			}
		}

		//final formatting - change anything from the magic root to the existing "all services"
		return displayName.equals("") ? Activator.getMessage("LABEL_ALL_SERVICES") : displayName;
	}

	/**
	 * Returns null for null data. Unmanaged projects get no module prefix, so the name is just
	 * "{namespace}serviceName".
	 */
	private String formatDisplayName(ServiceData data) {
		if (data == null)
			return null;

		String prefix = "";
		if (!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(
				data.getProject())) {
			String module = data.getProject().getName();
			// Web components are named with .war, everything else with .jar, to match the module
			// names in saved resources.
			String extension = J2EEUtils.isWebComponent(data.getProject()) ? ".war" : ".jar";

			prefix = module + extension + ":";
		}

		return prefix + "{" + data.getTargetNamespace() + "}" + data.getServiceName();
	}

	/**
	 * Replaces, not merges, the set of endpoint names; call this before execute, since execute
	 * reads the set to decide which entries are not ignored.
	 */
	public void setReferences(List<EndPointObject> references) {
		configuredEndpointNames.clear();

		for (EndPointObject endpoint : references) {
			configuredEndpointNames.add(endpoint.getDisplayName());
		}
	}

}
