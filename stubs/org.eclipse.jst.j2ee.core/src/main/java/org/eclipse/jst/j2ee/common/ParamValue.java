/* Stand-in for the WTP interface of that name: a name and value pair of a deployment descriptor (init-param). */
package org.eclipse.jst.j2ee.common;

public interface ParamValue {
	String getName();

	String getValue();
}
