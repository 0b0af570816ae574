/* Stand-in for the Services view model: finds the WSDL URLs of the services of one category that run on the
   servers. For every targeted server and every enterprise application deployed to it that holds a service's
   project, the subclass gives the context root, the URL prefix and the servlet mappings the URL is made of. */
package com.ibm.ccl.ws.finder.core.adapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.ServerCore;
import org.eclipse.wst.ws.internal.wsrt.WebServiceInfo;

import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.IFilter;
import com.ibm.ccl.ws.finder.core.WSInfo;

public abstract class AbstractWsdlLocator {

	/** The context root of a module and the project (the web module) it belongs to. */
	public static class ContextRoot {
		private final String contextRoot;
		private final IProject project;

		public ContextRoot(String contextRoot, IProject project) {
			this.contextRoot = contextRoot;
			this.project = project;
		}

		public String getContextRoot() {
			return contextRoot;
		}

		public IProject getProject() {
			return project;
		}
	}

	protected abstract String getCategory();

	protected abstract boolean isTargetedServer(IServer server);

	protected abstract boolean canHandle(WSInfo info);

	/** The context root under which the application moduleProjectName serves the project, or null. */
	protected abstract ContextRoot getContextRoot(String moduleProjectName, IProject project);

	protected abstract void setWsdlUrlPrefix(StringBuffer wsdlUrl, IServer server, String contextRoot);

	protected abstract Map<String, String> getServletMappings(IProject project);

	protected abstract void gatherWebServiceInfo(List<WebServiceInfo> webServiceInfoList, WSInfo info, StringBuffer wsdlUrl,
			Map<String, String> servletMappings);

	protected String trimFirstSlash(String path) {
		if (path == null)
			return ""; //$NON-NLS-1$
		return path.startsWith("/") ? path.substring(1) : path; //$NON-NLS-1$
	}

	public List<WebServiceInfo> getWebServices(IFilter filter, IProgressMonitor monitor) {
		List<WebServiceInfo> list = new ArrayList<WebServiceInfo>();
		List<WSInfo> infos = FinderCore.getWebServiceRegistry().getWebServices(getCategory(), filter);
		for (IServer server : ServerCore.getServers()) {
			if (!isTargetedServer(server))
				continue;
			for (IModule module : server.getModules()) {
				IProject application = module.getProject();
				for (WSInfo info : infos) {
					if (!canHandle(info) || !FinderCore.holds(application, info.getProject()))
						continue;
					ContextRoot root = getContextRoot(application.getName(), info.getProject());
					if (root == null)
						continue;
					StringBuffer wsdlUrl = new StringBuffer();
					setWsdlUrlPrefix(wsdlUrl, server, root.getContextRoot());
					gatherWebServiceInfo(list, info, wsdlUrl, getServletMappings(root.getProject()));
				}
			}
		}
		return list;
	}
}
