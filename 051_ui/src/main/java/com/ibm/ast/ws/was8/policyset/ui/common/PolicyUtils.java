package com.ibm.ast.ws.was8.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ws.ast.facets.core.IFacetConstants;
import com.ibm.ws.ast.st.common.core.internal.config.WASConfigModelCommonHelper;
import com.ibm.ws.ast.st.core.WASRuntimeLocator;
import com.ibm.ws.ast.st.v8.core.internal.jmx.WASConfigModelHelper;
import com.ibm.wsspi.profile.registry.Profile;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetReference;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.Resource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.resources.IFolder;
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

/**
 * The class is a collection of common methods for modifying policyset attach for WAS v8 specific
 * configurations.
 */
public class PolicyUtils {
  private static IPath  cellLevelLocation = null;

  /**
   * A "local:" prefix is replaced by the local root path; anything else is taken as relative to
   * the cell level location and must not start with "local:". A null url throws.
   */
  public static String expandURL(String url) 
  {
     String newURL = url;
    if (url.startsWith("local:"))
    {
      // Only the first occurrence is replaced, e.g. "local:PolicySets/x" becomes the local root
      // path followed by "PolicySets/x".
      newURL = url.replaceFirst("local:", PolicySetUtils.getLocalRootPath());
    }
    else
    {
      //this is a relative path - so we need to add the host cell level location
      IPath cellLocation = getCellLevelLocation();
      if (cellLocation != null)
        newURL = cellLocation.toString() + url;
    }
    return newURL;
  }

  public static List<EndPointObject> readClientPolicyAttachments(
    IProject application,
    Map<String,IServicePolicy> policySets,
    Map<String,BindingObject> bindings)
  {
      PolicySetAttachment policySet = readPolicyAttachments(application,"clientPolicyAttachments.xml");
      // A missing or unreadable attachments file, or no policy sets, yields an empty list rather
      // than null.
      if (policySet == null || policySets == null)
	  return new Vector<EndPointObject>();
      return getPolicySetAttachments(policySet,application,policySets,bindings,false);
  }

  public static List<EndPointObject> readServerPolicyAttachments(
    IProject application,
    Map<String,IServicePolicy> policySets,
    Map<String,BindingObject> bindings)
  {
      PolicySetAttachment policySet = readPolicyAttachments(application,"policyAttachments.xml");
      if (policySet == null || policySets == null)
	  return new Vector<EndPointObject>();
      return getPolicySetAttachments(policySet,application,policySets,bindings,true);
  }

  /**
  * Return a list of {@link IServicePolicy} objects whose individual policy types are supported by
  * the {@link IProject}.
  * @param project the {@link IProject} instance.
  * @param existingPolicySets the list of {@link IServicePolicy} objects to be filtered.
  * @return the filter list.
  */
  public static Map<String, IServicePolicy> getSupportedPolicySets(IProject project, Map<String, IServicePolicy> existingPolicySets) {
    // Only unmanaged projects are filtered; for all others the input map itself is returned.
    if (!ProjectDescriptionRegistry.getInstance().isUnmanagedProject(project))
      return existingPolicySets;

    String[] supportedTypes = ProjectDescriptionRegistry.getInstance().getSupportedPolicyTypes(project);
    Map<String, IServicePolicy> newList = new HashMap<String, IServicePolicy>();

    for (IServicePolicy policySet : existingPolicySets.values()) {
      // A policy set is kept only if every one of its policy types is in the supported list; a set
      // with no children is kept.
      boolean isSupportedSet = true;

      for (IServicePolicy policyType : policySet.getChildren()) {
        boolean isSupportedType = false;
        String type = policyType.getDescriptor().getLongName();

        for (String supportedType : supportedTypes) {
          if (type.equals(supportedType)) {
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
        // The result is keyed by the policy set's long name, which may differ from the keys of the
        // input map.
        newList.put(policySet.getDescriptor().getLongName(), policySet);
      }
    }

    return newList;
  }

  /**
   * The output folder is passed true, the same flag used when binding folders are created there.
   */
  private static PolicySetAttachment readPolicyAttachments(IProject application,String filename){
	IFolder outputfolder = CommonPolicyUtils.getOutputFolder(application, true);
	IPath location = outputfolder.getLocation().addTrailingSeparator().append(filename);
      return readExistingPolicySetAttachment(location);
  }

  /**
   * Found once and cached; when no location is found the lookup runs again on the next call and
   * the result stays null.
   */
  public static IPath getCellLevelLocation() {
    if (cellLevelLocation == null) {
      IPath path = null;
      // Called for its effect before the runtime is queried; the returned modules are discarded.
      ServerUtil.getModules("");
      IPath stubLocation = WASRuntimeLocator.getRuntimeStubLocation((byte) 41, true);

      if (stubLocation != null) {
        /* We are resolving the location that represents the remote "Server" in the Local Test Environment,
         * because that is where we will find the default resources that are shipped with the WAS runtime.
         * The remote "Server" is the instance of the Admin Server the Local Test Environment is connecting to.
         *
         * This represents the AdminServer in the development profile.
         */
        cellLevelLocation = getDevProfileCellLocation(stubLocation);
      }
      
      // If the development profile is not in the default location, find some other profile.      
      if (cellLevelLocation == null) {
        // Fallback: takes the first profile of the installation whose cell location holds a
        // PolicySets folder.
        IPath wasInstallPath = WASRuntimeLocator.getRuntimeLocation((byte) 39);
        
        if (wasInstallPath != null) {
          Profile[] profiles = WASConfigModelHelper.getProfiles(wasInstallPath.toString());
          
          for (Profile profile : profiles) {
            path = new Path(WASConfigModelCommonHelper.getCellLevelLocation(profile.getPath().toString()));
            
            if (path.append("PolicySets").toFile().exists()) {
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
   * Returns the cell folder of the development profile under the runtime stub, or null with a
   * warning logged when it has no PolicySets folder.
   */
  private static IPath getDevProfileCellLocation(IPath path) {
    if (path == null) {
      return null;
    }

    try {
      IPath profilePath = path.append("profiles");

      profilePath = profilePath.append("dev_profile");
      profilePath = profilePath.append("config");
      profilePath = profilePath.append("cells");
      profilePath = profilePath.append("localhostNode01Cell");

      if (profilePath.append("PolicySets").toFile().exists()) {
        return profilePath;
      }
      else {
        // We expect to find a policysets directory contained in the cell level location.
        throw new Exception();
      }
    }
    catch (Exception exc) {
      Activator.getDefault().getLog().log(StatusUtils.warningStatus("PolicyUtils.getDevProfileCellLocation(): The development profile could not be found for the given runtime stub: path=" + path.toString()));
    }

    return null;
  }

  /**
   * A missing file returns null quietly; a parse failure prints the stack trace and also returns
   * null. The input stream is never closed.
   */
  private static PolicySetAttachment readExistingPolicySetAttachment(IPath fileLocation){
	try{  	
		JAXBContext jc = JAXBContext.newInstance("com.ibm.xmlns.prod.websphere._200605.policysetattachment");
		Unmarshaller u = jc.createUnmarshaller();
		return (PolicySetAttachment)u.unmarshal(new FileInputStream(fileLocation.toFile()));
	  }catch(JAXBException exc){
	  	  exc.printStackTrace();
	  }catch(FileNotFoundException fnfe){
		  return null;
	  }
	  return null;
  
  }
  private static List<EndPointObject> getPolicySetAttachments(
    PolicySetAttachment policySetAttachment,
          IProject application,
    Map<String,IServicePolicy> policySets,
    Map<String,BindingObject> bindings,
    boolean isServerSide)
  {
      List<EndPointObject> attachments = new Vector<EndPointObject>();

      for (Iterator iter = policySetAttachment.getPolicySetReference().iterator(); iter.hasNext();)
      {
	  // A policy set name missing from the map gives a null policy set, which is still attached.
	  PolicySetReference reference = (PolicySetReference)iter.next();
	  String policySetName = reference.getName();
	  IServicePolicy policySet = policySets.get(policySetName);
	  //skip this one
	  if (bindings == null)
	      continue;
	  String bindingName;
	  // A reference with no named binding is filed under the default binding's display name.
	  if (reference.getPolicySetBinding() == null)
	      bindingName = Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING");
	  else
	      bindingName = reference.getPolicySetBinding().getName();
	  BindingObject binding = bindings.get(bindingName);
	  // Unknown bindings are created and added to the caller's map, so the map gains entries as a
	  // side effect.
	  if (binding == null){
	      binding = new BindingObject(bindingName);
	      bindings.put(binding.getBindingName(),binding);
	  }
	  // One endpoint object is created per resource pattern, all sharing the same policy set and
	  // binding.
	  for (Iterator resourceIter = reference.getResource().iterator(); resourceIter.hasNext();)
	  {
	      EndPointObject endPointReference;
	      Resource resource = (Resource)resourceIter.next();
	      if (isServerSide)
	          endPointReference = new ServiceEndPointObject(resource.getPattern());
	      else
		  endPointReference = new ClientEndPointObject(resource.getPattern());
	      
		  endPointReference.attachPolicySetAndBinding(application, policySet, binding);
	      endPointReference.setPolicySetAttachedName(policySetName);
	      // Inheritance is set only when the file states it, leaving the endpoint default
	      // otherwise.
	      if (reference.isInheritFromService() != null)
		  endPointReference.setInheritFromService(reference.isInheritFromService());
	      attachments.add(endPointReference);

	  }
      }
      return attachments;
  }

  /**
   * Reads the binding configuration of the given policy type from the binding location.
   * 
   * @return the unmarshalled binding configuration, or null if there is none
   */
  public static Object readExistingBindingConfiguration(IPath bindingLocation, String policyType,String context)
      throws Exception
  {
    Object object = null;
    if (bindingLocation == null)
    {
      return null;
    }

    // Expected layout is bindingLocation/PolicyTypes/policyType/bindings.xml; when it is absent
    // null is returned.
    IPath path = bindingLocation.append("PolicyTypes").append(policyType).append(
        "bindings.xml");

    if (path.toFile().exists())
    {

      // The context names the JAXB package used to unmarshal, and must match the policy type's
      // binding schema.
      JAXBContext jc = JAXBContext.newInstance(context);
      Unmarshaller u = jc.createUnmarshaller();
      object = u.unmarshal(new FileInputStream(path.toFile()));
    }
    return object;
  }

  public static boolean isSupportedServiceData(ServiceData serviceData) {
    return isSupportedServiceProject(serviceData.getProject(), false);
  }

  /**
   * Without a registry match, a project not referenced by an EAR is rejected unless the caller
   * says it is referenced.
   */
  public static boolean isSupportedServiceProject(IProject project, boolean referencedByEAR) {
    if (ProjectDescriptionRegistry.getInstance().isSupportedServiceProject(project))
      return true;
    
    // Don't bother checking the project's facets if it's a packaged unit that isn't used
    //   by an EAR.  Don't expose policysets for a random EJB that's not used.
    if (!referencedByEAR) {
      IVirtualComponent[] referencingEARs = J2EEUtils.getReferencingEARComponents(project);
      
      if (referencingEARs.length == 0) {
        return false;
      }
    }
      
    try {
      IFacetedProject facetedProject = ProjectFacetsManager.create(project);
      
      if (facetedProject == null) {
          return false;
      } else {
          boolean websphereExtendedFacet = false;
          boolean websphereCoexistenceFacet = false;
          
          for (final IProjectFacetVersion pfv : facetedProject.getProjectFacets()) {
            String id = pfv.getProjectFacet().getId();
            String version = pfv.getVersionString();
            
            // An EJB extended facet at "8.0" is enough on its own; web projects need both the
            // extended and coexistence facets at that version.
            if (id.equals(IFacetConstants.EJB_EXTENDED_FACET_ID)) {
                if (version.equals("8.0"))
                    return true;
            } else if (id.equals(IFacetConstants.WEB_EXTENDED_FACET_ID)) {
              if (version.equals("8.0"))
                websphereExtendedFacet = true;
            } else if (id.equals(IFacetConstants.WEB_COEXISTENCE_FACET_ID)) {
              if (version.equals("8.0"))
                websphereCoexistenceFacet = true;
            }
          }
    
          if (websphereExtendedFacet && websphereCoexistenceFacet) {
            return true;
          }
      }
    } catch (CoreException e) {
      // A facet lookup failure is reported as unsupported.
      e.printStackTrace();
    }

    return false;
  }

  public static boolean isSupportedClientData(ClientData clientData) {
    return isSupportedClientProject(clientData.getProject());
  }

  public static boolean isSupportedClientProject(IProject project) {
    return isSupportedClientProject(project, null);
  }

  public static boolean isSupportedClientProject(IProject project, IVirtualComponent[] referencingEARs) {
    try {
      ProjectDescriptionRegistry registry = ProjectDescriptionRegistry.getInstance();

      // we should support client projects whose description is defined in xml files.
      if (registry.isSupportedClientProject(project)) {
        return true;
      } else {
        IFacetedProject facetedProject = ProjectFacetsManager.create(project);

        if (facetedProject != null) {
          boolean websphereExtendedFacet = false;
          boolean websphereCoexistenceFacet = false;
          boolean hasJavaFacet = false;

          for (final IProjectFacetVersion pfv : facetedProject.getProjectFacets()) {
            String id = pfv.getProjectFacet().getId();
            String version = pfv.getVersionString();
            if (id.equals(IFacetConstants.EJB_EXTENDED_FACET_ID)) {
              if (version.equals("8.0"))
                return true;
            } else if (id.equals("jst.utility") ) {
            	//we should not support utility project, we want earlier consumption code stils works
       	      return false;
            } else if (id.equals(IFacetConstants.WEB_EXTENDED_FACET_ID)
                || id.equals(IFacetConstants.APPCLIENT_EXTENDED_FACET_ID)
                || id.equals(IFacetConstants.EAR_EXTENDED_FACET_ID)) {
              if (version.equals("8.0"))
                websphereExtendedFacet = true;
            } else if (id.equals(IFacetConstants.WEB_COEXISTENCE_FACET_ID)
                || id.equals(IFacetConstants.APPCLIENT_COEXISTENCE_FACET_ID)
                || id.equals(IFacetConstants.EAR_COEXISTENCE_FACET_ID)) {
              if (version.equals("8.0"))
                websphereCoexistenceFacet = true;
            }
            
            else if (id.equals("java")) {
            	hasJavaFacet = true;
            }
          }
          
          //we should support java project with LTE thin client runtime
          if (hasJavaFacet) {
              if (CommonPolicyUtils.checkJavaProjectTargetRuntime(project, "WAS_V8JAXWS_WEBSERVICES_THINCLIENT"))
            	  return true;
          }

          if (websphereExtendedFacet && websphereCoexistenceFacet) {
            return true;
          }
        }
         //also support java projects without facets that target the LTE thin client runtime
        else
            if (FacetUtils.isJavaProject(project))
            	if (CommonPolicyUtils.checkJavaProjectTargetRuntime(project, "WAS_V8JAXWS_WEBSERVICES_THINCLIENT")) 
            		return true;
      }
    } catch (CoreException e) {
      e.printStackTrace();
    }

    return false;
  }

    /**
     * Checks if a policy set contains a policy type
     * 
     * @param policySet - the policy set
     * @param policyTypeName - the short name of the policy type
     * @return true if the policy set contains the policy type
     */
    public static boolean containsPolicy(IServicePolicy policySet, String policyTypeName){
        // The match is on short names and is case-sensitive; only direct children are checked.
        for(IServicePolicy policy:policySet.getChildren()){
            if(policy.getDescriptor().getShortName().equals(policyTypeName)){
                return true;
            }
        }
        return false;
    }
}
