/* Stand-in for the WTP interface of that name: the root of a web.xml deployment descriptor. */
package org.eclipse.jst.j2ee.webapplication;

import java.util.List;

public interface WebApp {
	List<Servlet> getServlets();

	List<ServletMapping> getServletMappings();
}
