package com.ibm.ast.ws.jaxws.tools.commands;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Writes an empty web services binding file (ibm-ws-bnd.xml) at a location of the file system, for the endpoint and
 * service reference bindings of the module to be added to.
 */
public class GenerateIBMWSBndCommand {

	/**
	 * No bindings inside. The encoding declared here matches the UTF-8 bytes that run writes.
	 */
	private static final String CONTENT = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$
			+ "<webservices-bnd xmlns=\"http://websphere.ibm.com/xml/ns/javaee\"\n" //$NON-NLS-1$
			+ "\txmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\n" //$NON-NLS-1$
			+ "\txsi:schemaLocation=\"http://websphere.ibm.com/xml/ns/javaee http://websphere.ibm.com/xml/ns/javaee/ibm-ws-bnd_1_0.xsd\"\n" //$NON-NLS-1$
			+ "\tversion=\"1.0\">\n" //$NON-NLS-1$
			+ "</webservices-bnd>\n"; //$NON-NLS-1$

	private String location;

	public GenerateIBMWSBndCommand(String location) {
		this.location = location;
	}

	/** Writes the file; a file already at the location is left as it is. */
	public void run(IProgressMonitor monitor) throws IOException {
		File file = new File(location);
		// The parent directory must already exist, or the write throws an IOException; nothing
		// here creates it.
		if (!file.exists())
			Files.write(file.toPath(), CONTENT.getBytes(StandardCharsets.UTF_8));
	}
}
