/* Stand-in for the WTP interface of that name: a servlet of web.xml and its init-params (ParamValue). */
package org.eclipse.jst.j2ee.webapplication;

import java.util.List;

import org.eclipse.jst.j2ee.common.ParamValue;

public interface Servlet {
	String getServletName();

	List<ParamValue> getInitParams();
}
