package com.ibm.ast.ws.uddi.registry.v9.command;

import com.ibm.ast.ws.uddi.registry.plugin.WebServiceUDDIRegistryPlugin;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.server.core.IRuntime;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Makes sure a v9 server exists and is started, then reads its node, server name, SOAP port, profile and security
 * settings as for a v6 server. With no server set, a new one is created on the first installed v9 runtime.
 */
public class LaunchUDDIServerCommand extends com.ibm.ast.ws.uddi.registry.v6.command.LaunchUDDIServerCommand {

	private final String SERVER_ID = "com.ibm.ws.ast.st.v9.server.base"; //$NON-NLS-1$
	private final String RUNTIME_ID = "com.ibm.ws.ast.st.runtime.v90"; //$NON-NLS-1$

	public LaunchUDDIServerCommand(WASPrivateUDDIRegistryType registryType) {
		super(registryType);
	}

	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		if (getServer() == null) {
			IRuntime rt = null;
			IRuntime[] runtimes = ServerCore.getRuntimes();
			// The loop stops at the first installed non-stub v9 runtime. With none, rt stays null
			// and goes to createServer as null.
			for (int i = 0; i < runtimes.length && rt == null; i++)
				if (runtimes[i].getRuntimeType().getId().equals(RUNTIME_ID) && !runtimes[i].isStub())
					rt = runtimes[i];
			try {
				// saveAll returns the saved server, and that saved server is the one that gets
				// set.
				setServer(ServerCore.findServerType(SERVER_ID).createServer(SERVER_ID, null, rt, monitor).saveAll(true, monitor));
			} catch (Exception e) {
				// Any failure, including an unknown server type, is reported and returned, and the
				// base launch is skipped.
				Status status = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry", 0, WebServiceUDDIRegistryPlugin.getMessage("MSG_ERROR_CREATING_NEW_SERVER"), e); //$NON-NLS-1$ //$NON-NLS-2$
				getEnvironment().getStatusHandler().reportError(status);
				return status;
			}
		}
		return super.execute(monitor, adaptable);
	}
}
