/*
 * Adapts service finder entries to their content, and a ServiceData to its WSDL file. A
 * ServiceData with no WSDL location gives null without a lookup, and entries from other finders
 * and all other objects also give null. The requested adapter type is never checked, so a
 * ServiceData asked for as ServiceData still gets the file.
 */
package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.collector.WasServiceDataWsdlLocator;
import com.ibm.ccl.ws.finder.core.WSInfo;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdapterFactory;

public class ServiceDataAdapterFactory implements IAdapterFactory 
{
	@SuppressWarnings("unchecked")
	public Class[] getAdapterList() 
	{
		return new Class[] { ServiceData.class, IFile.class };
	}

	@SuppressWarnings("unchecked")
	public Object getAdapter(Object adaptableObject, Class adapterType) 
	{
		// A service adapts to the WSDL file it names, resolved in its module (Open WSDL asks for it).
		if (adaptableObject instanceof ServiceData)
		{
			ServiceData data = (ServiceData) adaptableObject;
			return data.getWsdlLocation() == null ? null : new WasServiceDataWsdlLocator(data).getWsdlFile();
		}
		if (!(adaptableObject instanceof WSInfo))
		{
			return null;
		}
		WSInfo info = (WSInfo) adaptableObject;

		String finderId = info.getFinderClassId();
		if (!(finderId.equals(ServiceSourceFinder.class.getName()) || finderId.equals(ServiceBinaryFinder.class.getName())))
		{
			return null;
		}

		return info.getContent(null);
	}
}
