/*
 * Locates the WSDL URL of JAX-WS services deployed to WebSphere v6.1 or later servers. canHandle
 * accepts a service only if it is not SOAP 1.2 or MTOM, sits in a web or EJB project carrying one
 * of five facet versions, and is in a web project or is a stateless or singleton session bean. The
 * URL is built in one shared buffer: setWsdlUrlPrefix resets it to the server's module root plus
 * the context root, and gatherWebServiceInfo appends the servlet pattern or service name and
 * "?WSDL". Because gatherWebServiceInfo only appends, the prefix must be set first. getWsdlURL
 * filters the inherited getWebServices result down to one started service.
 */
package com.ibm.ast.ws.jaxws.emitter.collector;

import com.ibm.ast.ws.jaxws.emitter.util.J2EEUtil;
import com.ibm.ast.ws.jaxws.finder.FinderUtils;
import com.ibm.ccl.ws.finder.core.IFilter;
import com.ibm.ccl.ws.finder.core.WSInfo;
import com.ibm.ccl.ws.finder.core.adapter.AbstractWsdlLocator;
import com.ibm.etools.webservice.was.ext.model.WsbndArtifactEdit;
import com.ibm.etools.webservice.wsbnd.RouterModule;
import com.ibm.ws.ast.facets.core.IFacetConstants;
import com.ibm.ws.ast.st.core.WASRuntimeUtil;
import com.ibm.ws.ast.st.core.model.IWebSphereServerBehaviour;

import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jst.j2ee.model.IEARModelProvider;
import org.eclipse.jst.j2ee.model.ModelProviderManager;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.jst.j2ee.web.componentcore.util.WebArtifactEdit;
import org.eclipse.jst.j2ee.webapplication.ServletMapping;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualReference;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.ws.internal.wsrt.WebServiceInfo;

/**
 * Responsible for locating a jax-ws based web service on a server
 * represented by an IServer.
 *
 */
public class JwsWsdlLocator extends AbstractWsdlLocator {
    
    /**
     * Looked up once per instance; canHandle accepts a project that has any one of these five
     * facet versions.
     */
    private final IProjectFacetVersion WSFP_FACET_VERSION = ProjectFacetsManager.getProjectFacet("com.ibm.websphere.wsfp.web").getVersion("1.0");
    private final IProjectFacetVersion WEB_COEXISTENCE_FACET_VERSION_7 = ProjectFacetsManager.getProjectFacet(IFacetConstants.WEB_COEXISTENCE_FACET_ID).getVersion("7.0");
    private final IProjectFacetVersion EJB_EXTENDED_FACET_VERSION_7 = ProjectFacetsManager.getProjectFacet(IFacetConstants.EJB_EXTENDED_FACET_ID).getVersion("7.0");
    
    private final IProjectFacetVersion WEB_COEXISTENCE_FACET_VERSION_8 = ProjectFacetsManager.getProjectFacet(IFacetConstants.WEB_COEXISTENCE_FACET_ID).getVersion("8.0");
    private final IProjectFacetVersion EJB_EXTENDED_FACET_VERSION_8 = ProjectFacetsManager.getProjectFacet(IFacetConstants.EJB_EXTENDED_FACET_ID).getVersion("8.0");

    
    protected String getCategory() {
        return "jaxws.service";
    }
    
    /**
     * Clears the buffer, then writes the module root URL with a trailing slash, then the context
     * root and a slash. If there is no WebSphere behaviour adapter or no root URL, only the
     * context-root part is written.
     */
    protected void setWsdlUrlPrefix(StringBuffer wsdlUrl, IServer server, String contextRoot) {
        wsdlUrl.setLength(0);
        IWebSphereServerBehaviour wsBehaviour = (IWebSphereServerBehaviour) server.loadAdapter(IWebSphereServerBehaviour.class, null);
        if (wsBehaviour != null) {
            URL url = wsBehaviour.getModuleRootURL(null, false);
            if (url != null) {
                wsdlUrl.append(url.toString());
                // make sure the url to a web module ends with /
                if (wsdlUrl.charAt(wsdlUrl.length() - 1) != '/') {
                    wsdlUrl.append('/');
                }
            }
        }
        contextRoot = trimFirstSlash(contextRoot);
        // A context root that comes out empty adds no segment, so the prefix gets no doubled
        // slash.
        if (contextRoot.length() > 0)
            wsdlUrl.append(contextRoot).append('/');
    }

    protected boolean canHandle(WSInfo info) {
        // parseBoolean returns false for a null property, so a service without these flags is not
        // rejected here.
        if (Boolean.parseBoolean(info.getProperty("_is_soap12_"))
                || Boolean.parseBoolean(info.getProperty("_is_mtom_"))) {
            return false;
        }
        IProject project = info.getProject();
        boolean isWebProject = JavaEEProjectUtilities.isDynamicWebProject(project);
        if (!isWebProject && !JavaEEProjectUtilities.isEJBProject(project)) {
            return false;
        }
        try {
            // A CoreException from this check is swallowed below, so the method ends up returning
            // false.
            IFacetedProject facetedProject = ProjectFacetsManager.create(project);
            if (facetedProject.hasProjectFacet(WSFP_FACET_VERSION)
                    || facetedProject.hasProjectFacet(WEB_COEXISTENCE_FACET_VERSION_7)
                    || facetedProject.hasProjectFacet(EJB_EXTENDED_FACET_VERSION_7)
                    || facetedProject.hasProjectFacet(WEB_COEXISTENCE_FACET_VERSION_8)
                    || facetedProject.hasProjectFacet(EJB_EXTENDED_FACET_VERSION_8)) {
                // the jaxws service is supported on web projects and stateless session beans
                if (isWebProject
                        || FinderUtils.isStatelessSessionEJB(info)
                        || FinderUtils.isSingletonEJB(info)) {
                    return true;
                }
            }
        } catch (CoreException e) {
            // not a faceted project, just move on
        }
        return false;
    }
    
    protected boolean isTargetedServer(IServer server) {
        return WASRuntimeUtil.isWASv61OrLaterRuntime(server.getRuntime());
    }
    
    /**
     * moduleProjectName names the EAR project whose model provider gives the context root. A web
     * project uses its own context root. An EJB project uses the context root of the first HTTP
     * router module in its binding that matches an EAR reference by archive name. The method
     * returns null with no model provider, no binding, or no matching router.
     */
    protected ContextRoot getContextRoot(String moduleProjectName, IProject project) {
        IProject earProject = project.getWorkspace().getRoot().getProject(moduleProjectName);
        IEARModelProvider mp = (IEARModelProvider) ModelProviderManager.getModelProvider(earProject);
        if(mp != null) {
            if (JavaEEProjectUtilities.isDynamicWebProject(project)) {
                return new ContextRoot(mp.getWebContextRoot(project), project);
            }
            // must be a ejb project
            WsbndArtifactEdit bnd = WsbndArtifactEdit.getWSBNDArtifactEditForRead(project);
            if (bnd == null)
                return null;
            try {
                IVirtualComponent ear = ComponentCore.createComponent(earProject);
                IProject routerProject = null;
                // Router modules are tried in binding order; non-HTTP transports are skipped.
                for (RouterModule routerModule : (List<RouterModule>) bnd.getWSBinding().getRouterModules()) {
                    if (!"http".equalsIgnoreCase(routerModule.getTransport()))
                        continue;
                    for (IVirtualReference reference : ear.getReferences()) {
                        if (routerModule.getName().equals(reference.getArchiveName())) {
                            IVirtualComponent component = reference.getReferencedComponent();
                            routerProject = component.getProject();
                            // Leaves only the reference loop; the router project found is returned
                            // just after.
                            break;
                        }
                    }
                    if (routerProject != null) {
                        return new ContextRoot(mp.getWebContextRoot(routerProject), routerProject);
                    }
                }
            } finally {
                // The read edit is disposed on every exit from the try, including the early
                // return.
                bnd.dispose();
            }
        }
        return null;
    }
    
    protected Map<String, String> getServletMappings(IProject project) {
        // Keyed by servlet name. gatherWebServiceInfo looks it up by the service's fully qualified
        // class name, so a mapping is used only when the two are equal. If web.xml is absent, the
        // map stays empty.
        Map<String, String> servletMappings = new Hashtable<String, String>();
        if (J2EEUtil.getDeploymentDescriptorFile(
                ComponentCore.createComponent(project), "WEB-INF/web.xml").exists()) {
            WebArtifactEdit edit = null;
            try {
                edit = WebArtifactEdit.getWebArtifactEditForRead(project);
                for (Object serv : edit.getWebApp().getServletMappings()) {
                    ServletMapping servletMapping = (ServletMapping) serv;
                    // A later mapping for the same servlet name overwrites an earlier one.
                    servletMappings.put(servletMapping.getServlet().getServletName(),
                            trimFirstSlash(servletMapping.getUrlPattern()));
                }
            } finally {
                if (edit != null) edit.dispose();
            }
        }
        return servletMappings;
    }
    
    protected void gatherWebServiceInfo(List<WebServiceInfo> webServiceInfoList, WSInfo info, 
            StringBuffer wsdlUrl, Map<String, String> servletMappings) {
        String urlPattern = servletMappings.get(info.getProperty("_fq_class_name_"));
        if (urlPattern != null) {
            wsdlUrl.append(urlPattern);
        } else {
            // Couldn't find the servlet mapping by the servlet class name, using service name
            // instead.
            wsdlUrl.append(info.getProperty("_service_name_"));
        }
        wsdlUrl.append("?WSDL");
        WebServiceInfo webServiceInfo = new WebServiceInfo();
        // The caller's buffer keeps the full URL after this call.
        webServiceInfo.setWsdlURL(wsdlUrl.toString());
        webServiceInfoList.add(webServiceInfo);
    }
    
    /**
     * Accepts only started services whose project and fully qualified class name match data. It
     * returns the URL of the first match in the order getWebServices gives, or null when nothing
     * matches.
     */
    public String getWsdlURL(final ServiceData data, IProgressMonitor monitor) {
        List<?> webServiceInfos = getWebServices(new IFilter() {
            public boolean accept(WSInfo.WSInfoProxy info) {
                if (info.isStarted() 
                        && info.getProject().equals(data.getProject())
                        && info.getProperty("_fq_class_name_").equals(
                                data.getFullyQualifiedClassName()))
                    return true;
                return false;
            }
        }, monitor);
        if (webServiceInfos.isEmpty())
            return null;
        else
            return ((WebServiceInfo) webServiceInfos.get(0)).getWsdlURL();
    }
}
