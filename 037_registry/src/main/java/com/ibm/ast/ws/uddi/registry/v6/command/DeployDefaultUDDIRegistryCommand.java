/*
 * Builds the wsadmin command lines that run the uddiDeploy.jacl script to deploy the default UDDI
 * registry, one variant for Linux and one for Windows. Each passes the node name, server name, the
 * literal "default" and the SOAP port to the script, and adds the installation's cloudscape/lib
 * directory to the wsadmin classpath. The -user and -password arguments are added only when the
 * server is secured. The fields read here are inherited from DeployUDDIRegistryCommand.
 */
package com.ibm.ast.ws.uddi.registry.v6.command;

import com.ibm.ast.ws.uddi.registry.command.DeployUDDIRegistryCommand;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import java.io.File;

public class DeployDefaultUDDIRegistryCommand extends DeployUDDIRegistryCommand 
{

    public DeployDefaultUDDIRegistryCommand( WASPrivateUDDIRegistryType registryType )
    {
        super( registryType );
    }
    
    /**
     * Runs wsadmin.sh through /bin/sh. The secured array has 15 slots: the 11 of the plain one
     * plus the -user and -password pairs, placed right after the script name.
     */
    protected String[] getLinuxCommand()  
    {
    	if (secureServer){
	    	String[] command = new String[15];
	        command[0] = "/bin/sh";
	        command[1] = "wsadmin.sh";
	        command[2] = "-user";
	        command[3] = serverUserName;
	        command[4] = "-password";
	        command[5] = serverPassword;
	        command[6] = "-wsadmin_classpath";
	        // For an installation directory /opt/was this gives /opt/was/cloudscape/lib.
	        command[7] = registryType.getServerInstallationDirectory()
    								+ File.separatorChar + "cloudscape"+ File.separatorChar +"lib";
	        command[8] = "-f";
	        command[9] = "uddiDeploy.jacl";
	        // Script arguments follow the -f file in fixed positions: node, server, "default",
	        // then -port and the port.
	        command[10] = nodeName;
	        command[11] = serverName;
	        command[12] = "default";
	        command[13] = "-port";
	        command[14] = soapPort;
	
	        return command;
    	}
    	else{
    		String[] command = new String[11];
	        command[0] = "/bin/sh";
	        command[1] = "wsadmin.sh";
	        command[2] = "-wsadmin_classpath";
	        command[3] = registryType.getServerInstallationDirectory()
    								+ File.separatorChar + "cloudscape"+ File.separatorChar +"lib";
	        command[4] = "-f";
	        command[5] = "uddiDeploy.jacl";
	        command[6] = nodeName;
	        command[7] = serverName;
	        command[8] = "default";
	        command[9] = "-port";
	        command[10] = soapPort;
	
	        return command;
    	}
    }

    /**
     * Runs wsadmin through cmd /c, so each array is one longer than its Linux counterpart: 16 with
     * credentials, 12 without.
     */
    protected String[] getWinCommand()  
    {
    	if (secureServer){
    		
    		String[] command = new String[16];
	        command[0] = "cmd";
	        command[1] = "/c";
	        command[2] = "wsadmin";
	        command[3] = "-user";
	        command[4] = serverUserName;
	        command[5] = "-password";
	        command[6] = serverPassword;
	        command[7] = "-wsadmin_classpath";
	        command[8] = registryType.getServerInstallationDirectory()
									+ File.separatorChar + "cloudscape"+ File.separatorChar +"lib";
	        command[9] = "-f";
	        command[10] = "uddiDeploy.jacl";
	        command[11] = nodeName;
	        command[12] = serverName;
	        command[13] = "default";
	        command[14] = "-port";
	        command[15] = soapPort;
	
	        return command;
    	}
    	else{
    		String[] command = new String[12];
	        command[0] = "cmd";
	        command[1] = "/c";
	        command[2] = "wsadmin";
	        command[3] = "-wsadmin_classpath";
	        command[4] = registryType.getServerInstallationDirectory()
									+ File.separatorChar + "cloudscape"+ File.separatorChar +"lib";
	        command[5] = "-f";
	        command[6] = "uddiDeploy.jacl";
	        command[7] = nodeName;
	        command[8] = serverName;
	        command[9] = "default";
	        command[10] = "-port";
	        command[11] = soapPort;
	
	        return command;
    	}
    }

}
