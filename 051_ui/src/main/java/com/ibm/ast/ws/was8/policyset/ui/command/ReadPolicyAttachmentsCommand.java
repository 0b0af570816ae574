/*
 * Base of the commands that read policy attachments. A subclass's execute fills the endpoint list
 * from the project, policy sets and bindings given through the setters, then calls
 * promptForMissingPolicySets. That call warns about policy sets that are named but not resolved,
 * and records in useDefault whether the default policy set should replace them. The subclass then
 * uses useDefault and the returned display-name map to attach the default or drop endpoints.
 */
package com.ibm.ast.ws.was8.policyset.ui.command;

import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.BindingObject;
import com.ibm.ast.ws.was8.policyset.ui.common.EndPointObject;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;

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

public abstract class ReadPolicyAttachmentsCommand extends AbstractDataModelOperation {

	protected List<EndPointObject> endpoints;
	protected Map<String, BindingObject> bindings;
	protected Map<String, IServicePolicy> policySets;
	protected IProject project;
	/**
	 * Written by promptForMissingPolicySets and only meaningful after that call.
	 */
	protected boolean useDefault = false;

	protected abstract String policySetAttachmentFileName();

	/**
	 * Adds one warning per endpoint whose recorded policy set name did not resolve to a policy
	 * set. The map is keyed by display name, so of two endpoints with the same name only the later
	 * one is in the map, though both stay in the list. The handler is asked even when no warning
	 * was collected.
	 */
	protected HashMap<String, EndPointObject> promptForMissingPolicySets() {
		List<IStatus> multipleStatuses = new Vector<IStatus>();
		HashMap<String, EndPointObject> endPointMap = new HashMap<String, EndPointObject>();
		
		//Prompt for missing policyset
		for (EndPointObject endpoint : endpoints) {
			if(endpoint.getAttachedPolicySet() == null && endpoint.getPolicySetAttachedName() != null){
				multipleStatuses.add(StatusUtils.warningStatus(endpoint.getPolicySetAttachedName()));
			}
			endPointMap.put(endpoint.getDisplayName(), endpoint);
		}
		Choice yesAll = generateMultiChoiceMessage(multipleStatuses.toArray(new Status[multipleStatuses.size()]));
		// No answer counts as using the default policy set
		useDefault = yesAll == null || yesAll.getShortcut() == 'D';
		
		return endPointMap;
	}
	
	/**
	 * Shows the warnings as children of one multi-status and offers two choices, 'I' to ignore and
	 * 'D' to use the default policy set. It returns what the status handler reports.
	 */
	protected Choice generateMultiChoiceMessage(IStatus[] children){
		MultiStatus messageException = StatusUtils.multiStatus(Activator.getMessage("MISSING_POLICYSETS_WARNING"),children); //$NON-NLS-1$
		IStatusHandler statusHandler = new EclipseStatusHandler();
		
		Choice messageChoice = new Choice('I', 
				Activator.getMessage("OPTION_IGNORE_POLICYSETS"),  //$NON-NLS-1$
				Activator.getMessage("OPTION_IGNORE_POLICYSETS_DESC")); //$NON-NLS-1$
	    
	    Choice defaultChoice = new Choice('D',
				Activator.getMessage("OPTION_USE_DEFAULT_POLICYSET"), //$NON-NLS-1$
				Activator.getMessage("OPTION_USE_DEFAULT_POLICYSET_DESC")); //$NON-NLS-1$
	    
	    Choice yesChoices[] = new Choice[] { messageChoice, defaultChoice };
	    return statusHandler.report(messageException, yesChoices);
	}

	/**
	 * @return the endpoints
	 */
	public List<EndPointObject> getReferences() {
		return endpoints;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public void setPolicySets(Map<String, IServicePolicy> policySets) {
		this.policySets = policySets;
	}

	public void setBindings(Map<String, BindingObject> bindings) {
		this.bindings = bindings;
	}

}
