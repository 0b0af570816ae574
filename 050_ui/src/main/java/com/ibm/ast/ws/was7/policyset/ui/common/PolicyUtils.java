/*
 * Static helpers for the policy-set UI. They read an application's client and server policy
 * attachment XML files into EndPointObject lists, locate the server cell directory that holds
 * policy sets, read binding configuration files, and decide whether a project or its service or
 * client data is supported. Reading goes from readPolicyAttachments to
 * readExistingPolicySetAttachment, which unmarshals the file, and then to getPolicySetAttachments,
 * which pairs each resource pattern with its policy set and binding. The cell location is cached
 * in a static field shared by expandURL and getCellLevelLocation. Support checks ask the project
 * description registry first and then fall back to project facets.
 */
package com.ibm.ast.ws.was7.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ws.ast.facets.core.IFacetConstants;
import com.ibm.ws.ast.st.common.core.internal.config.WASConfigModelCommonHelper;
import com.ibm.ws.ast.st.core.WASRuntimeLocator;
import com.ibm.ws.ast.st.v7.core.internal.jmx.WASConfigModelHelper;
import com.ibm.wsspi.profile.registry.Profile;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetReference;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.Resource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jst.ws.internal.common.J2EEUtils;
import org.eclipse.jst.ws.internal.consumption.common.FacetUtils;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class PolicyUtils {
	/**
	 * Cached after the first successful lookup. A null result is not cached, so a failed lookup is
	 * repeated on every call.
	 */
	private static IPath cellLevelLocation = null;
	/**
	 * A URL starting "local:" is resolved against the local root path; any other URL is taken as
	 * relative to the cell-level location and joined to it with no separator, or returned unchanged
	 * when no cell-level location is found.
	 */
	public static String expandURL(String url){
		String newURL = url;
		// Example: "local:/a" with local root R becomes R followed by "/a", and "/PolicySets/x"
		// with cell location C becomes C followed by "/PolicySets/x".
		if(url.startsWith("local:")){
			newURL = url.replaceFirst("local:", PolicySetUtils.getLocalRootPath());
		} else {
			IPath cellLocation = getCellLevelLocation();
			if(cellLocation != null)
				newURL = cellLocation.toString()+ url;
		}
		return newURL;
	}
	
	/**
	 * Returns an empty list when the file is missing or unreadable or when no policy-set map is
	 * given; otherwise it returns ClientEndPointObject instances. Binding names not yet in
	 * bindings are added to that map, so the caller's map is changed.
	 */
	public static List<EndPointObject> readClientPolicyAttachments(IProject application, Map<String, IServicePolicy>policySets, Map<String, BindingObject> bindings) {

		PolicySetAttachment policySet = readPolicyAttachments(application, "clientPolicyAttachments.xml");
		if (policySet == null || policySets == null)
			return new Vector<EndPointObject>();

		return getPolicySetAttachments(policySet, application, policySets, bindings, false);
	}
	/**
	 * Server counterpart: reads policyAttachments.xml and builds ServiceEndPointObject instances,
	 * with the same empty-list cases.
	 */
	public static List<EndPointObject> readServerPolicyAttachments(IProject application, Map<String, IServicePolicy>policySets, Map<String, BindingObject> bindings) {

		PolicySetAttachment policySet = readPolicyAttachments(application, "policyAttachments.xml");
		if (policySet == null || policySets == null)
			return new Vector<EndPointObject>();
		return getPolicySetAttachments(policySet, application, policySets, bindings, true);
	}	
	
	/**
	 * Managed projects get the map back unfiltered. For unmanaged projects, a set is kept only if
	 * every child policy type's long name is in the supported list, and a set with no children
	 * passes. The result is a new map keyed by set long name. Example: supported {A, B} and
	 * children {A, C} drop the set.
	 */
	public static Map<String, IServicePolicy> getSupportedPolicySets(IProject project, Map<String, IServicePolicy> existingPolicySets) {
		
		if (!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(project))
			return existingPolicySets;
		String[] supportedTypes = ProjectDescriptionRegistry.getInstance().getSupportedPolicyTypes(project);
		Map<String, IServicePolicy> newList = new HashMap<String, IServicePolicy>();

		for(IServicePolicy policySet : existingPolicySets.values()) {
			boolean isSupportedSet = true;
			for(IServicePolicy policyType : policySet.getChildren()) {
				boolean isSupportedType = false;
				String type = policyType.getDescriptor().getLongName();
				for (String supportedType : supportedTypes) {
					if(type.equals(supportedType)){
						isSupportedType = true;
						break;
					}
				}
				if (!isSupportedType) {
					isSupportedSet = false;
					break;
				}
			}
			if (isSupportedSet) {
				newList.put(policySet.getDescriptor().getLongName(), policySet);
			}
		}			
		
		return newList;
	}

	private static PolicySetAttachment readPolicyAttachments(IProject application, String filename) {

		// Both attachment files sit directly in the application's output folder.
		return readExistingPolicySetAttachment(CommonPolicyUtils.getOutputFolder(application, true).getLocation().addTrailingSeparator().append(filename));		
		
	}
	
	public static IPath getCellLevelLocation() {
		if(cellLevelLocation == null) { 
			IPath path = null;
			

			ServerUtil.getModules("");
			
			// The runtime stub's development profile is tried first; the installed runtime's
			// profiles are scanned only if it yields nothing.
			IPath stubLocation = WASRuntimeLocator.getRuntimeStubLocation((byte) 37, true);
			if (stubLocation!=null){
				
				  //cell location is located under the development profile.
				  cellLevelLocation = getDevProfileCellLocation(stubLocation);
			}
			
				
			if (cellLevelLocation==null){
			

			    IPath wasInstallPath = WASRuntimeLocator.getRuntimeLocation((byte) 35);
		
				if(wasInstallPath != null) {
					// The first profile whose cell directory contains a PolicySets folder wins,
					// and later profiles are not checked.
					for (Profile profile : WASConfigModelHelper.getProfiles(wasInstallPath.toString())) {
						path = new Path(WASConfigModelCommonHelper.getCellLevelLocation(profile.getPath().toString()));
						if(path.append("PolicySets").toFile().exists()) {
							cellLevelLocation = path;
							break;
						}
					}
				}
				
			}
		}
		return cellLevelLocation;
	}
	
	/**
	 * Appends profiles/dev_profile/config/cells/localhostNode01Cell to the stub location and
	 * accepts the result only if it has a PolicySets folder. Otherwise the thrown exception leads
	 * to a logged warning and null.
	 */
	private static IPath getDevProfileCellLocation(IPath path){
		if (path == null)
			return null;

		try{
			IPath cellLevelLocation = path;
			cellLevelLocation = cellLevelLocation.append("profiles");
			cellLevelLocation = cellLevelLocation.append("dev_profile");
			cellLevelLocation = cellLevelLocation.append("config");
			cellLevelLocation = cellLevelLocation.append("cells");
			cellLevelLocation = cellLevelLocation.append("localhostNode01Cell");
			
			if(cellLevelLocation.append("PolicySets").toFile().exists()) {
				return cellLevelLocation;
			}
			else
				throw new Exception();
			
		}catch(Exception e){
			Activator.getDefault().getLog().log(StatusUtils.warningStatus("PolicyUtils.getDevProfileCellLocation(): The development profile could not be found for the given runtime stub: path="+path.toString()));
		}
		return null;
	}
	
	// Reader that does not resolve DTDs or external entities
	private static XMLStreamReader createSecureReader(InputStream in) throws XMLStreamException {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		return factory.createXMLStreamReader(in);
	}
	
	/**
	 * Each close is tried on its own and its failure is swallowed, so a failing reader close still
	 * lets the stream close.
	 */
	private static void closeQuietly(XMLStreamReader reader, InputStream in) {
		try {
			if (reader != null)
				reader.close();
		} catch (XMLStreamException e) {
		}
		try {
			if (in != null)
				in.close();
		} catch (IOException e) {
		}
	}
	
	/**
	 * A missing file gives null quietly, while parse and binding errors are printed before null is
	 * returned. The input stream is closed before returning.
	 */
	private static PolicySetAttachment readExistingPolicySetAttachment(IPath fileLocation) {
		InputStream in = null;
		XMLStreamReader reader = null;
		try {
			JAXBContext jc = JAXBContext.newInstance("com.ibm.xmlns.prod.websphere._200605.policysetattachment");
			Unmarshaller u = jc.createUnmarshaller();
			in = new FileInputStream(fileLocation.toFile());
			reader = createSecureReader(in);
			return (PolicySetAttachment) u.unmarshal(reader);
		} catch (JAXBException exc) {			
			exc.printStackTrace();
			return null;
		} catch (XMLStreamException exc) {
			exc.printStackTrace();
			return null;
		} catch (FileNotFoundException fnfe){
			return null;
		} finally {
			// Runs on every path, including the early returns from the catch blocks.
			closeQuietly(reader, in);
		}
	}
	
	private static List<EndPointObject> getPolicySetAttachments(PolicySetAttachment policySetAttachment, IProject application, Map<String, IServicePolicy> policySets, Map<String, BindingObject> bindings, boolean isServerSide) {
		
		List<EndPointObject> attachments = new Vector<EndPointObject>();

		// Each reference names a policy set and an optional binding and lists resource patterns;
		// every pattern becomes one endpoint.
		for (PolicySetReference reference : policySetAttachment.getPolicySetReference()) {
			// get the PolicySet object
			String policySetName = reference.getName();
			// A name that is missing from policySets gives a null policy set, which is still
			// attached and recorded by name.
			IServicePolicy policySet = policySets.get(policySetName);
			
			// A null bindings map skips every reference, so the result is an empty list.
			if(bindings == null){
				//there must be an error, we should have received a valid binding list
				continue;
			}
			//Retrieve the binding
			String bindingName;
			if(reference.getPolicySetBinding() == null){
				// A reference without a binding element uses the localized default-binding name,
				// so all such references share that map entry.
				bindingName = Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING");
			}else {
				bindingName = reference.getPolicySetBinding().getName();
			}
			BindingObject binding = bindings.get(bindingName);
			if(binding == null){
				//create a binding for read only
				binding = new BindingObject(bindingName, true);
				// Stored so that later references with the same name reuse this object instead of
				// creating another.
				bindings.put(binding.getBindingName(), binding);
			}
				
			for(Resource resource :  reference.getResource()){
				// The whole pattern is passed on, and the endpoint constructor strips the
				// "WebService:/" prefix.
				EndPointObject endPointReference = isServerSide? new ServiceEndPointObject(resource.getPattern()) : new ClientEndPointObject(resource.getPattern());				
				endPointReference.attachPolicySetAndBinding(application, policySet, binding);
				endPointReference.setPolicySetAttachedName(policySetName);
				attachments.add(endPointReference);
			}
			
		}

		return attachments;
	}
	
	/**
	 * Returns null when no binding location is given or the file does not exist. Otherwise it
	 * returns the object unmarshalled with the JAXB package named by bindingPackag, which the
	 * caller must cast. JAXB, stream and I/O errors propagate to the caller.
	 */
	public static Object readExistingBindingConfiguration(IPath bindingLocation , String policyTypeId, String bindingPackag) throws Exception {
		if(bindingLocation == null)
			return null;
		//the binding configuration path is <bindingLocation>/PolicyTypes/<policyTypeId>/bindings.xml
		IPath bindingFileLocation = bindingLocation.append("PolicyTypes").append(policyTypeId).append("bindings.xml");

        if (bindingFileLocation.toFile().exists()){
    		JAXBContext jc = JAXBContext.newInstance(bindingPackag);
    		Unmarshaller u = jc.createUnmarshaller();
            // Opened just before the try; from there on, the finally block closes both the reader
            // and the stream even when parsing throws.
            InputStream in = new FileInputStream(bindingFileLocation.toFile());
            XMLStreamReader reader = null;
            try {
                reader = createSecureReader(in);
                return  u.unmarshal(reader);
            } finally {
                closeQuietly(reader, in);
            }
        }

		return null;
	}
	
	public static boolean isSupportedServiceData(ServiceData serviceData) {
		return isSupportedServiceProject(serviceData.getProject(), false);
	}
	
	/**
	 * Registry approval wins outright. Otherwise, unless the caller says an EAR already references
	 * the project, a project that no EAR references is unsupported.
	 */
	public static boolean isSupportedServiceProject(IProject project, boolean referencedByEAR) {
		
		if(ProjectDescriptionRegistry.getInstance().isSupportedServiceProject(project))
			return true;
		
		if(!referencedByEAR)
		{
			if(J2EEUtils.getReferencingEARComponents(project).length == 0)
				return false;
		}
		
		boolean websphereExtendedFacet = false;
		boolean websphereCoexistenceFacet = false;		
		
		//Then check the facets...
		
		try
		{
			// The EJB extended facet at 7.0 is enough on its own; a web project needs both the
			// extended and the coexistence facets at 7.0. After a CoreException, the flags
			// gathered before it decide the result.
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if (facetedProject != null)
			{
				for(IProjectFacetVersion pfv: facetedProject.getProjectFacets())
				{
					String id = pfv.getProjectFacet().getId();
					String version = pfv.getVersionString();

					if (id.equals(IFacetConstants.EJB_EXTENDED_FACET_ID) && version.equals("7.0"))
						return true;
					
					if (id.equals(IFacetConstants.WEB_EXTENDED_FACET_ID) && version.equals("7.0"))
						websphereExtendedFacet = true;
					
					if ((id.equals(IFacetConstants.WEB_COEXISTENCE_FACET_ID)) && version.equals("7.0"))
						websphereCoexistenceFacet = true;
				}
			}
		}
		catch (CoreException e)
		{
			e.printStackTrace();
		}
				
		return websphereExtendedFacet && websphereCoexistenceFacet; 
	}
	public static boolean isSupportedClientData(ClientData clientData) {
		return isSupportedClientProject(clientData.getProject());
	}
	
	public static boolean isSupportedClientProject(IProject project){
		return isSupportedClientProject(project, null);
	}
	
	/**
	 * Registry approval returns true. In the facet loop, the first decisive facet returns at once:
	 * EJB extended 7.0 gives true and jst.utility gives false, so their order in the facet list
	 * matters. After the loop, a java facet targeting the thin-client runtime is enough; otherwise
	 * extended and coexistence facets at 7.0 are both needed, in any mix of web, application
	 * client and EAR.
	 */
	public static boolean isSupportedClientProject(IProject project, IVirtualComponent[] referencingEARs) {
		//we flag a project as supported websphere project if it can be added the EAR, or it is already of "WebSphere:XX" project facet
		//with the given version
		boolean websphereExtendedFacet = false;
		boolean websphereCoexistenceFacet = false;
		
		try{
			if(ProjectDescriptionRegistry.getInstance().isSupportedClientProject(project)){
				return true;
			}
			
			//Now Check the facets
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if (facetedProject != null)
			{
				boolean hasJavaFacet = false;
				
				for (IProjectFacetVersion pfv : facetedProject
						.getProjectFacets()) {
					
					String id = pfv.getProjectFacet().getId();
					String version = pfv.getVersionString();
					
					if (id.equals(IFacetConstants.EJB_EXTENDED_FACET_ID) && version.equals("7.0"))
						return true;
					if (id.equals("jst.utility"))
						return false;
					
					if ((id.equals(IFacetConstants.WEB_EXTENDED_FACET_ID) || 
							id.equals(IFacetConstants.APPCLIENT_EXTENDED_FACET_ID) ||
							id.equals(IFacetConstants.EAR_EXTENDED_FACET_ID)) && version.equals("7.0")) {
						websphereExtendedFacet = true;
					}
					
					if ((id.equals(IFacetConstants.WEB_COEXISTENCE_FACET_ID) || 
							id.equals(IFacetConstants.APPCLIENT_COEXISTENCE_FACET_ID) ||
							id.equals(IFacetConstants.EAR_COEXISTENCE_FACET_ID)) && version.equals("7.0")) {
						websphereCoexistenceFacet = true;
					}

					if(id.equals("java"))
						hasJavaFacet = true;
				}
				
				if(hasJavaFacet
						&& (CommonPolicyUtils.checkJavaProjectTargetRuntime(
						         project, "WAS_V7JAXWS_WEBSERVICES_THINCLIENT"))) {
					return true;
				}
				return websphereExtendedFacet && websphereCoexistenceFacet;
			}			
			
			// Reached when the project has no faceted form: it must be a Java project that targets
			// the thin-client runtime.
			return FacetUtils.isJavaProject(project) && (CommonPolicyUtils.checkJavaProjectTargetRuntime(project, "WAS_V7JAXWS_WEBSERVICES_THINCLIENT"));
		}
		catch (CoreException e){
			e.printStackTrace();
		}
		// Reached only after a CoreException; the flags gathered before it decide the result.
		return websphereExtendedFacet && websphereCoexistenceFacet;
    }
	
	/**
	 * Matches on short name, unlike getSupportedPolicySets, which compares long names. A set with
	 * no children contains no policy.
	 */
	public static boolean containsPolicy(IServicePolicy policySet, String policyTypeName) {
		
		for(IServicePolicy policy : policySet.getChildren()){
			if(policy.getDescriptor().getShortName().equals(policyTypeName))
				return true;
		}
		
		return false;
	}
	
}
