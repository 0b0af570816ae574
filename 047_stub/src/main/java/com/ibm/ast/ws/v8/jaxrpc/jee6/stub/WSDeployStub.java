/*
 * Runs the WSDL2Java generator with the settings held in emitterData_, which must be a
 * WSDeployParameter. execute sets the required and optional emitter options and logs each one
 * through Logger. It attaches the project's EMF resource set and, when the project has the Java
 * nature, adds classpath URLs. It then wraps the emitter in a CommandToCommand and runs it with
 * the emitter's class loader as the thread context class loader. Any Exception becomes an error
 * status, and the EMF nature is disposed whenever it was created.
 */
package com.ibm.ast.ws.v8.jaxrpc.jee6.stub;

import com.ibm.ast.ws.v8.emitterdata.jee6.WSDeployParameter;
import com.ibm.ast.ws.v8.jaxrpc.jee6.stub.util.Logger;
import com.ibm.etools.environment.common.SimpleStatus;
import com.ibm.etools.webservice.command.adapter.CommandToCommand;
import com.ibm.etools.webservice.command.adapter.StatusToStatus;
import com.ibm.etools.webservice.was.emf.workbench.WasEMFNature;
import com.ibm.ws.webservices.tools.wsad.WSDL2Java;

import java.net.URL;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.wst.common.environment.IEnvironment;

public class WSDeployStub extends AbstractCustomBindingCollector {

	public IStatus execute (
		IProgressMonitor monitor, IAdaptable info) {
			
		// The environment supplies the log used in the catch blocks below and is handed to the
		// command adapter before it runs.
		IEnvironment env = super.getEnvironment();
		IStatus result = Status.OK_STATUS;
		
		// Declared outside the try so the finally block can dispose it even when setup fails
		// partway.
		WasEMFNature emfNature = null;
		try {
			// If emitterData_ is not a WSDeployParameter, this cast throws ClassCastException,
			// which the outer catch turns into an error status.
			WSDeployParameter wsDeployParam = (WSDeployParameter) emitterData_;

			WSDL2Java emitter;
			
			//Construct and setup the wsdeploy code generator.
			emitter = new WSDL2Java();
			
			//required properties
			emitter.setUrl(wsDeployParam.getUrlLocation());
			Logger.printLine("Calling '" + WSDL2Java.class.getName() + "' from '" + this.getClass().getName() + "' on URI '" + wsDeployParam.getUrlLocation() + "'.");
			
			emitter.setContainer(wsDeployParam.getContainer()); // (-container)
			Logger.printIndentedLine("-container " + wsDeployParam.getContainer());
			emitter.setRole(wsDeployParam.getRole()); // (-role)
			Logger.printIndentedLine("-role " + wsDeployParam.getRole());
			emitter.setOutput(wsDeployParam.getOutput()); // (-output)
			Logger.printIndentedLine("-output " + wsDeployParam.getOutput());

			//optional properties
			emitter.setVerbose(wsDeployParam.isVerbose()); // (-verbose)
			Logger.printIndentedLine("-verbose " + wsDeployParam.isVerbose());
			// Always set to overwrite, whatever the parameter object holds.
			emitter.setGenJava("Overwrite"); // equivalent to: (-genJava:Overwrite)
			Logger.printIndentedLine("-genJava Overwrite");
			emitter.setIntrospect(true); // (-introspect)
			Logger.printIndentedLine("-introspect");

			final IProject javaProject = wsDeployParam.getProject();
			
			emfNature = new WasEMFNature( javaProject );
			ResourceSet javaResourceSet = emfNature.getResourceSet();
			emitter.setJavaContext( javaResourceSet );
			
			// The reflective lookup throws NoSuchMethodException when the emitter class lacks the
			// method, so the direct call is skipped and generation goes ahead without that option.
			try {
				Class emitterClass = emitter.getClass();
				emitterClass.getMethod("allowRelativeNamespace",
						              new Class[]{boolean.class});
				Logger.printIndentedLine("-allowRelativeNamespace");
				emitter.allowRelativeNamespace(true); // (-allowRelativeNamespace)
			}
			catch(NoSuchMethodException e) {
				// the emitter does not offer this method
			}
			
			// input mapping file
			String inputTypeMappingFile = wsDeployParam.getInputMappingFile();
			// A null value leaves the emitter's mapping file unset.
			if(inputTypeMappingFile != null) {
				emitter.setInputMappingFile(inputTypeMappingFile); //(-inputMappingFile)
				Logger.printIndentedLine("setInputMappingFile() value: " + inputTypeMappingFile);
			} 
			
			//Optional classpath for the code generator
			try
			{
				// hasNature throws CoreException for a project that does not exist or is closed,
				// which lands in the first catch.
				if (javaProject.hasNature("org.eclipse.jdt.core.javanature"))
				{
					IJavaProject javaProjectNature = JavaCore.create(javaProject);
					URL[] classpathURLs = getProviderURLs(javaProjectNature);
					
					// An empty array leaves the emitter's classpath untouched.
					if (classpathURLs.length > 0) 
					{
						emitter.setClasspathURLs(classpathURLs);
						

						if (Logger.isDebugging()) {
							StringBuffer classPathBuffer = new StringBuffer();
							for (int i=0; i < classpathURLs.length; i++) {
								classPathBuffer.append(classpathURLs[i]);
								// A separator follows every URL, so two URLs on a Unix host print
								// as "a:b:".
								classPathBuffer.append(System.getProperty("path.separator"));
							}
							Logger.printIndentedLine("-classpath " + classPathBuffer.toString());
						}
					}
				}
			}
			catch (CoreException e)
			{
				env.getLog().log(1, 6999, this, "execute", "No Java nature for project: " + javaProject.getName() + ". Custom binding support disabled.");
			}
			catch (Throwable e)
			{
				//API access not available, so don't call
				env.getLog().log(1, 6999, this, "execute", "Incompatible webservices.jar. Custom binding support disabled.");
			}
			
			CommandToCommand cmd = new CommandToCommand(emitter);
			cmd.setEnvironment(env);
			
			// Remember the context class loader, use the emitter's class loader
			// for the duration of the call, and restore it afterwards.
			ClassLoader currentLoader = Thread.currentThread().getContextClassLoader();
			try {
				//	Specify an alternate classloader and invoke generation logic
				Thread.currentThread().setContextClassLoader(emitter.getClass().getClassLoader());		
				result = (IStatus) cmd.execute(monitor, info);
			}
			finally {
				//Restore the context classloader
				Thread.currentThread().setContextClassLoader(currentLoader);
			}
			
			
		} catch (Exception exc) {
			// The exception's message becomes an ERROR status, and StatusToStatus adapts it to the
			// Eclipse IStatus returned by execute.
			com.ibm.etools.environment.common.Status oldStatus = new SimpleStatus("", exc.getMessage(), IStatus.ERROR, exc);
			result = (IStatus)new StatusToStatus(oldStatus);
		}
		finally{
			// Still null when the failure happened before the nature was built, for example on a
			// failed cast.
			if (emfNature != null)
				try {
					// Anything thrown by dispose is swallowed so it cannot replace the result
					// already computed.
					emfNature.dispose();
				} catch (Throwable e) {
				}
		}
	
		return result;
	}
}
