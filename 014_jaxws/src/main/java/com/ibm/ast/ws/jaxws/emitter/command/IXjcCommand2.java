package com.ibm.ast.ws.jaxws.emitter.command;

/**
 * Extends the xjc command with control over the results dialog, leaving IXjcCommand unchanged for
 * its existing implementers.
 */
public interface IXjcCommand2 extends IXjcCommand {
	
	/**
	 * hide the results dialog from producing
	 * @param hide
	 */
	public void setHideResultsDialog(boolean hide);
}
