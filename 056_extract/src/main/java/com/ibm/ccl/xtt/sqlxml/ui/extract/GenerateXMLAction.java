/*
 * Remembers the table from the latest selection. When run, it opens a one-page wizard around an
 * XMLFromSQLPage built on that table, and Finish delegates to the page's generate method.
 */
package com.ibm.ccl.xtt.sqlxml.ui.extract;

import com.ibm.ccl.xtt.sqlxml.ui.DataUIPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.wst.rdb.internal.models.sql.tables.Table;

/**
 * Opens the SQL to XML wizard on the table selected in a database view.
 */
public class GenerateXMLAction implements IObjectActionDelegate {
    private Table table;

    public void setActivePart(IAction action, IWorkbenchPart targetPart) {
        // the wizard opens over the active shell
    }

    public void selectionChanged(IAction action, ISelection selection) {
        Object element = ((IStructuredSelection) selection).getFirstElement();
        // An empty selection or a first element that is not a Table leaves table null, and run
        // then builds the page with null.
        table = element instanceof Table ? (Table) element : null;
    }

    /**
     * Builds a new wizard on every run. If performFinish returns false because generate failed,
     * JFace keeps the dialog open.
     */
    public void run(IAction action) {
        final XMLFromSQLPage page = new XMLFromSQLPage(table);
        Wizard wizard = new Wizard() {
            public void addPages() {
                addPage(page);
            }

            public boolean performFinish() {
                return page.generate();
            }
        };
        wizard.setWindowTitle(Messages._UI_WIZARD_XML_FROM_SQL_TITLE);
        // Using the plug-in's dialog settings lets the page's saved values carry over between
        // runs.
        wizard.setDialogSettings(DataUIPlugin.getDefault().getDialogSettings());
        new WizardDialog(Display.getCurrent().getActiveShell(), wizard).open();
    }
}
