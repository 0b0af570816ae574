/*
 * Reports JAX-WS client classes found in class files under the client category, using
 * ClientCollector both for the validity test and for the returned data.
 */
package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ccl.ws.finder.core.FinderLogger;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IType;

public class ClientBinaryFinder extends AbstractBinaryFinder
{
	
	@Override
	protected String getCategoryId()
	{
		return CATEGORY_CLIENT;
	}

	@Override
	protected Object getWebServiceObject(IClassFile classFile, IProgressMonitor monitor)
	{
		ClientCollector collector = new ClientCollector();
		collector.collect(classFile);

		// Only the first ClientData the collector's map yields is returned; a class with none
		// gives null.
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
		boolean isValid = ClientCollector.isValidType(type);

		// The result is logged only when FinderLogger is enabled.
		if (FinderLogger.ENABLED)
		{
			log("isValidType: " + isValid + "  type:" + type);
		}
		return isValid;

	}

	@Override
	protected FinderType getFinderType()
	{
		return FinderType.CLIENT;
	}
}
