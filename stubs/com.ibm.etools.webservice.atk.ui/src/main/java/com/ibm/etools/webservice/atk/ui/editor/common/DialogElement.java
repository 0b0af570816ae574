package com.ibm.etools.webservice.atk.ui.editor.common;

import java.util.List;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandModifyElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

/**
 * Stand-in for the maker's element dialogs: one field per feature of a model element. On OK a new
 * element (when none was given) is added to its parent with the values entered, or the element given
 * is changed, through the artifact edit's command stack. A field with choices (getChoices) offers them.
 */
public class DialogElement extends Dialog {
	protected ArtifactEdit artifactEdit;
	protected EObject parent_;
	protected EObject element_;
	protected EClass eClass_;
	protected EStructuralFeature childFeature_;
	protected String[] labels_;
	protected String[] values_;
	protected EStructuralFeature[] features_;
	private Control[] fields_;
	private String title_;
	private Object addedObject_;

	public DialogElement(Shell shell, String[] labels, String[] values, ArtifactEdit artifactEdit, EObject parent, EObject element, EClass eClass, EStructuralFeature childFeature, EStructuralFeature[] features) {
		super(shell);
		this.artifactEdit = artifactEdit;
		parent_ = parent;
		element_ = element;
		eClass_ = eClass;
		childFeature_ = childFeature;
		labels_ = labels;
		values_ = values;
		features_ = features;
	}

	/** A dialog over all attributes of the element, or of the class that the child feature holds. */
	public DialogElement(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, EObject element) {
		this(shell, null, null, artifactEdit, parent, element, element != null ? element.eClass() : ((EReference) childFeature).getEReferenceType(), childFeature, null);
		List<EAttribute> attributes = eClass_.getEAllAttributes();
		features_ = attributes.toArray(new EStructuralFeature[attributes.size()]);
		labels_ = labels(attributes);
	}

	/** Labels made from feature names: "keyLocatorRef" gives "Key locator ref:". */
	public static String[] labels(List<? extends EStructuralFeature> features) {
		String[] labels = new String[features.size()];
		for (int i = 0; i < labels.length; i++) {
			String name = features.get(i).getName();
			labels[i] = Character.toUpperCase(name.charAt(0)) + name.substring(1).replaceAll("([A-Z])", " $1").toLowerCase() + ":"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		return labels;
	}

	public void setTitle(String title) {
		title_ = title;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		if (title_ != null)
			shell.setText(title_);
	}

	/** The values a field may take, or null for free text. */
	protected String[] getChoices(EStructuralFeature feature) {
		return null;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		fields_ = new Control[features_.length];
		for (int i = 0; i < features_.length; i++) {
			new Label(area, SWT.NONE).setText(labels_[i]);
			String value = values_ != null && i < values_.length ? values_[i] : element_ != null ? (String) element_.eGet(features_[i]) : null;
			String[] choices = getChoices(features_[i]);
			if (choices != null) {
				Combo combo = new Combo(area, SWT.DROP_DOWN);
				combo.setItems(choices);
				combo.setText(value == null ? "" : value); //$NON-NLS-1$
				fields_[i] = combo;
			} else {
				Text text = new Text(area, SWT.BORDER);
				text.setText(value == null ? "" : value); //$NON-NLS-1$
				fields_[i] = text;
			}
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.widthHint = 250;
			fields_[i].setLayoutData(gd);
		}
		return area;
	}

	/** The value of the field of a feature, as entered. */
	private String getFieldText(int index) {
		return fields_[index] instanceof Combo ? ((Combo) fields_[index]).getText() : ((Text) fields_[index]).getText();
	}

	protected void okPressed() {
		Object[] values = new Object[features_.length];
		for (int i = 0; i < values.length; i++)
			values[i] = getFieldText(i).trim();
		if (element_ == null) {
			CommandAddElement command = new CommandAddElement(null, null, parent_, eClass_, childFeature_, features_, values);
			SectionModelAbstract.execute(artifactEdit, command, parent_);
			addedObject_ = command.getAddedObject();
		} else {
			SectionModelAbstract.execute(artifactEdit, new CommandModifyElement(null, null, element_, features_, values), element_);
			addedObject_ = element_;
		}
		super.okPressed();
	}

	/** The element added or edited, once the dialog was closed with OK. */
	public Object getAddedObject() {
		return addedObject_;
	}
}
