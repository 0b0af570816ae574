/*
 * Shared base for private UDDI registry types on a version 6 WebSphere server. It builds the SOAP
 * inquiry and publish addresses from the inherited base URL, and it defines the update command
 * sequence. It also works out filesystem locations through a chain of lookups: runtime
 * installation directory, then server profiles, then the per-profile UDDI database directory, then
 * its categories subdirectory. getOperationStatus reports an error whenever the installation
 * lookup yields null.
 */
package com.ibm.ast.ws.uddi.registry.v6.widgets.binding;

import com.ibm.ast.ws.uddi.registry.command.BuildCategorySchemaCommand;
import com.ibm.ast.ws.uddi.registry.command.LaunchExplorerCommand;
import com.ibm.ast.ws.uddi.registry.command.UpdateCategoryDataCommand;
import com.ibm.ast.ws.uddi.registry.v6.command.LaunchUDDIServerCommand;
import com.ibm.ast.ws.uddi.registry.v6.plugin.WebServiceUDDIRegistryV6Plugin;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;
import com.ibm.etools.webservice.was.consumption.command.VerifyIBMJRECommand;
import com.ibm.ws.ast.st.core.WASRuntimeLocator;
import com.ibm.ws.ast.st.v6.core.internal.jmx.WASConfigModelHelper;
import com.ibm.ws.profile.registry.Profile;

import java.io.File;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.command.internal.env.core.fragment.CommandFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SequenceFragment;
import org.eclipse.wst.command.internal.env.core.fragment.SimpleFragment;
import org.eclipse.wst.command.internal.env.ui.widgets.CanFinishRegistry;
import org.eclipse.wst.server.core.ServerUtil;

public abstract class WASV6PrivateUDDIRegistryType extends WASPrivateUDDIRegistryType
{
  /**
   * Appended, after a platform separator, to the database directory to form the categories
   * directory.
   */
  private final String CATEGORIES_SUBDIRECTORY = "categories";
  /**
   * Relative path using forward slashes, appended directly to the plugin installation directory.
   */
  private final String UDDI_SCRIPTS_DIR = "UDDIReg/scripts/";
  /**
   * Last path segment under the databases directory of a server or profile location.
   */
  public static final String UDDI_CLOUDSCAPE_DATABASE_LOCATION = "com.ibm.uddi";

  public WASV6PrivateUDDIRegistryType()
  {
  }

  public String getInquiryAPI()
  {
    // The suffix is appended as is, so a base URL ending in a slash would produce a double slash.
    return baseURL+"/uddisoap/inquiryapi";
  }

  public String getPublishAPI()
  {
    return baseURL+"/uddisoap/publishapi";
  }

  public IStatus getOperationStatus(byte operationType)
  {
     // The operationType argument is not consulted; the only failure case is a missing runtime
     // installation directory.
     if (getServerInstallationDirectory() == null)
     {
       return new Status(IStatus.ERROR, "com.ibm.ast.ws.uddi.registry.v6", 0, WebServiceUDDIRegistryV6Plugin.getMessage("%PAGE_MSG_NO_COMPATIBLE_SERVER_AVAILABLE"), null);
     }
    return Status.OK_STATUS;
  }

  /**
   * Update sequence: no database, deployment or server configuration steps; after the JRE check
   * and server launch it republishes taxonomies, rebuilds the category schema, reloads category
   * data and opens the explorer.
   */
  protected CommandFragment getUpdateFragment()
  {
    SequenceFragment updateCH = new SequenceFragment();
    updateCH.add( new SimpleFragment(new VerifyIBMJRECommand(), "com.ibm.ast.ws.uddi.registry")  );
    updateCH.add( new SimpleFragment( new LaunchUDDIServerCommand( this ), "" ) );
    updateCH.add( new SimpleFragment( WebServiceUDDIRegistryV6Plugin.getPublishTaxonomiesCommand(this), "") );
    updateCH.add( new SimpleFragment( new BuildCategorySchemaCommand(this), "" ) );
    updateCH.add( new SimpleFragment( new UpdateCategoryDataCommand(this), "" ) );
    updateCH.add( new SimpleFragment( new LaunchExplorerCommand(this), "" ) );
    return updateCH;
  }
  
	/**
	 * @see com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType#registerCanFinish(CanFinishRegistry)
	 */
	public void registerCanFinish(CanFinishRegistry registry) {
		//nothing to do
	}

  public String getCategoriesDirectory( String cloudscapeLocation )
  {
    // The argument is used as the base of the database path; for example "/was" gives
    // "/was/databases/com.ibm.uddi/categories" with a slash separator.
    StringBuffer categoriesDirPath = new StringBuffer( getDatabaseDirectory(cloudscapeLocation)  );
    categoriesDirPath.append( File.separatorChar )
                     .append( CATEGORIES_SUBDIRECTORY );
    return categoriesDirPath.toString();
  }

  public String getCategoriesDirectory()
  {
    String cloudscapeLoc = getDatabaseDirectory();
    // Null when no profile has a non-empty UDDI database directory.
    if (cloudscapeLoc == null)
      return null;
    StringBuffer categoriesDirPath = new StringBuffer( cloudscapeLoc );
    categoriesDirPath.append( File.separatorChar )
                     .append( CATEGORIES_SUBDIRECTORY );
    return categoriesDirPath.toString();
  }

  public String getServerInstallationDirectory()
  {
    IPath serverInstallationLocation = WASRuntimeLocator.getRuntimeLocation((byte) 20);
    if( serverInstallationLocation == null )
    {
      // On a first miss, ServerUtil.getModules is called and the lookup is retried once; a second
      // miss returns null.
      ServerUtil.getModules("");
      serverInstallationLocation = WASRuntimeLocator.getRuntimeLocation((byte) 20);
      if( serverInstallationLocation == null )
        return null;
    }
    return serverInstallationLocation.toString();
  }
 
  public String getDatabaseDirectory(String serverInstallDir)
  {
	StringBuffer reg = new StringBuffer( serverInstallDir );
    reg.append( File.separatorChar )
       .append( "databases" )
       .append( File.separatorChar )
       .append( UDDI_CLOUDSCAPE_DATABASE_LOCATION );
    return reg.toString();
  }
  
  public String getDatabaseDirectory() {
  	
  	// Scans the profiles in array order and returns the first location whose UDDI database
  	// directory is not empty, or null if there is none.
  	Profile[] profiles = WASConfigModelHelper.getProfiles(getServerInstallationDirectory());
  	
  	for ( int i=0; i<profiles.length; i++ ) {
  		String profileLocation = WASConfigModelHelper.getProfileLocation(getServerInstallationDirectory(),profiles[i].getName());
  		String databaseDirectory = getDatabaseDirectory(profileLocation);
  		File databaseDir = new File(databaseDirectory);
  		if(!isDirectoryEmpty(databaseDir) ) {
  			return databaseDirectory;
  		}
  	}
  	
  	return null;
  }
  
  public String getScriptsDirectory(){
	  // No separator is inserted, so the plugin installation directory must already end with one.
	  return WebServiceUDDIRegistryV6Plugin.getInstallationDirectory() + UDDI_SCRIPTS_DIR;
  }
}
