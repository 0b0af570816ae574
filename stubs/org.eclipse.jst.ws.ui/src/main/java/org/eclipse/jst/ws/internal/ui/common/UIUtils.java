/* Stand-in for the WTP class of that name: builds labelled controls in grid layouts; the help id of a control is the
 * info pop base and the given infopop joined by a dot. */
package org.eclipse.jst.ws.internal.ui.common;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class UIUtils {
	private final String infopopBase;

	public UIUtils(String infopopBase) {
		this.infopopBase = infopopBase;
	}

	private void decorate(Control control, String tooltip, String infopop) {
		if (tooltip != null)
			control.setToolTipText(tooltip);
		if (infopop != null && PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getHelpSystem().setHelp(control, infopopBase + "." + infopop); //$NON-NLS-1$
	}

	public GridData createFillAll() {
		return new GridData(GridData.FILL_BOTH);
	}

	public Composite createComposite(Composite parent, int columns) {
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(columns, false));
		composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		return composite;
	}

	public Composite createComposite(Composite parent, int columns, int marginHeight, int marginWidth) {
		Composite composite = createComposite(parent, columns);
		((GridLayout) composite.getLayout()).marginHeight = marginHeight;
		((GridLayout) composite.getLayout()).marginWidth = marginWidth;
		return composite;
	}

	public Group createGroup(Composite parent, String label, String tooltip, String infopop) {
		return createGroup(parent, label, tooltip, infopop, 1, -1, -1);
	}

	/** A margin of -1 keeps the layout's default. */
	public Group createGroup(Composite parent, String label, String tooltip, String infopop, int columns, int marginHeight, int marginWidth) {
		Group group = new Group(parent, SWT.NONE);
		GridLayout layout = new GridLayout(columns, false);
		if (marginHeight != -1)
			layout.marginHeight = marginHeight;
		if (marginWidth != -1)
			layout.marginWidth = marginWidth;
		group.setLayout(layout);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		if (label != null)
			group.setText(label);
		decorate(group, tooltip, infopop);
		return group;
	}

	public Table createTable(Composite parent, String tooltip, String infopop, int style) {
		Table table = new Table(parent, style);
		decorate(table, tooltip, infopop);
		return table;
	}

	public Button createPushButton(Composite parent, String label, String tooltip, String infopop) {
		return createButton(SWT.PUSH, parent, label, tooltip, infopop);
	}

	/** A button of the style given (SWT.PUSH, SWT.CHECK, SWT.RADIO). */
	public Button createButton(int style, Composite parent, String label, String tooltip, String infopop) {
		Button button = new Button(parent, style);
		button.setText(label);
		decorate(button, tooltip, infopop);
		return button;
	}

	public Button createRadioButton(Composite parent, String label, String tooltip, String infopop) {
		return createButton(SWT.RADIO, parent, label, tooltip, infopop);
	}

	public Button createCheckbox(Composite parent, String label, String tooltip, String infopop) {
		return createButton(SWT.CHECK, parent, label, tooltip, infopop);
	}

	/** A label in the first column of the parent's grid and the text beside it. */
	public Text createText(Composite parent, String label, String tooltip, String infopop, int style) {
		if (label != null)
			new Label(parent, SWT.WRAP).setText(label);
		Text text = new Text(parent, style);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		decorate(text, tooltip, infopop);
		return text;
	}

	public Combo createCombo(Composite parent, String label, String tooltip, String infopop, int style) {
		if (label != null)
			new Label(parent, SWT.WRAP).setText(label);
		Combo combo = new Combo(parent, style);
		combo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		decorate(combo, tooltip, infopop);
		return combo;
	}
}
