/*
 * Parses an endpoint pattern of the form ModuleName:{Namespace}ServiceName/PortName/OpName for the
 * client side. The module prefix is dropped, so serviceName holds only the braced namespace and
 * the service name. The base-class constructor calls the parse method, so the fields are filled as
 * soon as the object is built from a pattern.
 */
package com.ibm.ast.ws.was61.policyset.ui.common;

public class ClientEndPointObject extends EndPointObject 
{

	public ClientEndPointObject(String serviceName, String endPoint, String operation) 
	{
		super(serviceName, endPoint, operation);
		
	}

	public ClientEndPointObject(String name)
	{
		super(name);
	}
	@Override
	protected void findServiceEndPointOperation() 
	{
		String buffer = displayName;
		
		
		//Format is 'ModuleName:{Namespace}ServiceName/PortName/OpName
		int startNameSpace = buffer.indexOf(OPEN_BRAKET) ;
		if (startNameSpace != 0)
		{
			// A module prefix is cut from both the working buffer and displayName, and moduleName
			// ends null, so client names never carry it. For example, "M:{ns}S/P/O" leaves
			// displayName "{ns}S/P/O", serviceName "{ns}S", endPoint "P" and operation "O".
			int index = buffer.indexOf(COLON);
			if (index != -1)
			{
				moduleName = buffer.substring(0,index +1);
				buffer = buffer.substring(index + 1);
				this.displayName = buffer;
				this.moduleName = null;
			}
		}
		if (buffer.startsWith(OPEN_BRAKET))
		{
			int index = buffer.indexOf(CLOSE_BRAKET);
			nameSpace = buffer.substring(0, index+1);
			buffer = buffer.substring(index +1);
		}
		if (buffer.indexOf(STRING_SEPERATOR.charAt(0)) == -1)
		{
			serviceName = (nameSpace == null?"":nameSpace) + buffer;
			return;
		}
			
		// ServiceName is the first entry
		serviceName = (nameSpace == null?"":nameSpace) + buffer.substring(0,buffer.indexOf(STRING_SEPERATOR.charAt(0)));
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
