/*
 * Implements the wsimport command contract with a single real step: execute writes two Java
 * sources under the folder given to setOutputSrcLocation and reports a warning. Every other setter
 * ignores its argument, and every mapping getter returns null, so a caller gets no service, port
 * or SEI data back from it. getCopyWSDL is the one getter that answers something, and it always
 * answers true.
 */
package ws.tooling.tests.creation;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.common.environment.IEnvironment;

import com.ibm.ast.ws.jaxws.emitter.command.IWsimportCommand;

/**
 * A wsimport that ran as a tool outside the workbench: it leaves the classes of the WSDL of Creation in the output
 * folder (a service class of the JAX-WS 2.1 tools' form), hands back no mappings and warns.
 */
public class FakeWsimportCommand implements IWsimportCommand {
	/**
	 * Output source folder. Before setOutputSrcLocation is called it is null, and new File(null,
	 * "c") then resolves c against the working directory.
	 */
	private String output;

	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		try {
			// The result of mkdirs is not checked; a failure surfaces as the IOException of the
			// next write.
			new File(output, "c").mkdirs();
			// The SEI source is Creation.SEI itself, so it matches the SEI the other tests
			// compile.
			Files.writeString(new File(output, "c/Echo.java").toPath(), Creation.SEI);
			// The service class resolves its WSDL as new URL(baseUrl, ...), with baseUrl taken
			// from getResource("."), so the absolute file location stays in effect.
			Files.writeString(new File(output, "c/EchoService.java").toPath(), "package c;\n"
					+ "@WebServiceClient(name = \"EchoService\", targetNamespace = \"urn:echo\", wsdlLocation = \"file:/tmp/echo.wsdl\")\n"
					+ "public class EchoService extends Service {\n    private final static URL ECHOSERVICE_WSDL_LOCATION;\n    static {\n"
					+ "        URL url = null;\n        try {\n            URL baseUrl;\n            baseUrl = c.EchoService.class.getResource(\".\");\n"
					+ "            url = new URL(baseUrl, \"file:/tmp/echo.wsdl\");\n        } catch (MalformedURLException e) {\n        }\n"
					+ "        ECHOSERVICE_WSDL_LOCATION = url;\n    }\n}\n");
		} catch (IOException e) {
			// A write failure becomes an ERROR status that carries the exception text, instead of
			// propagating.
			return new Status(IStatus.ERROR, "ws.tooling.tests", e.toString());
		}
		// Success reports WARNING, not OK.
		return new Status(IStatus.WARNING, "ws.tooling.tests", "wsimport warned");
	}

	public void setOutputSrcLocation(String outputSrcLocation) {
		output = outputSrcLocation;
	}

	public Hashtable<QName, List<QName>> getServicePortsMapping() {
		// All three mapping getters return null rather than empty tables.
		return null;
	}

	public Hashtable<QName, String> getPortSEIMapping() {
		return null;
	}

	public Hashtable<QName, String> getServiceClassNameMapping() {
		return null;
	}

	public void setWsdlURI(String wsdlURI) {
	}

	public void setTargetPackage(String targetPackage) {
	}

	public void setBindingFiles(String[] bindingFiles) {
	}

	public void setAsyncMapping(boolean asyncMapping) {
	}

	public void setAsyncMappingFile(String asyncMappingFile) {
	}

	public void setDisableWrapperStyle(boolean disableWrapperStyle) {
	}

	public void setDisableWrapperStyleFile(String disableWrapperStyleFile) {
	}

	public void setGenSerializable(boolean genSerializable) {
	}

	public void setGenSerializableFile(String genSerializableFile) {
	}

	public void setCopyWSDL(boolean copyWsdl) {
	}

	/**
	 * Answers true whatever setCopyWSDL was given.
	 */
	public Boolean getCopyWSDL() {
		return Boolean.TRUE;
	}

	public void setWsdlLocation(String wsdlLocation) {
	}

	public String getWsdlLocation() {
		return null;
	}

	public void setWsimportExtension(boolean wsimportExtension) {
	}

	public void setTargetVersion(String targetVersion) {
	}

	public void setAddExtension(boolean addExtension) {
	}

	@SuppressWarnings("rawtypes")
	public void setPortAddressMap(Hashtable portAddressMap) {
	}

	@SuppressWarnings("rawtypes")
	public Hashtable getPortAddressMap() {
		return null;
	}

	public HashSet<String> getMethodParameterClasses() {
		return null;
	}

	public void setProject(IProject project) {
	}

	public void setUseStubRuntimeForCodeGen(boolean useStubRuntimeForCodeGen) {
	}

	public void setEnvironment(IEnvironment environment) {
	}
}
