package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ws.ast.facets.core.IFacetConstants;
import com.ibm.ws.ast.st.common.core.internal.config.WASConfigModelCommonHelper;
import com.ibm.ws.ast.st.core.WASRuntimeLocator;
import com.ibm.ws.ast.st.v9.core.internal.jmx.WASConfigModelHelper;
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
 * Policy specific utilities
 */
public class PolicyUtils {
    
    /**
     * Cached cell level location of the WebSphere server.
     * <code>null</code> if no such location has been found.
     */
    private static IPath cellLevelLocation = null;
    
    /**
     * Expand a PolicySetAttachment's URL
     * 
     * @param url The local:/ or other expandable URL
     * 
     * @return the expanded URL
     */
    public static String expandURL( String url )
    {
    	String newURL = url;
    	
    	if ( url.startsWith( "local:" ) )
    	{
    		newURL = url.replaceFirst( "local:", PolicySetUtils.getLocalRootPath() );
    	}
    	else
    	{
    		// Expand with the cell level location of the server (if any)
    	    IPath cellLevelLocation = getCellLevelLocation();
    	    // When no server cell is found, a non-local URL is returned unchanged.
    	    if (cellLevelLocation != null)
    	    {
    	        // The string is already a URL form, so just expand with path.
                newURL = cellLevelLocation.toString() + url;
    	    }
    	}
    	
		return newURL;
    }
    
    /**
     * Read the policy attachment configuration for the client
     * 
     * @param application the root of the application to be read the details for
     * @param policySets  the currently registered policy sets
     * @param bindings    the bindings that have already been configured
     * 
     * @return the list of policy attachment objects
     */
    public static List<EndPointObject> readClientPolicyAttachments( IProject application, Map<String, IServicePolicy> policySets, Map<String, BindingObject> bindings )
    {
      // Read the policySetAttachment.xml
      PolicySetAttachment policySet = readPolicyAttachments( application, "clientPolicyAttachments.xml" );
      
      // A missing or unreadable attachment file, or no known policy sets, gives an empty list
      // rather than null.
      if (policySet != null && policySets != null)
      {
        return getPolicySetAttachments( policySet, application, policySets, bindings, false );
      }
      
      return new Vector<EndPointObject>();
    }
    
    /**
     * Read the end point policy attachment configuration for the server
     * 
     * @param application the root of the application to be read the details for
     * @param policySets  the currently registered policy sets
     * @param bindings    the bindings that have already been configured
     * 
     * @return the list of policy attachment objects
     */
    public static List<EndPointObject> readServerPolicyAttachments( IProject application, Map<String, IServicePolicy> policySets, Map<String, BindingObject> bindings )
    {
      // Read the policySetAttachment.xml
      PolicySetAttachment policySet = readPolicyAttachments( application, "policyAttachments.xml" );
      
      if (policySet != null && policySets != null)
      {
        return getPolicySetAttachments( policySet, application, policySets, bindings, true );
      }
      
      return new Vector<EndPointObject>();
    }

    /**
     * Get the supported list of policy sets for this IMPORTED project.
     * 
     * This checks the project description registry for the policy types
     * supported by the project.
     * 
     * @param project the project we are running against, this will filter
     *                the Map returned if it is an IMPORTED project and the
     *                supported policy types are listed against the IMPORTED
     *                project
     * @param existingPolicySets NOTE: This map is NOT modified in any way by this method!
     *        
     * @return the filtered Map, or the same map returned if it is not an IMPORTED
     *         project
     */
    @SuppressWarnings("unchecked")
    public static Map<String, IServicePolicy> getSupportedPolicySets( IProject project, Map<String, IServicePolicy> existingPolicySets )
    {
      // Managed projects get back the same map instance, not a copy.
      if (!ProjectDescriptionRegistry.getInstance().isUnmanagedProject( project ))
      {
        // Not an unmanaged project, so no filtering is needed
        return existingPolicySets;
      }
      
      String[] supportedTypes = ProjectDescriptionRegistry.getInstance().getSupportedPolicyTypes( project );
      
      Map<String, IServicePolicy> newList = new HashMap<String, IServicePolicy>();
      
      Iterator<IServicePolicy> iter = existingPolicySets.values().iterator();
      while (iter.hasNext())
      {
        IServicePolicy policySet = iter.next();
        
        List<IServicePolicy> policies = policySet.getChildren();
        // A policy set is kept only if every child policy type is in the supported list. A set
        // with no children is always kept.
        boolean isSupportedSet = true;
        for (Iterator<IServicePolicy> policyIter = policies.iterator(); policyIter.hasNext();)
        {
          IServicePolicy policyType = policyIter.next();
          
          boolean isSupportedType = false;
          String type = policyType.getDescriptor().getLongName();
          
          for (int i = 0; i < supportedTypes.length; i++)
          {
            // If any of the policy types are not supported, then don't support
            // the policy set
            if (type.equals( supportedTypes[i] ))
            {
              isSupportedType = true;
              break;
            }
          }
          
          if (isSupportedType == false)
          {
            isSupportedSet = false;
            break;
          }
        }
        
        if (isSupportedSet)
        {
          // The filtered map is keyed by long name, which may differ from the keys of the input
          // map.
          newList.put( policySet.getDescriptor().getLongName(), policySet );
        }
      }
      
      return newList;
    }
    
    /**
     * Read in the policy attachment file as a unmarshalled object
     * 
     * @param application the root of the application to be read the details for
     * @param filename    the name of the file to be read
     * 
     * @return the read PolicySetAttachment object or <code>null</code> if
     *         it does not exist
     */
    private static PolicySetAttachment readPolicyAttachments( IProject application, String filename )
    {
      // Read the policySetAttachment.xml
      IPath location = CommonPolicyUtils.getOutputFolder(application, true).getLocation();
                        
      // The file lives in the project's policy output folder, which is requested with the create
      // flag set.
      PolicySetAttachment policySet = readExistingPolicySetAttachment( location.addTrailingSeparator().append( filename ) );

      return policySet;
    }
    
    /**
     * Obtain the cell level location of the target server.
     * 
     * First tries the development profile of the runtime stub. If that is
     * not found, uses the first profile of the installed runtime whose cell
     * contains policy sets. If none is found, returns null.
     *  
     * @return the cell level location for a server, or null if no server
     *         is found.
     */
    public static IPath getCellLevelLocation() 
    {
       // The first location found is cached for the life of the class. A null result is not
       // cached, so every call retries the lookup until one is found.
       if (cellLevelLocation == null) 
       {
           IPath path = null;
           // The returned modules are ignored. The call is made only for its side effects on the
           // server framework.
           ServerUtil.getModules(""); //$NON-NLS-1$
           // The byte arguments select the runtime stub and the runtime install, using codes
           // defined by WASRuntimeLocator.
           IPath stubLocation = WASRuntimeLocator.getRuntimeStubLocation((byte) 49, true);
           if (stubLocation != null) {
               // Always prefer the dev profile
               cellLevelLocation = getDevProfileCellLocation(stubLocation);
           }
           if (cellLevelLocation == null) {
               // The dev profile was not found.  Use the first available cell location
               IPath wasInstallPath = WASRuntimeLocator.getRuntimeLocation((byte) 47);
               if (wasInstallPath != null) 
               {
                   // Profiles are tried in the order returned, and the first whose cell has a
                   // PolicySets folder wins.
                   for (Profile profile : WASConfigModelHelper.getProfiles(wasInstallPath.toString())) {
                       path = new Path(WASConfigModelCommonHelper.getCellLevelLocation(profile.getPath().toString()));
                       if (path.append("PolicySets").toFile().exists()) 
                       {
                           cellLevelLocation = path;
                           break;
                       }
                   }
               }
           }
       }
       
       return cellLevelLocation;
    }
    
    private static IPath getDevProfileCellLocation(final IPath path) 
    {
      if (path == null) {
        return null;
      }
      
      try {
          // Only this fixed profile, node and cell layout under the stub is recognised.
          final IPath profilePath = path 
              .append("profiles") 
              .append("dev_profile") 
              .append("config") 
              .append("cells") 
              .append("localhostNode01Cell");

          if (!profilePath.append("PolicySets").toFile().exists()) {
              // The throw sends a missing PolicySets folder into the same warning and null result
              // as any other failure.
              throw new Exception();
          }

          return profilePath;
      }
      catch (final Exception e) {
          Activator.getDefault().getLog().log(
            StatusUtils.warningStatus(
              "PolicyUtils.getDevProfileCellLocation(): The development profile could not be found for the given runtime stub: path=" 
              + path.toString()));
          return null;
      }
    }
    
    
    /**
     * Read in the PolicySetAttachment xml file. If the specified file
     * simply does not exist, then return null (and don't complain).
     * 
     * @param fileLocation the location of the file to be read
     * @return the read PolicySetAttachment object or <code>null</code>
     */
    private static PolicySetAttachment readExistingPolicySetAttachment( IPath fileLocation)
    {
    	try
    	{
    		// A new JAXB context is built on every read.
    		JAXBContext jc = JAXBContext.newInstance("com.ibm.xmlns.prod.websphere._200605.policysetattachment");
    		Unmarshaller u = jc.createUnmarshaller();
    		// The input stream is never closed here.
    		return (PolicySetAttachment) u.unmarshal( new FileInputStream( fileLocation.toFile() ));
    	}
    	catch (JAXBException exc)
    	{
    		// Malformed XML is reported on stderr and then treated the same as a missing file.
    		exc.printStackTrace();
    	} 
    	catch (FileNotFoundException exc) 
    	{
    		// PolicySetAttachment.xml is not necessarily present
    		// if no options have been defined. Therefore, no need to log.
    	}
    	return null;
    }
    

    /**
     * Get the list of EndPoints for the policy set attachmenet configured
     * for this application.
     * 
     * @param policySetAttachment the policy set attachment to be interrogated
     * @param application         the root of the application to be read the
     *                            details for
     * @param policySets          the currently registered policy sets
     * @param bindings            the bindings that have already been configured
     * @param isServerSide        are we running against a server
     * 
     * @return the list of EndPointObjects which have attached policies
     */
    private static List<EndPointObject> getPolicySetAttachments(PolicySetAttachment policySetAttachment, IProject application, Map<String, IServicePolicy> policySets, Map<String, BindingObject> bindings, boolean isServerSide) 
    {
      List<EndPointObject> attachments = new Vector<EndPointObject>();
      
      for (Iterator<PolicySetReference> iterator = policySetAttachment.getPolicySetReference().iterator(); iterator.hasNext();)
      {
        PolicySetReference reference = iterator.next();
        String policySetName = reference.getName();
        
        // The policy set may be null when the attachment names a set that is not registered, and
        // null is passed on as is.
        IServicePolicy policySet = policySets.get( policySetName );
        
        // With no bindings map, no end points are produced for any reference.
        if (bindings == null)
        {
          continue;
        }
        
        String bindingName;
        
        if (reference.getPolicySetBinding() == null) 
        {
          // A reference without an explicit binding falls back to the localized default binding
          // name.
          bindingName = Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING"); 
        }
        else 
        {
          bindingName = reference.getPolicySetBinding().getName();
        }
      
        BindingObject binding = bindings.get( bindingName );
        
        // Unknown bindings are created and added to the caller's map, so the map is modified and
        // shared by later references.
        if (binding == null)
        {
          binding = new BindingObject( bindingName, true );
            
          bindings.put( binding.getBindingName(), binding );
        }
        
        for (Iterator<Resource> iter = reference.getResource().iterator() ; iter.hasNext();)
        {
          Resource resource = iter.next();
          
          EndPointObject endPointReference;
          // Each resource pattern becomes its own end point, carrying the reference's policy set
          // and binding.
          if (isServerSide)
          {
            // We are on the server side, adjust the end point reference
            endPointReference = new ServiceEndPointObject( resource.getPattern() );         
          }
          else
          {
            // We are on the client side, adjust the end point reference
            endPointReference = new ClientEndPointObject( resource.getPattern() );
          }   

          endPointReference.attachPolicySetAndBinding( application, policySet, binding );
          // Save the name of the policy set attachment
          endPointReference.setPolicySetAttachedName(policySetName);
          // Inherit-from-service is only set when the XML carries it, otherwise the end point
          // default is kept.
          if (reference.isInheritFromService() != null) {
              endPointReference.setInheritFromService(reference.isInheritFromService().booleanValue());
          }
          
          attachments.add( endPointReference );
        }
      }
      
      return attachments;
    }
    
    /**
     * Read an existing binding location for a specific policy type
     * 
     * @param bindingLocation the binding location, may be <code>null</code>
     * @param policyType      the policy type folder name
     * @param context         the JAXB context path
     * @return the unmarshalled binding configuration, or <code>null</code>
     *         if there is none
     */
    public static Object readExistingBindingConfiguration(IPath bindingLocation, String policyType, String context) throws Exception
    {
    	if(bindingLocation == null)
    		return null;
    	
    	// Reads bindingLocation/PolicyTypes/<policyType>/bindings.xml. Unmarshalling errors
    	// propagate to the caller.
    	IPath path = bindingLocation.append("PolicyTypes").append(policyType).append("bindings.xml");
    	
    	if(path.toFile().exists()){
    		JAXBContext jc = JAXBContext.newInstance(context);
    		Unmarshaller u = jc.createUnmarshaller();
    		return u.unmarshal(new FileInputStream(path.toFile()));
    	}
    	
    	return null;
    }
    
    /**
     * Check the service data object to see if it contains valid projects
     * for exposing this function.
     * 
     * @param serviceData
     * 
     * @return true if it is valid, otherwise, false
     */
    public static boolean isSupportedServiceData( ServiceData serviceData )
    {
    	return isSupportedServiceProject( serviceData.getProject(), false );
    }
    
    /**
     * Check if the specified project is supported for Service Policy.
     * 
     * @param project
     * @param referencedByEAR true if the project is referenced by an EAR project. false may mean that you don't know the answer yet.
     * 
     * @return true if it is valid, otherwise, false
     */
    public static boolean isSupportedServiceProject( IProject project, boolean referencedByEAR )
    {
    	if (ProjectDescriptionRegistry.getInstance().isSupportedServiceProject( project ))
    	{
    		return true;
    	}
    	
    	// A project that is not referenced by any EAR is rejected before its facets are checked,
    	// unless the caller already knows an EAR references it.
    	if (!referencedByEAR) {
    		if (J2EEUtils.getReferencingEARComponents(project).length == 0) {
    			return false;
    		}
    	}
    	
    	// Otherwise, check for supported facets.
        boolean websphereExtendedFacet = false;
        boolean websphereCoexistenceFacet = false;
        
        try {
        	IFacetedProject facetedProject = ProjectFacetsManager.create(project);
        	if (facetedProject != null) {
        		// handle shared facet e.g. EJB
        		for (IProjectFacetVersion pfv : facetedProject.getProjectFacets()) 
        		{
        			String id = pfv.getProjectFacet().getId();
        			String version = pfv.getVersionString();
        			
        			// EJB extended 9.0 is enough on its own. Web needs both the extended and the
        			// coexistence facet at 9.0.
        			if (id.equals(IFacetConstants.EJB_EXTENDED_FACET_ID))
        			{
        				if (version.equals("9.0")) {
        					// EJB Extended facet is fully supported
        					return true;
        				}
        			}

					if (id.equals(IFacetConstants.WEB_EXTENDED_FACET_ID))
					{
						if (version.equals("9.0")) {
							//WAS Web Extended facet is fully supported
							websphereExtendedFacet = true;
						}
					}
					if (id.equals(IFacetConstants.WEB_COEXISTENCE_FACET_ID)) {
						if (version.equals("9.0")) {
							//WAS coexistence facet is fully supported
							websphereCoexistenceFacet = true;
						}
					}
        		}
        	}
        } catch (CoreException e) {
        	e.printStackTrace();
        }
        
        if (websphereExtendedFacet && websphereCoexistenceFacet) return true;
          
        return false;
    }

    /**
     * Check the client data object to see if it contains valid projects
     * for exposing this function.
     * 
     * @param clientData
     * 
     * @return true if it is valid, otherwise, false
     */
    public static boolean isSupportedClientData( ClientData clientData )
    {
    	return isSupportedClientProject( clientData.getProject() );
    }
    
    /**
     * Check if the specified project is supported for Client Policy.
     * 
     * @param clientProject the client project.
     * 
     * @return true if it is valid, otherwise, false
     */
    public static boolean isSupportedClientProject( IProject clientProject )
    {
    	return isSupportedClientProject(clientProject,null);
    }
    
    /**
     * Check if the specified project is supported for Client Policy.
     * 
     * @param clientProject the client project.
     * 
     * @return true if it is valid, otherwise, false
     */
    public static boolean isSupportedClientProject( IProject clientProject, IVirtualComponent[] referencingEARs)
    {
        boolean websphereExtendedFacet = false;
        boolean websphereCoexistenceFacet = false;
        
        try {
        	// Order matters: the registry check and the EJB extended facet can accept the project
        	// before the utility facet would reject it.
        	if (ProjectDescriptionRegistry.getInstance().isSupportedClientProject( clientProject ))
        	{
        		return true;
        	}
        	
        	IFacetedProject facetedProject = ProjectFacetsManager.create(clientProject);
        	if (facetedProject != null) {
        		// handle shared facet e.g. EJB
        		boolean isJavaProject = false;
        		for (IProjectFacetVersion pfv : facetedProject.getProjectFacets()) 
        		{
        			String id = pfv.getProjectFacet().getId();
        			String version = pfv.getVersionString();

        			if (id.equals(IFacetConstants.EJB_EXTENDED_FACET_ID))
        			{
        				if (version.equals("9.0")) {
        					// EJB Extended facet is fully supported
        					return true;
        				}
        			}

					// Rejection depends on the order facets are returned, because a qualifying EJB
					// facet seen first has already returned true.
					if (id.equals("jst.utility")) {
						//plain utility projects are not supported
						return false;
					}

					if (id.equals(IFacetConstants.WEB_EXTENDED_FACET_ID) 
						|| id.equals(IFacetConstants.APPCLIENT_EXTENDED_FACET_ID)
						|| id.equals(IFacetConstants.EAR_EXTENDED_FACET_ID)) 
					{
						if (version.equals("9.0")) {
							//WAS Web Extended facet is fully supported
							websphereExtendedFacet = true;
						}
					}
					if (id.equals(IFacetConstants.WEB_COEXISTENCE_FACET_ID)
							|| id.equals(IFacetConstants.APPCLIENT_COEXISTENCE_FACET_ID)
							|| id.equals(IFacetConstants.EAR_COEXISTENCE_FACET_ID))
					{
						if (version.equals("9.0")) {
							//WAS coexistence facet is fully supported
							websphereCoexistenceFacet = true;
						}
					}
					
					if (id.equals("java")) {
						isJavaProject = true;
					}
        		}
        		
        		if (isJavaProject) {
    				// A faceted Java project is accepted only when it targets the v9 thin client
    				// runtime. Otherwise it falls through to the extended and coexistence pair
    				// check.
    				if (CommonPolicyUtils.checkJavaProjectTargetRuntime(clientProject, "WAS_V9JAXWS_WEBSERVICES_THINCLIENT"))
    					return true;
    			}

        	}
			else if (FacetUtils.isJavaProject(clientProject)) {
				//Java project with no facets may be associated with a thin client
				  if (CommonPolicyUtils.checkJavaProjectTargetRuntime(clientProject, "WAS_V9JAXWS_WEBSERVICES_THINCLIENT")) {
					return true;
				}
			}
        	
        } catch (CoreException e) {
        	e.printStackTrace();
        }
        
        // A CoreException is logged and falls through to this check with whatever flags were set
        // before the failure.
        if (websphereExtendedFacet && websphereCoexistenceFacet) return true;
        
        return false;
    }    
    
    
    /**
     * Check if a specified policy set contains a given policy type (by short name)
     * @param policySet
     * @param policyTypeName
     * @return true if the policy set contains that policy type, false otherwise.
     */
    public static boolean containsPolicy(IServicePolicy policySet, String policyTypeName)
    {
    	// The comparison is by short name, which is case sensitive. A policy set with no children
    	// never matches.
    	for(IServicePolicy policy : policySet.getChildren())
    	{
    		if(policy.getDescriptor().getShortName().equals(policyTypeName) )
    			return true;
    	}
    	
    	return false;
    }

}
