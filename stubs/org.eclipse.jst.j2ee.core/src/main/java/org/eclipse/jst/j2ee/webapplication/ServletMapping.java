/* Stand-in for the WTP interface of that name: the URL pattern a servlet of web.xml is mapped to. */
package org.eclipse.jst.j2ee.webapplication;

public interface ServletMapping {
	Servlet getServlet();

	String getUrlPattern();
}
