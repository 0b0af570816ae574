/*
 * Shows the custom properties of a CustomPropertiesBinding as an editable two-column name/value
 * table, with Add and Remove buttons below it. setProperties hands the binding to the viewer. The
 * content provider reads the binding's property list directly, so adds, removes and cell edits
 * change that list in place and a refresh redraws it. The localized column titles also serve as
 * the viewer's column properties, which is how the cell modifier tells a name edit from a value
 * edit. Selecting a row that carries data enables Remove, and Add appends a property whose name is
 * not yet in the list.
 */
package com.ibm.ast.ws.was9.policyset.ui.tables;

import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding.CustomPropertiesBinding;
import com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding.CustomProperty;
import com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding.ObjectFactory;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.wst.common.ui.internal.viewers.NavigableTableViewer;

public class CustomPropertiesTable extends Composite implements SelectionListener {

	private TableViewer tableViewer;
	private Button add_, remove_;
	/**
	 * Localized titles used both as header text and as the column property keys compared in
	 * getValue and modify.
	 */
	private String[] columnTitles = new String[] { Activator.getMessage("LABEL_NAME"),
			Activator.getMessage("LABEL_VALUE") };
	/**
	 * Binding whose property list is the live model. It must be set through setProperties before
	 * the table is filled or Add is pressed, since both read it directly.
	 */
	private CustomPropertiesBinding properties;
	protected UIUtils uiUtils;

	public CustomPropertiesTable(Composite parent) {
		super(parent, SWT.NONE);
		GridLayout gl = new GridLayout();
		this.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_BOTH);
		this.setLayoutData(gd);

		uiUtils = Activator.getUiUtils();
		// The table allows multiple selection, and the Remove handler deletes every selected row.
		tableViewer = new PropertiesTableViewer(new Table(this, SWT.MULTI | SWT.BORDER));
		tableViewer.getTable().addSelectionListener(this);

		Composite buttonComposite = uiUtils.createComposite(this, 2);
		add_ = uiUtils.createPushButton(buttonComposite, Activator.getMessage("LABEL_ADD_BUTTON"), null, null);
		add_.setEnabled(true);
		add_.addSelectionListener(new SelectionListener() {

			public void widgetSelected(SelectionEvent event) {
				ObjectFactory objectFactory = new ObjectFactory();
				CustomProperty newCustomProperty = objectFactory.createCustomProperty();
				// Example: with "name" and "name1" already in the list, the new property is named
				// "name2".
				newCustomProperty.setName(createUniqueCustomPropertyName("name"));  //$NON-NLS-1$
				newCustomProperty.setValue("value");  //$NON-NLS-1$
				properties.getCustomProperty().add(newCustomProperty);
				tableViewer.refresh();
				// The property was appended to the list that the content provider returns in
				// order, so it shows as the last row, and that row is selected here.
				tableViewer.getTable().setSelection(tableViewer.getTable().getItemCount() - 1);
			}
			
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});

		remove_ = uiUtils.createPushButton(buttonComposite, Activator.getMessage("LABEL_REMOVE"), null, null);
		remove_.setEnabled(false);
		remove_.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				TableItem[] items = tableViewer.getTable().getSelection();
				int length = items.length;
				int newSelectionIndex = 0;
				int i;
				for (i = 0; i < length; i++) {
					Object data = items[i].getData();
					if (data instanceof CustomProperty) {
						CustomProperty property = (CustomProperty) data;
						// Each pass overwrites the index, so after the loop it holds the list
						// position of the last selected property just before its removal. Example:
						// rows a, b, c with b selected gives index 1, and after the refresh row 1
						// is c, so the selection moves to the following row.
						newSelectionIndex = properties.getCustomProperty().indexOf(property);
						properties.getCustomProperty().remove(property);
					}
				}
				tableViewer.refresh();
				// The selection is restored only when rows remain.
				if (tableViewer.getTable().getItemCount() > 0)
					tableViewer.getTable().setSelection(newSelectionIndex);
			}

			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent event) {
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		if (event.item instanceof TableItem) {
			TableItem tableItem = (TableItem) event.item;
			Object data = tableItem.getData();
			// Rows built by the viewer carry their CustomProperty as data, so Remove becomes
			// enabled once a property row is selected.
			remove_.setEnabled(data != null);
		}
	}

	/**
	 * Sets the properties to be used to set the contents of this table.
	 * 
	 * @param properties
	 *            the custom properties binding to be shown
	 */
	public void setProperties(CustomPropertiesBinding properties) {
		// The field is set before setInput because setInput makes the content provider read it.
		this.properties = properties;
		this.tableViewer.setInput(properties);
	}

	/**
	 * Viewer that is also its own cell modifier. It wires in the content and label providers and
	 * two left-aligned columns with text editors, split evenly by 50/50 weights.
	 */
	class PropertiesTableViewer extends NavigableTableViewer implements ICellModifier {

		protected CellEditor[] cellEditors;
		Table table;

		public PropertiesTableViewer(Table table) {
			super(table);
			table = getTable();

			table.setLinesVisible(true);
			table.setHeaderVisible(true);

			setContentProvider(new PropertiesContentProvider());
			setLabelProvider(new PropertiesTableLabelProvider());
			// The column properties are the titles, so the property strings that reach getValue
			// and modify are these titles.
			setColumnProperties(columnTitles);
			setCellModifier(this);

			TableColumn column = new TableColumn(table, SWT.NONE, 0);
			column.setText(columnTitles[0]);
			column.setAlignment(SWT.LEFT);
			column.setResizable(true);

			TableColumn column_ = new TableColumn(table, SWT.NONE, 1);
			column_.setText(columnTitles[1]);
			column_.setAlignment(SWT.LEFT);
			column_.setResizable(true);

			cellEditors = new CellEditor[2];
			cellEditors[0] = new TextCellEditor(table);
			cellEditors[1] = new TextCellEditor(table);
			setCellEditors(cellEditors);

			TableLayout layout = new TableLayout();
			layout.addColumnData(new ColumnWeightData(50));
			layout.addColumnData(new ColumnWeightData(50));
			getTable().setLayout(layout);

			final GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.FILL_BOTH);
			gd.heightHint = 200;
			table.setLayoutData(gd);
		}

		/**
		 * Every cell in both columns is editable.
		 */
		public boolean canModify(Object element, String property) {
			return true;
		}

		/**
		 * JFace passes the TableItem here, not the element, so the property is taken from the
		 * item's data. A null value, a row without a property or an unknown column property leaves
		 * the model unchanged. The cell text is set directly so the row shows the edit without a
		 * refresh.
		 */
		public void modify(Object element, String property, Object value) {
			if (element instanceof TableItem) {
				if (value != null) {
					TableItem item = (TableItem) element;
					Object data = item.getData();
					if (data instanceof CustomProperty) {
						CustomProperty customProperty = (CustomProperty) data;
						if (columnTitles[0].equals(property)) { // modifying
							// name
							customProperty.setName(value.toString());
							item.setText(0, value.toString());
						} else if (columnTitles[1].equals(property)) { // modifying
							// value
							customProperty.setValue(value.toString());
							item.setText(1, value.toString());
						}

						item.setData(customProperty);
					}

				}
			}
		}

		/**
		 * Receives the model element itself. Returns an empty string for anything that is not a
		 * CustomProperty or for an unknown column.
		 */
		public Object getValue(Object element, String property) {
			if (element instanceof CustomProperty) { // table rows
				CustomProperty customProperty = (CustomProperty) element;
				if (columnTitles[0].equals(property)) {
					return customProperty.getName();
				} else if (columnTitles[1].equals(property)) {
					return customProperty.getValue();
				}
			}
			return "";
		}
	}

	class PropertiesContentProvider implements IStructuredContentProvider {
		public void inputChanged(Viewer v, Object oldInput, Object newInput) {
		}

		public Object[] getElements(Object inputElement) {
			// Builds a fresh array from the binding's current list on each call, so row order
			// follows list order.
			return properties.getCustomProperty().toArray();
		}

		public void dispose() {
		}
	}

	class PropertiesTableLabelProvider extends LabelProvider implements ITableLabelProvider {
		public PropertiesTableLabelProvider() {
			super();
		}

		public Image getColumnImage(Object element, int columnIndex) {
			return null;
		}

		/**
		 * Column 0 shows the name and column 1 the value; any other column or element gets an
		 * empty string.
		 */
		public String getColumnText(Object element, int columnIndex) {
			if (element instanceof CustomProperty) {
				CustomProperty property = (CustomProperty) element;
				if (columnIndex == 0) {
					return property.getName();
				} else if (columnIndex == 1) {
					return property.getValue();
				}
			}
			return ""; //$NON-NLS-1$
		}
	}

	/**
	 * Collects the current names, then tries the prefix alone, then prefix1, prefix2 and so on
	 * until one is unused. A null list counts as having no names.
	 */
	private String createUniqueCustomPropertyName(final String prefix) {
		final List<String> usedNames = new ArrayList<String>();
		final List<CustomProperty> list = properties.getCustomProperty();
		if (list != null) {
			for (CustomProperty prop : list) {
				usedNames.add(prop.getName());
			}
		}

		String testName = prefix;
		int i = 1;
		while (usedNames.contains(testName)) {
			testName = prefix + i++;
		}
		return testName;
	}

}
