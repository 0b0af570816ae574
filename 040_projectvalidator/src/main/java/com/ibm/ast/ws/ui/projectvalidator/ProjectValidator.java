/*
 * Checks a project with the jst.web facet at version 3.0 or higher for referenced EJB projects
 * that hold JAX-RPC services or clients in the web service registry. Each run first deletes the
 * project's markers of its own type, then adds warnings for the references. The warnings are
 * attached to the validated web project, not the EJB project. Projects without the facet, with a
 * lower version, or with an unparseable version get an empty result.
 */
package com.ibm.ast.ws.ui.projectvalidator;

import com.ibm.ast.ws.ui.messages.Messages;
import com.ibm.ast.ws.ui.plugin.WSUIPlugin;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.IFilter;
import com.ibm.ccl.ws.finder.core.WSInfo;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.osgi.util.NLS;
import org.eclipse.wst.command.internal.env.core.common.StatusUtils;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.validation.AbstractValidator;
import org.eclipse.wst.validation.ValidationResult;
import org.eclipse.wst.validation.ValidationState;
import org.eclipse.wst.validation.ValidatorMessage;

public class ProjectValidator extends AbstractValidator {
	private static final String PROJECT_MARKER = "com.ibm.ast.ws.ui.wsprojectproblem"; //$NON-NLS-1$ 

	public ValidationResult validate(IResource resource, int kind,
			ValidationState state, IProgressMonitor monitor) {
		ValidationResult result = new ValidationResult();

		IProject project = resource.getProject();
		// Markers are cleared before any check, including for non-web projects, so warnings from
		// an earlier run don't linger once the cause is gone.
		removeMarkers(project);

		if (isWeb30ProjectOrHigher(project)) {
			IVirtualComponent comp = ComponentCore.createComponent(project);
			// The markers were already removed above, so a project without a component ends up
			// with no warnings.
			if (comp == null) {
				return result;
			}
			IVirtualReference[] references = comp.getReferences();
			for (IVirtualReference ref : references) {
				IVirtualComponent refComponent = ref.getReferencedComponent();
				if (refComponent != null) {
					IProject refProject = refComponent.getProject();
					if (JavaEEProjectUtilities.isEJBProject(refProject)) {
						// One referenced EJB project can yield up to two warnings: one listing its
						// services and one listing its clients.
						List<String> serviceNames = getJaxRpcServices(refProject);
						if (!serviceNames.isEmpty()) {
							String msg = NLS
									.bind(
											Messages.WARNING_REFERENCED_EJB_SERVICE,
											Arrays.toString(serviceNames
													.toArray()), refProject
													.getName());
							// The message is created on the validated project, so the marker shows
							// there and names the EJB project in its text.
							ValidatorMessage m = ValidatorMessage.create(msg,
									project);
							m.setType(PROJECT_MARKER);
							m.setAttribute(IMarker.SEVERITY,
									IMarker.SEVERITY_WARNING);
							result.add(m);
						}
						serviceNames = getJaxRpcClients(refProject);
						if(!serviceNames.isEmpty()) {
						String msg = NLS
								.bind(
										Messages.WARNING_REFERENCED_EJB_CLIENT,
										Arrays.toString(serviceNames
												.toArray()), refProject
												.getName());
						ValidatorMessage m = ValidatorMessage.create(msg, project);
						m.setType(PROJECT_MARKER);
						m.setAttribute(IMarker.SEVERITY,
								IMarker.SEVERITY_WARNING);
						result.add(m);
						}
					}

				}
			}
		}
		return result;
	}

	protected List<String> getServiceNames(final IProject project,
			String category) {
		List<String> serviceNames = new LinkedList<String>();
		List<WSInfo> infos = FinderCore.getWebServiceRegistry()
				.getWebServices(category, new IFilter() {
					public boolean accept(WSInfo.WSInfoProxy info) {
						// Only registry entries whose project equals the requested one pass, so
						// other projects' services are excluded.
						return info.getProject().equals(project);
					}
				});
		for (Iterator<WSInfo> iter = infos.iterator(); iter.hasNext();) {
			WSInfo info = iter.next();
			// Each entry's label property is collected in the order the registry returned the
			// entries.
			String serviceName = info
					.getProperty("_wsinfo_label_");
			serviceNames.add(serviceName);
		}
		return serviceNames;
	}

	protected List<String> getJaxRpcServices(IProject project) {
		return getServiceNames(project, "jaxrpc.service");
	}

	
	protected List<String> getJaxRpcClients(IProject project) {
		return getServiceNames(project, "jaxrpc.client");
	}
	
	private boolean isWeb30ProjectOrHigher(IProject project) {
		if (project == null) {
			return false;
		}
		IProjectFacetVersion facetVersion = FacetedProjectUtilities
				.getProjectFacetVersion(project,
						"jst.web");
		if (facetVersion == null) {
			return false;
		}
		try {
			// The version string is parsed as a float, so "3.1" gives 3.1 and passes, while "2.5"
			// fails the check. A string that cannot be parsed throws and falls through to false.
			Float versionNum = new Float(facetVersion.getVersionString());
			if (versionNum.floatValue() >= 3.0) {
				return true;
			}
			else {
				return false;
			}
		} catch (Exception e) {
			// ignore
		}
		return false;
	}

	private void removeMarkers(IResource resource) {
		try {
			if (resource != null) {
				// Subtypes of the marker type are not matched. DEPTH_INFINITE also covers markers
				// on every resource inside the project.
				IMarker[] markers = resource.findMarkers(
						PROJECT_MARKER, false, IResource.DEPTH_INFINITE);
				for (IMarker wsMarker : markers) {
					wsMarker.delete();
				}
			}
		} catch (CoreException e) {
			// A failure to find or delete markers is only logged, so validation still goes ahead.
			WSUIPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
		}

	}



}
