/*
 * Flags WSDL documents that declare the SOAP 1.1 WSDL binding namespace, for WS-I Basic Profile
 * 2.0 checks. Of the element hooks, only validateDefinitions does work; it reads the definition's
 * namespace map and adds one diagnostic per matching URI value. Message text is resolved through
 * Messages.bind, and configure passes options to the shared WSIBPValidatorConstants helper.
 */
package com.ibm.ast.ws.jaxws.validation.wsdl;

import com.ibm.ast.ws.jaxws.creation.ui.messages.Messages;
import com.ibm.ast.ws.jaxws.validation.WSIBPValidatorConstants;
import com.ibm.xwt.wsdl.validation.wsdl.AbstractWSDLValidator;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.wst.wsdl.Binding;
import org.eclipse.wst.wsdl.BindingFault;
import org.eclipse.wst.wsdl.BindingInput;
import org.eclipse.wst.wsdl.BindingOutput;
import org.eclipse.wst.wsdl.Definition;
import org.eclipse.wst.wsdl.Import;
import org.eclipse.wst.wsdl.PortType;
import org.eclipse.wst.wsdl.Types;
import org.w3c.dom.Element;

/**
 * Steps in this validator will check for WS-I BP 2.0 conformance
 *  
 */
public class WSIBasicProfile20WSDLValidator extends AbstractWSDLValidator {

	/**
	 * Used as a prefix against trimmed, lowercased URIs, so it must stay lowercase; the trailing
	 * slash keeps ".../wsdl/soap12/" from matching, since "soap1" differs from "soap/".
	 */
	public static final String SOAP11_NS = "http://schemas.xmlsoap.org/wsdl/soap/";
	
	/**
	 * @see AbstractWSDLValidator
	 */
	public void validateBinding(Binding binding) {		
	}
	
	/**
	 * @see AbstractWSDLValidator
	 */
	public void validateBindingFault(BindingFault bindingFault) {		
	}

	/**
	 * @see AbstractWSDLValidator
	 */
	public void validateBindingInput(BindingInput bindingInput) {		
	}

	/**
	 * @see AbstractWSDLValidator
	 */
	public void validateBindingOutput(BindingOutput bindingOutput) {		
	}

	/**
	 * @see AbstractWSDLValidator
	 * 
	 */
	public void validateDefinitions(Definition definition) {
		// The only real check; every other validate hook in this class is empty.
		checkURInamespaces(definition);
	}

	/**
	 * @see AbstractWSDLValidator
	 */
	public void validateImport(Import wsdlImport) {		
	}

	/**
	 * @see AbstractWSDLValidator
	 */
	public void validatePortType(PortType portType) {		
	}

	/**
	 * @see AbstractWSDLValidator
	 */
	public void validateTypes(Types types) {		
	}
	
	/**
	 * @see AbstractWSDLValidator
	 */
	public void configure(Map options) {
		WSIBPValidatorConstants.configure(options, this);
	}
	
	/**
	 * @see AbstractWSDLValidator
	 */
	protected String getMessage(String messageid, Object[] parameters) {
		return Messages.bind(messageid, parameters);
	}

	/**
	 * @see AbstractWSDLValidator
	 */
	protected String getMessagePrefix() {
		return "WS-I BP 2.0: ";
	}
	
	/**
	 *  report every namespace declaration that uses the SOAP 1.1 WSDL binding namespace
	 * @param definition
	 */
	@SuppressWarnings("unchecked")
	private void checkURInamespaces(Definition definition) {
		// Diagnostics point at the root definitions element, not at the declaring attribute.
		Element definitionElement = definition.getElement();
		// Prefixes are ignored; two prefixes bound to the same SOAP 1.1 URI produce two
		// diagnostics.
		Map nsMap = definition.getNamespaces();	
		Collection values = nsMap.values();
		Iterator valuesIterator = values.iterator();
		String currValue = null;
		while (valuesIterator.hasNext())
		{
			currValue = valuesIterator.next().toString().trim().toLowerCase();
			if (currValue.startsWith(SOAP11_NS)) {
				addDiagnostic(definition,
						"WSI_BP20_SOAP11",
						Messages.WSI_BP20_SOAP11, new Object[] { currValue },
						definitionElement);
			}
		}
	}
}
