package com.ibm.ws.webservices.tools.wsad;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.wsdl.Definition;
import javax.wsdl.Operation;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.factory.WSDLFactory;
import javax.wsdl.xml.WSDLReader;
import javax.xml.namespace.QName;

import org.eclipse.emf.ecore.resource.ResourceSet;

import com.ibm.etools.environment.common.SimpleStatus;
import com.ibm.etools.environment.common.Status;
import com.ibm.websphere.webservices.Utils;

/**
 * Stand-in for the server runtime's JAX-RPC WSDL2Java emitter (a plain one): reads the WSDL document through
 * WSDL4J and writes, into the Java output folder, a service endpoint interface per port type and a service
 * interface per service, in the package mapped to the target namespace (the mapping, else the namespace's host
 * reversed and its path); into the output folder it writes the JAX-RPC mapping file
 * (WEB-INF for the web container, META-INF for the others), named after the WSDL document.
 */
public class WSDL2Java implements com.ibm.etools.environment.common.Command {
	private static final String XSD = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
	private String url;
	private String role;
	private String container;
	private String output;
	private String javaOutput;
	private String genJava = "Overwrite"; //$NON-NLS-1$
	private Map mapping;
	private boolean verbose;

	public void setUrl(String url) {
		this.url = url;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setContainer(String container) {
		this.container = container;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public void setJavaOutput(String javaOutput) {
		this.javaOutput = javaOutput;
	}

	public void setGenJava(String genJava) {
		this.genJava = genJava;
	}

	/** Namespace to Java package. */
	public void setMapping(Map mapping) {
		this.mapping = mapping;
	}

	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	/** The settings this emitter takes by name, besides the ones of its own setters. */
	public HashMap getSupportedProperties() {
		HashMap<String, String> supported = new HashMap<String, String>();
		supported.put("genJava", "Overwrite, IfNotExist, IfNotExists-DevOnly, Never"); //$NON-NLS-1$ //$NON-NLS-2$
		return supported;
	}

	// settings that only tune the real emitter's output: not used by this one
	public void setTimeout(int timeout) {
	}

	public void setAll(boolean all) {
	}

	public void setJavaSearch(String javaSearch) {
	}

	public void setIntrospect(boolean introspect) {
	}

	public void setGenXML(String genXML) {
	}

	public void setNoWrappedOperations(boolean value) {
	}

	public void setNoWrappedArrays(boolean value) {
	}

	public void setGenEquals(boolean value) {
	}

	public void setGenImplSer(boolean value) {
	}

	public void allowRelativeNamespace(boolean value) {
	}

	public void setJavaContext(ResourceSet javaContext) {
		// the Java types are not introspected by this emitter
	}

	public void setDeployScope(String deployScope) {
	}

	public void setClasspathURLs(URL[] urls) {
	}

	public void setUser(String user) {
	}

	public void setPassword(String password) {
	}

	public void setNoDataBinding(boolean value) {
	}

	public void setScenario(String scenario) {
	}

	public void setInputMappingFile(String inputMappingFile) {
	}

	public Status execute() {
		try {
			WSDLReader reader = WSDLFactory.newInstance().newWSDLReader();
			reader.setFeature("javax.wsdl.verbose", verbose); //$NON-NLS-1$
			Definition def = reader.readWSDL(url);
			String ns = def.getTargetNamespace();
			String pkg = packageOf(ns);
			if (javaOutput != null && !"Never".equals(genJava)) { //$NON-NLS-1$
				File dir = new File(path(javaOutput), pkg.replace('.', File.separatorChar));
				for (Iterator i = def.getPortTypes().values().iterator(); i.hasNext();)
					writeSEI(dir, pkg, (PortType) i.next());
				for (Iterator i = def.getServices().values().iterator(); i.hasNext();)
					writeService(dir, pkg, (Service) i.next());
			}
			if (output != null) {
				String wsdlName = new File(new URL(new URL("file:/"), url).getPath()).getName(); //$NON-NLS-1$
				String base = wsdlName.endsWith(".wsdl") ? wsdlName.substring(0, wsdlName.length() - 5) : wsdlName; //$NON-NLS-1$
				File inf = new File(path(output), "web".equals(container) ? "WEB-INF" : "META-INF"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				write(new File(inf, base + "_mapping.xml"), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" //$NON-NLS-1$ //$NON-NLS-2$
						+ "<java-wsdl-mapping xmlns=\"http://java.sun.com/xml/ns/j2ee\" version=\"1.1\">\n" //$NON-NLS-1$
						+ " <package-mapping><package-type>" + pkg + "</package-type><namespaceURI>" + ns //$NON-NLS-1$ //$NON-NLS-2$
						+ "</namespaceURI></package-mapping>\n</java-wsdl-mapping>\n", true); //$NON-NLS-1$
			}
			if (verbose)
				System.out.println("WSDL2Java: " + url + " (role " + role + ", container " + container + ") -> " + pkg); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			return new SimpleStatus(""); //$NON-NLS-1$
		} catch (Exception e) {
			return new SimpleStatus("WSDL2Java", String.valueOf(e.getMessage()), 4, e); //$NON-NLS-1$
		}
	}

	private String packageOf(String ns) {
		if (mapping != null && mapping.get(ns) != null)
			return (String) mapping.get(ns);
		java.net.URI uri = java.net.URI.create(ns == null ? "" : ns); //$NON-NLS-1$
		StringBuilder pkg = new StringBuilder();
		String host = uri.getHost() == null ? uri.getSchemeSpecificPart() : uri.getHost();
		String[] parts = host == null ? new String[0] : host.split("\\."); //$NON-NLS-1$
		for (int i = parts.length - 1; i >= 0; i--)
			if (!parts[i].equals("www")) //$NON-NLS-1$
				pkg.append(pkg.length() > 0 ? "." : "").append(Utils.xmlNameToJava(parts[i]).toLowerCase()); //$NON-NLS-1$ //$NON-NLS-2$
		if (uri.getPath() != null)
			for (String segment : uri.getPath().split("/")) //$NON-NLS-1$
				if (segment.length() > 0)
					pkg.append(pkg.length() > 0 ? "." : "").append(Utils.xmlNameToJava(segment).toLowerCase()); //$NON-NLS-1$ //$NON-NLS-2$
		return pkg.length() == 0 ? "noNamespace" : pkg.toString(); //$NON-NLS-1$
	}

	private static String className(QName name) {
		String java = Utils.xmlNameToJava(name.getLocalPart());
		return Character.toUpperCase(java.charAt(0)) + java.substring(1);
	}

	private static String javaType(Part part) {
		QName type = part == null ? null : part.getTypeName();
		if (type == null || !XSD.equals(type.getNamespaceURI()))
			return "java.lang.Object"; //$NON-NLS-1$
		// Every schema type but these six becomes java.lang.Object in this stub. The JAX-RPC 1.1
		// standard mapping gives xsd:float, xsd:short, xsd:byte, xsd:decimal, xsd:base64Binary and
		// others their own Java types.
		switch (type.getLocalPart()) {
		case "string": return "java.lang.String"; //$NON-NLS-1$ //$NON-NLS-2$
		case "int": return "int"; //$NON-NLS-1$ //$NON-NLS-2$
		case "long": return "long"; //$NON-NLS-1$ //$NON-NLS-2$
		case "boolean": return "boolean"; //$NON-NLS-1$ //$NON-NLS-2$
		case "double": return "double"; //$NON-NLS-1$ //$NON-NLS-2$
		case "dateTime": return "java.util.Calendar"; //$NON-NLS-1$ //$NON-NLS-2$
		default: return "java.lang.Object"; //$NON-NLS-1$
		}
	}

	private void writeSEI(File dir, String pkg, PortType portType) throws IOException {
		String name = className(portType.getQName());
		StringBuilder src = new StringBuilder("package ").append(pkg).append(";\n\npublic interface ").append(name) //$NON-NLS-1$ //$NON-NLS-2$
				.append(" extends java.rmi.Remote {\n"); //$NON-NLS-1$
		for (Object o : portType.getOperations()) {
			Operation op = (Operation) o;
			List out = op.getOutput() == null || op.getOutput().getMessage() == null ? null : op.getOutput().getMessage().getOrderedParts(null);
			src.append("\tpublic ").append(out == null || out.isEmpty() ? "void" : javaType((Part) out.get(0))).append(' ') //$NON-NLS-1$ //$NON-NLS-2$
					.append(Utils.xmlNameToJava(op.getName())).append('(');
			List in = op.getInput() == null || op.getInput().getMessage() == null ? null : op.getInput().getMessage().getOrderedParts(null);
			for (int i = 0; in != null && i < in.size(); i++) {
				Part part = (Part) in.get(i);
				src.append(i > 0 ? ", " : "").append(javaType(part)).append(' ').append(Utils.xmlNameToJava(part.getName())); //$NON-NLS-1$ //$NON-NLS-2$
			}
			src.append(") throws java.rmi.RemoteException;\n"); //$NON-NLS-1$
		}
		write(new File(dir, name + ".java"), src.append("}\n").toString(), !genJava.startsWith("IfNotExist")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private void writeService(File dir, String pkg, Service service) throws IOException {
		String name = className(service.getQName());
		StringBuilder src = new StringBuilder("package ").append(pkg).append(";\n\npublic interface ").append(name) //$NON-NLS-1$ //$NON-NLS-2$
				.append(" extends javax.xml.rpc.Service {\n"); //$NON-NLS-1$
		for (Object o : service.getPorts().values()) {
			Port port = (Port) o;
			if (port.getBinding() == null || port.getBinding().getPortType() == null)
				continue;
			String sei = className(port.getBinding().getPortType().getQName());
			String getter = className(new QName(port.getName()));
			src.append("\tpublic ").append(sei).append(" get").append(getter) //$NON-NLS-1$ //$NON-NLS-2$
					.append("() throws javax.xml.rpc.ServiceException;\n"); //$NON-NLS-1$
		}
		write(new File(dir, name + ".java"), src.append("}\n").toString(), !genJava.startsWith("IfNotExist")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	private static String path(String location) throws IOException {
		if (location.startsWith("file:")) //$NON-NLS-1$
			return new File(java.net.URI.create(location.replace(" ", "%20"))).getPath(); //$NON-NLS-1$ //$NON-NLS-2$
		return location;
	}

	private static void write(File file, String text, boolean overwrite) throws IOException {
		if (file.exists() && !overwrite)
			return;
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}
}
