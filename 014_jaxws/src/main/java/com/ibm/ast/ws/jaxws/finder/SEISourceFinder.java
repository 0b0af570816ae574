/*
 * Lists source interfaces as service endpoint interfaces: any interface type qualifies, the object
 * returned is the type itself, and its fully qualified name becomes the entry label.
 */
package com.ibm.ast.ws.jaxws.finder;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaModelException;

public class SEISourceFinder extends AbstractSourceFinder {

	@Override
	protected String getCategoryId()
	{
		return CATEGORY_SEI;
	}
	
	@Override
	protected Object getWebServiceObject(IType type, IProgressMonitor monitor) 
	{
		return type;
	}
	
	@Override
	public void fillProperties(Object webServiceObject,Map<String, String> properties)
	{
		IType type = (IType)webServiceObject;
		properties.put("_wsinfo_label_", type.getFullyQualifiedName()); //$NON-NLS-1$
	}
	
	@Override
	protected boolean isValidType(IType type) 
	{
		// A JavaModelException from isInterface makes the type invalid.
		try
		{
			return type.isInterface();
		}
		catch (JavaModelException e)
		{
		}
		
		return false;
	}

	@Override
	protected FinderType getFinderType()
	{
		
		return FinderType.SEI;
	}

}
