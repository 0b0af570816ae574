package com.ibm.etools.webservice.was.ext.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jst.j2ee.componentcore.EnterpriseArtifactEdit;
import org.eclipse.wst.common.componentcore.ComponentCore;

import com.ibm.etools.webservice.WebServiceWASInit;

/**
 * Stand-in for the server tools' binding and extension artifact edits: the model file of one of them
 * in WEB-INF (web modules) or META-INF of the module. A file that does not exist yet starts with an
 * empty root, written on the first save.
 */
public abstract class WasArtifactEdit extends EnterpriseArtifactEdit {
	protected WasArtifactEdit(IProject project, boolean toAccessAsReadOnly, String fileName) {
		super(project, toAccessAsReadOnly, new Path(folder(project) + "/" + fileName)); //$NON-NLS-1$
	}

	private static String folder(IProject project) {
		WebServiceWASInit.init();
		return ComponentCore.createComponent(project).getRootFolder().getUnderlyingFolder().getFolder(new Path("WEB-INF")).exists() ? "WEB-INF" : "META-INF"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	protected abstract EClass getRootClass();

	public EObject getContentModelRoot() {
		Resource resource = artifactEditModel.getResource();
		if (resource.getContents().isEmpty())
			resource.getContents().add(getRootClass().getEPackage().getEFactoryInstance().create(getRootClass()));
		return resource.getContents().get(0);
	}
}
