package org.eclipse.jst.j2ee.componentcore;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

/** Stand-in for WTP's EnterpriseArtifactEdit: the artifact edit of a file of a J2EE module. */
public abstract class EnterpriseArtifactEdit extends ArtifactEdit {
	protected EnterpriseArtifactEdit(IProject project, boolean toAccessAsReadOnly, IPath path) {
		super(project, toAccessAsReadOnly, path);
	}
}
