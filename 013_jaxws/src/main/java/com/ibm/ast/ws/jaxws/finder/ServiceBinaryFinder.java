/*
 * Plugs the service collector into the binary finder for the service category. Each class file
 * goes through a new ServiceCollector, and the first service it collects becomes that file's web
 * service object.
 */
package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceCollector;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IType;

/**
 * Finds JAX-WS services in the class files of jars under the "jaxws.service" category.
 */
public class ServiceBinaryFinder extends AbstractBinaryFinder {

	protected String getCategoryId() {
		return CATEGORY_SERVICE;
	}

	/**
	 * A new collector per call keeps data from one class file out of the next. The result is the
	 * first value in the collected map's iteration order, or null when nothing was collected.
	 */
	protected Object getWebServiceObject(IClassFile classFile, IProgressMonitor monitor) {
		ServiceCollector collector = new ServiceCollector();
		collector.collect(classFile);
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
