package com.ibm.ast.ws.jaxws.emitter.command;

import java.util.List;
import java.util.Set;

/**
 * A wsimport command that can also tell what it generated.
 */
public interface IExtendedWsimportCommand {

	/** Asks the next run to record the generated classes, packages and exceptions. */
	public void generateExtendedInformation(boolean genExtended);

	public Set<String> getGeneratedClassNames();

	public Set<String> getGeneratedPackageNames();

	public List<String> getExceptionClasses();
}
