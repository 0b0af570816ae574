package com.ibm.ws.webservices.tools.wsad;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.ibm.etools.commonarchive.CommonarchiveFactory;
import com.ibm.etools.commonarchive.EARFile;
import com.ibm.etools.commonarchive.EJBJarFile;
import com.ibm.etools.commonarchive.WARFile;
import com.ibm.etools.environment.common.SimpleStatus;
import com.ibm.etools.environment.common.Status;
import com.ibm.ws.webservices.enabler.HTTPRouterDescriptor;
import com.ibm.ws.webservices.enabler.JMSRouterDescriptor;

/**
 * Stand-in for the server runtime's endpoint enabler (a plain one): for each EJB jar of the application that
 * holds web services (META-INF/webservices.xml), or the one EJB jar set, it makes an HTTP router web module (a
 * servlet per port component) and a JMS router EJB module (a message-driven bean on the listener input port),
 * as the transports ask. Settings are the enabler's properties, per EJB jar ("base.transports",
 * "base.http.routerModuleName", ...) or for all ("defaultTransports", "http.routerModuleNameSuffix", ...).
 */
public class EndpointEnabler implements com.ibm.etools.environment.common.Command {
	private static final Pattern PORT = Pattern.compile("<port-component-name>\\s*([^<\\s]+)\\s*</port-component-name>"); //$NON-NLS-1$
	private EARFile earFile;
	private EJBJarFile ejbJarFile;
	private CommonarchiveFactory factory;
	private final Properties props = new Properties();
	private final Hashtable routerModules = new Hashtable();

	public void setEarFile(EARFile earFile) {
		this.earFile = earFile;
	}

	public void setEJBJarFile(EJBJarFile ejbJarFile) {
		this.ejbJarFile = ejbJarFile;
	}

	public void setArchiveFactory(CommonarchiveFactory factory) {
		this.factory = factory;
	}

	public void setProps(String key, String value) {
		if (value != null)
			props.setProperty(key, value);
	}

	/** "HTTP" and "JMS" to the Vector of router records of that transport. */
	public Hashtable getRouterModules() {
		return routerModules;
	}

	public Status execute() {
		Vector http = new Vector();
		Vector jms = new Vector();
		for (Object archive : earFile.getArchiveFiles()) {
			if (!(archive instanceof EJBJarFile))
				continue;
			EJBJarFile ejb = (EJBJarFile) archive;
			String services = ejb.getEntryText("META-INF/webservices.xml"); //$NON-NLS-1$
			if (services == null || ejbJarFile != null && !ejb.getURI().equals(ejbJarFile.getURI()))
				continue;
			String uri = ejb.getURI();
			String base = uri.endsWith(".jar") ? uri.substring(0, uri.length() - 4) : uri; //$NON-NLS-1$
			List<String> ports = new ArrayList<String>();
			for (Matcher m = PORT.matcher(services); m.find();)
				ports.add(m.group(1));
			String transports = props.getProperty(base + ".transports", props.getProperty("defaultTransports", "http")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (transports.contains("http")) { //$NON-NLS-1$
				String name = moduleName(base, "http", "_HttpRouter", ".war"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				WARFile war = factory.createWARFile(name);
				StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<web-app version=\"2.4\">\n") //$NON-NLS-1$
						.append(" <display-name>").append(name).append("</display-name>\n") //$NON-NLS-1$ //$NON-NLS-2$
						.append(" <context-param><param-name>contextRoot</param-name><param-value>") //$NON-NLS-1$
						.append(props.getProperty(base + ".http.contextRoot", "/" + base)).append("</param-value></context-param>\n"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				for (String port : ports)
					xml.append(" <servlet><servlet-name>").append(port).append("</servlet-name><servlet-class>") //$NON-NLS-1$ //$NON-NLS-2$
							.append("com.ibm.ws.webservices.engine.transport.http.WebServicesServlet</servlet-class></servlet>\n"); //$NON-NLS-1$
				for (String port : ports)
					xml.append(" <servlet-mapping><servlet-name>").append(port).append("</servlet-name><url-pattern>/services/") //$NON-NLS-1$ //$NON-NLS-2$
							.append(port).append("</url-pattern></servlet-mapping>\n"); //$NON-NLS-1$
				war.addEntry("WEB-INF/web.xml", xml.append("</web-app>\n").toString()); //$NON-NLS-1$ //$NON-NLS-2$
				http.add(new HTTPRouterDescriptor(war, uri, name));
			}
			if (transports.contains("jms")) { //$NON-NLS-1$
				String name = moduleName(base, "jms", "_JMSRouter", ".jar"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				String inputPort = props.getProperty(base + ".jms.listenerInputPortName", //$NON-NLS-1$
						base + props.getProperty("jms.listenerInputPortNameSuffix", "_ListenerPort")); //$NON-NLS-1$ //$NON-NLS-2$
				String destination = props.getProperty(base + ".jms.destinationType", props.getProperty("jms.defaultDestinationType", "queue")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				EJBJarFile router = factory.createEJBJarFile(name);
				router.addEntry("META-INF/ejb-jar.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ejb-jar version=\"2.1\">\n" //$NON-NLS-1$ //$NON-NLS-2$
						+ " <enterprise-beans><message-driven><ejb-name>WebServicesJMSRouter</ejb-name>" //$NON-NLS-1$
						+ "<messaging-type>javax.jms.MessageListener</messaging-type><message-destination-type>javax.jms." //$NON-NLS-1$
						+ (destination.equalsIgnoreCase("topic") ? "Topic" : "Queue") + "</message-destination-type>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						+ "<activation-config><activation-config-property><activation-config-property-name>listenerInputPort" //$NON-NLS-1$
						+ "</activation-config-property-name><activation-config-property-value>" + inputPort //$NON-NLS-1$
						+ "</activation-config-property-value></activation-config-property></activation-config>" //$NON-NLS-1$
						+ "</message-driven></enterprise-beans>\n</ejb-jar>\n"); //$NON-NLS-1$
				jms.add(new JMSRouterDescriptor(router, uri, name));
			}
			if (Boolean.parseBoolean(props.getProperty("verbose"))) //$NON-NLS-1$
				System.out.println("EndpointEnabler: " + uri + " enabled for " + transports); //$NON-NLS-1$ //$NON-NLS-2$
		}
		routerModules.put("HTTP", http); //$NON-NLS-1$
		routerModules.put("JMS", jms); //$NON-NLS-1$
		return new SimpleStatus(""); //$NON-NLS-1$
	}

	private String moduleName(String base, String transport, String defaultSuffix, String extension) {
		String name = props.getProperty(base + "." + transport + ".routerModuleName"); //$NON-NLS-1$ //$NON-NLS-2$
		if (name == null)
			name = base + props.getProperty(transport + ".routerModuleNameSuffix", defaultSuffix); //$NON-NLS-1$
		return name.endsWith(extension) ? name : name + extension;
	}
}
