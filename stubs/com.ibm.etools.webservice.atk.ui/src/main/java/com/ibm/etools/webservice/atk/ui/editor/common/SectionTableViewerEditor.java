package com.ibm.etools.webservice.atk.ui.editor.common;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandAddElement;
import org.eclipse.jst.j2ee.internal.webservice.command.CommandModifyElement;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.was.ui.constants.ATKWASUIConstants;

/**
 * Stand-in for the maker's SectionTableViewerEditor: a table with one column per feature of its
 * children, whose cells are edited in place; Add adds a child with the default values.
 */
public class SectionTableViewerEditor extends SectionTableViewer {
	protected String[] columns_;
	protected EStructuralFeature[] features_;
	protected boolean[] nillables_;
	protected String[] featureValues_;
	protected TableEditorListener tableEditorListener_;

	public SectionTableViewerEditor(Composite parent, int style, String title, String description, SectionTableViewerEditorInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	protected void createColumns(Table table) {
		SectionTableViewerEditorInitializer init = (SectionTableViewerEditorInitializer) controlInitializer;
		columns_ = init.getTableColumns();
		table.setHeaderVisible(init.getHeaderVisible());
		table.setLinesVisible(init.getGridVisible());
		if (columns_ != null)
			for (String column : columns_) {
				TableColumn c = new TableColumn(table, SWT.LEFT);
				c.setText(column);
				c.setWidth(140);
			}
		tableEditorListener_ = new TableEditorListener();
	}

	public void setArtifactEdit(ArtifactEdit artifactEdit, EObject parent, EClass childEClass, EStructuralFeature childFeature, EStructuralFeature[] features, boolean[] nillables) {
		setArtifactEdit(artifactEdit, parent, childEClass, childFeature, features, nillables, null);
	}

	public void setArtifactEdit(ArtifactEdit artifactEdit, EObject parent, EClass childEClass, EStructuralFeature childFeature, EStructuralFeature[] features, boolean[] nillables, String[] values) {
		features_ = features;
		nillables_ = nillables;
		featureValues_ = values;
		String[] properties = new String[features.length];
		CellEditor[] editors = new CellEditor[features.length];
		for (int i = 0; i < features.length; i++) {
			properties[i] = Integer.toString(i);
			editors[i] = new TextCellEditor(viewer.getTable());
		}
		viewer.setColumnProperties(properties);
		viewer.setCellEditors(editors);
		viewer.setCellModifier(tableEditorListener_);
		setArtifactEdit(artifactEdit, parent, childEClass, childFeature);
	}

	/** Binds the table to the name and value of the properties (the property list) of a security config, new rows
	 * starting with the default name and value; to none when the config has no such list. */
	public void adaptProperties(ArtifactEdit artifactEdit, EObject config) {
		EStructuralFeature properties = feature(config, "property"); //$NON-NLS-1$
		if (properties == null) {
			adaptModel(null);
			return;
		}
		ATKWASUIConstants defaults = new ATKWASUIConstants();
		EClass property = ((EReference) properties).getEReferenceType();
		setArtifactEdit(artifactEdit, config, property, properties,
				new EStructuralFeature[] { property.getEStructuralFeature("name"), property.getEStructuralFeature("value") }, new boolean[] { false, false }, //$NON-NLS-1$ //$NON-NLS-2$
				new String[] { defaults.defaultName(), defaults.defaultValue() });
	}

	/** Adds a child with the default values and starts editing its first cell. */
	protected void handleAddButtonSelected(SelectionEvent e) {
		CommandAddElement command = new CommandAddElement(null, null, parent_, childEClass_, childFeature_, features_, featureValues_);
		execute(command, parent_);
		Object added = command.getAddedObject();
		if (added != null) {
			setSelectionAsObject(added);
			tableEditorListener_.editSelection();
		}
	}

	/** Edits the cells of the table: a cell holds the value of a feature of the row's child. */
	public class TableEditorListener implements ICellModifier {
		public void editSelection() {
			Object selected = getSelectionAsObject();
			if (selected != null && features_ != null && features_.length > 0)
				viewer.editElement(selected, 0);
		}

		public boolean canModify(Object element, String property) {
			return element instanceof EObject;
		}

		public Object getValue(Object element, String property) {
			Object value = ((EObject) element).eGet(features_[Integer.parseInt(property)]);
			return value == null ? "" : value.toString(); //$NON-NLS-1$
		}

		public void modify(Object element, String property, Object value) {
			if (element instanceof Item)
				element = ((Item) element).getData();
			int i = Integer.parseInt(property);
			EObject child = (EObject) element;
			String text = value == null ? "" : value.toString(); //$NON-NLS-1$
			if (text.equals(getValue(child, property)) || (text.length() == 0 && nillables_ != null && !nillables_[i]))
				return;
			execute(new CommandModifyElement(null, null, child, new EStructuralFeature[] { features_[i] }, new Object[] { text }), child);
			SectionTableViewerEditor.this.notifyListeners(SWT.Modify, null);
		}
	}
}
