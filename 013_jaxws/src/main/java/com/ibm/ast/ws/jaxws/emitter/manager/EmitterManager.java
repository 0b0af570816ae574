package com.ibm.ast.ws.jaxws.emitter.manager;

import com.ibm.ast.ws.jaxws.emitter.command.IWebServiceAPCommand;
import com.ibm.ast.ws.jaxws.emitter.command.IWsgenCommand;
import com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand;
import com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;
import com.ibm.ast.ws.jaxws.emitter.util.ProjectDescriptionRegistry;

import java.util.Iterator;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.IProjectFacetVersion;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.IServerType;
import org.eclipse.wst.server.core.ServerCore;

/**
 * Utility class responsible to get the appropriate wsimport command, wsgen
 * command, xjc command or webservice AP command for the
 * specific server runtime.
 * 
 */
public class EmitterManager {

    /**
     * Gets the correct WSImport Command for the specific Application Server
     * Implementation.
     * 
     * @param project The project that uses the WSDL file.
     * @param existingServerId If given (not null), it indicates existing server instance that
     *                         desired target runtime (wsimport comand) to come from.  
     * @param serverFactoryId  If given (not null), it indicates explicit
     *                        server factory id instance that desired target runtime (wsimport comand) to come from.  
     */
    public static IWsimportCommand getWsimportCommand(IProject project, String existingServerId, String serverFactoryId) {
        return (IWsimportCommand) getCommandName(project, existingServerId, 
                serverFactoryId, "com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand");
    }
    
    /**
     * Gets the correct WSGen Command for the specific Application Server
     * Implementation.
     */
    public static IWsgenCommand getWsgenCommand(IProject project, String serverFactoryId){
         return (IWsgenCommand) getCommandName(project, null, 
                 serverFactoryId, "com.ibm.ast.ws.jaxws.emitter.command.IWsgenCommand");
    }
    
    /**
     * Gets the correct xjc Command for the specific Application Server.
     * Implementation.
     */
    public static IXjcCommand getXjcCommand(IProject project, String serverFactoryId) {
        return (IXjcCommand) getCommandName(project, null, 
                serverFactoryId, "com.ibm.ast.ws.jaxws.emitter.command.IXjcCommand");

    }
    
    /**
     * Gets the correct WebService AP Command for the specific Application Server.
     * Implementation based on the project.
     */
    public static IWebServiceAPCommand getWebServiceAPCommand(IProject project, String existingServerId, 
            String serverFactoryId) {
        // The given server id and factory id are passed on, so for an unmanaged project, or
        // one whose facets give no match, the lookup uses the given server information.
        return (IWebServiceAPCommand) getCommandName(project, existingServerId, 
                serverFactoryId, "com.ibm.ast.ws.jaxws.emitter.command.IWebServiceAPCommand");
        
    }
    
    /**
     * Gets the correct className from the registry, given the project, 
     * implementation id, exiting serverId and facet id and version. 
     */
    private static Object getCommandName(IProject project, String existingServerId, String serverFactoryId, String cmdInterface) {
        // Unmanaged projects carry no facets, so only the given server information can choose the
        // emitter.
        if (JavaUtil.isUnmanagedProject(project)) {
            // Unmanaged projects do not set facet type.  So need to get the class name from the given server info.
            return getCommandNameFromServerInfo(existingServerId, serverFactoryId, cmdInterface);
        } else {
            // Get class name from the registered for the the project facet
            Object cmdClass = getCommandNameFromFacet(project, cmdInterface);
            // Facet registration wins over any server id or factory id the caller supplied.
            if (cmdClass != null){
                return cmdClass;
            } else {
                // The given area is not associated with any facet.  
                // Return class name of associated with the server info
                return getCommandNameFromServerInfo(existingServerId, serverFactoryId, cmdInterface);
            }
        } 
    }
    /**
     * Gets the command class for the specific Application Server
     * Implementation based on the given server info.
     * 
     * @param existingServerId If given (not null), it indicates existing server instance that
     *                         desired target runtime to come from. 
     * @param serverFactoryId  If given (not null), it indicates explicit
     *                        server factory id instance that desired target runtime to come from. 
     */
    private static Object getCommandNameFromServerInfo(String existingServerId, 
            String serverFactoryId, String cmdInterface) {

        EmitterRegistry registry = EmitterRegistry.getInstance();
        IServer server;
        Object cmdClass = null;
        
        // An existing server id takes precedence; the factory id is consulted only when it is
        // null, and null for both yields a null result.
        if (existingServerId != null) {
            // The id is not checked here: if no server or server type matches it, the next line
            // throws a NullPointerException.
            server = ServerCore.findServer(existingServerId);
            String serverTypeId = server.getServerType().getId();
            cmdClass = registry.getClassFromServerType(serverTypeId, cmdInterface);
        } else if (serverFactoryId != null) {
            // An unknown factory id leaves serverType null, and the following call throws a
            // NullPointerException.
            IServerType serverType = ServerCore.findServerType(serverFactoryId);
            cmdClass = registry.getClassFromServerType(serverType.getId(), cmdInterface);
        }
        
        return cmdClass;
    }

    /**
     * Gets the correct className from the registry, given a project.
     * If project supports new Facets, then get the class name by iterate 
     * through all the project facet.  
     * If project does not represent any facet, we will need to emulate IFacetedProject
     * from projectDescriptionRegsitry, to determine the class name.
     */
    private static Object getCommandNameFromFacet(IProject project, String cmdInterface) {

        EmitterRegistry registry = EmitterRegistry.getInstance();
        Object cmdClass = null;

        // Any failure while reading facets, including a lookup that throws, is swallowed so the
        // description-registry fallback below still runs.
        try {
            
            // Get a IFactedProject to determine what facet the user wants
            IFacetedProject fProject = ProjectFacetsManager.create(project);
            if( fProject!=null ){
                Set<IProjectFacetVersion> projFacets = fProject.getProjectFacets();
                Iterator<IProjectFacetVersion> iter = projFacets.iterator();
                // One buffer is reused for each key of the form facetId_version, and the first
                // facet with a registered class wins; the iteration order of the facet set decides
                // which one that is.
                StringBuffer sb = new StringBuffer();
                while( iter.hasNext()){
                    IProjectFacetVersion facetVersion = iter.next();
                    sb.setLength(0);
                    sb.append(facetVersion.getProjectFacet().getId());
                    sb.append("_");
                    sb.append(facetVersion.getVersionString());
                    cmdClass = registry.getClassFromFacet(sb.toString(), cmdInterface);
                    if (cmdClass != null){
                        break;
                    }
                }
                if (cmdClass != null){
                    return cmdClass;
                }
            }
        } catch (Exception e)  {
            // It is ok to fall through to the code below if the facets of the
            // project cannot be determined.
        }

        // Fall back to the facet id and version composed by the ProjectDescriptionRegistry.
        String composedFacetIdAndVersion = ProjectDescriptionRegistry.getInstance().getComposedFacetIdAndVersionForEmitter(project);
        cmdClass = registry.getClassFromFacet(composedFacetIdAndVersion, cmdInterface);
        return cmdClass;
    }

}
