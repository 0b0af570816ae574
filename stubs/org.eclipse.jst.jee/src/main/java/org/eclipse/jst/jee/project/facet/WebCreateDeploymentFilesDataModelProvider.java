/* Stand-in for the WTP class of that name: its operation writes an empty web.xml, at the version of the project's
   web module facet, in WEB-INF of the module's root folder. */
package org.eclipse.jst.jee.project.facet;

import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.internal.DeploymentDescriptors;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelProvider;
import org.eclipse.wst.common.frameworks.datamodel.IDataModelOperation;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;

public class WebCreateDeploymentFilesDataModelProvider extends AbstractDataModelProvider implements IWebCreateDeploymentFilesDataModelProperties {
	@SuppressWarnings("unchecked")
	public Set getPropertyNames() {
		Set names = super.getPropertyNames();
		names.add(TARGET_PROJECT);
		return names;
	}

	public IDataModelOperation getDefaultOperation() {
		return new AbstractDataModelOperation(model) {
			public IStatus execute(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				IProject project = (IProject) model.getProperty(TARGET_PROJECT);
				try {
					IFacetedProject facets = ProjectFacetsManager.create(project);
					String version = facets.getProjectFacetVersion(ProjectFacetsManager.getProjectFacet("jst.web")).getVersionString(); //$NON-NLS-1$
					IFile file = ComponentCore.createComponent(project).getRootFolder().getFile(new Path("WEB-INF/web.xml")).getUnderlyingFile(); //$NON-NLS-1$
					DeploymentDescriptors.createRoot(file, version);
					DeploymentDescriptors.save(file);
				} catch (CoreException | java.io.IOException e) {
					throw new ExecutionException(e.getMessage(), e);
				}
				return Status.OK_STATUS;
			}
		};
	}
}
