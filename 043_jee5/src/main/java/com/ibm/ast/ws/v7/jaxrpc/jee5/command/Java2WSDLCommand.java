package com.ibm.ast.ws.v7.jaxrpc.jee5.command;

/**
 * Command which delegates its execute method to the Java2WSDL stub, loaded over the server runtime.
 */
public class Java2WSDLCommand extends AbstractEmitterAdapterCommand {

	public Java2WSDLCommand() {
		// The stub is resolved by name, so renaming or moving the class does not fail at compile
		// time.
		super("com.ibm.ast.ws.v7.jaxrpc.jee5.stub.Java2WSDLStub"); //$NON-NLS-1$
	}
}
