package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.core.runtime.IAdapterFactory;

public class ServiceDataAdapterFactory implements IAdapterFactory 
{
	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() 
	{
		return new Class[] { ServiceData.class };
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
		// Only entries produced by the service finders adapt; others yield null.
		if (!(finderId.equals(ServiceSourceFinder.class.getName()) || finderId.equals(ServiceBinaryFinder.class.getName())))
		{
			return null;
		}

		return info.getContent(null);
	}
}
