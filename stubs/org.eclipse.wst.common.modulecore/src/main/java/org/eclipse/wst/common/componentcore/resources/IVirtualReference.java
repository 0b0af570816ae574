package org.eclipse.wst.common.componentcore.resources;

/** Stand-in for WTP's IVirtualReference: a module that another module refers to (a dependent module). */
public interface IVirtualReference {
	IVirtualComponent getReferencedComponent();

	/** The name of the module in the archive of the referring module (e.g. Router.war). */
	String getArchiveName();
}
