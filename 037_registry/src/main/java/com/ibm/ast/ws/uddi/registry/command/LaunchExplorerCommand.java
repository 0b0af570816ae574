/*
 * Opens the registry's inquiry API in a workbench browser, but only when launching was switched
 * on. Callers set the base URL and the launch flag before execute. execute first passes the base
 * URL to the registry type and only then asks it for the inquiry API address. The browser is
 * opened on the display thread, and any failure comes back as a reported ERROR status.
 */
package com.ibm.ast.ws.uddi.registry.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import java.net.URL;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Opens the inquiry API of the registry in the workbench's web browser, when the page asked for it.
 */
public class LaunchExplorerCommand extends AbstractDataModelOperation {

    private WASPrivateUDDIRegistryType registryType;
    private String baseURL;
    private boolean launchWSExplorer;

    public LaunchExplorerCommand(WASPrivateUDDIRegistryType type) {
        registryType = type;
    }

    /**
     * Returns OK without touching the registry type when launching is off, so the base URL is
     * never passed on in that case.
     */
    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        if (!launchWSExplorer)
            return Status.OK_STATUS;
        // The anonymous Runnable can only capture final locals, so it records a failure in a
        // one-element array. syncExec blocks until run has finished, so status[0] is final by the
        // time it is returned.
        final IStatus[] status = { Status.OK_STATUS };
        // This has to happen before getInquiryAPI is called inside the runnable.
        registryType.setBaseURL(baseURL);
        // Creating a browser is UI work, so it is run on the SWT display thread.
        Display.getDefault().syncExec(new Runnable() {
            public void run() {
                try {
                    PlatformUI.getWorkbench().getBrowserSupport().createBrowser(WebServiceUDDIRegistryPlugin.ID)
                            .openURL(new URL(registryType.getInquiryAPI()));
                } catch (Exception e) {
                    // Any exception, including a malformed inquiry URL, becomes an ERROR status
                    // with the plug-in's message and the exception as cause.
                    status[0] = new Status(IStatus.ERROR, WebServiceUDDIRegistryPlugin.ID, 0,
                            WebServiceUDDIRegistryPlugin.getMessage("%MSG_ERROR_LAUNCH_EXPLORER"), e); //$NON-NLS-1$
                    getEnvironment().getStatusHandler().reportError(status[0]);
                }
            }
        });
        return status[0];
    }

    public void setBaseURL(String baseURL) {
        this.baseURL = baseURL;
    }

    public void setLaunchWSExplorer(boolean launchWSExplorer) {
        this.launchWSExplorer = launchWSExplorer;
    }
}
