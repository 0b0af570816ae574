package com.ibm.ast.ws.was7.policyset.ui.command;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was7.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.command.internal.env.ui.eclipse.EclipseStatusHandler;
import org.eclipse.wst.common.environment.Choice;
import org.eclipse.wst.common.environment.IStatusHandler;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * This class reads the policyAttachments file and stores it in a set of EndPointObjects
 * This contains all the common code for derived classes
 */
@SuppressWarnings("restriction")
public abstract class ReadPolicyAttachmentsCommand extends AbstractDataModelOperation {

	protected List<EndPointObject> endpoints;
	protected Map<String, BindingObject> bindings;
	protected Map<String, IServicePolicy> policySets;
	protected IProject project;
	protected boolean useDefault = false;
	
	/**
	 * Returns the attachment file name for this side.
	 */
	protected abstract String policySetAttachmentFileName();

	
	/**
	 * Prompt for missing user policysets
	 * @return the endpoints keyed by display name
	 */
	protected HashMap<String, EndPointObject> promptForMissingPolicySets() {
		// Collects a warning for each endpoint that names a policy set which is not among the
		// loaded ones, then shows one dialog for all of them.
		List<IStatus> statusList = new Vector<IStatus>();
		HashMap<String, EndPointObject> endpointMap = new HashMap<String, EndPointObject>();
		
		for (EndPointObject endpoint : endpoints) {
			// Populate the warning message if we couldn't find the appropriate WS-PolicySet
			if (endpoint.getAttachedPolicySet() == null && endpoint.getPolicySetAttachedName() != null) {
				statusList.add(StatusUtils.warningStatus(endpoint.getPolicySetAttachedName()));
			}

			// A later endpoint with the same display name replaces an earlier one in the map, but
			// both stay in the endpoints list.
			endpointMap.put(endpoint.getDisplayName(), endpoint);
		}

		// The list holds IStatus, so the copy into a Status array works only while every element
		// is a Status.
		Choice result = generateMultiChoiceMessage(statusList.toArray(new Status[statusList.size()]));
		
		// A null choice counts as use default, so that is also the result when the dialog returns
		// nothing.
		useDefault = (result == null || result.getShortcut()=='D');
		return endpointMap;
	}
	
	protected Choice generateMultiChoiceMessage(IStatus[] children)
	{
		MultiStatus multiStatus = StatusUtils.multiStatus(Activator.getMessage("MISSING_POLICYSETS_WARNING"), children);
		
		IStatusHandler statusHandler = new EclipseStatusHandler();
		
		// The shortcut letters 'I' and 'D' are what promptForMissingPolicySets tests against.
		Choice ignore = new Choice('I', Activator.getMessage("OPTION_IGNORE_POLICYSETS"), Activator.getMessage("OPTION_IGNORE_POLICYSETS_DESC"));
		Choice useDefault = new Choice('D', Activator.getMessage("OPTION_USE_DEFAULT_POLICYSET"), Activator.getMessage("OPTION_USE_DEFAULT_POLICYSET_DESC"));
		
		return statusHandler.report(multiStatus, new Choice[] {ignore,useDefault});
	}
	
	public List<EndPointObject> getReferences(){
		return endpoints;
	}
	
	public void setProject(IProject project1)
	{
		project = project1;
	}
	
	/**
	 * Set the list of policy sets (loaded from the policy set category folder)
	 * @param policySets
	 */
	public void setPolicySets(Map<String,IServicePolicy> policySets) {
		this.policySets = policySets;
	}
	
	/**
	 * Set the list of bindings in the project
	 * @param bindings
	 */
	public void setBindings(Map<String,BindingObject> bindings) {
		this.bindings = bindings;
	}
	
}
