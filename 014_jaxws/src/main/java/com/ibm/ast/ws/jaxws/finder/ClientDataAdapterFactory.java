/*
 * Adapts a finder entry from either client finder to its content, built by getContent(null);
 * anything else, including entries from other finders, yields null. The requested adapter type is
 * never checked.
 */
package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.core.runtime.IAdapterFactory;

public class ClientDataAdapterFactory implements IAdapterFactory 
{
	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() 
	{
		return new Class[] { ClientData.class };
	}

	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, Class adapterType) 
	{
		if (!(adaptableObject instanceof WSInfo))
		{
			return null;
		}
		WSInfo info = (WSInfo) adaptableObject;
		
		String finderId = info.getFinderClassId();
		if (!(finderId.equals(ClientSourceFinder.class.getName()) || finderId.equals(ClientBinaryFinder.class.getName())))
		{
			return null;
		}
				
		return info.getContent(null);
	}
}
