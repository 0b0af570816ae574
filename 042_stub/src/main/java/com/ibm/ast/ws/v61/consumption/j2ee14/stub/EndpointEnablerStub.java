/*
 * Runs the endpoint enabler over an EAR named by the input data and collects the router modules it
 * generates. execute sets enabler properties, globally or keyed by a chosen EJB jar's base name,
 * then runs the enabler through a command adapter with this command's environment. Each generated
 * HTTP router WAR and JMS router EJB jar is saved to a temporary file, and its path, EJB jar name
 * and target URI are recorded in output_. Any exception is logged, passed to the environment's
 * status handler and returned as an error status.
 */
package com.ibm.ast.ws.v61.consumption.j2ee14.stub;

import com.ibm.etools.commonarchive.CommonarchiveFactory;
import com.ibm.etools.commonarchive.EARFile;
import com.ibm.etools.commonarchive.EJBJarFile;
import com.ibm.etools.commonarchive.ModuleFile;
import com.ibm.etools.commonarchive.WARFile;
import com.ibm.etools.commonarchive.impl.CommonarchiveFactoryImpl;
import com.ibm.etools.webservice.command.adapter.CommandToCommand;
import com.ibm.etools.webservice.was.consumption.command.AbstractEmitterCommand;
import com.ibm.etools.webservice.was.emitterdata.EndpointEnablerInput;
import com.ibm.etools.webservice.was.emitterdata.EndpointEnablerOutput;
import com.ibm.etools.webservice.was.emitterdata.EndpointEnablerRouterInfo;
import com.ibm.etools.webservice.was.utils.StatusUtils;
import com.ibm.ws.webservices.enabler.HTTPRouterDescriptor;
import com.ibm.ws.webservices.enabler.JMSRouterDescriptor;
import com.ibm.ws.webservices.tools.wsad.EndpointEnabler;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jst.j2ee.commonarchivecore.internal.Archive;
import org.eclipse.wst.common.environment.IEnvironment;

public class EndpointEnablerStub extends AbstractEmitterCommand
{

  /**
   * Null until execute has run the enabler; getOutput returns it as it stands, so after a failure
   * it may be null or partly filled.
   */
  private EndpointEnablerOutput output_;

  /**
   * Suffix removed by getModuleBaseName to form property-key prefixes.
   */
  private final String	JAR_EXTENSION = ".jar";

  public EndpointEnablerStub()
  {
    this.output_ = null;  	
  }

  public IStatus execute( IProgressMonitor monitor, IAdaptable adaptable )
  {
    IEnvironment env = super.getEnvironment();
    EndpointEnablerInput input = (EndpointEnablerInput)emitterData_;
  
    String earPath = input.getEarPath();
    try
    {
      String transports = input.getTransports();
      String httpRouterSuffix =input.getHttpRouterSuffix();
      String jmsRouterSuffix = input.getJmsRouterSuffix();
      String jmsDestination = input.getJmsDestination();
      String inputPortName = input.getInputPortName();
      String contextRoot = input.getContextRoot();
    
		
      EndpointEnabler enabler = new EndpointEnabler();
    
      EARFile earFile = CommonarchiveFactory.eINSTANCE.openEARFile(earPath);
      
      EJBJarFile ejbJarFile = null;
      
      // A URI matching no archive in the EAR also leaves ejbJarFile null, which selects the global
      // property keys below.
      if (input.getEjbJarOriginalURI() != null)
        ejbJarFile = getEjbJarFileFromEARFile(earFile, input.getEjbJarOriginalURI());
        
      enabler.setEarFile(earFile);

      enabler.setEJBJarFile( ejbJarFile );

      enabler.setArchiveFactory(CommonarchiveFactoryImpl.getActiveFactory());
      
      // Without a specific EJB jar the settings apply to all modules; otherwise they are keyed by module name
      if( ejbJarFile == null )
      {                                                   
        enabler.setProps( "defaultTransports", transports );
        enabler.setProps( "jms.listenerInputPortNameSuffix", inputPortName );
        enabler.setProps( "http.routerModuleNameSuffix", httpRouterSuffix );
        enabler.setProps( "jms.routerModuleNameSuffix", jmsRouterSuffix );
        enabler.setProps( "jms.defaultDestinationType", jmsDestination );
      }
      else
      {
        // For an EJB jar with URI Orders.jar the keys become Orders.transports,
        // Orders.http.routerModuleName and so on.
        String baseName = getModuleBaseName( ejbJarFile );        
        enabler.setProps( baseName + ".transports", transports );
        enabler.setProps(baseName + ".http.routerModuleName",httpRouterSuffix);
        enabler.setProps(baseName + ".jms.routerModuleName",jmsRouterSuffix);
        enabler.setProps(baseName + ".jms.listenerInputPortName",inputPortName);
        enabler.setProps(baseName + ".jms.destinationType",jmsDestination);
        // The context root gets a leading slash, so app becomes /app.
        enabler.setProps(baseName + ".http.contextRoot","/" + contextRoot);  
      }  

      enabler.setProps( "verbose", "true" );
    
      // The adapter runs the enabler with this command's environment, monitor and adaptable.
      CommandToCommand newCmd = new CommandToCommand(enabler);
      newCmd.setEnvironment(env);
      IStatus status = newCmd.execute(monitor,adaptable);

      // An error status carrying an exception is rethrown, so the catch block below logs and
      // reports it.
      if (status.getSeverity() == IStatus.ERROR)
      {
        Throwable t = status.getException();
        if (t != null)
          throw new Exception(t);;
          
        env.getLog().log(IStatus.ERROR, 6999, this, "execute", t);
      }
     
      // The result maps HTTP and JMS to Vectors of router descriptors.
      Hashtable result = enabler.getRouterModules();
      output_ = new EndpointEnablerOutput();      
            
      Vector httpRouters = (Vector)result.get("HTTP");
      Vector jmsRouters = (Vector)result.get("JMS");
    
      for (int j=0; j<httpRouters.size(); j++)
      {
        HTTPRouterDescriptor httpRouterHolder = (HTTPRouterDescriptor) httpRouters.elementAt(j);
        WARFile warFile = httpRouterHolder.getRouterModule();      
        output_.addHttpRouterInfo(new EndpointEnablerRouterInfo(saveTempFile(env, warFile, ".war"), httpRouterHolder.getEjbJarName(), httpRouterHolder.getTargetURI()));
      }
      for (int j=0; j<jmsRouters.size(); j++)
      {
        JMSRouterDescriptor jmsRouterHolder = (JMSRouterDescriptor) jmsRouters.elementAt(j);
        EJBJarFile ejbFile = jmsRouterHolder.getRouterModule();      
        // JMS routers are EJB jars, so they are saved with a .jar extension rather than .war.
        output_.addJmsRouterInfo(new EndpointEnablerRouterInfo(saveTempFile(env, ejbFile, ".jar"), jmsRouterHolder.getEjbJarName(), jmsRouterHolder.getTargetURI()));
      }     

      // Router modules are already closed by saveTempFile; only the EAR and the selected EJB jar
      // remain open here.
      earFile.close();
      if( ejbJarFile != null )
        ejbJarFile.close();
    }
    catch (Exception e)
    {                   
      env.getLog().log(IStatus.ERROR, 6999, this, "execute", e);
      IStatus status = StatusUtils.errorStatus(e);
      env.getStatusHandler().reportError(status);
      return status;
    }

    return Status.OK_STATUS;
  }


  /**
   * Saves the module to a new temporary file and returns its absolute path; the module is closed
   * in finally even when the save throws, and the exception then reaches execute.
   */
  private String saveTempFile(IEnvironment env, ModuleFile moduleFile, String extension) throws Exception
  {
    String absolutePath = null;
    try 
    {
      // The eeWAR prefix is used for JMS router jars too; only the extension differs.
      File tempFile = File.createTempFile("eeWAR", extension);
      absolutePath = tempFile.getAbsolutePath();
      moduleFile.saveAsNoReopen(absolutePath);
                        
    } 
    finally 
    {
      moduleFile.close();        
    }

    return absolutePath;
  }	

  public EndpointEnablerOutput getOutput()
  {
    return output_;
  }
 
  /**
   * Strips the text from the first .jar onward, so ejb/Orders.jar gives ejb/Orders; a URI not
   * ending in .jar is returned unchanged.
   */
  private String getModuleBaseName( EJBJarFile ejbJar )
  {
    String jarName = ejbJar.getOriginalURI();
    if( !jarName.endsWith( JAR_EXTENSION ) )
    {
      return jarName;
    }
    int index = jarName.indexOf( JAR_EXTENSION );
    String baseName = jarName.substring( 0, index );
    return baseName;
  }
  
  /**
   * Returns the first archive whose URI equals uri exactly, or null when none matches.
   */
  private EJBJarFile getEjbJarFileFromEARFile(EARFile earFile, String uri) {
    
    List archives = earFile.getArchiveFiles();
    for (int i=0; i<archives.size();i++) {
      Archive archive = (Archive)archives.get(i);
      if (archive.getURI().equals(uri))
        return (EJBJarFile)archive;
    }
    return null;
  }    
}
