package com.ibm.etools.webservice.atk.ui.editor.common;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/**
 * Stand-in for the maker's browse dialogs: picks a name from those a module declares, less those
 * already configured; a name may also be typed. OK needs a name that is not configured yet.
 */
public class DialogNameBrowse extends Dialog {
	private final String title_;
	private final String[] names_;
	private final List<String> excluded_;
	private Combo combo_;
	private String name_;

	public DialogNameBrowse(Shell shell, String title, String[] names, String[] excluded) {
		super(shell);
		title_ = title;
		excluded_ = excluded == null ? new ArrayList<String>() : Arrays.asList(excluded);
		List<String> offered = new ArrayList<String>();
		for (String n : names)
			if (n != null && !excluded_.contains(n) && !offered.contains(n))
				offered.add(n);
		names_ = offered.toArray(new String[offered.size()]);
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(title_);
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		new Label(area, SWT.NONE).setText(title_ + ":"); //$NON-NLS-1$
		combo_ = new Combo(area, SWT.DROP_DOWN);
		combo_.setItems(names_);
		if (names_.length > 0)
			combo_.select(0);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.widthHint = 250;
		combo_.setLayoutData(gd);
		combo_.addModifyListener(e -> validate());
		return area;
	}

	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		validate();
	}

	private void validate() {
		String name = combo_.getText().trim();
		getButton(IDialogConstants.OK_ID).setEnabled(name.length() > 0 && !excluded_.contains(name));
	}

	/** The names offered. */
	public String[] getNames() {
		return names_;
	}

	/** Puts a name in the field. */
	public void setName(String name) {
		combo_.setText(name);
	}

	protected void okPressed() {
		name_ = combo_.getText().trim();
		super.okPressed();
	}

	/** The name picked, once the dialog was closed with OK. */
	public String getName() {
		return name_;
	}
}
