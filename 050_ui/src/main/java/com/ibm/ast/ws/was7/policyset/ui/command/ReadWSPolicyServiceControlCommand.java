/*
 * Builds a map from display name to WS-Policy service control settings, with one entry for each
 * web service found in a project and one entry for all services. It then overlays the values
 * stored in the project's wsPolicyServiceControl.xml. setProject and setReferences must be called
 * before execute, because the display names of the configured endpoints decide which entries are
 * marked ignored. Both formatDisplayName overloads produce the same key form, so entries created
 * from the project's ServiceData can be matched against resource strings read from the file. The
 * result is read back through getServiceWSPolicyControlReferences.
 */
package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.common.WSPolicyServiceControlReferenceObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ws.wspolicy.PolicyConstants;
import com.ibm.ws.wspolicy.admin.service.WSPolicyServiceControlHelper;
import com.ibm.ws.wspolicy.admin.service.WSPolicyServiceControlHelperFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.xml.bind.JAXBException;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

@SuppressWarnings("restriction")
public class ReadWSPolicyServiceControlCommand extends AbstractDataModelOperation  {
	/**
	 * Keyed by display name. The map is created once with the command and execute only overwrites
	 * entries by key, so entries from an earlier execute remain.
	 */
	private Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences = new HashMap<String, WSPolicyControlReferenceObject>();
	/**
	 * Display names of the endpoints passed to setReferences; an entry whose name is in this set
	 * is not ignored.
	 */
	private HashSet<String> configuredEndpointNames = new HashSet<String>();

	private IProject project;

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
		
		// First insert references for each service found in the project 
		for (ServiceData service : CollectorUtils.getServiceDataFromProject(project)) {
			String displayName = formatDisplayName(service);
			
			WSPolicyServiceControlReferenceObject refObject = new WSPolicyServiceControlReferenceObject();
			// The resource is the display name under the WebService:/ prefix, which
			// formatDisplayName(String) strips off again. For example, a web module named shop
			// with namespace urn:a and service S gives the key shop.war:{urn:a}S.
			refObject.setResource("WebService:/" + displayName);
			
			if (configuredEndpointNames.contains(displayName)) {
				refObject.setIgnored(false);
			} else {
				// Endpoints that are not configured are marked as ignored
				refObject.setIgnored(true);
			}
			
			serviceWSPolicyControlReferences.put(displayName, refObject);
		}
		
		// Next insert a reference for the "All Services" entry.  
		WSPolicyServiceControlReferenceObject earLevelRefObject = new WSPolicyServiceControlReferenceObject();
		// The bare prefix stands for every service, and formatDisplayName(String) maps it back to
		// the LABEL_ALL_SERVICES text. The configured name for this entry must therefore equal
		// that label.
		earLevelRefObject.setResource("WebService:/");
		
		if (configuredEndpointNames.contains(Activator.getMessage("LABEL_ALL_SERVICES"))) {
			earLevelRefObject.setIgnored(false);
		} else {
			earLevelRefObject.setIgnored(true);
		}
		
		serviceWSPolicyControlReferences.put(Activator.getMessage("LABEL_ALL_SERVICES"), earLevelRefObject);

		// Next read the Service Side WSPolicy service control file, which updates the references already set for this project
		IFolder folder = CommonPolicyUtils.getOutputFolder(project, true);
		try {
			// Both files are resolved as absolute file-system paths inside the project's output
			// folder and handed to the helper.
			String serviceControlFile = folder.getLocation().toString() + File.separator + "wsPolicyServiceControl.xml";
			String servicePolicyAttachmentFile = folder.getLocation().toString() + File.separator + "policyAttachments.xml";
			WSPolicyServiceControlHelper helper = WSPolicyServiceControlHelperFactory.createHelper(serviceControlFile, servicePolicyAttachmentFile );

			for (Properties p : helper.getWSPolicyServiceControlReferencesProperties()){
				// Properties without a resource key cannot be matched to an entry and are skipped.
				if ( p.containsKey(PolicyConstants.RESOURCE) ){
					String resource = p.getProperty(PolicyConstants.RESOURCE);
					String displayName = formatDisplayName(resource);
					WSPolicyControlReferenceObject refObject = serviceWSPolicyControlReferences.get(displayName);
					
					// If the refObject is null, the resource is not in the project
					if (refObject != null) {
						// The resource string from the file replaces the one built above, so its
						// exact form, such as a trailing slash, is kept.
						refObject.setResource(resource);
						
						// Only entries that list share-policy methods have their flags updated;
						// the others keep the defaults from the first pass.
						if (p.containsKey(PolicyConstants.SHARE_POLICY_METHODS)){
							String acquisitionMethods = p.getProperty(PolicyConstants.SHARE_POLICY_METHODS);
							
							// The methods value is searched as plain text. Finding HTTP GET turns
							// on policy export in the WSDL. Finding WS-MEX also copies the WS-MEX
							// policy set name and binding, which are null when those properties
							// are absent.
							boolean httpGetEnabled = acquisitionMethods.indexOf(PolicyConstants.HTTP_GET) != -1;
							refObject.setExportPolicyInWSDL(httpGetEnabled);
							
							if (acquisitionMethods.indexOf(PolicyConstants.WSMEX) != -1) {
								refObject.setWsMexSupported(true);
								refObject.setWsMexPolicySetName(p.getProperty(PolicyConstants.WS_MEX_POLICY_SET_NAME));
								refObject.setWsMexPolicySetBinding(p.getProperty(PolicyConstants.WS_MEX_POLICY_SET_BINDING));
							} else {
								refObject.setWsMexSupported(false);
							}

							if (configuredEndpointNames.contains(displayName)) {
								refObject.setIgnored(false);
							} else {
								// Endpoints that are not configured are marked as ignored
								refObject.setIgnored(true);
							}
							
							// Update the references we originally found
							serviceWSPolicyControlReferences.put(displayName, refObject);
						}
					}
				}
			}

		} catch (ClassNotFoundException e) {
			// Failures creating or using the helper are printed and do not change the result. The
			// map keeps whatever was filled in before the failure, and execute still returns OK.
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
		return Status.OK_STATUS;
	}

	public Map<String, WSPolicyControlReferenceObject> getServiceWSPolicyControlReferences() {
		return serviceWSPolicyControlReferences;
	}

	public void setProject(IProject project){
		this.project = project;
	}

	
	private String formatDisplayName(String resource) {
		String displayName = resource.replaceFirst("WebService:/", "");
		
		if (displayName.endsWith("/")) {
			displayName = displayName.substring(0, displayName.length() - 1);
		} 
		
		// For example, WebService:/app.war:{urn:a}S/ becomes app.war:{urn:a}S, while WebService:/
		// leaves an empty string and yields the all-services label.
		return displayName.equals("") ? Activator.getMessage("LABEL_ALL_SERVICES") : displayName;
	}
	
	private String formatDisplayName(ServiceData data) {
		if (data == null) {
			return null;
		}
		String prefix = "";
		
		// Unmanaged projects get no module prefix, so their key is just {namespace}service.
		// Managed projects are prefixed with the project name plus .war for web components or .jar
		// otherwise, followed by a colon.
		if (!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(data.getProject())) {
			String module = data.getProject().getName();
			String extension = J2EEUtils.isWebComponent(data.getProject()) ? ".war" : ".jar";
			prefix = module + extension + ":";
		}
		return prefix + "{" + data.getTargetNamespace() + "}" + data.getServiceName();
	}

	public void setReferences(List<EndPointObject> references) {
		// Each call replaces the previous set rather than adding to it, and duplicate display
		// names collapse into one entry.
		configuredEndpointNames.clear();
		for (EndPointObject endpoint : references) {
			configuredEndpointNames.add(endpoint.getDisplayName());
		}
	}
}
