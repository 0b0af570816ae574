package com.ibm.ccl.xtt.sqlxml.ui.extract;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Generates the XML file of the page's table: resolves the output folder, connects, builds the query and
 * writes the file. A failure is handed to the page, which reports it.
 */
public class GenerateXMLOperation extends WorkspaceModifyOperation {
    private XMLFromSQLPage page;

    public GenerateXMLOperation(XMLFromSQLPage page) {
        this.page = page;
    }

    protected void execute(IProgressMonitor monitor) {
        monitor.beginTask(Messages._UI_WIZARD_XML_FROM_SQL_PM, IProgressMonitor.UNKNOWN);
        try {
            // The steps run in this order and stop at the first failure; the output folder is
            // resolved before connecting.
            page.outputDirectory = page.getOutputDirectory();
            page.connect();
            page.setStatement(page.getQuery());
            page.generateAllArtifacts();
        } catch (Exception e) {
            // Not rethrown: the operation ends normally and the page reports the stored exception.
            page.setOpException(e);
        } finally {
            // Runs after a failure too, so the progress monitor is always closed.
            monitor.done();
        }
    }

    /**
     * The query of a whole table has no parameter markers, so no parameters wizard is opened, and none
     * is cancelled.
     */
    public boolean isParamWizardCanceled() {
        return false;
    }
}
