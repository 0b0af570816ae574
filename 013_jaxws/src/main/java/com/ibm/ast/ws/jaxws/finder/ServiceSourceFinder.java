/*
 * Plugs the service collector into the source finder for the service category. Each source type
 * goes through a new ServiceCollector, and the first service it collects becomes that type's web
 * service object.
 */
package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceCollector;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IType;

/**
 * Finds JAX-WS services (@WebService and @WebServiceProvider classes) in source under the
 * "jaxws.service" category.
 */
public class ServiceSourceFinder extends AbstractSourceFinder {

	protected String getCategoryId() {
		return CATEGORY_SERVICE;
	}

	/**
	 * A collector per call means no state is shared between types. The result is the first
	 * collected value in map iteration order, or null if the type yields no service.
	 */
	protected Object getWebServiceObject(IType type, IProgressMonitor monitor) {
		ServiceCollector collector = new ServiceCollector();
		collector.collect(type);
		Iterator<?> iter = collector.getServiceDataHash().values().iterator();
		return iter.hasNext() ? iter.next() : null;
	}

	protected boolean isValidType(IType type) {
		return ServiceCollector.isValidType(type);
	}

	protected FinderType getFinderType() {
		return FinderType.SERVICE;
	}
}
