package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

/**
 * Stand-in for the maker's DialogPQBndAdd: the local name (required) and namespace of a port QName,
 * picked from the WSDL's ports or typed.
 */
public class DialogPQBndAdd extends Dialog {
	private final String title_;
	private final String[] portNames_;
	private final String[] namespaces_;
	private final String initPortName_;
	private final String initNamespace_;
	private Combo portCombo_;
	private Combo namespaceCombo_;
	private String portName_ = ""; //$NON-NLS-1$
	private String namespace_ = ""; //$NON-NLS-1$

	public DialogPQBndAdd(Shell shell, String title, String[] portNames, String[] namespaces, String initPortName, String initNamespace) {
		super(shell);
		title_ = title;
		portNames_ = portNames == null ? new String[0] : portNames;
		namespaces_ = namespaces == null ? new String[0] : namespaces;
		initPortName_ = initPortName;
		initNamespace_ = initNamespace;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title_);
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		portCombo_ = combo(area, "%LABEL_PORT_QNAME_LOCALNAME", portNames_, initPortName_); //$NON-NLS-1$
		namespaceCombo_ = combo(area, "%LABEL_PORT_QNAME_NS", namespaces_, initNamespace_); //$NON-NLS-1$
		portCombo_.addModifyListener(e -> getButton(IDialogConstants.OK_ID).setEnabled(portCombo_.getText().trim().length() > 0));
		return area;
	}

	private static Combo combo(Composite area, String label, String[] items, String init) {
		new Label(area, SWT.NONE).setText(ATKWASUIPlugin.getMessage(label));
		Combo c = new Combo(area, SWT.DROP_DOWN);
		for (String item : items)
			if (item != null)
				c.add(item);
		if (init != null)
			c.setText(init);
		else if (c.getItemCount() > 0)
			c.select(0);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 250;
		c.setLayoutData(gd);
		return c;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		getButton(IDialogConstants.OK_ID).setEnabled(portCombo_.getText().trim().length() > 0);
	}

	protected void okPressed() {
		portName_ = portCombo_.getText().trim();
		namespace_ = namespaceCombo_.getText().trim();
		super.okPressed();
	}

	public String getFinalPortName() {
		return portName_;
	}

	public String getFinalNamespace() {
		return namespace_;
	}
}
