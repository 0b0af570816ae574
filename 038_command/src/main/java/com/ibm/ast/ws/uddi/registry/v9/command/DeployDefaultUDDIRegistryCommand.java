package com.ibm.ast.ws.uddi.registry.v9.command;

import com.ibm.ast.ws.uddi.registry.command.DeployUDDIRegistryCommand;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds the wsadmin command line that runs uddiDeploy.jacl for the default registry on a v9 profile, with the
 * Derby library of the installation on the wsadmin class path. The script arguments are, in order: node, server,
 * "default", "-port" and the SOAP port.
 */
public class DeployDefaultUDDIRegistryCommand extends DeployUDDIRegistryCommand {

	public DeployDefaultUDDIRegistryCommand(WASPrivateUDDIRegistryType registryType) {
		super(registryType);
	}

	/**
	 * Launcher tokens come first, then the arguments shared by both platforms.
	 */
	private String[] getCommand(String[] launcher) {
		List<String> command = new ArrayList<String>(Arrays.asList(launcher));
		command.addAll(Arrays.asList("-profileName", profileName)); //$NON-NLS-1$
		// -user and -password are added only for a secure server.
		if (secureServer)
			command.addAll(Arrays.asList("-user", serverUserName, "-password", serverPassword)); //$NON-NLS-1$ //$NON-NLS-2$
		// The class path is the installation's derby/lib folder, e.g. /opt/was becomes
		// /opt/was/derby/lib on Linux.
		command.addAll(Arrays.asList("-wsadmin_classpath", //$NON-NLS-1$
				registryType.getServerInstallationDirectory() + File.separatorChar + "derby" + File.separatorChar + "lib", //$NON-NLS-1$ //$NON-NLS-2$
				"-f", UDDI_SCRIPT_DEPLOY, nodeName, serverName, "default", "-port", soapPort)); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		return command.toArray(new String[0]);
	}

	protected String[] getLinuxCommand() {
		return getCommand(new String[] { "/bin/sh", "wsadmin.sh" }); //$NON-NLS-1$ //$NON-NLS-2$
	}

	protected String[] getWinCommand() {
		return getCommand(new String[] { "cmd", "/c", "wsadmin" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
