package com.ibm.ws.webservices.tools.wsad;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import javax.wsdl.Binding;
import javax.wsdl.BindingInput;
import javax.wsdl.BindingOperation;
import javax.wsdl.BindingOutput;
import javax.wsdl.Definition;
import javax.wsdl.Input;
import javax.wsdl.Message;
import javax.wsdl.Operation;
import javax.wsdl.Output;
import javax.wsdl.Part;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.extensions.ExtensionRegistry;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap.SOAPBinding;
import javax.wsdl.extensions.soap.SOAPBody;
import javax.wsdl.factory.WSDLFactory;
import javax.xml.namespace.QName;

import org.eclipse.emf.ecore.resource.ResourceSet;

import com.ibm.etools.environment.common.SimpleStatus;
import com.ibm.etools.environment.common.Status;

/**
 * Stand-in for the server runtime's JAX-RPC Java2WSDL emitter (a plain one): loads the class from the class path
 * of the Java context (its load option "java.classpath", URL[]) over the thread's context class loader, and
 * writes, through WSDL4J, a WSDL document with a port type of its public methods (request and response messages,
 * parts of XML schema types) in the target namespace, its SOAP binding (the style, rpc or else document, and the use,
 * literal by default; over HTTP or JMS) and a service with a port of that binding at the location.
 */
public class Java2WSDL implements com.ibm.etools.environment.common.Command {
	private static final String XSD = "http://www.w3.org/2001/XMLSchema"; //$NON-NLS-1$
	private static final String SOAP = "http://schemas.xmlsoap.org/wsdl/soap/"; //$NON-NLS-1$
	private String className;
	private String output;
	private String namespace;
	private String portTypeName;
	private String serviceName;
	private String portName;
	private String style;
	private String use;
	private String location;
	private String transport;
	private URL[] classpath = new URL[0];

	public void setClassName(String className) {
		this.className = className;
	}

	public void setOutput(String output) {
		this.output = output;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public void setPortTypeName(String portTypeName) {
		this.portTypeName = portTypeName;
	}

	// settings that only tune the real emitter's output (all but the service and port names, style, use, location
	// and transport): not used by this one
	public void setVerbose(boolean value) {
	}

	public void setWrapped(boolean value) {
	}

	public void setMapping(Map mapping) {
	}

	public void setImplClass(String value) {
	}

	public void setServiceElementName(String value) {
		serviceName = value;
	}

	public void setServicePortName(String value) {
		portName = value;
	}

	public void setMIMEStyle(String value) {
	}

	public void setElementFormDefault(boolean value) {
	}

	public void setAttributeFormDefault(boolean value) {
	}

	public void setStyle(String value) {
		style = value;
	}

	public void setUse(String value) {
		use = value;
	}

	public void setSoapAction(String value) {
	}

	public void setExtraClasses(String value) {
	}

	public void setStopClasses(String value) {
	}

	public void setVoidReturn(String value) {
	}

	public void setBindingTypes(String value) {
	}

	public void setLocation(String value) {
		location = value;
	}

	public void setProperties(String value) {
	}

	public void setTransport(String value) {
		transport = value;
	}

	public void setJavaContext(ResourceSet javaContext) {
		Object urls = javaContext.getLoadOptions().get("java.classpath"); //$NON-NLS-1$
		if (urls instanceof URL[])
			classpath = (URL[]) urls;
	}

	public Status execute() {
		try {
			Class<?> c = Class.forName(className, false, new URLClassLoader(classpath, Thread.currentThread().getContextClassLoader()));
			String ns = namespace != null ? namespace : "http://" + (c.getPackage() == null ? "DefaultNamespace" : c.getPackage().getName()); //$NON-NLS-1$ //$NON-NLS-2$
			WSDLFactory factory = WSDLFactory.newInstance();
			Definition def = factory.newDefinition();
			def.setQName(new QName(ns, c.getSimpleName()));
			def.setTargetNamespace(ns);
			def.addNamespace("impl", ns); //$NON-NLS-1$
			def.addNamespace("xsd", XSD); //$NON-NLS-1$
			def.addNamespace("wsdlsoap", SOAP); //$NON-NLS-1$
			ExtensionRegistry registry = factory.newPopulatedExtensionRegistry();
			Binding binding = def.createBinding();
			binding.setQName(new QName(ns, c.getSimpleName() + "SoapBinding")); //$NON-NLS-1$
			binding.setUndefined(false);
			SOAPBinding soapBinding = (SOAPBinding) registry.createExtension(Binding.class, new QName(SOAP, "binding")); //$NON-NLS-1$
			soapBinding.setStyle("rpc".equals(style) ? "rpc" : "document"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			soapBinding.setTransportURI("http://schemas.xmlsoap.org/soap/" + ("jms".equals(transport) ? "jms" : "http")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			binding.addExtensibilityElement(soapBinding);
			PortType portType = def.createPortType();
			portType.setQName(new QName(ns, portTypeName != null ? portTypeName : c.getSimpleName()));
			portType.setUndefined(false);
			for (Method m : c.getMethods()) {
				if (m.getDeclaringClass() == Object.class || !Modifier.isPublic(m.getModifiers()))
					continue;
				Operation op = def.createOperation();
				op.setName(m.getName());
				op.setUndefined(false);
				Message request = message(def, ns, m.getName() + "Request"); //$NON-NLS-1$
				for (int i = 0; i < m.getParameterTypes().length; i++)
					request.addPart(part(def, "in" + i, m.getParameterTypes()[i])); //$NON-NLS-1$
				Input in = def.createInput();
				in.setMessage(request);
				op.setInput(in);
				Message response = message(def, ns, m.getName() + "Response"); //$NON-NLS-1$
				if (m.getReturnType() != void.class)
					response.addPart(part(def, m.getName() + "Return", m.getReturnType())); //$NON-NLS-1$
				Output out = def.createOutput();
				out.setMessage(response);
				op.setOutput(out);
				portType.addOperation(op);
				BindingOperation bop = def.createBindingOperation();
				bop.setName(m.getName());
				bop.setOperation(op);
				BindingInput bin = def.createBindingInput();
				bin.addExtensibilityElement(body(registry, BindingInput.class, ns));
				bop.setBindingInput(bin);
				BindingOutput bout = def.createBindingOutput();
				bout.addExtensibilityElement(body(registry, BindingOutput.class, ns));
				bop.setBindingOutput(bout);
				binding.addBindingOperation(bop);
			}
			def.addPortType(portType);
			binding.setPortType(portType);
			def.addBinding(binding);
			Service service = def.createService();
			service.setQName(new QName(ns, serviceName != null ? serviceName : c.getSimpleName() + "Service")); //$NON-NLS-1$
			Port port = def.createPort();
			port.setName(portName != null ? portName : c.getSimpleName());
			port.setBinding(binding);
			if (location != null) {
				SOAPAddress address = (SOAPAddress) registry.createExtension(Port.class, new QName(SOAP, "address")); //$NON-NLS-1$
				address.setLocationURI(location);
				port.addExtensibilityElement(address);
			}
			service.addPort(port);
			def.addService(service);
			File file = new File(output.startsWith("file:") ? java.net.URI.create(output).getPath() : output); //$NON-NLS-1$
			file.getParentFile().mkdirs();
			try (Writer w = new FileWriter(file)) {
				factory.newWSDLWriter().writeWSDL(def, w);
			}
			return new SimpleStatus(""); //$NON-NLS-1$
		} catch (Exception e) {
			return new SimpleStatus("Java2WSDL", String.valueOf(e.getMessage()), 4, e); //$NON-NLS-1$
		}
	}

	/** The soap:body of an operation's input or output: its use, and for rpc the namespace. */
	private SOAPBody body(ExtensionRegistry registry, Class<?> parent, String ns) throws Exception {
		SOAPBody body = (SOAPBody) registry.createExtension(parent, new QName(SOAP, "body")); //$NON-NLS-1$
		body.setUse(use != null ? use : "literal"); //$NON-NLS-1$
		if ("encoded".equals(use)) //$NON-NLS-1$
			body.setEncodingStyles(java.util.List.of("http://schemas.xmlsoap.org/soap/encoding/")); //$NON-NLS-1$
		if ("rpc".equals(style)) //$NON-NLS-1$
			body.setNamespaceURI(ns);
		return body;
	}

	private static Message message(Definition def, String ns, String name) {
		Message m = def.createMessage();
		m.setQName(new QName(ns, name));
		m.setUndefined(false);
		def.addMessage(m);
		return m;
	}

	private static Part part(Definition def, String name, Class<?> type) {
		Part p = def.createPart();
		p.setName(name);
		// Every Java type but these five becomes xsd:anyType in this stub. The JAX-RPC 1.1
		// standard mapping gives float, short, byte, their wrapper classes, BigDecimal, Calendar,
		// byte[] and others their own XML schema types.
		String xsd = type == String.class ? "string" : type == int.class ? "int" : type == long.class ? "long" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				: type == boolean.class ? "boolean" : type == double.class ? "double" : "anyType"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		p.setTypeName(new QName(XSD, xsd));
		return p;
	}
}
