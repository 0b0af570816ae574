/*
 * Supplies the tree structure for both descriptor models. The roots are the children of the input:
 * an input of chains shows the chains with their handlers beneath, and an input of one chain shows
 * its handlers flat. getChildren maps each container type to its list and anything else to an
 * empty array, which hasChildren relies on.
 */
package com.ibm.ast.ws.jaxws.handlers.ui.wizard;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlerChain;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlersChains;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChain;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChains;

/**
 * The handler trees: handler chains with their handlers, or the handlers of one chain.
 */
public class HandlerTreeContentProvider implements ITreeContentProvider {

	public Object[] getElements(Object inputElement) {
		return getChildren(inputElement);
	}

	public Object[] getChildren(Object parentElement) {
		if (parentElement instanceof HandlersChains)
			return ((HandlersChains) parentElement).getHandlerChain().toArray();
		if (parentElement instanceof HandlerChain)
			return ((HandlerChain) parentElement).getHandlers().toArray();
		if (parentElement instanceof ServiceRefHandlerChains)
			return ((ServiceRefHandlerChains) parentElement).getHandlerChains().toArray();
		if (parentElement instanceof ServiceRefHandlerChain)
			return ((ServiceRefHandlerChain) parentElement).getHandlers().toArray();
		return new Object[0];
	}

	public Object getParent(Object element) {
		// There is no parent lookup; the tree is only walked downward.
		return null;
	}

	public boolean hasChildren(Object element) {
		// Builds the full child array just to test whether it is empty; a handler gets an empty
		// array, so handlers are leaves.
		return getChildren(element).length > 0;
	}

	public void dispose() {
	}

	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
	}
}
