/*
 * Gives the tree text for both descriptor models. A handler of either kind reads as its name with
 * its class in brackets, for example MyHandler (handler.MyHandler). Every chain of either kind
 * shows the same chain label, and any other element falls back to LabelProvider's text.
 */
package com.ibm.ast.ws.jaxws.handlers.ui.wizard;

import com.ibm.ast.ws.jaxws.handlers.ui.Messages;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jst.j2ee.webservice.wsdd.Handler;
import org.eclipse.jst.j2ee.webservice.wsdd.HandlerChain;
import org.eclipse.jst.javaee.core.ServiceRefHandler;
import org.eclipse.jst.javaee.core.ServiceRefHandlerChain;

/**
 * Labels of the handler trees: a handler shows its name and class, a chain its position.
 */
public class HandlerLabelProvider extends LabelProvider {

	public String getText(Object element) {
		if (element instanceof Handler)
			return label(((Handler) element).getHandlerName(), ((Handler) element).getHandlerClass());
		if (element instanceof ServiceRefHandler)
			return label(((ServiceRefHandler) element).getHandlerName(), ((ServiceRefHandler) element).getHandlerClass());
		if (element instanceof HandlerChain || element instanceof ServiceRefHandlerChain)
			return Messages.LABEL_HANDLER_CHAIN;
		return super.getText(element);
	}

	private static String label(String name, String className) {
		// A null name or class prints as the word null through string concatenation.
		return name + " (" + className + ")"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
