/*
 * Connects the DB2 command line to the UDDI30 database by running the db2 command through
 * ExecuteCommandLine. The operating system is chosen by whether os.name contains "win". On Windows
 * the command is wrapped in db2cmd. On other systems a "db2 connect reset" runs afterwards with
 * its result ignored, so the returned status is that of the connect alone.
 */
package com.ibm.ast.ws.uddi.registry.command;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

public class ConnectToDB2DatabaseCommand extends AbstractDataModelOperation {
    private String id,password;
    
    public ConnectToDB2DatabaseCommand(String id, String password)
    {
        this.id = id;
        this.password = password;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
        String[] command;
        
        if (System.getProperty("os.name").toLowerCase().indexOf("win") < 0) {
            //linux command
            command = getLinuxCommand();
        }   

        else {
            //windows command
            command = getWinCommand();
        }
        ExecuteCommandLine commandExec = new ExecuteCommandLine(command);
        IStatus status = commandExec.execute(monitor, adaptable);
        
        if (System.getProperty("os.name").toLowerCase().indexOf("win") < 0) {
            ExecuteCommandLine releaseConnection = new ExecuteCommandLine(new String[] {"db2","connect","reset"});
            releaseConnection.execute(monitor, adaptable);
        }
        return status;
    }
    
    private String[] getLinuxCommand() {
        // Credentials are added only if both id and password are non-empty; otherwise the command
        // carries no user or password arguments.
        if(id != null && id.length()>0 && password != null && password.length()>0) {
            return new String[] {"db2","connect","to","UDDI30","user",id,"using",password};    
        } else {
            return new String[] {"db2","connect","to","UDDI30"};
        }
        
    }

    private String[] getWinCommand() {
        if(id != null && id.length()>0 && password != null && password.length()>0) {
            return new String[] { "db2cmd", "/i","/w", "/c","db2", "connect", "to", "UDDI30", "user",id,"using",password };
        }else {
            return new String[] { "db2cmd", "/i","/w", "/c","db2", "connect", "to", "UDDI30" };
        }
    }
}
