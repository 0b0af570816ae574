package org.eclipse.wst.common.componentcore;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.wst.common.componentcore.internal.ArtifactEditModel;

/**
 * Stand-in for WTP's ArtifactEdit: access to the EMF model kept in one file of a module, for read or
 * for write, through an ArtifactEditModel.
 */
public class ArtifactEdit implements IAdaptable {
	protected final ArtifactEditModel artifactEditModel;

	/** path is the model file's path in the module's root folder. */
	protected ArtifactEdit(IProject project, boolean toAccessAsReadOnly, IPath path) {
		artifactEditModel = new ArtifactEditModel(project, toAccessAsReadOnly, path);
	}

	public IProject getProject() {
		return artifactEditModel.getProject();
	}

	/** The first root object of the model file, or null when the file has none. */
	public EObject getContentModelRoot() {
		return artifactEditModel.getPrimaryRootObject();
	}

	public BasicCommandStack getCommandStack() {
		return artifactEditModel.getCommandStack();
	}

	public void save(IProgressMonitor monitor) {
		artifactEditModel.save(monitor);
	}

	/** Writes the model unless it was opened read only. */
	public void saveIfNecessary(IProgressMonitor monitor) {
		// Unlike WTP, which skips the write while other edits share the model, this always saves.
		save(monitor);
	}

	public void dispose() {
		artifactEditModel.dispose();
	}

	public boolean isReadOnly() {
		return artifactEditModel.isReadOnly();
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter == ArtifactEditModel.ADAPTER_TYPE ? adapter.cast(artifactEditModel) : null;
	}
}
