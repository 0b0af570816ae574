package com.ibm.etools.webservice.atk.ui.editor.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandModifyElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

/**
 * Stand-in for the maker's SectionDetails: a text field per feature of one model element; typing sets
 * the feature through the artifact edit's command stack and sends SWT.Modify to the section's
 * listeners. A section may name its fields (getFieldNames) and the single references that lead from the
 * object it is bound to, to the element it edits (getPath; missing ones are created).
 */
public class SectionDetails extends SectionModelAbstract {
	protected Text[] texts_;
	protected EStructuralFeature[] features_;
	protected boolean[] nillables_;
	protected EObject element_;
	private boolean updating_;

	public SectionDetails(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	/** Names of the features the fields edit, or null when the page gives the features. */
	protected String[] getFieldNames() {
		return null;
	}

	/** Single references from the bound object to the edited element; none by default. */
	protected String[] getPath() {
		return new String[0];
	}

	/** The label of a field's button, or null for none. */
	protected String getButtonLabel(int index) {
		return null;
	}

	protected void handleFieldButtonSelected(int index, SelectionEvent e) {
	}

	protected Composite createCollapsableClient(Composite parent) {
		Composite client = getWf().createComposite(parent);
		client.setLayout(new GridLayout(3, false));
		String[] labels = null;
		String[] toolTips = null;
		if (controlInitializer instanceof SectionDetailsInitializer) {
			labels = ((SectionDetailsInitializer) controlInitializer).getLabels();
			toolTips = ((SectionDetailsInitializer) controlInitializer).getToolTips();
		}
		if (labels == null) {
			List<EStructuralFeature> named = new ArrayList<EStructuralFeature>();
			for (String name : getFieldNames()) {
				EStructuralFeature f = org.eclipse.emf.ecore.EcoreFactory.eINSTANCE.createEAttribute();
				f.setName(name);
				named.add(f);
			}
			labels = DialogElement.labels(named);
		}
		texts_ = new Text[labels.length];
		for (int i = 0; i < labels.length; i++) {
			getWf().createLabel(client, labels[i]);
			texts_[i] = getWf().createText(client, "", SWT.BORDER); //$NON-NLS-1$
			texts_[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			texts_[i].setEnabled(false);
			if (toolTips != null && i < toolTips.length)
				texts_[i].setToolTipText(toolTips[i]);
			final int index = i;
			texts_[i].addModifyListener(e -> textModified(index));
			String button = getButtonLabel(i);
			if (button == null)
				getWf().createLabel(client, ""); //$NON-NLS-1$
			else
				getWf().createButton(client, button, SWT.PUSH).addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						handleFieldButtonSelected(index, e);
					}
				});
		}
		getWf().paintBordersFor(client);
		return client;
	}

	public void setArtifactEdit(ArtifactEdit artifactEdit, EObject eObject, EStructuralFeature[] features, boolean[] nillables) {
		this.artifactEdit = artifactEdit;
		features_ = features;
		nillables_ = nillables;
		adaptModel(eObject);
	}

	public void adaptModel(EObject eObject) {
		parent_ = eObject;
		element_ = eObject;
		for (String reference : getPath())
			element_ = child(element_, reference);
		if (getFieldNames() != null && element_ != null) {
			features_ = new EStructuralFeature[getFieldNames().length];
			for (int i = 0; i < features_.length; i++)
				features_[i] = feature(element_, getFieldNames()[i]);
		}
		updating_ = true;
		try {
			for (int i = 0; i < texts_.length; i++) {
				Object value = element_ == null || features_ == null || features_[i] == null ? null : element_.eGet(features_[i]);
				texts_[i].setText(value == null ? "" : value.toString()); //$NON-NLS-1$
				texts_[i].setEnabled(element_ != null && features_ != null);
			}
		} finally {
			updating_ = false;
		}
	}

	private void textModified(int index) {
		if (updating_ || element_ == null || features_ == null)
			return;
		String text = texts_[index].getText();
		if (text.length() == 0 && nillables_ != null && !nillables_[index])
			return;
		execute(new CommandModifyElement(null, null, element_, new EStructuralFeature[] { features_[index] }, new Object[] { text }), element_);
		notifyListeners(SWT.Modify, null);
	}
}
