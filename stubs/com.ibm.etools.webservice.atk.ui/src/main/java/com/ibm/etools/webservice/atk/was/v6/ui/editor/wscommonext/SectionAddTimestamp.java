package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandModifyElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;

/**
 * Stand-in for the maker's SectionAddTimestamp: whether a security service config adds a timestamp (it
 * holds an AddTimestamp element) and when the timestamp expires.
 */
public class SectionAddTimestamp extends SectionModelAbstract {
	private Button addButton_;
	private Text expiresText_;
	private boolean updating_;

	public SectionAddTimestamp(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	protected Composite createCollapsableClient(Composite parent) {
		Composite client = getWf().createComposite(parent);
		client.setLayout(new GridLayout(2, false));
		addButton_ = getWf().createButton(client, getMessage("%LABEL_ADD_TIMESTAMP"), SWT.CHECK); //$NON-NLS-1$
		GridData span = new GridData();
		span.horizontalSpan = 2;
		addButton_.setLayoutData(span);
		getWf().createLabel(client, getMessage("%LABEL_EXPIRES")); //$NON-NLS-1$
		expiresText_ = getWf().createText(client, "", SWT.BORDER); //$NON-NLS-1$
		expiresText_.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		addButton_.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				setTimestamp(addButton_.getSelection());
			}
		});
		expiresText_.addModifyListener(e -> {
			EObject timestamp = timestamp();
			if (!updating_ && timestamp != null)
				execute(new CommandModifyElement(null, null, timestamp, new EStructuralFeature[] { timestamp.eClass().getEStructuralFeature("expires") }, new Object[] { expiresText_.getText() })); //$NON-NLS-1$
		});
		return client;
	}

	private EReference reference() {
		return parent_ == null ? null : (EReference) parent_.eClass().getEStructuralFeature("addTimestamp"); //$NON-NLS-1$
	}

	private EObject timestamp() {
		return reference() == null ? null : (EObject) parent_.eGet(reference());
	}

	private void setTimestamp(boolean add) {
		if (add && timestamp() == null)
			execute(new CommandAddElement(null, null, parent_, reference().getEReferenceType(), reference(), null, null));
		else if (!add && timestamp() != null)
			execute(new SetCommand(null, parent_, reference(), null));
		adaptModel(parent_);
	}

	private void execute(Command command) {
		execute(command, parent_);
		notifyListeners(SWT.Modify, null);
	}

	/** Binds the section to a security service config (null: none). */
	public void adaptModel(EObject config) {
		parent_ = config;
		EObject timestamp = timestamp();
		updating_ = true;
		addButton_.setEnabled(reference() != null);
		addButton_.setSelection(timestamp != null);
		Object expires = timestamp == null ? null : timestamp.eGet(timestamp.eClass().getEStructuralFeature("expires")); //$NON-NLS-1$
		expiresText_.setText(expires == null ? "" : expires.toString()); //$NON-NLS-1$
		expiresText_.setEnabled(timestamp != null);
		updating_ = false;
	}
}
