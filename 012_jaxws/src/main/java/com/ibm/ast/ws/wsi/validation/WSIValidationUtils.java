package com.ibm.ast.ws.wsi.validation;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.wst.common.environment.Choice;
import org.eclipse.wst.common.environment.IStatusHandler;
import org.eclipse.wst.ws.service.policy.IPolicyStateEnum;
import org.eclipse.wst.ws.service.policy.IServicePolicy;
import org.eclipse.wst.ws.service.policy.ServicePolicyPlatform;

/**
 * The WS-I compliance the service policies ask for.
 */
public class WSIValidationUtils {

	/** The levels of WS-I compliance, the items of the WS-I policies' enumeration. */
	public static final String REQUIRE = "org.eclipse.wst.sug.require"; //$NON-NLS-1$
	/**
	 * Compared with equals against the ids the policy enumeration returns, so these strings must
	 * match those ids exactly.
	 */
	public static final String SUGGEST = "org.eclipse.wst.sug.suggest"; //$NON-NLS-1$
	public static final String IGNORE = "org.eclipse.wst.sug.ignore"; //$NON-NLS-1$

	/**
	 * The compliance level the WS-I policy of that id sets for the project (for the workspace when the project is
	 * null); null when there is no such policy.
	 */
	public static String getProjectWSICompliance(IProject project, String policyId) {
		IPolicyStateEnum state = getPolicyState(project, policyId);
		// A policy with no current item gives null, the same as a missing policy.
		return state == null || state.getCurrentItem() == null ? null : state.getCurrentItem().getId();
	}

	/** The state of the WS-I policy of that id for the project (for the workspace when null); null when there is none. */
	private static IPolicyStateEnum getPolicyState(IProject project, String policyId) {
		IServicePolicy policy = ServicePolicyPlatform.getInstance().getServicePolicy(policyId);
		if (policy == null)
			return null;
		// A null project reads the workspace-wide state instead of a project's.
		return project == null ? policy.getPolicyStateEnum() : policy.getPolicyStateEnum(project);
	}

	/** The severity of a breach of WS-I compliance at that level: an error when required, a warning when suggested, else info. */
	public static int getWSISeverity(String compliance) {
		if (REQUIRE.equals(compliance))
			return IStatus.ERROR;
		if (SUGGEST.equals(compliance))
			return IStatus.WARNING;
		// IGNORE, null and any unknown id all give INFO.
		return IStatus.INFO;
	}

	/**
	 * Tells the user of the breaches of WS-I compliance found; returns whether to go on. Required compliance
	 * stops; suggested compliance asks whether to ignore the breaches ("Ignore all" sets the project's
	 * compliance of that policy to ignore).
	 */
	public static boolean checkWSICompliance(IStatusHandler handler, IStatus[] statuses, IProject project, int severity, String message,
			String policyId) {
		// The plug-in id is written out here; it is the same string as Activator.PLUGIN_ID.
		MultiStatus status = new MultiStatus("com.ibm.ast.ws.jaxws.creation", 0, statuses, message, null); //$NON-NLS-1$
		// Only ERROR stops without asking; any other severity, INFO included, lets the user
		// choose.
		if (severity == IStatus.ERROR) {
			handler.reportError(status);
			return false;
		}
		// The answer is told apart by its shortcut character, not by its label, so the shortcuts
		// must stay distinct.
		Choice ignore = new Choice('I', "Ignore"); //$NON-NLS-1$
		Choice ignoreAll = new Choice('A', "Ignore all"); //$NON-NLS-1$
		Choice cancel = new Choice('C', "Cancel"); //$NON-NLS-1$
		Choice result = handler.report(status, new Choice[] { ignore, ignoreAll, cancel });
		// A dialog closed without an answer (null) counts as Cancel.
		if (result == null || result.getShortcut() == 'C')
			return false;
		if (result.getShortcut() == 'A') {
			IPolicyStateEnum state = getPolicyState(project, policyId);
			// Without the policy the run still goes on; the choice is just not remembered.
			if (state != null)
				state.setCurrentItem(IGNORE);
		}
		return true;
	}
}
