/*
 * Holds the logic shared by WebSphere v9 private UDDI registry types. It builds SOAP endpoint URLs
 * from the inherited base URL and locates the server installation, each profile's UDDI database
 * and its categories directory. It also provides a category-update command sequence.
 * getOperationStatus reports an error when no installation is found, and uses the current
 * workbench selection's project runtime to choose the message. Subclasses supply the deploy and
 * remove sequences.
 */
package com.ibm.ast.ws.uddi.registry.v9.widgets.binding;

import com.ibm.ast.ws.uddi.registry.command.BuildCategorySchemaCommand;
import com.ibm.ast.ws.uddi.registry.command.LaunchExplorerCommand;
import com.ibm.ast.ws.uddi.registry.command.UpdateCategoryDataCommand;
import com.ibm.ast.ws.uddi.registry.v9.command.LaunchUDDIServerCommand;
import com.ibm.ast.ws.uddi.registry.v9.plugin.WebServiceUDDIRegistryV9Plugin;
import com.ibm.ast.ws.uddi.registry.v9.taxonomy.command.UpdateCategoryTModelCommand;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;
import com.ibm.etools.webservice.was.consumption.command.VerifyIBMJRECommand;
import com.ibm.ws.ast.st.core.WASRuntimeLocator;
import com.ibm.ws.ast.st.v9.core.internal.jmx.WASConfigModelHelper;
import com.ibm.wsspi.profile.registry.Profile;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SequenceFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.CanFinishRegistry;
import org.eclipse.wst.common.project.facet.core.IFacetedProject;
import org.eclipse.wst.common.project.facet.core.ProjectFacetsManager;
import org.eclipse.wst.common.project.facet.core.runtime.IRuntime;
import org.eclipse.wst.jsdt.internal.core.PackageFragmentRoot;
import org.eclipse.wst.server.core.ServerUtil;

public abstract class WASV9PrivateUDDIRegistryType extends
		WASPrivateUDDIRegistryType {
	
	/**
	 * Names the folder under a profile's "databases" directory where the UDDI database lives.
	 */
	public static final String UDDI_DATABASE_LOCATION = "com.ibm.uddi";	


	private final String CATEGORIES_SUBDIRECTORY = "categories"; //$NON-NLS-1$
	private final String UDDI_SCRIPTS_DIR = "UDDIReg/scripts/"; //$NON-NLS-1$
	
	public WASV9PrivateUDDIRegistryType(){};


	public String getInquiryAPI()
	{
		// With a base URL of B, this returns "B/uddisoap/inquiryapi".
		return baseURL + "/uddisoap/inquiryapi";
	}

	public String getPublishAPI()
	{
		return baseURL + "/uddisoap/publishapi";
	}

	public IStatus getOperationStatus(byte operation) {
		// Any status other than OK comes only from a missing installation directory. The argument
		// does not change the result.
		if (getServerInstallationDirectory() == null) {
			// check if this is a stub service runtime
			if (WASRuntimeLocator.getRuntimeLocation((byte) 49)!= null && checkPrimaryRuntime() ) {
			 	IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry.v9", 0,
						WebServiceUDDIRegistryV9Plugin
								.getMessage("%PAGE_MSG_NO_SUPPORTED_STUB_RUNTIME"), null); //$NON-NLS-1$
				return errorStatus;
			}
			else {
				IStatus errorStatus = new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry.v9", 0,
						WebServiceUDDIRegistryV9Plugin
								.getMessage("%PAGE_MSG_NO_COMPATIBLE_SERVER_AVAILABLE"), null); //$NON-NLS-1$
				return errorStatus;
			}
		} else {
			return Status.OK_STATUS;
		}
	}

	/**
	 * @return UpdateCategoriesFragment
	 */
	protected CommandFragment getUpdateFragment()
	{
		// Follows the same order as the deploy sequence without removing, deploying or starting
		// anything. It launches the server, updates category tModels, schema and data, then opens
		// the explorer.
		SequenceFragment root = new SequenceFragment();
		root.add(new SimpleFragment(new VerifyIBMJRECommand(), "com.ibm.ast.ws.uddi.registry")); //$NON-NLS-1$

		root.add(new SimpleFragment(new LaunchUDDIServerCommand(this), "")); //$NON-NLS-1$
		root.add(new SimpleFragment(new UpdateCategoryTModelCommand(this), "")); //$NON-NLS-1$
		root.add(new SimpleFragment(new BuildCategorySchemaCommand(this), "")); //$NON-NLS-1$

		root.add(new SimpleFragment(new UpdateCategoryDataCommand(this), "")); //$NON-NLS-1$

		root.add(new SimpleFragment(new LaunchExplorerCommand(this), "")); //$NON-NLS-1$

		return root;
	}
	

	
	public void registerCanFinish(CanFinishRegistry canFinishRegistry) {
    }

	/**
	 * Returns the directory where all of the UDDI categories are stored
	 */
	public String getCategoriesDirectory(String profileLocation) {
		// For profile location P on a "/" separator system, the result is
		// "P/databases/com.ibm.uddi/categories".
		StringBuffer categoriesDirectory = new StringBuffer(
				getDatabaseDirectory(profileLocation));
		categoriesDirectory.append(File.separatorChar).append(
				CATEGORIES_SUBDIRECTORY);

		return categoriesDirectory.toString();
	}
	
	
	/**
	 * Returns the directory where all of the UDDI categories are stored
	 */
	public String getCategoriesDirectory() {
		String dbDir = getDatabaseDirectory();
		// Returns null when no profile has a populated UDDI database, so callers must check for
		// null.
		if (dbDir == null)
			return null;

		StringBuffer categoriesDirectory = new StringBuffer(dbDir);
		categoriesDirectory.append(File.separatorChar).append(CATEGORIES_SUBDIRECTORY); 
		return categoriesDirectory.toString();
	}
	
	/**
	 * Return the root directory of the WAS installation location
	 * 
	 * @return String containing the absolute location of the installation root
	 */
	@Override
	public String getServerInstallationDirectory() {
		IPath path = WASRuntimeLocator.getRuntimeLocation((byte) 47);

		// When the runtime lookup fails, it is retried once after calling
		// ServerUtil.getModules(""). Null is returned only if both attempts fail.
		if (path == null) {
			ServerUtil.getModules("");
			path = WASRuntimeLocator.getRuntimeLocation((byte) 47);
			if (path == null) {
				return null;
			}	
		}
 
		return path.toString();
	}
	
	public String getDatabaseDirectory(String profileLocation) {
 		// For profile location P, this builds "P/databases/com.ibm.uddi" using the platform
 		// separator.
 		StringBuffer dbDir = new StringBuffer(profileLocation); //$NON-NLS-1$
 		dbDir.append(File.separatorChar).append("databases").append(File.separatorChar).append(UDDI_DATABASE_LOCATION); //$NON-NLS-1$
 
 		return dbDir.toString();
 	} //getDatabaseDirectory(String)
	
	//Returns the database directory of the first profile whose database directory is not empty
	public String getDatabaseDirectory() {
 
 		// Profiles are checked in the order returned, and the first one whose database directory
 		// is not empty wins. The installation directory is looked up again for each profile.
 		Profile[] profiles = WASConfigModelHelper.getProfiles(getServerInstallationDirectory());
 
 		for (int i = 0; i < profiles.length; i++)
 		{
 			String profileLocation = WASConfigModelHelper.getProfileLocation(getServerInstallationDirectory(), profiles[i].getName());
 
 			String dir = getDatabaseDirectory(profileLocation);
 			if (isDirectoryEmpty(new File(dir)) == false)
 			{
 				return dir;
 			} //if
 		} //for
 
 		return null;
 	} //getDatabaseDirectory
	
	/**
	 * @return a String containing the location of the scripts
	 */
	public String getScriptsDirectory()
	{
		// No separator is added between the two parts, so the result depends on the installation
		// directory ending in one.
		return WebServiceUDDIRegistryV9Plugin.getInstallationDirectory() + UDDI_SCRIPTS_DIR;
	}
	
	/**
	 * @return true if the current project's primary runtime is the WAS v9 runtime, else false.
	 */
	public boolean checkPrimaryRuntime(){
	  
			IProject currProject=null;
			currProject=getCurrentProject();
			IRuntime runtime = null;
		
			IFacetedProject facetProj=null;
			// With no selected project, or when facet creation fails, the method returns false.
			if(currProject!=null){
			
		    	
				try {
					facetProj=ProjectFacetsManager.create(currProject,true, null);
				} catch (CoreException e) {
					e.printStackTrace();
				}
			
					if (facetProj!=null)
					{
						 runtime= facetProj.getPrimaryRuntime();
						 if (runtime == null) {
							 return false;
						 }
						 // Only as cross checks, not really needed.
							 String runtimeName=runtime.getName();
							 runtime.getAlternateNames();	
							 runtime.getProperties();
							 runtime.getRuntimeComponents();	
							
		
							// Only a primary runtime named exactly "was.base.v9" gives true.
							if (runtimeName.equals("was.base.v9")){
								return true;
						    }
				    }
			}
			return false;
	}
	/**
	 * @return the project of the current workbench selection, or null.
	 */
	public static IProject getCurrentProject() {
		
		
		IWorkbench wb = Workbench.getInstance();
		IWorkbenchWindow window = wb.getActiveWorkbenchWindow();
		ISelectionService selectionService = window.getSelectionService();
		ISelection selection = selectionService.getSelection();
		
		IProject project = null;

		// Only the first element of a structured selection is used. Any other selection, or an
		// element of none of the types below, gives null.
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			
			if (element instanceof IResource) {
				project = ((IResource) element).getProject();
			} else if (element instanceof PackageFragmentRoot) {
				// PackageFragmentRoot is tested before IJavaElement, so for this type the project
				// comes from its JavaScript project.
				project = ((PackageFragmentRoot) element).getJavaScriptProject().getProject();
			} else if (element instanceof IJavaElement) {
				IJavaProject jProject = ((IJavaElement) element).getJavaProject();
				project = jProject.getProject();
			}
			
		}
		return project;
	}


}
