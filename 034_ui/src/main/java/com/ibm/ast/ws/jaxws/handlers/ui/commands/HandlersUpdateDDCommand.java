/*
 * Adds one handler, whose name and class come from the wrapper, to a port component's handler
 * chains in the WSDD model. execute finds or creates the target chain, creates the handler through
 * the WSDD factory and appends it. It saves nothing itself. getNewHandler then returns that
 * handler, or null if execute has not run.
 */
package com.ibm.ast.ws.jaxws.handlers.ui.commands;

import com.ibm.ast.ws.jaxws.handlers.ui.wizard.JAXWSHandlerWrapper;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.webservice.wsdd.Handler;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlerChain;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlersChains;
import org.eclipse.jst.j2ee.webservice.wsdd.WsddFactory;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Adds the handler of the wrapper to the last handler chain of a port component's handler chains (a new chain when
 * there is none).
 */
public class HandlersUpdateDDCommand extends AbstractDataModelOperation {

	private HandlersChains chains;
	private JAXWSHandlerWrapper wrapper;
	private Handler newHandler;

	public HandlersUpdateDDCommand(HandlersChains chains, JAXWSHandlerWrapper wrapper) {
		this.chains = chains;
		this.wrapper = wrapper;
	}

	@SuppressWarnings("unchecked")
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// An empty list first gets one new chain, so there is always a last chain to add to.
		if (chains.getHandlerChain().isEmpty())
			chains.getHandlerChain().add(WsddFactory.eINSTANCE.createHandlerChain());
		// With several chains, the handler always joins the final one.
		HandlerChain chain = (HandlerChain) chains.getHandlerChain().get(chains.getHandlerChain().size() - 1);
		newHandler = WsddFactory.eINSTANCE.createHandler();
		newHandler.setHandlerName(wrapper.getHandlerName());
		newHandler.setHandlerClass(wrapper.getClassName());
		chain.getHandlers().add(newHandler);
		return Status.OK_STATUS;
	}

	public Handler getNewHandler() {
		return newHandler;
	}
}
