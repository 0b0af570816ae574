package com.ibm.etools.webservice.atk.ui.editor.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EContentAdapter;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jst.j2ee.internal.webservice.adapter.AdapterViewerItem;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.IHyperLinkListener;
import com.ibm.etools.webservice.atk.was.ui.provider.ATKWASUIAdapterFactory;

/**
 * Stand-in for the maker's SectionTableViewer: a table of the children that a list feature of a parent
 * object holds, with Add, Edit and Remove buttons (the Delete key removes too). Model changes under the
 * parent refresh the table. The parent comes from setArtifactEdit or adaptModel; a section that knows
 * only the feature's name (childFeatureName_) finds the feature in the parent's class.
 */
public class SectionTableViewer extends SectionModelAbstract {
	protected TableViewer viewer;
	protected EStructuralFeature childFeature_;
	protected EClass childEClass_;
	protected String childFeatureName_;
	private Button addButton_;
	private Button editButton_;
	private Button removeButton_;
	private List<IHyperLinkListener> hyperLinkListeners_;
	private EObject watched_;
	private EContentAdapter refresher_;

	public SectionTableViewer(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	protected Composite createCollapsableClient(Composite parent) {
		SectionEditableControlInitializer init = (SectionEditableControlInitializer) controlInitializer;
		Composite client = getWf().createComposite(parent);
		client.setLayout(new GridLayout(init.getButtonsOnRight() ? 2 : 1, false));
		Table table = getWf().createTable(client, SWT.SINGLE | SWT.FULL_SELECTION | (init.getHasBorderOnTable() ? SWT.BORDER : 0));
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.heightHint = 70;
		gd.widthHint = 200;
		table.setLayoutData(gd);
		viewer = new TableViewer(table);
		createColumns(table);
		ATKWASUIAdapterFactory factory = new ATKWASUIAdapterFactory();
		if (init.getShouldCreateDefaultContentProvider())
			viewer.setContentProvider(new AdapterFactoryContentProvider(factory));
		if (init.getShouldCreateDefaultLabelProvider())
			viewer.setLabelProvider(new ATKAdapterFactoryLabelProvider(factory));
		Composite buttons = getWf().createComposite(client);
		buttons.setLayout(new RowLayout(init.getButtonsOnRight() ? SWT.VERTICAL : SWT.HORIZONTAL));
		addButton_ = button(buttons, "%LABEL_BUTTON_ADD", 0); //$NON-NLS-1$
		if (init.getHasEditButton())
			editButton_ = button(buttons, "%LABEL_BUTTON_EDIT", 1); //$NON-NLS-1$
		removeButton_ = button(buttons, "%LABEL_BUTTON_REMOVE", 2); //$NON-NLS-1$
		table.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.character == SWT.DEL && getSelectionAsObject() != null)
					handleDeleteKeyPressed();
			}
		});
		viewer.addDoubleClickListener(e -> {
			Object selected = getSelectionAsObject();
			if (hyperLinkListeners_ != null && init.getUseHyperLinks())
				for (IHyperLinkListener l : hyperLinkListeners_)
					l.jumpToHyperLink(selected);
			else if (editButton_ != null && selected != null)
				handleEditButtonSelected(null);
		});
		viewer.addSelectionChangedListener(e -> updateButtons());
		return client;
	}

	private Button button(Composite parent, String key, final int kind) {
		Button b = getWf().createButton(parent, getMessage(key), SWT.PUSH);
		b.setEnabled(false);
		b.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if (kind == 0)
					handleAddButtonSelected(e);
				else if (kind == 1)
					handleEditButtonSelected(e);
				else
					handleRemoveButtonSelected(e);
				updateButtons();
			}
		});
		return b;
	}

	/** Columns of the table; a plain list has none. */
	protected void createColumns(Table table) {
	}

	protected void updateButtons() {
		if (addButton_.isDisposed())
			return;
		boolean selected = getSelectionAsObject() != null;
		addButton_.setEnabled(parent_ != null && childFeature_ != null);
		if (editButton_ != null)
			editButton_.setEnabled(selected);
		removeButton_.setEnabled(selected);
	}

	public void setArtifactEdit(ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature) {
		setArtifactEdit(artifactEdit, parent, childFeature instanceof EReference ? ((EReference) childFeature).getEReferenceType() : null, childFeature);
	}

	public void setArtifactEdit(ArtifactEdit artifactEdit, EObject parent, EClass childEClass, EStructuralFeature childFeature) {
		this.artifactEdit = artifactEdit;
		childEClass_ = childEClass;
		childFeature_ = childFeature;
		adaptModel(parent);
	}

	public void adaptModel(EObject eObject) {
		parent_ = eObject;
		if (childFeatureName_ != null && eObject != null) {
			childFeature_ = feature(eObject, childFeatureName_);
			childEClass_ = childFeature_ instanceof EReference ? ((EReference) childFeature_).getEReferenceType() : null;
		}
		watch(eObject);
		viewer.setInput(eObject == null || childFeature_ == null ? null : new AdapterViewerItem(eObject, childFeature_));
		updateButtons();
	}

	/** Refreshes the table on every change under the given object. */
	protected void watch(EObject eObject) {
		if (watched_ != null)
			watched_.eAdapters().remove(refresher_);
		watched_ = eObject;
		if (eObject == null)
			return;
		if (refresher_ == null)
			refresher_ = new EContentAdapter() {
				public void notifyChanged(Notification n) {
					super.notifyChanged(n);
					if (!n.isTouch() && !viewer.getControl().isDisposed())
						viewer.refresh();
				}
			};
		eObject.eAdapters().add(refresher_);
	}

	public void setContentProvider(IContentProvider provider) {
		viewer.setContentProvider(provider);
	}

	public void setLabelProvider(IBaseLabelProvider provider) {
		viewer.setLabelProvider(provider);
	}

	public void setInput(Object input) {
		viewer.setInput(input);
	}

	public Object getElementAt(int index) {
		return viewer.getElementAt(index);
	}

	public Object getSelectionAsObject() {
		return ((IStructuredSelection) viewer.getSelection()).getFirstElement();
	}

	public void setSelectionAsObject(Object object) {
		viewer.setSelection(new StructuredSelection(object), true);
	}

	public void deselectAll() {
		viewer.setSelection(StructuredSelection.EMPTY);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		viewer.addSelectionChangedListener(listener);
	}

	public void addHyperLinkListener(IHyperLinkListener listener) {
		if (hyperLinkListeners_ == null)
			hyperLinkListeners_ = new ArrayList<IHyperLinkListener>();
		hyperLinkListeners_.add(listener);
	}

	/** Adds a new child of the section's class to its parent. */
	protected void handleAddButtonSelected(SelectionEvent e) {
		Object added = AddElement(parent_, childEClass_, childFeature_);
		if (added != null)
			setSelectionAsObject(added);
	}

	/** Edits the attributes of the selected child in a dialog. */
	protected void handleEditButtonSelected(SelectionEvent e) {
		Object selected = getSelectionAsObject();
		if (!(selected instanceof EObject))
			return;
		EObject element = (EObject) selected;
		List<EAttribute> attributes = element.eClass().getEAllAttributes();
		DialogElementEdit dialog = new DialogElementEdit(getShell(), DialogElement.labels(attributes), null, artifactEdit, element, childFeature_, attributes.toArray(new EStructuralFeature[attributes.size()]));
		dialog.setTitle(getMessage("%DIALOG_TITLE_EDIT")); //$NON-NLS-1$
		dialog.open();
	}

	protected void handleRemoveButtonSelected(SelectionEvent e) {
		removeSelection();
	}

	protected void handleDeleteKeyPressed() {
		removeSelection();
	}

	private void removeSelection() {
		Object selected = getSelectionAsObject();
		if (selected instanceof EObject && ((EObject) selected).eContainer() != null) {
			EObject element = (EObject) selected;
			execute(new RemoveCommand(null, element.eContainer(), element.eContainmentFeature(), element), element);
		}
	}

	/** Adds a new child of a class to a feature of a parent; the child, or null. */
	protected Object AddElement(EObject parent, EClass eClass, EStructuralFeature feature) {
		if (parent == null || eClass == null || feature == null)
			return null;
		CommandAddElement command = new CommandAddElement(null, null, parent, eClass, feature, null, null);
		execute(command, parent);
		return command.getAddedObject();
	}

	public void dispose() {
		watch(null);
		super.dispose();
	}
}
