package com.ibm.ast.ws.was8.policyset.ui.widgets;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.was8.policyset.ui.common.CollectorUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IProject;

/**
 * The attachment page of the clients of an application: the endpoint and binding tables of the service reference
 * page, offering all services (a null client first) and the clients of the project chosen on the policy
 * acquisition page.
 */
public class ClientSidePolicyAttachmentWidget extends ServiceRefAttachmentWidget
{
	/**
	 * Calls the superclass first, then replaces its client list with one that starts with a null
	 * entry standing for all services, followed by the chosen project's clients.
	 */
	public void setProject(IProject clientProject)
	{
		super.setProject(clientProject);
		List<ClientData> clients = new ArrayList<ClientData>();
		clients.add(null);
		clients.addAll(Arrays.asList(CollectorUtils.getClientDataFromProject(clientProject)));
		setClientDataList(clients);
	}
}
