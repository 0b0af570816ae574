/*
 * Flags WSDL documents that declare the SOAP 1.2 WSDL binding namespace, for WS-I Basic Profile
 * 1.2 checks. Of the element hooks, only validateDefinitions does work; it walks the definition's
 * namespace declarations and adds one diagnostic per matching URI. Diagnostic text comes from
 * Messages.bind, and options are handed to the shared WSIBPValidatorConstants helper in configure.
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
 * Steps in this validator will check for WS-I BP 1.2 conformance
 *  
 */
public class WSIBasicProfile12WSDLValidator extends AbstractWSDLValidator {

	/**
	 * Compared as a prefix against trimmed, lowercased URIs, so this constant must stay lowercase;
	 * the trailing slash means ".../wsdl/soap12" without it is not matched.
	 */
	public static final String SOAP12_NS = "http://schemas.xmlsoap.org/wsdl/soap12/";
	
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
		return "WS-I BP 1.2: ";
	}
	
	/**
	 *  report every namespace declaration that uses the SOAP 1.2 WSDL binding namespace
	 * @param definition
	 */
	private void checkURInamespaces(Definition definition) {
		// All diagnostics are anchored to the root definitions element rather than to the
		// attribute that declared the namespace.
		Element definitionElement = definition.getElement();
		// Only the URI values are checked, so a URI bound to two prefixes yields two diagnostics.
		Map nsMap = definition.getNamespaces();	
		Collection values = nsMap.values();
		Iterator valuesIterator = values.iterator();
		String currValue = null;
		while (valuesIterator.hasNext())
		{
			currValue = valuesIterator.next().toString().trim().toLowerCase();
			if (currValue.startsWith(SOAP12_NS)) {
				addDiagnostic(definition,
						"WSI_BP12_SOAP12",
						Messages.WSI_BP12_SOAP12, new Object[] { currValue },
						definitionElement);
			}
		}
	}
}
