/*
 * Runs wsadmin to remove the UDDI application, with the server installation's bin directory passed
 * to the command line. getWsadminCommand builds the arguments from a platform launcher, the
 * inherited profile, credential, node, server and SOAP port fields, and getScriptArguments.
 * Subclasses change what wsadmin does by overriding getScriptArguments and the two message-key
 * methods. execute and the command assembly stay shared between them.
 */
package com.ibm.ast.ws.uddi.registry.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Removes the UDDI application by running wsadmin with the remove script against the given node, server and SOAP
 * port, as DeployUDDIRegistryCommand deploys it.
 */
public class RemoveUDDIRegistryCommand extends DeployUDDIRegistryCommand {
    protected final String UDDI_SCRIPT_REMOVE = "uddiRemove.jacl"; //$NON-NLS-1$

    protected String profileLocation;

    public RemoveUDDIRegistryCommand(WASPrivateUDDIRegistryType type) {
        super(type);
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        // The progress message comes from an overridable key, so each subclass shows its own task.
        monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage(getProgressMessageKey()), IProgressMonitor.UNKNOWN);
        // If os.name contains no "win", the shell launcher is used; otherwise the cmd launcher is
        // used.
        String[] command = System.getProperty("os.name").toLowerCase().indexOf("win") < 0 ? getLinuxCommand() : getWinCommand(); //$NON-NLS-1$ //$NON-NLS-2$
        // Both launchers name wsadmin without a path. The installation's bin directory, ending in
        // a slash, is passed along with them.
        ExecuteCommandLine wsadmin = new ExecuteCommandLine(command,
                new StringBuilder(String.valueOf(registryType.getServerInstallationDirectory())).append("/bin/").toString()); //$NON-NLS-1$
        IStatus status = wsadmin.execute(monitor, adaptable);
        // A non-OK result becomes an ERROR status with the subclass's message key and the original
        // exception. An OK status is returned unchanged.
        if (status.getSeverity() != IStatus.OK) {
            status = new Status(IStatus.ERROR, WebServiceUDDIRegistryPlugin.ID, 0,
                    WebServiceUDDIRegistryPlugin.getMessage(getErrorMessageKey()), status.getException());
            getEnvironment().getStatusHandler().reportError(status);
        }
        return status;
    }

    protected String getProgressMessageKey() {
        return "PROG_MSG_REMOVING_UDDI_REGISTRY"; //$NON-NLS-1$
    }

    protected String getErrorMessageKey() {
        return "MSG_ERROR_REMOVE_REGISTRY"; //$NON-NLS-1$
    }

    /**
     * What wsadmin is asked to do, after the profile and the credentials.
     */
    protected String[] getScriptArguments() {
        return new String[] { "-f", UDDI_SCRIPT_REMOVE, nodeName, serverName }; //$NON-NLS-1$
    }

    /**
     * The argument order is: launcher, optional -profileName, optional -user and -password, script
     * arguments, then -port. For example, with profile p1, a server that is not secure, node n,
     * server s and port 8880, Linux gets: /bin/sh wsadmin.sh -profileName p1 -f uddiRemove.jacl n
     * s -port 8880.
     */
    protected String[] getWsadminCommand(String[] launcher) {
        List<String> command = new ArrayList<String>(Arrays.asList(launcher));
        // When profileName is null, the option is left out entirely.
        if (profileName != null)
            command.addAll(Arrays.asList("-profileName", profileName)); //$NON-NLS-1$
        // Credentials are only added when the server is marked secure.
        if (secureServer)
            command.addAll(Arrays.asList("-user", serverUserName, "-password", serverPassword)); //$NON-NLS-1$ //$NON-NLS-2$
        command.addAll(Arrays.asList(getScriptArguments()));
        command.addAll(Arrays.asList("-port", soapPort)); //$NON-NLS-1$
        return command.toArray(new String[0]);
    }

    protected String[] getLinuxCommand() {
        return getWsadminCommand(new String[] { "/bin/sh", "wsadmin.sh" }); //$NON-NLS-1$ //$NON-NLS-2$
    }

    protected String[] getWinCommand() {
        return getWsadminCommand(new String[] { "cmd", "/c", "wsadmin" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    public void setProfileLocation(String profileLocation) {
        this.profileLocation = profileLocation;
    }
}
