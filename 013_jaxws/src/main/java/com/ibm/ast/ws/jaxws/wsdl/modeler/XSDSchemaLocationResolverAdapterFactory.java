package com.ibm.ast.ws.jaxws.wsdl.modeler;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.xsd.util.XSDSchemaLocationResolver;

/**
 * An adapter factory that returns the shared XSDSchemaLocationResolverImpl
 * when resolving schema locations and includes.
 */
public class XSDSchemaLocationResolverAdapterFactory extends AdapterFactoryImpl 
{
	
	
	/**
	 * One resolver instance is shared by every notifier this factory adapts, so it must not hold
	 * per-schema state.
	 */
	protected XSDSchemaLocationResolverImpl schemaLocator = new XSDSchemaLocationResolverImpl();
	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.emf.common.notify.AdapterFactory#isFactoryForType(java.lang.Object)
	 */
	public boolean isFactoryForType(Object type) 
	{
	
		// Identity comparison on the Class object, so only the exact XSDSchemaLocationResolver
		// interface is supported. Subtypes are not.
		if (type == XSDSchemaLocationResolver.class) 
			return true;
		else
			return false;	
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.emf.common.notify.impl.AdapterFactoryImpl#adaptNew(org.eclipse.emf.common.notify.Notifier,
	 *      java.lang.Object)
	 */
	public Adapter adaptNew(Notifier target, Object type) 
	{
		//return XSDSchemaLocator to XSDSchemaLocationResolver(s)
		return schemaLocator;
		
	}
}
