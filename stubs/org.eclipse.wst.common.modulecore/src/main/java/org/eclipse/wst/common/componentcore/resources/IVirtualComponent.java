package org.eclipse.wst.common.componentcore.resources;

import org.eclipse.core.resources.IProject;

/** Stand-in for WTP's IVirtualComponent: the module of a project. */
public interface IVirtualComponent {
	IProject getProject();

	IVirtualFolder getRootFolder();

	/** The modules this one depends on. */
	IVirtualReference[] getReferences();
}
