/*
 * Creates the UDDI30 DB2 database by running a wrapper script with the registry type's scripts
 * directory as working directory. The script receives the server's database script folder, the
 * database name, the user ID, the password and further fixed arguments. On success it records the
 * registry type's id as the installing server in the persistent installed-registry context. On
 * failure it reports and returns an ERROR status and leaves the context unchanged. setUserID and
 * setPassword must be called before execute, because both values are copied into the command array
 * when it is built.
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

public class CreateUDDIDB2DatabaseCommand extends AbstractDataModelOperation {
    
    /**
     * Appended to the server installation directory, giving a folder such as
     * "<install>/UDDIReg/databaseScripts".
     */
    private final String DB2_SCRIPT_LOCATION = "/UDDIReg" + "/databaseScripts";
    private final String DB2_WIN_CREATE_DB_SCRIPT = "wrapper.bat";
    private final String DB2_WIN_CREATE_DB_LOG = "wrapper.log";
    private final String DB2_LINUX_CREATE_DB_SCRIPT = "wrapper.sh";
    
    private String userID;
    private String password;
    private WASPrivateUDDIRegistryType registryType;
    
    
    public CreateUDDIDB2DatabaseCommand(WASPrivateUDDIRegistryType type)
    {
        registryType = type;
    }
    
    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        monitor.beginTask(WebServiceUDDIRegistryPlugin.getMessage("PROG_MSG_CREATE_UDDI_DB"), IProgressMonitor.UNKNOWN);
        
        String[] command;
        if (System.getProperty("os.name").toLowerCase().indexOf("win") < 0) {
            //linux command
            command = createLinuxDatabase();
        }
        else {
            //windows command
            command = createWinDatabase();
        }
        
        // The scripts directory is the working directory. The Windows command names the script
        // relative to it, while the Linux command joins the directory and script name directly, so
        // the directory needs a trailing separator.
        ExecuteCommandLine deploy = new ExecuteCommandLine(command,registryType.getScriptsDirectory());
        IStatus status = deploy.execute(monitor,adaptable);
        // The underlying exception is kept, but the message is replaced by the plugin's
        // create-database error text.
        if(status.getSeverity() != IStatus.OK){
            status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0,
                    WebServiceUDDIRegistryPlugin.getMessage("%MSG_ERROR_CREATE_DATABASE"),status.getException());
            getEnvironment().getStatusHandler().reportError(status);
            return status;
        }
        PersistentInstalledUDDIRegistryContext context = WebServiceUDDIRegistryPlugin.getInstance().getInstalledRegistryContext();
        context.setInstallingServer(registryType.getID());
        return status;
    }
    
    private String[] createLinuxDatabase() {
        String[] command = new String[] { "/bin/sh", registryType.getScriptsDirectory() + DB2_LINUX_CREATE_DB_SCRIPT,
                new StringBuffer(registryType.getServerInstallationDirectory()).append(
                        DB2_SCRIPT_LOCATION).toString(), "UDDI30", userID, password, "default",
                        registryType.getScriptsDirectory(), ">", DB2_WIN_CREATE_DB_LOG };
        return command;
    }
    
    private String[] createWinDatabase(){
        // The installation path is wrapped in double quotes so that a path with spaces stays one
        // argument to the batch script.
        String[] command = new String[] {"cmd", "/c", DB2_WIN_CREATE_DB_SCRIPT,
                new StringBuffer("\"").append(registryType.getServerInstallationDirectory()).append(
                        DB2_SCRIPT_LOCATION).append("\"").toString(),"UDDI30", userID, password,
                        "default", ">", DB2_WIN_CREATE_DB_LOG };
        return command;        
    }
    
    public void setPassword(String password) {
        this.password = password;
    }
    
    public void setUserID(String userID) {
        this.userID = userID;
    }

}
