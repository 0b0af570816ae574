/*
 * Parses an endpoint pattern of the form ModuleName:{Namespace}ServiceName/PortName/OpName for the
 * service side. It keeps the module prefix, with its colon, and the braced namespace at the front
 * of serviceName, and leaves displayName unchanged. For example, "M:{ns}S/P" gives serviceName
 * "M:{ns}S", endPoint "P" and the default empty operation.
 */
package com.ibm.ast.ws.was61.policyset.ui.common;

public class ServiceEndPointObject extends EndPointObject 
{

	public ServiceEndPointObject(String serviceName, String endPoint, String operation) 
	{
		super(serviceName, endPoint, operation);
	}

	public ServiceEndPointObject(String name)
	{
		super(name);
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was61.policyset.ui.common.EndPointObject#findServiceEndPointOperation()
	 */
	@Override
	protected void findServiceEndPointOperation() 
	{
		String buffer = displayName;
		
		
		//Format is 'ModuleName:{Namespace}ServiceName/PortName/OpName
		int startNameSpace = buffer.indexOf(OPEN_BRAKET) ;
		// A pattern starting with a brace has no module, so the colons in a leading namespace such
		// as {urn:x} are not mistaken for a module separator.
		if (startNameSpace != 0)
		{
			int index = buffer.indexOf(COLON);
			if (index != -1)
			{
				moduleName = buffer.substring(0,index +1);
				buffer = buffer.substring(index + 1);
			}
		}
		// The namespace is split off before slashes are searched, so slashes inside it are not
		// read as part separators.
		if (buffer.startsWith(OPEN_BRAKET))
		{
			int index = buffer.indexOf(CLOSE_BRAKET);
			nameSpace = buffer.substring(0, index+1);
			buffer = buffer.substring(index +1);
		}
		if (buffer.indexOf(STRING_SEPERATOR.charAt(0)) == -1)
		{
			serviceName = (moduleName == null?"":moduleName) + (nameSpace == null?"":nameSpace) + buffer;
			return;
		}
			
		// ServiceName is the first entry
		serviceName = (moduleName == null?"":moduleName) + (nameSpace == null?"":nameSpace) + buffer.substring(0,buffer.indexOf(STRING_SEPERATOR.charAt(0)));
		buffer = buffer.substring(buffer.indexOf(STRING_SEPERATOR.charAt(0)) + 1);
		
		if (buffer.indexOf(STRING_SEPERATOR.charAt(0)) == -1)
		{
			endPoint = buffer;
			return;
		}
		
		endPoint = buffer.substring(0,buffer.indexOf(STRING_SEPERATOR.charAt(0)));
		buffer = buffer.substring(buffer.indexOf(STRING_SEPERATOR.charAt(0))  +1);
		operation = buffer;
		
		
		}
	


}
