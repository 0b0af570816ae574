/*
 * Adds a handler to a service reference's handler chains in the Java EE model. It works like the
 * port component command but has two entry points. One constructor names a chain directly; the
 * other passes the chains element, so its last chain is used. Each instance sets only one of those
 * two fields. execute picks the chain, appends a new handler built from the wrapper and records it
 * for getNewHandler.
 */
package com.ibm.ast.ws.jaxws.handlers.ui.commands;

import com.ibm.ast.ws.jaxws.handlers.ui.wizard.JAXWSHandlerWrapper;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.javaee.core.JavaeeFactory;
import org.eclipse.jst.javaee.core.ServiceRefHandler;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChain;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChains;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Adds the handler of the wrapper to a service reference's handler chain: the chain given, or the last chain of the
 * handler chains given (a new chain when there is none).
 */
public class ServiceRefHandlersUpdateDDCommand extends AbstractDataModelOperation {

	private ServiceRefHandlerChains chains;
	private ServiceRefHandlerChain chain;
	private JAXWSHandlerWrapper wrapper;
	private ServiceRefHandler newHandler;

	public ServiceRefHandlersUpdateDDCommand(ServiceRefHandlerChains chains, JAXWSHandlerWrapper wrapper) {
		this.chains = chains;
		this.wrapper = wrapper;
	}

	public ServiceRefHandlersUpdateDDCommand(ServiceRefHandlerChain chain, JAXWSHandlerWrapper wrapper) {
		this.chain = chain;
		this.wrapper = wrapper;
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// A chain given directly wins; chains is used only when it is null, so the chains
		// constructor needs a non-null chains argument.
		ServiceRefHandlerChain target = chain;
		if (target == null) {
			// For example, an empty chain list becomes a list of one new chain, which is then the
			// last.
			if (chains.getHandlerChains().isEmpty())
				chains.getHandlerChains().add(JavaeeFactory.eINSTANCE.createServiceRefHandlerChain());
			target = chains.getHandlerChains().get(chains.getHandlerChains().size() - 1);
		}
		newHandler = JavaeeFactory.eINSTANCE.createServiceRefHandler();
		newHandler.setHandlerName(wrapper.getHandlerName());
		newHandler.setHandlerClass(wrapper.getClassName());
		target.getHandlers().add(newHandler);
		return Status.OK_STATUS;
	}

	public ServiceRefHandler getNewHandler() {
		return newHandler;
	}
}
