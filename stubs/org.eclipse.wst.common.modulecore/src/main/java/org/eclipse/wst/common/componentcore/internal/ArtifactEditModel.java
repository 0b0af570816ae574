package org.eclipse.wst.common.componentcore.internal;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.wst.common.componentcore.ComponentCore;

/**
 * Stand-in for WTP's ArtifactEditModel: the resource set, command stack and XMI resource of one model
 * file in a module's root folder. The file is loaded when it exists (elements it does not know are
 * kept) and written on save unless the model was opened read only. A model without a path holds no
 * resource (an edit that reads its file by other means).
 */
public class ArtifactEditModel {
	public static final Class<ArtifactEditModel> ADAPTER_TYPE = ArtifactEditModel.class;

	private final IProject project;
	private final boolean readOnly;
	private final IFile file;
	private final Resource resource;
	private final BasicCommandStack commandStack = new BasicCommandStack();

	public ArtifactEditModel(IProject project, boolean readOnly, IPath path) {
		this.project = project;
		this.readOnly = readOnly;
		if (path == null) {
			file = null;
			resource = null;
			return;
		}
		file = ComponentCore.createComponent(project).getRootFolder().getFile(path).getUnderlyingFile();
		ResourceSetImpl set = new ResourceSetImpl();
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put(Resource.Factory.Registry.DEFAULT_EXTENSION, new XMIResourceFactoryImpl());
		URI uri = URI.createPlatformResourceURI(file.getFullPath().toString(), true);
		resource = set.createResource(uri);
		if (file.exists()) {
			Map<Object, Object> options = new HashMap<Object, Object>();
			options.put(XMLResource.OPTION_RECORD_UNKNOWN_FEATURE, Boolean.TRUE);
			try {
				resource.load(options);
			} catch (IOException e) {
				throw new IllegalStateException("Cannot read " + file.getFullPath(), e); //$NON-NLS-1$
			}
		}
	}

	public IProject getProject() {
		return project;
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public Resource getResource() {
		return resource;
	}

	public IFile getFile() {
		return file;
	}

	public EObject getPrimaryRootObject() {
		return resource == null || resource.getContents().isEmpty() ? null : resource.getContents().get(0);
	}

	public BasicCommandStack getCommandStack() {
		return commandStack;
	}

	public void save(IProgressMonitor monitor) {
		if (readOnly || getPrimaryRootObject() == null)
			return;
		Map<Object, Object> options = new HashMap<Object, Object>();
		options.put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
		try {
			resource.save(options);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot write " + file.getFullPath(), e); //$NON-NLS-1$
		}
		resource.setModified(false);
		commandStack.saveIsDone();
	}

	public void dispose() {
		commandStack.flush();
	}
}
