/* Stand-in for WTP's web.xml model: read from the DOM of the descriptor (servlet, init-param,
 * servlet-mapping). */
package org.eclipse.jst.j2ee.webapplication.internal.impl;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jst.j2ee.common.ParamValue;
import org.eclipse.jst.j2ee.webapplication.Servlet;
import org.eclipse.jst.j2ee.webapplication.ServletMapping;
import org.eclipse.jst.j2ee.webapplication.WebApp;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Builds its servlet and servlet-mapping lists once, from the web.xml DOM element passed to its
 * constructor, unlike WTP's class, which is an EMF model object filled by loading the descriptor
 * resource; tags match in any namespace first, then without one.
 */
public class WebAppImpl implements WebApp {
	private final List<Servlet> servlets = new ArrayList<Servlet>();
	private final List<ServletMapping> mappings = new ArrayList<ServletMapping>();

	public WebAppImpl(Element webApp) {
		for (Element s : children(webApp, "servlet")) { //$NON-NLS-1$
			final String name = text(s, "servlet-name"); //$NON-NLS-1$
			final List<ParamValue> params = new ArrayList<ParamValue>();
			for (Element p : children(s, "init-param")) { //$NON-NLS-1$
				final String pname = text(p, "param-name"), pvalue = text(p, "param-value"); //$NON-NLS-1$ //$NON-NLS-2$
				params.add(new ParamValue() {
					public String getName() {
						return pname;
					}

					public String getValue() {
						return pvalue;
					}
				});
			}
			servlets.add(new Servlet() {
				public String getServletName() {
					return name;
				}

				public List<ParamValue> getInitParams() {
					return params;
				}
			});
		}
		for (Element m : children(webApp, "servlet-mapping")) { //$NON-NLS-1$
			final Servlet servlet = servlet(text(m, "servlet-name")); //$NON-NLS-1$
			final String pattern = text(m, "url-pattern"); //$NON-NLS-1$
			mappings.add(new ServletMapping() {
				public Servlet getServlet() {
					return servlet;
				}

				public String getUrlPattern() {
					return pattern;
				}
			});
		}
	}

	private Servlet servlet(String name) {
		for (Servlet s : servlets)
			if (s.getServletName().equals(name))
				return s;
		return null;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> found = new ArrayList<Element>();
		NodeList nodes = parent.getElementsByTagNameNS("*", tag); //$NON-NLS-1$
		if (nodes.getLength() == 0)
			nodes = parent.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++)
			found.add((Element) nodes.item(i));
		return found;
	}

	private static String text(Element parent, String tag) {
		List<Element> found = children(parent, tag);
		return found.isEmpty() ? null : found.get(0).getTextContent().trim();
	}

	public List<Servlet> getServlets() {
		return servlets;
	}

	public List<ServletMapping> getServletMappings() {
		return mappings;
	}
}
