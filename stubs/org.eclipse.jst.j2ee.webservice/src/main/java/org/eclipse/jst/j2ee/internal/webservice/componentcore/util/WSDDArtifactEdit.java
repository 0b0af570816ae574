package org.eclipse.jst.j2ee.internal.webservice.componentcore.util;

import java.io.IOException;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jst.j2ee.componentcore.EnterpriseArtifactEdit;
import org.eclipse.jst.j2ee.internal.DeploymentDescriptors;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.wst.common.componentcore.ComponentCore;

/**
 * Stand-in for WTP's WSDDArtifactEdit: the webservices.xml of a module (WEB-INF or META-INF of its root folder; a
 * new one goes in WEB-INF of a web module, else in META-INF), its model shared through DeploymentDescriptors.
 */
public class WSDDArtifactEdit extends EnterpriseArtifactEdit {
	private final IFile file;

	protected WSDDArtifactEdit(IProject project, boolean toAccessAsReadOnly) {
		super(project, toAccessAsReadOnly, null);
		IContainer root = ComponentCore.createComponent(project).getRootFolder().getUnderlyingFolder();
		IFile web = root.getFile(new Path("WEB-INF/webservices.xml")); //$NON-NLS-1$
		IFile meta = root.getFile(new Path("META-INF/webservices.xml")); //$NON-NLS-1$
		file = web.exists() || !meta.exists() && JavaEEProjectUtilities.isDynamicWebProject(project) ? web : meta;
	}

	public static WSDDArtifactEdit getWSDDArtifactEditForRead(IProject project) {
		return new WSDDArtifactEdit(project, true);
	}

	public static WSDDArtifactEdit getWSDDArtifactEditForWrite(IProject project) {
		return new WSDDArtifactEdit(project, false);
	}

	/** The descriptor, or null when the module has no readable webservices.xml. */
	public WebServices getWebServices() {
		return (WebServices) DeploymentDescriptors.getRoot(file);
	}

	public EObject getContentModelRoot() {
		return getWebServices();
	}

	/** A new descriptor of that version id (J2EEVersionConstants.WEBSERVICES_1_2_ID: "1.2", ...). */
	public EObject createModelRoot(int version) {
		return DeploymentDescriptors.createRoot(file, version / 10 + "." + version % 10); //$NON-NLS-1$
	}

	public void save(IProgressMonitor monitor) {
		if (isReadOnly())
			return;
		try {
			DeploymentDescriptors.save(file);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file.getFullPath(), e); //$NON-NLS-1$
		}
	}

	public void saveIfNecessary(IProgressMonitor monitor) {
		// Always saves unless read-only, unlike WTP's ArtifactEdit, which skips the save while
		// another edit shares the model.
		save(monitor);
	}
}
