/*
 * Concrete source finder for the REST category: it accepts every type, builds the model object for
 * a type by collecting its root resources, and on registry change events clears the matching
 * entries through FinderUtils.processEvent.
 */
package com.ibm.ast.ws.jaxrs.finder;

import com.ibm.ast.ws.jaxrs.collector.JAXRSSourceServiceCollector;
import com.ibm.ast.ws.jaxrs.model.JAXRSRootResource;
import com.ibm.ccl.ws.finder.core.event.IWebServiceChangeListener;
import com.ibm.ccl.ws.finder.core.event.WebServiceChangeEvent;

import java.util.Hashtable;
import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IType;

public class ServiceSourceFinder extends AbstractSourceFinder implements IWebServiceChangeListener {

	protected String getCategoryId() {
		return IJAXRSFinderConstants.CATEGORY_REST;
	}

	protected Object getWebServiceObject(IType type, IProgressMonitor monitor) {
		JAXRSSourceServiceCollector sourceCollector = new JAXRSSourceServiceCollector(this.getClass().getName());
		// Filled by the collector; the table's iteration order decides which resource is returned
		// when several are collected.
		Hashtable<String, JAXRSRootResource> javaClassLookupTable = new Hashtable<String, JAXRSRootResource>();	
		try {
			sourceCollector.collect(type, javaClassLookupTable);
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		// Return the first collected root resource, if any
		for (Iterator iterator = javaClassLookupTable.values().iterator(); iterator.hasNext();) {
			Object data = iterator.next();	
			return data;
		}
				
		return null;
	}

	/**
	 * Every type passes, so the Path annotation count alone decides registration in
	 * AbstractSourceFinder.
	 */
	protected boolean isValidType(IType type) {
		return true;
	}

	protected FinderType getFinderType() {
		return FinderType.REST;
	}

	public void webServiceChanged(WebServiceChangeEvent event) {
		FinderUtils.processEvent(getCategoryId(), getClass().getName(), callback, event);
	}
}
