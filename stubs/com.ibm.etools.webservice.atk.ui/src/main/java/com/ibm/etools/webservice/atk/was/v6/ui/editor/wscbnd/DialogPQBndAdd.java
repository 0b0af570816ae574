package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd;

import org.eclipse.swt.widgets.Shell;

/** Stand-in for the maker's client binding DialogPQBndAdd: the same port QName dialog as the client extension's. */
public class DialogPQBndAdd extends com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext.DialogPQBndAdd {
	public DialogPQBndAdd(Shell shell, String title, String[] portNames, String[] namespaces, String initPortName, String initNamespace) {
		super(shell, title, portNames, namespaces, initPortName, initNamespace);
	}
}
