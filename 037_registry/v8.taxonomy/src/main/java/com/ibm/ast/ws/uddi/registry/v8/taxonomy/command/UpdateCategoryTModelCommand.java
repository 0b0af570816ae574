/*
 * Publishes user taxonomy categories to a UDDI registry by running a command class loaded through
 * a URL class loader. That loader is built from plugin bundle jars and from jars in the server
 * runtime install. The setters store the categories, endpoint settings and credentials, and
 * setServer must run before execute because its location both keys the loader cache and locates
 * the runtime jars. execute builds or reuses a loader for that location, creates the loaded
 * command, copies each stored setting onto it through matching setters, and returns the status it
 * produces. Any IO or reflection failure is logged and returned as an error status.
 */
package com.ibm.ast.ws.uddi.registry.v8.taxonomy.command;

import com.ibm.ast.ws.uddi.registry.command.PublishUserTaxonomiesCommand;
import com.ibm.ast.ws.uddi.registry.datamodel.Category;
import com.ibm.ast.ws.uddi.registry.v8.taxonomy.plugin.Activator;
import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;
import com.ibm.etools.webservice.was.utils.StatusUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.server.core.IServer;
import org.osgi.framework.Bundle;

public class UpdateCategoryTModelCommand extends PublishUserTaxonomiesCommand {

  /**
   * Shared by all instances and keyed by server runtime location, so the jars for one install are
   * resolved once and the loader is reused by later commands; created lazily in execute.
   */
  private static Hashtable<String, URLClassLoader> classLoaderCache_;

  private Category[] categories;
  private String baseURL;
  private String userName;
  private String password;
  private boolean secureServer; 
  private String soapPort;
  private String serverLocation;
  
  private WASPrivateUDDIRegistryType type;

  public UpdateCategoryTModelCommand() {

  }
 
  public UpdateCategoryTModelCommand(WASPrivateUDDIRegistryType type) {
	  this.type = type;
  }
	  
  public IStatus execute(IProgressMonitor monitor, IAdaptable param) {
	URLClassLoader classLoader = null;
	if(classLoaderCache_ == null)
      classLoaderCache_ = new Hashtable<String, URLClassLoader>();
	// Hashtable rejects null keys, so this get throws NullPointerException if setServer was never
	// called.
	classLoader = classLoaderCache_.get(serverLocation);
    
    // On a cache miss, URLs are gathered from the two bundles, the runtime install and this
    // plugin, then a new loader is built and cached.
    if(classLoader == null){
      Bundle coreBundle = Platform.getBundle("com.ibm.websphere.v8.core");
      Bundle bundle = Platform.getBundle("com.ibm.websphere.v8.ext");

      ArrayList<URL> urlList = new ArrayList<URL>();

      try {
        // libs from V8.0 runtime
        urlList.add(FileLocator.resolve(coreBundle.getEntry("wasRuntimeUtilV8Core.jar")));
        urlList.add(FileLocator.resolve(coreBundle.getEntry("classes/orbProperties.jar")));
        urlList.add(FileLocator.resolve(coreBundle.getEntry("implfactory.jar")));
        urlList.add(FileLocator.resolve(coreBundle.getEntry("plugins/com.ibm.ws.security.crypto.jar")));

        // Every entry under wasJars in both bundles is added, except core entries whose path ends
        // with webservices.jar.
        Enumeration<?> corePaths = coreBundle.getEntryPaths("wasJars");
        Enumeration<?> paths = bundle.getEntryPaths("wasJars");
        String path;
        while (corePaths.hasMoreElements()) {
          path = (String) corePaths.nextElement();
          if (path.endsWith("webservices.jar")) {
            continue;
          }
          urlList.add(FileLocator.resolve(coreBundle.getEntry(path)));
        }
        while (paths.hasMoreElements()) {
          path = (String) paths.nextElement();
          urlList.add(FileLocator.resolve(bundle.getEntry(path)));
        }
        // get the runtime jar from the runtime install location
        urlList.add(new File(serverLocation, "runtimes/"
            + "com.ibm.ws.webservices.thinclient_8.0.0.jar").toURI()
            .toURL());
        
        // get the UDDI jar from the runtime install location
        urlList.add(new File(serverLocation, "plugins/" + "com.ibm.uddi.jar").toURI()
            .toURL());
        bundle = Platform.getBundle("com.ibm.ast.ws.uddi.registry.v8.taxonomy");
        urlList.add(FileLocator.resolve(bundle.getEntry("runtime/uddiv8taxonomystub.jar")));
        URL[] urls = new URL[urlList.size()];
        urlList.toArray(urls);
        // The parent is this class's own loader, so under parent-first delegation Category,
        // IProgressMonitor, IAdaptable and IStatus resolve to the same classes on both sides; that
        // lets the reflective calls accept these arguments and the cast of the result succeed.
        classLoader = new URLClassLoader(urls, this.getClass().getClassLoader());
        // The loader is cached only after every URL has resolved, so an IOException leaves no
        // entry and the next call retries the whole build.
        classLoaderCache_.put(serverLocation, classLoader);
        
      } catch (IOException e) {
        return handleThrowable("IOException in UpdateCategoryTModelCommand.execute()", e);
      }
    }
    
    try {
      // This has the same simple name as this class, but it is in the internal package and is
      // found through the jars above.
      Class clazz = classLoader.loadClass("com.ibm.ast.ws.uddi.registry.v8.taxonomy.internal.command.UpdateCategoryTModelCommand");

      Method setCategoriesMethod = clazz.getMethod("setCategories", Category[].class);
      Method setBaseURLMethod = clazz.getMethod("setBaseURL", String.class);
      Method setSoapPortMethod = clazz.getMethod("setSoapPort", String.class);
      Method setSecureServerMethod = clazz.getMethod("setSecureServer", boolean.class);
      Method setServerUserNameMethod = clazz.getMethod("setServerUserName", String.class);
      Method setServerPasswordMethod = clazz.getMethod("setServerPassword", String.class);
      Method executeMethod = clazz.getMethod("execute", IProgressMonitor.class, IAdaptable.class);

      // The loaded class needs a public no-argument constructor; the settings are applied through
      // setters afterward.
      Constructor ctor = clazz.getConstructor();
      Object internalCommand = ctor.newInstance();
      // The array is wrapped in Object[] so it is passed as the single argument rather than spread
      // out as varargs.
      setCategoriesMethod.invoke(internalCommand, new Object[] { categories });
      setBaseURLMethod.invoke(internalCommand, baseURL);
      setSoapPortMethod.invoke(internalCommand, soapPort);
      setSecureServerMethod.invoke(internalCommand, secureServer);
      setServerUserNameMethod.invoke(internalCommand, userName);
      setServerPasswordMethod.invoke(internalCommand, password);

      // Exceptions thrown inside the loaded command arrive here wrapped in
      // InvocationTargetException and are reported below.
      IStatus stat = (IStatus) executeMethod.invoke(internalCommand, monitor, param);
      return stat;
      
    } catch (InstantiationException e) {
      return handleThrowable("InstantiationException in UpdateCategoryTModelCommand.execute()", e);
    } catch (InvocationTargetException e) {
      return handleThrowable("InvocationTargetException in UpdateCategoryTModelCommand.execute()", e);
    } catch (IllegalAccessException e) {
      return handleThrowable("IllegalAccessException in UpdateCategoryTModelCommand.execute()", e);
    } catch (NoSuchMethodException e) {
      return handleThrowable("NoSuchMethodException in UpdateCategoryTModelCommand.execute()", e);
    } catch (ClassNotFoundException e) {
      return handleThrowable("ClassNotFoundException in UpdateCategoryTModelCommand.execute()", e);
    }    
    
  }
  
  /**
   * Wraps the throwable in an error status, writes it to this plugin's log, and returns that same
   * status to the caller.
   */
  private IStatus handleThrowable(String msg, Throwable e){
    IStatus status = StatusUtils.errorStatus(msg, e);
    Activator.getDefault().getLog().log(status);
    return status;
  }

  public void setRegistryType(WASPrivateUDDIRegistryType registryType) {
  }
 
  public void setCategories(Category[] categories) {
    this.categories = categories;
  }

public void setBaseURL(String baseURL) {
	this.baseURL = baseURL;
}

public void setSoapPort(String soapPort) {
	this.soapPort = soapPort;
}

public void setServerPassword(String password) {
	this.password = password;
}

public void setSecureServer(boolean secureServer) {
	this.secureServer = secureServer;
}

public void setServerUserName(String userName) {
	this.userName = userName;
}

public void setServer(IServer server) {
	// Only the runtime install path is kept; it keys the loader cache and is the base directory
	// for the runtimes and plugins jars.
	this.serverLocation = server.getRuntime().getLocation().toString();
}

}
