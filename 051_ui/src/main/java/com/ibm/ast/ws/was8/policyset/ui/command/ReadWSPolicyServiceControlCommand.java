/*
 * Builds the WS-Policy service control model for a project. It creates one reference object for
 * each discovered service and one entry for all services, and keys each by a display name.
 * Endpoints whose display names were passed to setReferences start as not ignored, and all others
 * start as ignored. The command then reads the service control file from the project output
 * folder, when one exists, and copies its resource string, HTTP GET export flag and WS-MEX
 * settings onto the matching entries. Callers must call setProject and setReferences before
 * execute, then read the result from getServiceWSPolicyControlReferences.
 */
package com.ibm.ast.ws.was8.policyset.ui.command;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.CollectorUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyControlReferenceObject;
import com.ibm.ast.ws.was8.policyset.ui.common.WSPolicyServiceControlReferenceObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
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

public class ReadWSPolicyServiceControlCommand extends AbstractDataModelOperation {

    // Map<String(displayName), WSPolicyControlReferenceObject(model)>
    private Map<String, WSPolicyControlReferenceObject> serviceWSPolicyControlReferences =
                                                                                           new HashMap<String, WSPolicyControlReferenceObject>();
    // Display names of the endpoints the user configured; all others are ignored
    private HashSet<String> configuredEndpointNames = new HashSet<String>();
    /**
     * execute uses this project both to find services and to find the output folder, so it must be
     * set before execute runs.
     */
    private IProject project;

    public ReadWSPolicyServiceControlCommand() {}

    @Override
    public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {

        ServiceData[] rootServices = CollectorUtils.getServiceDataFromProject(project);
        // all endpoints are, by default, no-policy. If they are in the user configuration, then they are enabled.
        // they are found in the user selection using displayName.
        for (ServiceData service : rootServices) {
            String displayName = formatDisplayName(service);
            WSPolicyServiceControlReferenceObject referenceObject = new WSPolicyServiceControlReferenceObject();
            // The resource is the display name after WebService:/. For example, a managed web
            // project orders with namespace urn:a and service Svc gives
            // WebService:/orders.war:{urn:a}Svc.
            referenceObject.setResource("WebService:/" + displayName);
            if (configuredEndpointNames.contains(displayName))
                referenceObject.setIgnored(false);
            else
                referenceObject.setIgnored(true);

            // Keys are display names, so two services with the same prefix, namespace and name
            // share one entry, and the later put replaces the earlier one.
            serviceWSPolicyControlReferences.put(displayName, referenceObject);
        }

        // the EAR level entry covers all services
        WSPolicyServiceControlReferenceObject earLevelRefObject =
                                                                  new WSPolicyServiceControlReferenceObject();
        // An empty path after the prefix stands for all services. formatDisplayName(String) maps
        // this resource back to the same localized label that keys the entry below.
        earLevelRefObject.setResource("WebService:/");
        if (configuredEndpointNames.contains(Activator.getMessage("LABEL_ALL_SERVICES")))
            earLevelRefObject.setIgnored(false);
        else
            earLevelRefObject.setIgnored(true);
        // This entry is keyed by the localized label, so it is enabled only when a configured
        // endpoint has exactly that display name.
        serviceWSPolicyControlReferences.put(Activator.getMessage("LABEL_ALL_SERVICES"),
                                             earLevelRefObject);

        // now attempt to load the runtime config file from the project output folder.
        // A missing file is permissible.
        IFolder folder = CommonPolicyUtils.getOutputFolder(project, true);

        WSPolicyServiceControlHelper serviceControlHelper = null;
        try {
            String controlFileName = folder.getLocation().toString() + File.separator
                                     + "wsPolicyServiceControl.xml";
            String attachmentName = folder.getLocation().toString() + File.separator
                                    + "policyAttachments.xml";

            // If creating the helper or reading the file fails, the entries built above are still
            // kept, because every catch below falls through to an OK status.
            serviceControlHelper =
                                   WSPolicyServiceControlHelperFactory.createHelper(controlFileName,
                                                                                    attachmentName);
            List<Properties> configuredServiceProperties =
                                                           serviceControlHelper.getWSPolicyServiceControlReferencesProperties();

            for (Properties p : configuredServiceProperties) {

                // Validate resource is present before proceeding
                if (!p.containsKey(PolicyConstants.RESOURCE)) {
                    // An entry with no resource cannot be turned into a display name, so it is
                    // skipped.
                    continue;
                }

                String resource = p.getProperty(PolicyConstants.RESOURCE);
                // Format display name
                String displayName = formatDisplayName(resource);

                // Retrieve the corresponding service reference object
                WSPolicyControlReferenceObject referenceObject =
                                                                 serviceWSPolicyControlReferences.get(displayName);
                // ignore invalid service object
                if (referenceObject == null) {
                    // A resource in the file that matches no discovered service and is not the
                    // all-services entry is dropped, not added to the model.
                    continue;
                }

                // Intialize the reference object with the applicable attributes
                referenceObject.setResource(resource);
                // Without the share-methods property the entry keeps its first-pass state,
                // including its ignored flag.
                if (p.containsKey(PolicyConstants.SHARE_POLICY_METHODS)) {
                    String enabledMethods = p.getProperty(PolicyConstants.SHARE_POLICY_METHODS);

                    // set exportPolicyInWSDL HTTP value if supported
                    boolean enabled =
                                      enabledMethods.indexOf(PolicyConstants.HTTP_GET

                                      ) != -1;
                    // Both flags are found by substring search, so a methods value that holds both
                    // the HTTP GET and the WS-MEX tokens sets both flags.
                    referenceObject.setExportPolicyInWSDL(enabled);

                    if (enabledMethods.indexOf(PolicyConstants.WSMEX) != -1) {
                        referenceObject.setWsMexSupported(true);
                        // The policy set name and binding are read only when WS-MEX is listed. A
                        // missing property gives null.
                        referenceObject.setWsMexPolicySetName(p.getProperty(PolicyConstants.WS_MEX_POLICY_SET_NAME));
                        referenceObject.setWsMexPolicySetBinding(p.getProperty(PolicyConstants.WS_MEX_POLICY_SET_BINDING));
                    } else {
                        referenceObject.setWsMexSupported(false);

                    }
                    // This repeats the first-pass rule: only display names chosen by the user are
                    // active.
                    if (configuredEndpointNames.contains(displayName))
                        referenceObject.setIgnored(false);
                    else
                        referenceObject.setIgnored(true);

                    // Add reference object to the main model
                    serviceWSPolicyControlReferences.put(displayName, referenceObject);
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
            // a missing file is permissible; ignore
        }
        // An IOException is treated as a missing file and skipped without output. Every path ends
        // at this OK status, so the status does not show whether the file was read.
        return Status.OK_STATUS;
    }

    /**
     * Returns the map that the command itself holds. A second execute puts into this same map,
     * replacing entries by key and keeping all others.
     */
    public Map<String, WSPolicyControlReferenceObject> getServiceWSPolicyControlReferences() {
        return serviceWSPolicyControlReferences;
    }

    public void setProject(IProject project) {
        this.project = project;
    }

    /**
     * Reverses the resource form built in execute. It removes the first WebService:/ match (the
     * pattern contains no regex metacharacters), then one trailing slash, and maps an empty result
     * to the all-services label.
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
     * Returns null for null input. Otherwise it returns an optional module prefix followed by
     * {namespace}serviceName.
     */
    private String formatDisplayName(ServiceData data) {

        if (data == null) {
            return null;
        }

        // The prefix stays empty for unmanaged projects, so their keys are only {namespace}name.
        String prefix = "";

        // If not an unmanaged project, add the module prefix to group services
        if (!(ProjectDescriptionRegistry.getInstance().isUnmanagedProject(data.getProject()))) {

            String tmp = data.getProject().getName();

            // Web components get .war and all other projects get .jar. For example, a non-web
            // project named ejbs gives the prefix ejbs.jar:.
            String extension = J2EEUtils.isWebComponent(data.getProject()) ? ".war" : ".jar";

            prefix = tmp + extension + ":";
        }
        return prefix + "{" + data.getTargetNamespace() + "}" + data.getServiceName();
    }

    /**
     * Replaces the configured set rather than merging into it. Duplicate display names collapse
     * into one, and execute matches endpoints by display name alone.
     */
    public void setReferences(List<EndPointObject> endPointReferences) {

        configuredEndpointNames.clear();
        for (EndPointObject endpoint : endPointReferences) {
            configuredEndpointNames.add(endpoint.getDisplayName());
        }

    }

}
