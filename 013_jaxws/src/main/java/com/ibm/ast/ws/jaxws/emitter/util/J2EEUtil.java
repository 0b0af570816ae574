/*
 * Provides static helpers over WTP/JEM projects: they classify a project or a virtual component by
 * Java EE module type, find deployment descriptor files and folders under a component's root
 * folder, and work out the J2EE version text, source location and server context root. Each
 * is*Component method checks only the component's owning project by delegating to the matching
 * project method. getJ2EEVersion tests module types in a fixed order and prefers the descriptor's
 * version when the descriptor file exists; isJEE5OrHigher parses that text as a number.
 */
package com.ibm.ast.ws.jaxws.emitter.util;

import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jem.workbench.utility.JemProjectUtilities;
import org.eclipse.jst.j2ee.internal.common.J2EEVersionUtil;
import org.eclipse.jst.j2ee.internal.project.J2EEProjectUtilities;
import org.eclipse.jst.j2ee.project.JavaEEProjectUtilities;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.componentcore.resources.IVirtualFile;
import org.eclipse.wst.common.componentcore.resources.IVirtualFolder;

/**
 * This class provides utilities for retrieving information about J2EE
 * projects
 * 
 */
public class J2EEUtil
{
    // **********************
    // Project type functions
    // **********************
    public static boolean isWebProject(IProject project) {
        return JavaEEProjectUtilities.isDynamicWebProject(project);
    }

    public static boolean isWebComponent(IVirtualComponent comp) {
        // The answer depends only on comp.getProject(), so all components of one project get the
        // same result.
        return isWebProject(comp.getProject());
    }

    public static boolean isEJBProject(IProject project) {
        return JavaEEProjectUtilities.isEJBProject(project);
    }

    public static boolean isEJBComponent(IVirtualComponent comp) {
        return isEJBProject(comp.getProject());
    }

    public static boolean isAppClientProject(IProject project) {
        return JavaEEProjectUtilities.isApplicationClientProject(project);

    }

    public static boolean isAppClientComponent(IVirtualComponent comp) {
        return isAppClientProject(comp.getProject());
    }

    public static boolean isJavaUtilityProject(IProject project) {
        return JavaEEProjectUtilities.isUtilityProject(project);
    }

    public static boolean isJavaUtilityComponent(IVirtualComponent comp) {
        return isJavaUtilityProject(comp.getProject());
    }

    public static boolean isJavaConnectorProject(IProject project) {
        return JavaEEProjectUtilities.isJCAProject(project);
    }

    public static boolean isJavaConnectorComponent(IVirtualComponent comp) {
        return isJavaConnectorProject(comp.getProject());
    }

    public static boolean isEARProject(IProject project) {
        return JavaEEProjectUtilities.isEARProject(project);
    }

    public static boolean isEARComponent(IVirtualComponent comp) {
        return isEARProject(comp.getProject());
    }

    /**
     * Builds a component for the project and passes it to the component overload, which prefers
     * the folder holding web.xml and otherwise falls back to WEB-INF.
     */
    public static IVirtualFolder getWebDeploymentDescriptorFolder(IProject project) {
        IVirtualComponent component = ComponentCore.createComponent(project);
        return getWebDeploymentDescriptorFolder(component);
    }

    /**
     * Scans every project in the workspace root; returns an empty array when none is an EAR
     * project.
     */
    public static IProject[] getAllEARProjects() {
        IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
        ArrayList<IProject> earProjects = new ArrayList<IProject>();
        for (IProject curProject : projects) {
            if (isEARProject(curProject)) {
                earProjects.add(curProject);
            }
        }

        // The array is sized to the list, so toArray fills it in place rather than allocating a
        // new one.
        projects = new IProject[earProjects.size()];

        return earProjects.toArray(projects);
    }

    public static IVirtualFolder getEJBDeploymentDescriptorFolder(IProject project) {
        IVirtualComponent component = ComponentCore.createComponent(project);

        return getEJBDeploymentDescriptorFolder(component);
    }

    public static IVirtualFolder getJavaUtilityDeploymentDescriptorFolder(IVirtualComponent component)
    {
        // Always returns the META-INF handle under the root folder without checking that the
        // folder exists.
        return component.getRootFolder().getFolder("META-INF");
    }

    public static IPath getJavaSourceLocation(IProject project)
    {
        // The first source container wins. For a project with source folders src and gen, in that
        // order, the path of src is returned.
        IPackageFragmentRoot[] pkgFragmentRoots = J2EEProjectUtilities.getSourceContainers(project);
        if (pkgFragmentRoots.length > 0)
        {
            return pkgFragmentRoots[0].getPath();
        }
        // fall back to the project's source path
        return project.getFullPath().append(JemProjectUtilities.getSourcePathOrFirst(project, null));
    }

    /**
     * Returns null when no component can be created or the project matches none of the five module
     * types. The types are tested in the order web, EJB, application client, connector, EAR, and
     * the first match decides.
     */
    public static String getJ2EEVersion(IProject project)
    {
        IVirtualComponent component = ComponentCore.createComponent(project);
        if (component == null) {
            return null;
        }

        if (isWebComponent(component))
        {
            // Each module branch follows the same rule: if the descriptor exists, the descriptor
            // version is used; otherwise the project's facet version is used. Both are mapped
            // through the module-specific converter to a J2EE version ID and then to its text.
            if (getDeploymentDescriptorFile(component, "WEB-INF/web.xml").exists())
            {
                return J2EEVersionUtil.getJ2EETextVersion(J2EEVersionUtil
                        .convertWebVersionStringToJ2EEVersionID(JavaEEProjectUtilities
                                .getJ2EEDDProjectVersion(project)));
            }
            return J2EEVersionUtil.getJ2EETextVersion(J2EEVersionUtil
                    .convertWebVersionStringToJ2EEVersionID(J2EEProjectUtilities
                            .getJ2EEProjectVersion(project)));

        }
        else if (isEJBComponent(component))
        {
            if (getDeploymentDescriptorFile(component, "META-INF/ejb-jar.xml").exists())
            {
                return J2EEVersionUtil.getJ2EETextVersion(J2EEVersionUtil
                        .convertEJBVersionStringToJ2EEVersionID(JavaEEProjectUtilities
                                .getJ2EEDDProjectVersion(project)));
            }
            return J2EEVersionUtil.getJ2EETextVersion(J2EEVersionUtil
                    .convertEJBVersionStringToJ2EEVersionID(J2EEProjectUtilities
                            .getJ2EEProjectVersion(project)));

        }
        else if (isAppClientComponent(component))
        {
            if (getDeploymentDescriptorFile(component, "META-INF/application-client.xml").exists())
            {
                return J2EEVersionUtil.getJ2EETextVersion(J2EEVersionUtil
                        .convertAppClientVersionStringToJ2EEVersionID(JavaEEProjectUtilities
                                .getJ2EEDDProjectVersion(project)));
            }
            return J2EEVersionUtil.getJ2EETextVersion(J2EEVersionUtil
                    .convertAppClientVersionStringToJ2EEVersionID(J2EEProjectUtilities
                            .getJ2EEProjectVersion(project)));
        }
        else if (isJavaConnectorProject(project))
        {
            if (getDeploymentDescriptorFile(component, "META-INF/ra.xml").exists())
            {
                return J2EEVersionUtil.getJ2EETextVersion(J2EEVersionUtil
                        .convertConnectorVersionStringToJ2EEVersionID(JavaEEProjectUtilities
                                .getJ2EEDDProjectVersion(project)));
            }
            return J2EEVersionUtil.getJ2EETextVersion(J2EEVersionUtil
                    .convertConnectorVersionStringToJ2EEVersionID(J2EEProjectUtilities
                            .getJ2EEProjectVersion(project)));
        }
        else if (isEARComponent(component))
        {
            // For an EAR the version string is returned as given, with no conversion step, unlike
            // the other module types.
            if (getDeploymentDescriptorFile(component, "META-INF/application.xml")
                    .exists())
            {
                return JavaEEProjectUtilities.getJ2EEDDProjectVersion(project);
            }
            return J2EEProjectUtilities.getJ2EEProjectVersion(project);
        }

        return null;
    }

    /**
     * Uses the project name when no context root is configured, then encodes spaces; for example,
     * the project "My App" gives "My%20App".
     */
    public static String getServerContextRoot(IProject project) {
        String contextRoot = J2EEProjectUtilities.getServerContextRoot(project);
        if (contextRoot == null) {
            contextRoot = project.getName();
        }
        // replace whitespaces with "%20"
        return normalizeWhiteSpace(contextRoot);
    }

    /**
     * Replaces only the space character and copies every other character unchanged. A null input
     * makes length() throw, and the catch returns the original null.
     */
    private static String normalizeWhiteSpace(String string) {
        String originalString = string;
        StringBuffer newString = new StringBuffer();
        try {
            for (int i = 0; i < originalString.length(); i++) {
                if (originalString.charAt(i) == ' ')
                    newString.append("%20");
                else
                    newString.append(originalString.charAt(i));
            }
        } catch (Exception e) {
            return originalString;
        }
        return newString.toString();
    }

    public static IVirtualFile getDeploymentDescriptorFile(IVirtualComponent component, String ddUri)
    {
        // The URI is resolved relative to the component's root folder; the returned handle may not
        // exist, which is why callers test exists().
        IVirtualFile ddFile = component.getRootFolder().getFile(new Path(ddUri));
        return ddFile;
    }

    /**
     * Returns the parent of application-client.xml when that file exists; otherwise it returns the
     * META-INF handle, which may not exist either.
     */
    public static IVirtualFolder getAppClientDeploymentDescriptorFolder(IVirtualComponent component)
    {
        IVirtualFile appClientDDFile = getDeploymentDescriptorFile(component,
                "META-INF/application-client.xml");
        if (appClientDDFile.exists())
        {
            return (IVirtualFolder) appClientDDFile.getParent();
        }
        return getDeploymentDescriptorFolderFromFolderName(component,
                "META-INF");
    }

    public static IVirtualFolder getDeploymentDescriptorFolderFromFolderName(IVirtualComponent component, String infDir)
    {
        return component.getRootFolder().getFolder(infDir);
    }

    /**
     * Same pattern as the application-client lookup: the parent of ejb-jar.xml if present,
     * otherwise META-INF under the root folder.
     */
    public static IVirtualFolder getEJBDeploymentDescriptorFolder(IVirtualComponent component)
    {
        IVirtualFile ejbJarDDFile = getDeploymentDescriptorFile(component,
                "META-INF/ejb-jar.xml");
        if (ejbJarDDFile.exists())
        {
            return (IVirtualFolder) ejbJarDDFile.getParent();
        }
        return getEJBDeploymentDescriptorFolderFromFolderName(component);
    }

    public static IVirtualFolder getEJBDeploymentDescriptorFolderFromFolderName(IVirtualComponent component)
    {
        return component.getRootFolder().getFolder("META-INF");
    }

    public static IVirtualFolder getWebDeploymentDescriptorFolder(IVirtualComponent component)
    {
        IVirtualFile webXmlDDFile = getDeploymentDescriptorFile(component,
                "WEB-INF/web.xml");
        if (webXmlDDFile.exists())
        {
            return (IVirtualFolder) webXmlDDFile.getParent();
        }
        return getDeploymentDescriptorFolderFromFolderName(component,
                "WEB-INF");
    }

    /*
     * @return true if this project's Java EE version is 5.0 or later, otherwise false.
     * A version that cannot be determined counts as 1.4.
     */
    public static boolean isJEE5OrHigher(IProject project) {
        // The default of 1.4 stays when getJ2EEVersion returns null or unparsable text, because
        // the parse exception is swallowed. For example, "5.0" or "6.0" gives true, while "1.4" or
        // null gives false.
        double jeeVersion = Double.parseDouble("1.4");
        double jeeVersion50 = Double.parseDouble("5.0");
        try {
            jeeVersion = Double.parseDouble(getJ2EEVersion(project));
        } catch (Exception ex) {
            // ignore
        }
        if (jeeVersion >= jeeVersion50) {
            return true;
        }
        return false;
    }
}
