/*
 * Both public methods ask the registry of the Services view for one category of web services. They
 * keep the entries whose content is of the wanted data type, in registry order, and return them as
 * a new array. When the category has no matching entries, the array is empty.
 */
package com.ibm.ast.ws.policyset.ui.collector;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ccl.ws.finder.core.FinderCore;
import com.ibm.ccl.ws.finder.core.WSInfo;

import java.util.List;
import java.util.Vector;

/**
 * The JAX-WS services and clients of the workspace, as the Services view finds them.
 */
public class CollectorUtils {

	public static ServiceData[] collectAllServiceData() {
		return collect("jaxws.service", ServiceData.class).toArray(new ServiceData[0]); //$NON-NLS-1$
	}

	public static ClientData[] collectAllClientData() {
		return collect("jaxws.client", ClientData.class).toArray(new ClientData[0]); //$NON-NLS-1$
	}

	private static <T> List<T> collect(String category, Class<T> type) {
		List<T> found = new Vector<T>();
		for (WSInfo info : FinderCore.getWebServiceRegistry().getWebServices(category)) {
			// No progress monitor is passed. Content of another type, or null content, fails
			// isInstance and is skipped, so the cast below never throws.
			Object content = info.getContent(null);
			if (type.isInstance(content))
				found.add(type.cast(content));
		}
		return found;
	}
}
