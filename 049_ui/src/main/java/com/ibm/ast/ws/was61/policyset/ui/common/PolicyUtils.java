/*
 * Reads WebSphere policy set attachment files from a project's output folder with JAXB and turns
 * each attached resource pattern into an endpoint object carrying its policy set and binding. The
 * client file yields client endpoints that also load binding configuration from the project. The
 * server file yields service endpoints without it, because the project passed on is null. The
 * class also finds and caches a cell-level configuration directory of an installed runtime, used
 * to expand policy URLs, and reads one policy type's bindings.xml from a binding folder.
 */
package com.ibm.ast.ws.was61.policyset.ui.common;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.service.policy.ui.PolicySetUtils;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ws.ast.st.common.core.internal.config.WASConfigModelCommonHelper;
import com.ibm.ws.ast.st.core.WASRuntimeLocator;
import com.ibm.ws.ast.st.core.internal.runtime.WASRuntimeLocatorDelegate;
import com.ibm.ws.ast.st.v61.core.internal.jmx.WASConfigModelHelper;
import com.ibm.wsspi.profile.registry.Profile;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetAttachment;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.PolicySetReference;
import com.ibm.xmlns.prod.websphere._200605.policysetattachment.Resource;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.server.core.ServerUtil;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class PolicyUtils
{
	/**
	 * Cached result of getCellLevelLocation. Once it is non-null it is never recomputed, while a
	 * null result is searched again on each call.
	 */
	private static IPath cellLevelLocation = null;

	/**
	 * A "local:" prefix is replaced with the local root path; any other url is appended to the
	 * cell location, or returned unchanged when no cell location is found.
	 */
	public static String expandURL (String url) {
		String newURL = url;
		if (url.startsWith("local:")) { //$NON-NLS-1$
			// For example, "local:/a" becomes the local root path followed by "/a". For other urls
			// the cell path is joined directly in front, with no separator added.
			newURL = url.replaceFirst("local:", PolicySetUtils.getLocalRootPath()); //$NON-NLS-1$
		} else {
			IPath cellLocation = getCellLevelLocation();
			if (cellLocation != null)
				newURL = cellLocation.toString() + url;
		}
		return newURL;
	}

	public static String[] getServerSideBindings()
	{
		return new String[] {Activator.getMessage("DEFAULT_BINDING")}; 
	}

	public static List<EndPointObject> readClientPolicyAttachments(IProject application, Map<String,IServicePolicy> policySets)
	{
		PolicySetAttachment policySetAttachment = readPolicyAttachments(application,"clientPolicyAttachments.xml");
		// A missing or unreadable file, or no map of known policy sets, gives an empty list rather
		// than null.
		if (policySetAttachment == null || policySets == null) return new Vector<EndPointObject>(); 
		return getPolicySetAttachments(policySetAttachment,application, policySets);
	}
	
	public static List<EndPointObject> readServerPolicyAttachments(IProject application, Map<String,IServicePolicy> policySets)
	{
		PolicySetAttachment policySetAttachment = readPolicyAttachments(application,"policyAttachments.xml");
		if (policySetAttachment == null || policySets == null) return new Vector<EndPointObject>(); 
		// Passing null as the project makes getPolicySetAttachments build service endpoints and
		// makes attachPolicySetAndBinding skip reading binding configuration.
		return getPolicySetAttachments(policySetAttachment,null, policySets);
	}
	
	private static PolicySetAttachment readPolicyAttachments(IProject application, String filename)
	{
		// Both attachment files sit directly in the project's output folder, such as
		// <output>/clientPolicyAttachments.xml.
		PolicySetAttachment policySetAttachment = readExistingPolicySetAttachment(CommonPolicyUtils.getOutputFolder(application, true).getLocation().addTrailingSeparator().append(filename));
		return policySetAttachment;
	}
	
	public static IPath getCellLevelLocation () {
        if (cellLevelLocation == null) {
            IPath path = null;
            
            ServerUtil.getModules("");
            // The runtime stub's profile is tried first, and its cell directory is kept only if it
            // holds a PolicySets folder.
            IPath runtimeStubLocation =  WASRuntimeLocator.getRuntimeStubLocation((byte) 33,true);
            if (runtimeStubLocation != null) { 
	            IPath runtimeStubProfileLocation = WASRuntimeLocatorDelegate.getRuntimeStubProfileLocation(runtimeStubLocation);
	            path = new Path(WASConfigModelCommonHelper.getCellLevelLocation(runtimeStubProfileLocation.toString()));
	            cellLevelLocation = path.append("PolicySets").toFile().exists() ? path : null;
            }
            // Otherwise the profiles of the installed runtime are scanned in the order returned,
            // and the first cell directory with a PolicySets folder wins. If none has one, the
            // result stays null.
            if (cellLevelLocation == null) {
                IPath runtimeLocation =  WASRuntimeLocator.getRuntimeLocation((byte) 29);
                if (runtimeLocation != null) { 
    	            Profile[] profiles = WASConfigModelHelper.getProfiles(runtimeLocation.toString());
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

	// Stream reader factory that refuses DTDs and external entities
	private static XMLInputFactory createSafeInputFactory () {
		XMLInputFactory factory = XMLInputFactory.newInstance();
		factory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
		factory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
		return factory;
	}

	private static PolicySetAttachment readExistingPolicySetAttachment (IPath fileLocation) {
		try {
			JAXBContext jc = JAXBContext.newInstance( "com.ibm.xmlns.prod.websphere._200605.policysetattachment" );
			Unmarshaller u = jc.createUnmarshaller();
			// The stream is closed once unmarshalling finishes.
			FileInputStream in = new FileInputStream(fileLocation.toFile());
			try {
				Object o = u.unmarshal(createSafeInputFactory().createXMLStreamReader(in));
				return (PolicySetAttachment) o;
			} finally {
				try { in.close(); } catch (IOException e) { /* ignore */ }
			}
		} catch (JAXBException exc) {
			exc.printStackTrace();
		} catch (XMLStreamException exc) {
			exc.printStackTrace();
		} catch (FileNotFoundException e) {
			// ignore missing file
		}
		// Each caught failure falls through to this null, which the read methods above turn into
		// an empty list.
		return null;
	}
	
	private static List<EndPointObject> getPolicySetAttachments (PolicySetAttachment policySetAttachment,IProject application, Map<String,IServicePolicy> policySets)
	{
		List<EndPointObject> attachments = new Vector<EndPointObject>();
		// References naming a policy set absent from the map are skipped. Each remaining reference
		// yields one endpoint per resource pattern, all sharing its policy set and its binding
		// name, which is null when no binding element is present.
		for (PolicySetReference reference: policySetAttachment.getPolicySetReference())
		{
			String policySetName = reference.getName();
			IServicePolicy policySet = policySets.get(policySetName);
			if (policySet == null) continue;
			String binding = reference.getPolicySetBinding() == null ? null : reference.getPolicySetBinding().getName();
			
			for (Resource resource: reference.getResource())
			{
				EndPointObject endPointReference = (application == null) ? new ServiceEndPointObject(resource.getPattern()) 
							: new ClientEndPointObject(resource.getPattern());
				endPointReference.attachPolicySetAndBinding(application, policySet, binding);
				attachments.add(endPointReference);
			}
		}
		return attachments;
	}
	
	public static Object readExistingBindingConfiguration (IPath bindingLocation, String policyType, String context)  throws Exception 
	{
		// Looks for <bindingLocation>/PolicyTypes/<policyType>/bindings.xml and unmarshals it with
		// the given JAXB context path. A null location or an absent file gives null, while parse
		// and I/O errors propagate to the caller, unlike in readExistingPolicySetAttachment.
		if (bindingLocation == null) return null;
		IPath path = bindingLocation.append("PolicyTypes").append(policyType).append("bindings.xml");
		if (path.toFile().exists())
		{
			JAXBContext jc = JAXBContext.newInstance( context );
			Unmarshaller u = jc.createUnmarshaller();
			FileInputStream in = new FileInputStream(path.toFile());
			try {
				Object o = u.unmarshal(createSafeInputFactory().createXMLStreamReader(in));
				return o;
			} finally {
				in.close();
			}
		}
		return null;
	}

}
