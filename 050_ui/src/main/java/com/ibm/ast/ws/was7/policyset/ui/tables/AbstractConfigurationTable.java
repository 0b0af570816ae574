/*
 * Composite that puts a bordered, single-selection table with header and grid lines in the left
 * column of a two-column grid and a column of buttons on the right. The subclass fills the button
 * column through addButtonsAndHandlers and, because this class is the table's SelectionListener,
 * receives the table's selection events. That hook is called from inside this constructor, so a
 * subclass's own field initialisers and constructor body have not run yet when it executes.
 */
package com.ibm.ast.ws.was7.policyset.ui.tables;

import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import org.eclipse.jst.ws.internal.ui.common.UIUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A table with the given columns and, beside it, the buttons that subclasses add; the subclass is told of the
 * selections in the table.
 */
public abstract class AbstractConfigurationTable extends Composite implements SelectionListener
{
    protected UIUtils uiUtils;
    protected Table table_;

    public AbstractConfigurationTable(Composite parent, String[] columns)
    {
        super(parent, SWT.NONE);
        uiUtils = Activator.getUiUtils();
        setLayout(new GridLayout(2, false));
        GridData data = new GridData(GridData.FILL_BOTH);
        Layout parentLayout = parent.getLayout();
        // When the parent uses a GridLayout, the table spans all its columns, for example 3 when
        // the parent has 3 columns; other layouts keep the default span.
        if (parentLayout instanceof GridLayout)
            data.horizontalSpan = ((GridLayout) parentLayout).numColumns;
        setLayoutData(data);

        table_ = new Table(this, SWT.BORDER | SWT.FULL_SELECTION | SWT.SINGLE);
        table_.setHeaderVisible(true);
        table_.setLinesVisible(true);
        GridData tableData = new GridData(GridData.FILL_BOTH);
        tableData.heightHint = 120;
        // The width hint matches the columns' fixed width of 150 each: three columns ask for 450
        // pixels.
        tableData.widthHint = 150 * columns.length;
        table_.setLayoutData(tableData);
        for (String name : columns)
        {
            TableColumn column = new TableColumn(table_, SWT.NONE);
            column.setText(name);
            column.setWidth(150);
        }
        table_.addSelectionListener(this);

        // The button column is top-aligned next to the table, not stretched to its height.
        Composite buttons = uiUtils.createComposite(this, 1);
        buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        addButtonsAndHandlers(buttons);
    }

    /**
     * Adds the buttons of the table to the composite beside it.
     */
    protected abstract void addButtonsAndHandlers(Composite parent);
}
