/*
 * Validates binding XML files in supported projects and reports problems as workbench validation
 * messages. Both entry points end in validate(IValidationContext, IReporter): the resource-based
 * validate wraps one resource in a BindingXMLValidatorHelper, and validateInJob passes its helper
 * straight through. Only files under the project's output folder are checked. For each, old
 * messages are removed, the PolicyType named by the parent folder lists its bad elements,
 * BindingXMLParser stamps their line numbers, and each attribute's message is reported.
 */
package com.ibm.ast.ws.was61.policyset.ui.validator;

import com.ibm.ast.ws.policyset.ui.common.CommonPolicyUtils;
import com.ibm.ast.ws.was61.policyset.ui.types.PolicyType;
import com.ibm.ws.ast.facets.core.IFacetConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.validation.AbstractValidator;
import org.eclipse.wst.validation.ValidationResult;
import org.eclipse.wst.validation.ValidationState;
import org.eclipse.wst.validation.internal.core.Message;
import org.eclipse.wst.validation.internal.core.ValidationException;
import org.eclipse.wst.validation.internal.provisional.core.IMessage;
import org.eclipse.wst.validation.internal.provisional.core.IReporter;
import org.eclipse.wst.validation.internal.provisional.core.IValidationContext;
import org.eclipse.wst.validation.internal.provisional.core.IValidatorJob;

public class BindingXMLValidator extends AbstractValidator implements
		IValidatorJob {

	public static final String BUNDLE_ID = "com.ibm.ast.ws.was61.policyset.ui.plugin";
	

	public static final String MARKER_ID = "com.ibm.ast.ws.was61.policyset.ui.bindingxmlmarker";


	/**
	 * There is one rule per validator instance; EmptyRule conflicts only with itself, so jobs
	 * scheduled under this rule run one at a time, while other rules are unaffected.
	 */
	private ISchedulingRule emptyRule_ = new EmptyRule();

	public ISchedulingRule getSchedulingRule(IValidationContext helper) {
		return emptyRule_;
	}

	public IStatus validateInJob(IValidationContext helper, IReporter reporter)
			throws ValidationException {
		validate(helper, reporter);
		// Always returns OK; problems go through the reporter, and a ValidationException
		// propagates to the caller.
		return Status.OK_STATUS;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.wst.validation.AbstractValidator#validate(org.eclipse.core.resources.IResource,
	 *      int, org.eclipse.wst.validation.ValidationState,
	 *      org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public ValidationResult validate(IResource resource, int kind,
			ValidationState state, IProgressMonitor monitor) {
		ValidationResult vr = new ValidationResult();
		IReporter reporter = vr.getReporter(monitor);
		BindingXMLValidatorHelper helper = new BindingXMLValidatorHelper();
		List<String> names = new LinkedList<String>();
		// The helper carries a single name, the resource's portable name, so validate sees exactly
		// one URI.
		names.add(helper.getPortableName(resource));
		helper.setValidationFileURIs(names);
		helper.setProject(resource.getProject());
		try {
			validate(helper, reporter);
		} catch (ValidationException e) {
			// A ValidationException is stored in the result rather than thrown.
			vr.setValidationException(e);
		}
		return vr;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.wst.validation.internal.provisional.core.IValidatorJob#cleanup(org.eclipse.wst.validation.internal.provisional.core.IReporter)
	 */
	public void cleanup(IReporter reporter) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.wst.validation.internal.provisional.core.IValidator#validate(org.eclipse.wst.validation.internal.provisional.core.IValidationContext,
	 *      org.eclipse.wst.validation.internal.provisional.core.IReporter)
	 */
	public void validate(IValidationContext helper, IReporter reporter)
			throws ValidationException {
		// The context must be a BindingXMLValidatorHelper; any other type throws
		// ClassCastException here.
		BindingXMLValidatorHelper validatorHelper = (BindingXMLValidatorHelper) helper;
		String[] uris = validatorHelper.getURIs();
		IProject project = validatorHelper.getProject();

		// For an unsupported project nothing is removed or reported, so existing messages stay as
		// they are.
		if (!isSupportedProject(project)) {
			return;			
		}
		
		// The trailing separator keeps sibling folders from matching: with "/P/bin/", the file
		// "/P/binx/a.xml" is skipped.
		String folderPath = CommonPolicyUtils.getOutputFolder(project, false).getFullPath()
				.addTrailingSeparator().toString();
		for (int i = 0; i < uris.length; i++) {
			IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(
					new Path(uris[i]));
			if (file.getFullPath().toString().startsWith(folderPath)) {
				validateBindingXML(file, reporter);
			}
		}
	}

	private final void validateBindingXML (IFile file, IReporter reporter) {
		// Remove all current messages before validating
		reporter.removeAllMessages(this, file);
				
		// Determine the policy type from the parent folder name
		PolicyType policyType = PolicyType.getType(
				file.getParent().getName());
		// The type comes from the parent folder's name; for example, a file in a folder named
		// WSReliableMessaging is passed to PolicyType.getType with that name.
		ArrayList<BindingXMLBadElement> badElements = policyType.validateBindingXML(file, policyType.getName());
		reportBadElements(badElements, file, reporter);
	}
	
	private final void reportBadElements(ArrayList<BindingXMLBadElement> badElements, IFile file, IReporter reporter){
		try {
			// Constructed only for its side effect, which sets line numbers on the messages held
			// by the bad attributes before they are reported.
			new BindingXMLParser(file.getLocation().toFile().getAbsolutePath(), badElements);
			for (int i = 0; i < badElements.size(); i++) {
				BindingXMLBadElement badElement = badElements.get(i);
				Iterator<BindingXMLBadAttribute> j = badElement.getAttributes().iterator();
				while (j.hasNext()){
					BindingXMLBadAttribute badAttr = j.next();
					// Each attribute's IMessage must be a Message instance for this cast to
					// succeed.
					Message message = (Message) badAttr.getMessage(); 
					reporter.addMessage(this, message);
				}
					
			}
		} catch (Exception e) {
			// Any failure adds one high-severity MSG_ERROR_PARSER message naming the file;
			// messages added before the failure stay in the reporter.
			reporter.addMessage(this, new Message(BUNDLE_ID, 
					IMessage.HIGH_SEVERITY, "MSG_ERROR_PARSER", 
					new String[] {file.getFullPath().toString()}, 
					file));
		}
	}
	
	private class EmptyRule implements ISchedulingRule {
		public boolean contains(ISchedulingRule rule) {
			// A rule contains and conflicts with only the same instance, identity compared.
			if (rule == this)
				return true;
			return false;
		}

		public boolean isConflicting(ISchedulingRule rule) {
			if (rule == this)
				return true;
			return false;
		}
	}

	/**
	 * True only when the project has facet com.ibm.websphere.wsfp.web or
	 * com.ibm.websphere.wsfp.appclient at version 1.0, or EAR_EXTENDED_FACET_ID at version 6.1. A
	 * project that is not faceted gives false.
	 */
	public boolean isSupportedProject(IProject project) {
		try {
			IFacetedProject facetedProject = ProjectFacetsManager.create(project);
			if(facetedProject == null) {
				return false;
			}
			Iterator iterator = facetedProject.getProjectFacets().iterator();
	    	while(iterator.hasNext()) {
	    		IProjectFacetVersion pfv = (IProjectFacetVersion) iterator.next();
	    		String id = pfv.getProjectFacet().getId();
	    		String version = pfv.getVersionString();
	    		if (id.equals("com.ibm.websphere.wsfp.web") && version.equals("1.0")) {
	    			return true;
	    		} else if (id.equals("com.ibm.websphere.wsfp.appclient") && version.equals("1.0")) {
	    				return true;	    			
	    		} else if (id.equals(IFacetConstants.EAR_EXTENDED_FACET_ID) && version.equals("6.1")) {
	    			return true;
	    		}
	    	}
	    	return false;
		} catch (Exception e) {
			// Any failure while reading facets is treated as an unsupported project.
			return false;
		}
	}
}
