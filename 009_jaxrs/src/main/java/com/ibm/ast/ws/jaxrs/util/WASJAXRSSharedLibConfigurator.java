/*
 * Configures WebSphere shared libraries for a JAX-RS web project inside an EAR. installSharedLibs
 * builds one Library per name from the entries of a JDT classpath container. It adds each one
 * through a shared-library command against the EAR's application configuration model, saves that
 * model once, and then touches the generated libraries.xml. sharedLibSupported decides whether an
 * EAR can take these libraries, based on the addToEAR flag, whether the EAR exists and its facets.
 */
package com.ibm.ast.ws.jaxrs.util;

import com.ibm.websphere.models.config.libraries.LibrariesFactory;
import com.ibm.websphere.models.config.libraries.Library;
import com.ibm.websphere.models.config.libraries.impl.LibrariesFactoryImpl;
import com.ibm.ws.ast.facets.core.FacetUtilities;
import com.ibm.ws.ast.facets.core.IFacetConstants;
import com.ibm.ws.ast.st.enhanced.ear.internal.command.AddSharedLibraryConfigurationCommand;
import com.ibm.ws.ast.st.enhanced.ear.internal.command.SharedLibraryConfiguratorCommand;
import com.ibm.ws.ast.st.enhanced.ear.internal.config.ApplicationConfiguratorModel;
import com.ibm.ws.ast.st.enhanced.ear.internal.config.SharedLibraryConfigurationModel;
import com.ibm.ws.ast.st.enhanced.ear.util.internal.WasDeploymentUtilities;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.command.Command;
import org.eclipse.jdt.core.IClasspathContainer;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jst.ws.jaxrs.core.internal.Messages;
import org.eclipse.wst.common.componentcore.ComponentCore;

public class WASJAXRSSharedLibConfigurator {
	
	public static void installSharedLibs(IProject webProject, IProject earProject, IProgressMonitor monitor, String JAXRSLibraryID)
	{
	}
	

	/**
	 * Without a container ID, each name is a user library resolved under the JDT user-library
	 * container and labelled with the implementation-library suffix. With an ID, every name
	 * resolves that same container and keeps its plain name.
	 */
	public static void installSharedLibs(IProject webProject, IProject earProject, IProgressMonitor monitor, List<String> libraryNames, String jaxrsLibraryContainerID)
	{
	    // This command holds the shared-library config model, and each per-library command below
	    // is built from it together with the deployment model.
	    SharedLibraryConfiguratorCommand command = new SharedLibraryConfiguratorCommand();
	    ApplicationConfiguratorModel appConfigModel = new ApplicationConfiguratorModel(ComponentCore.createComponent(earProject));
	    SharedLibraryConfigurationModel configModel = appConfigModel.getSharedLibraryConfigModel();
	    command.setLibraryConfigModel(configModel);
	    Library libraryInfo;
	    LibrariesFactory factory = new LibrariesFactoryImpl();
	    Iterator<String> iter = libraryNames.iterator();

	    while(iter.hasNext()){
	    	String name = iter.next();
	    	libraryInfo = factory.createLibrary();
	    	if(jaxrsLibraryContainerID==null)
	    		libraryInfo.setName(name+" "+Messages.JAXRSLibraryClasspathContainer_IMPL_LIBRARY);
	    	else libraryInfo.setName(name);
	    	IPath path = null;
	    	if(jaxrsLibraryContainerID==null){
	    		path = new Path("org.eclipse.jdt.USER_LIBRARY").append(name);
	    	}else
	    		path=new Path(jaxrsLibraryContainerID);
	    	try {
	    		// Any exception in this block, including one from the container lookup, is
	    		// printed, and the library is still added with whatever classpath entries were
	    		// collected up to that point.
	    		IClasspathContainer container = JavaCore.getClasspathContainer(path,JavaCore.create(webProject));
	    		IClasspathEntry[] cp = container.getClasspathEntries();
	    		int length = cp.length;
	    		for (int i=0;i<length;++i)
	    		{
	    			if(jaxrsLibraryContainerID!=null){
	    				String sourceLocation = cp[i].getPath().toString();
	    				try
	    				{
	    					// Example: "/x/y/web2fep/lib/a.jar" becomes
	    					// "${WAS_INSTALL_ROOT}/web2fep/lib/a.jar". When "web2fep" is absent,
	    					// lastIndexOf gives -1, substring throws, and the catch keeps the raw
	    					// path.
	    					int index = sourceLocation.lastIndexOf("web2fep");
	    					String variableClasspathEntry = "${WAS_INSTALL_ROOT}/"+sourceLocation.substring(index);
	    					libraryInfo.getClassPath().add(variableClasspathEntry);
	    				}catch(Exception e){
	    					libraryInfo.getClassPath().add(sourceLocation);
	    				}
	    			}else
	    				libraryInfo.getClassPath().add(cp[i].getPath().toString());
	    		}
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}

	    	Command cmd = new AddSharedLibraryConfigurationCommand(command,libraryInfo,appConfigModel.getApplDeploymentConfigurationModel());
	    	// Each library command executes at once, so all of them are applied to the model
	    	// before the single save below.
	    	cmd.execute();
	    }
	    	appConfigModel.save();
	    	// Touching an existing, writable file records a change for the workspace. Files that
	    	// are missing, read-only or have no attributes are skipped, and touch failures are
	    	// ignored.
	    	final IFile file = WasDeploymentUtilities.getSingleInstance().findMetaInfFile("ibmconfig/cells/defaultCell/nodes/defaultNode/servers/defaultServer/libraries.xml", earProject);
	    	if (file != null && file.exists() && file.getResourceAttributes() != null &&
	    			!file.getResourceAttributes().isReadOnly()) {
	    		try {
	    			file.touch(monitor);
	    		} catch (CoreException e) {
	    			// do nothing
	    		}
	    	}
	}
	
	/**
	 * Returns false when not adding to an EAR or none is given, and true for an EAR that does not
	 * exist yet. Otherwise it returns true only if the EAR has both the coexistence and the
	 * extended facets at sWASVersion, and a CoreException from the facet check counts as false.
	 */
	public static boolean  sharedLibSupported(IProject webProject, IProject earProject, boolean addToEAR, String JAXRSLibraryID, String sWASVersion)
	{
		//if there is no earProject then we are using a single module project therefore sharing libraries is not supported
		
		
		if (!addToEAR || earProject == null) return false;
		if (!earProject.exists()) return true;

        // check that the EAR has both the coexistence and extended facets for the given WAS version
        try {
            if (!(FacetUtilities.hasFacetVersion(earProject, IFacetConstants.EAR_COEXISTENCE_FACET_ID,sWASVersion) && 
                FacetUtilities.hasFacetVersion(earProject, IFacetConstants.EAR_EXTENDED_FACET_ID,sWASVersion))) {
                return false;
            }
        } catch (CoreException e) {
            return false;
        }
        
      
		
		
		
		return true;
	}
	
	public static void unInstallSharedLibs(IProject webProject){}
	
}
