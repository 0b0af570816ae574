/*
 * Decides the severity of scan-policy markers for a project and which annotations qualify for
 * them. getSeverity combines three inputs: the project's jaxws service policy state, the
 * UseWSFEP61ScanPolicy manifest flag and, for the default policy, the project's server runtime. A
 * result of -1 means no marker should be created.
 */
package com.ibm.ast.ws.jaxws.annotations.triggers;

import com.ibm.ws.ast.st.core.WASRuntimeUtil;

import java.util.jar.Attributes;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IAnnotation;
import org.eclipse.jst.j2ee.commonarchivecore.internal.helpers.ArchiveManifest;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.ws.service.policy.IPolicyStateEnum;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;

public class ScanPolicyHelper {
	/**
	 * Stored as the KIND attribute on markers created by ScanPolicyReconcileTrigger.
	 */
	public static final String SCAN_POLICY_QUICKFIX = "scan_policy_quickfix"; //$NON-NLS-1$
	
	/**
	 * Returns the id of the currently selected item in the jaxws service policy's state
	 * enumeration for this project.
	 */
	private static String getSeverityPreference(IProject project) {
		ServicePolicyPlatform platform = ServicePolicyPlatform.getInstance();
	    IServicePolicy servicePolicy = platform.getServicePolicy("com.ibm.ast.ws.jaxws.annotations.v7.jaxws");
	
	    IPolicyStateEnum policyEnum = servicePolicy.getPolicyStateEnum(project);
	    String currentStateID = policyEnum.getCurrentItem().getId();
	    return currentStateID;
	}
	
	private static boolean useScanPolicy(IProject project) {
		// A missing manifest counts as false. Otherwise Boolean.parseBoolean accepts only a
		// case-insensitive "true", so an absent or other value also gives false.
		ArchiveManifest manifest = J2EEProjectUtilities.readManifest(project);
		if (manifest != null) {
			Attributes attributes = manifest.getMainAttributes();
			String value = attributes.getValue("UseWSFEP61ScanPolicy");
			return Boolean.parseBoolean(value);
		}
		return false;
	}
	
	public static int getSeverity(IProject project) {
		String currentPolicyType = ScanPolicyHelper.getSeverityPreference(project);
		if (currentPolicyType == null) {
			currentPolicyType = "com.ibm.ast.ws.jaxws.annotations.v7.default"; //default
		}
		// The manifest flag wins over every policy: when it is set, no marker is created whatever
		// the policy state says.
		if (useScanPolicy(project)) {
			return -1;
		}
		if (currentPolicyType.equals("com.ibm.ast.ws.jaxws.annotations.v7.default")) {
			// For the default policy a 6.1 runtime gives WARNING and 7.0 or later gives ERROR; no
			// runtime, or another version, falls through to -1.
			IRuntime serverRuntime = TriggerUtils.getServerRuntime(project);
			if (serverRuntime != null) {
				if (WASRuntimeUtil.isWASv61Runtime(serverRuntime)) {
					//default == WARNING for 61
					return IMarker.SEVERITY_WARNING; 
				}
				else if (WASRuntimeUtil.isWASv70OrLaterRuntime(serverRuntime)) {
					//default == ERROR for 70
					return IMarker.SEVERITY_ERROR;
				}
			}
		}
		else if (currentPolicyType.equals("com.ibm.ast.ws.jaxws.annotations.v7.warning")) {
			return IMarker.SEVERITY_WARNING;
		}
		else if (currentPolicyType.equals("com.ibm.ast.ws.jaxws.annotations.v7.error")) {
			return IMarker.SEVERITY_ERROR;
		}
		else if (currentPolicyType.equals("com.ibm.ast.ws.jaxws.annotations.v7.info")) {
			return IMarker.SEVERITY_INFO;
		}
		// Unrecognized policy ids also end here. Example: the default policy with no server
		// runtime returns -1.
		return -1;
	}
	
	public static boolean shouldHandle(IAnnotation annotation) {
		IResource resource = annotation.getResource();
		if (resource == null) return false;
		IProject project = resource.getProject();
		// Accepted only if the project is a dynamic web project or the annotation's element name
		// passes JwsAnnotationsProvider.isClientAnnotation.
		if(!(JavaEEProjectUtilities.isDynamicWebProject(project) || JwsAnnotationsProvider.isClientAnnotation(annotation.getElementName()))) return false;
		return true;
	}
}
