package com.ibm.ast.ws.v61.consumption.j2ee14.stub;

import com.ibm.ast.ws.v61.emitterdata.j2ee14.JavaWSDLParameter;
import com.ibm.etools.webservice.command.adapter.CommandToCommand;
import com.ibm.etools.webservice.was.consumption.command.AbstractWSDL2JavaCommand;
import com.ibm.etools.webservice.was.emf.workbench.WasEMFNature;
import com.ibm.etools.webservice.was.utils.PlatformUtils;
import com.ibm.etools.webservice.was.utils.StatusUtils;
import com.ibm.websphere.webservices.Utils;
import com.ibm.ws.webservices.tools.wsad.WSDL2Java;

import java.util.ResourceBundle;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaCore;

/**
 * Runs the server runtime's WSDL2Java emitter with the wizard's parameters. The role and container follow the
 * server side: 0 web client, 1 web service, 2 EJB service, 3 application client, 4 EJB client, 5 client
 * container. The classes go to the Java output, the deployment files to the output; the emitter's class path
 * gets the custom binding provider jars of the project.
 */
public class WSDL2JavaStub extends AbstractCustomBindingCollector implements AbstractWSDL2JavaCommand {

	/**
	 * Indexed by getServerSide(), valid 0 to 5. Indices 3 and 5 map to the same pair.
	 */
	private static final String[][] ROLE_AND_CONTAINER = { { "client", "web" }, { "develop-server", "web" }, //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			{ "develop-server", "ejb" }, { "client", "client" }, { "client", "ejb" }, { "client", "client" } }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

	private ResourceBundle resource = ResourceBundle.getBundle("com.ibm.etools.webservice.was.consumption.consumption"); //$NON-NLS-1$

	public IStatus execute(IProgressMonitor monitor, IAdaptable adaptable) {
		JavaWSDLParameter javaWSDLParam = (JavaWSDLParameter) emitterData_;
		// A missing parameter or an out-of-range side gives an error status instead of an index
		// exception.
		if (javaWSDLParam == null || javaWSDLParam.getServerSide() < 0 || javaWSDLParam.getServerSide() >= ROLE_AND_CONTAINER.length)
			return StatusUtils.errorStatus(resource.getString("MSG_ERROR_JAVA_WSDL_PARAM_NOT_SET")); //$NON-NLS-1$

		String[] roleAndContainer = ROLE_AND_CONTAINER[javaWSDLParam.getServerSide()];
		// Role and container are written back before the emitter copies them below.
		javaWSDLParam.setRole(roleAndContainer[0]);
		javaWSDLParam.setContainer(roleAndContainer[1]);
		String wsdlURI = javaWSDLParam.getInputWsdlLocation();
		// A platform: URL is turned into a file URL before the emitter receives it.
		if (PlatformUtils.isPlatformURL(wsdlURI))
			wsdlURI = PlatformUtils.getFileURLFromPlatform(wsdlURI);

		WSDL2Java wsdl2Java = new WSDL2Java();
		wsdl2Java.setUrl(wsdlURI);
		wsdl2Java.setRole(javaWSDLParam.getRole());
		wsdl2Java.setContainer(javaWSDLParam.getContainer());
		wsdl2Java.setOutput(javaWSDLParam.getOutput());
		wsdl2Java.setJavaOutput(javaWSDLParam.getJavaOutput());
		wsdl2Java.setMapping(javaWSDLParam.getMappings());
		wsdl2Java.setGenJava("Overwrite"); //$NON-NLS-1$
		wsdl2Java.setVerbose(javaWSDLParam.isVerbose());

		IProject project = javaWSDLParam.getProject();
		WasEMFNature nature = null;
		IStatus status;
		// The caller's context loader is saved here and restored in finally, even on failure.
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		try {
			nature = new WasEMFNature(project);
			wsdl2Java.setJavaContext(nature.getResourceSet());
			// Provider jars are added only for Java projects. Other projects get no extra class
			// path.
			if (project.hasNature(JavaCore.NATURE_ID))
				wsdl2Java.setClasspathURLs(getProviderURLs(JavaCore.create(project)));

			CommandToCommand newCmd = new CommandToCommand(wsdl2Java);
			newCmd.setEnvironment(getEnvironment());
			// the emitter finds its own classes and resources through the context class loader
			Thread.currentThread().setContextClassLoader(wsdl2Java.getClass().getClassLoader());
			status = newCmd.execute(monitor, adaptable);
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (Throwable t) {
			return StatusUtils.errorStatus(resource.getString("MSG_ERROR_WSDL_JAVA_GENERATE"), t); //$NON-NLS-1$
		} finally {
			Thread.currentThread().setContextClassLoader(cl);
			// The nature is disposed even on failure, but only if it was created.
			if (nature != null)
				nature.dispose();
		}
		// An ERROR is rewrapped with the generic message and keeps its exception. Other severities
		// pass through unchanged.
		if (status.getSeverity() == IStatus.ERROR)
			return StatusUtils.errorStatus(resource.getString("MSG_ERROR_WSDL_JAVA_GENERATE"), status.getException()); //$NON-NLS-1$
		return status;
	}

	/**
	 * Given the XML NCName, return a valid Java identifier {@link com.ibm.websphere.webservices.Utils#xmlNameToJava(String)}
	 */
	public String xmlNameToJava(String xmlName) {
		return Utils.xmlNameToJava(xmlName);
	}
}
