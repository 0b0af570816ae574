package com.ibm.etools.webservice.was.consumption.command;

/**
 * Stand-in for the maker's type of the commands that generate Java from a WSDL document.
 */
public interface AbstractWSDL2JavaCommand {
	/** The Java identifier for an XML name, as the generated code names it. */
	String xmlNameToJava(String xmlName);
}
