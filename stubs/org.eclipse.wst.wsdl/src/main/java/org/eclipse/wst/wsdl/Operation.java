/* Stand-in for the WTP WSDL model: an operation of a port type. */
package org.eclipse.wst.wsdl;

import java.util.List;

public interface Operation extends ExtensibleElement {
	String getName();

	Input getEInput();

	Output getEOutput();

	List<Fault> getEFaults();

	List<Fault> getFaults();
}
