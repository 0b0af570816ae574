/*
 * Deploys the UDDI registry by running wsadmin with the uddiDeploy.jacl script, using the server
 * installation's bin directory as working directory. The setters supply node, server, profile,
 * SOAP port and optional credentials, and all of them must be set before execute builds the
 * command. A failed deploy is reported, but execution goes on: the server ID is still written to
 * the installed-registry context and the ERROR status is returned.
 */
package com.ibm.ast.ws.uddi.registry.command;

import com.ibm.ast.ws.uddi.registry.context.PersistentInstalledUDDIRegistryContext;
import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class DeployUDDIRegistryCommand extends AbstractDataModelOperation {
    /**
     * Passed to wsadmin after -f, followed by the node and server names as arguments to the
     * script.
     */
    protected final String UDDI_SCRIPT_DEPLOY = "uddiDeploy.jacl";
    protected final String UDDI_LOG_DEPLOY = "uddiDeploy.log";
    
    protected String     serverName;
    protected String     nodeName;
    protected WASPrivateUDDIRegistryType registryType;
    /**
     * When true, the command carries -user and -password with serverUserName and serverPassword;
     * when false, those two fields are not used.
     */
    protected boolean    secureServer;
    protected String     serverUserName;
    protected String     serverPassword;
    protected String     soapPort;
    protected String     profileName;
    /**
     * Written to the installed-registry context after the deploy, whether or not it succeeded.
     */
    protected String     serverID;
    
    public void setServerID(String serverID) {
        this.serverID = serverID;
    }
    
    public DeployUDDIRegistryCommand(WASPrivateUDDIRegistryType type)
    {
        registryType = type;
    }
    
    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_DEPLOY_UDDI"), IProgressMonitor.UNKNOWN);
        
        String[] command;
        
        if (System.getProperty("os.name").toLowerCase().indexOf("win") < 0) {
            //linux command
            command = getLinuxCommand();
        }
        
        
        else {
            //windows command
            command = getWinCommand();
        }
        
        // String.valueOf turns a null installation directory into "null", so this line does not
        // throw and the working directory becomes "null/bin/".
        ExecuteCommandLine deploy = new ExecuteCommandLine(command,
                new StringBuilder(String.valueOf(registryType.getServerInstallationDirectory())).append("/bin/").toString());
        IStatus status = deploy.execute(monitor,adaptable);
        // There is no early return here, unlike the database creation command, so the context
        // update below always runs.
        if(status.getSeverity() != IStatus.OK){
            status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0,
                    WebServiceUDDIRegistryPlugin.getMessage("%MSG_ERROR_DEPLOY_REGISTRY"),status.getException());
            getEnvironment().getStatusHandler().reportError(status);
            
        }

        PersistentInstalledUDDIRegistryContext context = WebServiceUDDIRegistryPlugin.getInstance().getInstalledRegistryContext();
        context.setServerID(serverID);
        return status;
    }
    
    /**
     * Runs wsadmin.sh through /bin/sh from the bin directory. Both variants pass the same script,
     * node, server and port and differ only in the credentials.
     */
    protected String[] getLinuxCommand() {
        String[] command;
        
        if(secureServer){
            command = new String[] { "/bin/sh", "wsadmin.sh", "-profileName", profileName, 
                    "-user", serverUserName, "-password", serverPassword, "-f", UDDI_SCRIPT_DEPLOY, nodeName, serverName, "-port", soapPort };
            
        } else {
            command = new String[] { "/bin/sh", "wsadmin.sh", "-profileName", profileName, "-f", UDDI_SCRIPT_DEPLOY,
                    nodeName, serverName, "-port", soapPort };

        }
        
        return command;
    }
    
    /**
     * cmd /c runs wsadmin from the bin directory set as working directory, with the same argument
     * order as the Linux command.
     */
    protected String[] getWinCommand() {
        String[] command;
        if(secureServer){
            command = new String[] { "cmd", "/c", "wsadmin", "-profileName", profileName, "-user", serverUserName,
                    "-password", serverPassword, "-f", UDDI_SCRIPT_DEPLOY, nodeName, serverName, "-port", soapPort };
        } else {
            command = new String[] { "cmd", "/c", "wsadmin", "-profileName", profileName, "-f", UDDI_SCRIPT_DEPLOY,
                    nodeName, serverName, "-port", soapPort };
        }
        return command;
    }

    public void setNodeName(String nodeName) {
        this.nodeName = nodeName;
    }
    
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
    
    public void setSecureServer(boolean secureServer) {
        this.secureServer = secureServer;
    }
    
    public void setServerPassword(String serverPassword) {
        this.serverPassword = serverPassword;
    }
    
    public void setServerUserName(String serverUserName) {
        this.serverUserName = serverUserName;
    }
    
    public void setSoapPort(String soapPort) {
        this.soapPort = soapPort;
    }
    
    public void setProfileName(String profileName) {
        this.profileName = profileName;
    }
}
