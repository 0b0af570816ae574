/* Stand-in for the server's binding definition helper: its factory. */
package com.ibm.ws.policyset.admin;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.JAXBException;

public class BindingDefinitionHelperFactory {
	public static BindingDefinitionHelper createHelper(String bindingDefinitionFile) throws ClassNotFoundException, NoSuchMethodException,
			InstantiationException, IllegalAccessException, InvocationTargetException, IOException, JAXBException {
		return new BindingDefinitionHelper(bindingDefinitionFile);
	}
}
