/*
 * Resolves a WSDL URL for the service described by a ServiceData by trying three sources in order.
 * It asks JwsWsdlLocator first, then uses a static WSDL file named by the WSDL location and found
 * under the project module's root folders, and finally generates one with wsgen into a temporary
 * folder. Any Throwable along that chain is swallowed, logged only in trace mode, and turns into a
 * null result. Generation passes the project classpath and the service, port and namespace names
 * from ServiceData, then returns the first .wsdl file found in the output folder as a file URL.
 */
package com.ibm.ast.ws.jaxws.emitter.collector;

import com.ibm.ast.ws.jaxws.deployer.ProjectPathResolver;
import com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand;
import com.ibm.ast.ws.jaxws.emitter.plugin.JaxWSEmitterPlugin;
import com.ibm.ast.ws.jaxws.emitter.util.PlatformUtil;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;
import com.ibm.ast.ws.jaxws.emitter.util.ToolsSettings;

import java.io.File;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.command.internal.env.eclipse.EnvironmentManager;
import org.eclipse.wst.common.componentcore.ComponentCore;
import org.eclipse.wst.common.componentcore.resources.IVirtualComponent;
import org.eclipse.wst.common.environment.IEnvironment;
import org.eclipse.wst.ws.internal.util.UniversalPathTransformer;

public class WasServiceDataWsdlLocator {

	private ServiceData serviceData = null;
	
	public WasServiceDataWsdlLocator(ServiceData serviceData) {
		this.serviceData = serviceData;
	}
	
	/**
	 * Retrieve the WSDL Service URL for the JAX-WS Web Service.
	 * 
	 * @return  - the wsdl service URL, or null if it could not be obtained
	 */
	public String getWsdlURL() {
		
        try {
        	// 1. Ask the JwsWsdlLocator for a WSDL URL
        	String wsdlURLFromRegistry = null;

        	// A non-null answer here wins and the later sources are not tried.
        	JwsWsdlLocator jws = new JwsWsdlLocator();
        	wsdlURLFromRegistry = jws.getWsdlURL(serviceData, null);
        	
        	if (wsdlURLFromRegistry != null) {
        		return wsdlURLFromRegistry;
        	}
        	
        	
        	// 2. Check to see if a static WSDL exists.
        	String wsdlLocation = serviceData.getWsdlLocation();
        	// A null or empty location skips to generation, and so does a location whose file is
        	// not found.
        	if (wsdlLocation != null && wsdlLocation.length() > 0) {
        		
        		// Return the platform path of the static WSDL
        		IFile file = getWsdlFile();
        		if (file != null) {
        			// Returns a platform path built from the workspace full path, whereas
        			// generation returns a file URL.
        			return UniversalPathTransformer.toPlatformPath(file.getFullPath().toString());
        		}
        	} 
       
        	
        	
        	// 3. Generate the WSDL
            return genWSDL();
    	
		} catch(Throwable t) {
			// Catching Throwable also covers errors from the locator and wsgen; nothing is
			// rethrown.
			if (ToolsSettings.isTraceMode())
				JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(t));
		}
		return null;
	}

	public IFile getWsdlFile() {
		return getWsdlFile(serviceData.getProject(), serviceData.getWsdlLocation());
	}

	/** The file of the module that the WSDL location names, or null. */
	public static IFile getWsdlFile(IProject project, String wsdlLocation) {
		// The WSDL location is resolved as a relative path under each underlying folder of the
		// module's root virtual folder, and the first root holding an existing file decides the
		// result.
		IVirtualComponent component = ComponentCore.createComponent(project);
		IContainer webContentRoots[] = component.getRootFolder().getUnderlyingFolders();
		IFile wsdlFile = null;
		Path path = new Path(wsdlLocation);
		for (IContainer ic : webContentRoots) {
			wsdlFile = ic.getFile(path);
			if (wsdlFile != null && wsdlFile.exists()) {
				// An existing match that is not an IFile ends the search with null instead of
				// trying later roots.
				if (IFile.class.isAssignableFrom(wsdlFile.getClass()))
					return wsdlFile;
				else return null;
			}
		}
		return null;  
	}
	
    /**
     * The URL of a WSDL that wsgen generates for the service into a temporary folder.
     */
    public String getTempWsdl() {
        // Runs wsgen on every call; no earlier result is reused.
        return genWSDL();
    }

    private String genWSDL() {
    	 	

    	    IEnvironment env = EnvironmentManager.getNewEnvironment();

        IJavaProject javaProject = JavaCore.create(serviceData.getProject());

        ProjectPathResolver pathResolver = new ProjectPathResolver(javaProject);

        // The resolver is initialised before its classpath string is read for wsgen.
        pathResolver.initProjectClassPath();

        String projectClasspath = pathResolver.getProjectClasspath();
   
        File outputDir = PlatformUtil.createTempDir(serviceData.getProject());
        String outputPath = outputDir.getAbsolutePath();

        WsGenCommand wsgenCommand = new WsGenCommand();
        wsgenCommand.setEnvironment(env);
        wsgenCommand.setGenWSDL(new Boolean(true));
        wsgenCommand.setJavaBeanName(serviceData.getFullyQualifiedClassName());
        // The delegate bean is set to the bean itself.
        wsgenCommand.setDelegateBeanName(serviceData.getFullyQualifiedClassName());
        
        wsgenCommand.setOutputSrcLocation(outputPath);
        wsgenCommand.setProjectClasspath(projectClasspath);
        wsgenCommand.setProject(serviceData.getProject());
        // The names are passed exactly as ServiceData holds them, so they are null unless set or
        // defaulted first.
        wsgenCommand.setServiceNameImplBean(serviceData.getServiceName());
        wsgenCommand.setPortNameImplBean(serviceData.getPortName());
        wsgenCommand.setTnsImplBean(serviceData.getTargetNamespace());
        
        // The command's return value is not checked; success is judged only by a .wsdl file
        // turning up in the output folder.
        wsgenCommand.execute(new NullProgressMonitor(), null);
        
        // check for output file
        File wsdlFile = getWSDLFile(outputDir);
        if (wsdlFile != null) {
        	try {
        		// Converts the file to a file: URL string; a conversion failure is logged in trace
        		// mode and yields null.
        		return wsdlFile.toURI().toURL().toString();
        	}
        	catch(Exception e) {
        		if (ToolsSettings.isTraceMode())
        			JaxWSEmitterPlugin.getInstance().getLog().log(StatusUtils.errorStatus(e));
        	}
        }
    	return null;
	}

	private File getWSDLFile(File outputDir) {
		// Takes the first plain file ending in ".wsdl" in listing order, which File.listFiles does
		// not fix; subfolders are not searched and the suffix test is case-sensitive.
		File[] files = outputDir.listFiles();
		for (int i=0; i<files.length; i++) {
			if (!files[i].isDirectory()) {
				if (files[i].getName().endsWith(".wsdl")) {
					return files[i];
				}
			}
		}
		return null;
	}


}
