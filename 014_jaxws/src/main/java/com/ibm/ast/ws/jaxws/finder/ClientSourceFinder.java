/*
 * Source counterpart of ClientBinaryFinder: a type qualifies when ClientCollector accepts it, and
 * its entry goes under the client category.
 */
package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IType;

public class ClientSourceFinder extends AbstractSourceFinder
{
	@Override
	protected String getCategoryId() 
	{
		return CATEGORY_CLIENT;
	}
	
	@Override
	protected Object getWebServiceObject(IType type, IProgressMonitor monitor) 
	{
		ClientCollector collector = new ClientCollector();
		collector.collect(type);

		// Returns only the first ClientData the collector's map yields, or null when the type
		// produced none.
		for (Iterator iterator = collector.getClientDataHash().values().iterator(); iterator.hasNext();) 
		{
			ClientData data = (ClientData) iterator.next();
			return data;
		}

		return null;
	}
	
	@Override
	protected boolean isValidType(IType type) 
	{
			return ClientCollector.isValidType(type);

	}
	
	@Override
	protected FinderType getFinderType()
	{
		return FinderType.CLIENT;
	}
}
