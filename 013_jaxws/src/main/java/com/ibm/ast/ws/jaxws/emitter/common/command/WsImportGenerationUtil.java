package com.ibm.ast.ws.jaxws.emitter.common.command;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wsdl.Definition;
import javax.wsdl.Port;
import javax.wsdl.Service;
import javax.xml.namespace.QName;

import org.eclipse.wst.ws.internal.parser.wsil.WebServicesParser;

/**
 * Rebuilds the results of a wsimport run that happened outside the workbench (a server's tool script): the services
 * and ports from the WSDL, and the classes wsimport generated for them from the sources it wrote, where the
 * service classes carry @WebServiceClient and the service endpoint interfaces @WebService with the WSDL names.
 */
public class WsImportGenerationUtil {

	/**
	 * MULTILINE lets ^ match at the start of any line, so the declaration is found even after a
	 * leading file comment. Group 1 is the dotted package name.
	 */
	private static final Pattern PACKAGE = Pattern.compile("^\\s*package\\s+([\\w.]+)\\s*;", Pattern.MULTILINE); //$NON-NLS-1$
	/**
	 * Matches "public class X", "public abstract class X" and "public interface X". Group 1 is the
	 * simple type name.
	 */
	private static final Pattern TYPE = Pattern.compile("public\\s+(?:abstract\\s+)?(?:class|interface)\\s+(\\w+)"); //$NON-NLS-1$

	/** The ports of each service of the WSDL. */
	public static Hashtable<QName, List<QName>> generateServicePortsMapping(WebServicesParser parser, String wsdlURI) {
		// Keys are service QNames. Each value lists that service's ports, qualified by the
		// service's namespace.
		Hashtable<QName, List<QName>> mapping = new Hashtable<QName, List<QName>>();
		Definition definition = parser.getWSDLDefinition(wsdlURI);
		if (definition == null)
			return mapping;
		for (Object s : definition.getServices().values()) {
			Service service = (Service) s;
			List<QName> ports = new ArrayList<QName>();
			for (Object p : service.getPorts().values())
				ports.add(new QName(service.getQName().getNamespaceURI(), ((Port) p).getName()));
			mapping.put(service.getQName(), ports);
		}
		return mapping;
	}

	/** The service endpoint interface generated for the port type of each port of the WSDL. */
	public static Hashtable<QName, String> generatePortSEIMapping(WebServicesParser parser, String wsdlURI, String outputSrcLocation) {
		Hashtable<QName, String> mapping = new Hashtable<QName, String>();
		Definition definition = parser.getWSDLDefinition(wsdlURI);
		if (definition == null)
			return mapping;
		// The index is keyed by the (targetNamespace, name) of each @WebService, which wsimport
		// sets to the port type's QName.
		Hashtable<QName, String> interfaces = annotatedTypes(new File(outputSrcLocation), "WebService"); //$NON-NLS-1$
		for (Object s : definition.getServices().values()) {
			Service service = (Service) s;
			for (Object p : service.getPorts().values()) {
				Port port = (Port) p;
				// Ports whose binding or port type is unresolved are skipped rather than failing
				// the whole mapping.
				if (port.getBinding() == null || port.getBinding().getPortType() == null)
					continue;
				// Ports with no matching generated interface are left out of the result.
				String sei = interfaces.get(port.getBinding().getPortType().getQName());
				if (sei != null)
					mapping.put(new QName(service.getQName().getNamespaceURI(), port.getName()), sei);
			}
		}
		return mapping;
	}

	/** The service class generated for each service of the WSDL. */
	public static Hashtable<QName, String> generateServiceClassNameMapping(File outputSrcLocation, WebServicesParser parser, String wsdlURI) {
		Hashtable<QName, String> mapping = new Hashtable<QName, String>();
		Definition definition = parser.getWSDLDefinition(wsdlURI);
		if (definition == null)
			return mapping;
		Hashtable<QName, String> clients = annotatedTypes(outputSrcLocation, "WebServiceClient"); //$NON-NLS-1$
		for (Object s : definition.getServices().values()) {
			QName name = ((Service) s).getQName();
			// Services that have no generated class are left out of the result.
			if (clients.containsKey(name))
				mapping.put(name, clients.get(name));
		}
		return mapping;
	}

	/** The generated types carrying that annotation, by the WSDL name (name, targetNamespace) the annotation gives. */
	private static Hashtable<QName, String> annotatedTypes(File folder, String annotation) {
		Hashtable<QName, String> types = new Hashtable<QName, String>();
		// listFiles gives null for a missing folder or a plain file, which yields an empty index.
		File[] files = folder.listFiles();
		if (files == null)
			return types;
		// The annotation is accepted as a simple name or qualified with either package. Group 1 is
		// its argument text up to the first ")".
		Pattern pattern = Pattern.compile("@(?:javax\\.jws\\.|javax\\.xml\\.ws\\.)?" + annotation + "\\s*\\(([^)]*)\\)"); //$NON-NLS-1$ //$NON-NLS-2$
		for (File file : files) {
			if (file.isDirectory()) {
				// Package subfolders are searched recursively. If two sources give the same WSDL
				// name, the one merged last wins.
				types.putAll(annotatedTypes(file, annotation));
				continue;
			}
			if (!file.getName().endsWith(".java")) //$NON-NLS-1$
				continue;
			try {
				String source = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
				Matcher m = pattern.matcher(source);
				// Only the first such annotation in a file is looked at.
				if (!m.find())
					continue;
				String name = attribute(m.group(1), "name"); //$NON-NLS-1$
				String ns = attribute(m.group(1), "targetNamespace"); //$NON-NLS-1$
				// The search starts after the annotation, so it finds the type the annotation is
				// on.
				Matcher type = TYPE.matcher(source.substring(m.end()));
				// An annotation without a name attribute is skipped. A missing targetNamespace
				// becomes the empty namespace.
				if (name == null || !type.find())
					continue;
				Matcher pkg = PACKAGE.matcher(source);
				// Example: "package a.b;" with "public interface Hello" gives "a.b.Hello". Without
				// a package declaration the result is just "Hello".
				types.put(new QName(ns == null ? "" : ns, name), (pkg.find() ? pkg.group(1) + '.' : "") + type.group(1)); //$NON-NLS-1$ //$NON-NLS-2$
			} catch (IOException e) {
				// an unreadable source is not one of the generated classes looked for
			}
		}
		return types;
	}

	private static String attribute(String arguments, String name) {
		// The attribute name goes into the regex unquoted, and only a plain double-quoted value is
		// read. Example: name = "Hello" gives Hello.
		Matcher m = Pattern.compile("\\b" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(arguments); //$NON-NLS-1$ //$NON-NLS-2$
		return m.find() ? m.group(1) : null;
	}
}
