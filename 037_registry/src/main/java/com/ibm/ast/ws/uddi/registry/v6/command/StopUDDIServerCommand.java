/*
 * Stops a server-tools IServer and blocks until the stop has been reported or the user cancels. An
 * anonymous operation listener flips a flag when the stop finishes, and execute polls that flag
 * once per second. After that it waits four more seconds before returning. If the server is
 * already stopped, execute returns at once. setServer must be called first, and the data mappings
 * supply it from LaunchUDDIServerCommand's Server property.
 */
package com.ibm.ast.ws.uddi.registry.v6.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.v6.plugin.WebServiceUDDIRegistryV6Plugin;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.server.core.IServer;

public class StopUDDIServerCommand extends AbstractDataModelOperation {

    /**
     * Written by the listener callback and read by the polling loop in execute.
     */
    private boolean isServerStopCompleted;

    private IServer server;

    public org.eclipse.core.runtime.IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        // Reset on every run so that a reused instance waits again instead of seeing the previous
        // run's completion.
        isServerStopCompleted = false;
        IServer.IOperationListener listener = new IServer.IOperationListener() {
            
            public void done(IStatus result) {
                isServerStopCompleted = true;
            }
        };
        
        monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_STOP_SERVER"), IProgressMonitor.UNKNOWN);
        
        // An already stopped server needs no listener or wait, so OK is returned without calling
        // stop.
        if (server.getServerState() == IServer.STATE_STOPPED) {
            return Status.OK_STATUS;
        }
        // A non-forced stop, with the listener notified when it finishes.
        server.stop(false, listener);
        

        try {
            // Cancelling only ends the wait and does not cancel the stop itself, so the extra four
            // seconds still pass and OK is returned.
            while (!isServerStopCompleted && !monitor.isCanceled()) {
                Thread.sleep(1000);
            }

            // Wait a few more seconds after the stop has been reported
            Thread.sleep(4 * 1000);
        } catch (InterruptedException e) {
            // Only an interrupted sleep produces this error, and a failed stop reported to the
            // listener still ends in OK.
            IStatus status = new Status(IStatus.ERROR, WebServiceUDDIRegistryV6Plugin.ID, 0, WebServiceUDDIRegistryV6Plugin
                            .getMessage("%MSG_ERROR_UNABLE_TO_STOP_SERVER"), e);
            getEnvironment().getStatusHandler().reportError(status);
            return status;
        }
        return Status.OK_STATUS;
    }
    

    public void setServer(IServer server) {
        this.server = server;
    }
}
