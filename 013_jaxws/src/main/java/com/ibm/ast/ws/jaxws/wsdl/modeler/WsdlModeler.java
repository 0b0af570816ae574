package com.ibm.ast.ws.jaxws.wsdl.modeler;

import java.net.URL;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IProject;

/**
 * The Class WsdlModeler represents an interface to a WSDL model.
 */
public interface WsdlModeler {

	/** Wrapped versus Bare style parameters **/
	public static enum PARAMETER_STYLE {WRAPPED, BARE};
	
	/** Web method parameter mode */
	public static enum WEBPARAM_MODE {IN, INOUT, OUT};

	/** SOAP binding style **/
	public static enum SOAPSTYLE {RPC, DOCUMENT};

	/** SOAP binding use **/
	public static enum SOAPUSE {LITERAL, ENCODED};

	/**
	 * Thrown by initModel when the model cannot be built from the given WSDL.
	 */
	public static class InitModelException extends Exception {
		private static final long serialVersionUID = -7741131336031708125L;
		public InitModelException(String message) {
			super(message);
		}		
	}

	public static class ElementNotFoundException extends Exception {
		private static final long serialVersionUID = -8077912646487634563L;
		public ElementNotFoundException(String message) {
			super(message);
		}
	}

	public static class ModelException extends Exception {
		private static final long serialVersionUID = 6738396565096304572L;
		public ModelException(String message) {
			super(message);
		}
	}

	/**
	 * The forceResolve flag is passed to the implementation. Callers should check needInit()
	 * before calling this.
	 */
	public void initModel(URL wsdlURL, IProject project, boolean forceResolve) throws InitModelException;

	//returns true if initModel should be called on this instance
	public boolean needInit();
	
	/**
	 * Gets the WSDL Services defined in the model.
	 * 
	 * @return The set of service names.
	 * 
	 * @throws ModelException
	 *             When an error occurs processing the WSDL model
	 * 
	 */
	public QName[] getServices() throws ModelException;

	/**
	 * Gets the Ports in a service
	 * 
	 * @param serviceName
	 *            The service for which to retrieve ports
	 * 
	 * @throws ModelException
	 *             When an error occurs processing the WSDL model
	 */

	public String[] getPorts(String serviceName) throws ModelException;

	/**
	 * Gets the binding name for a port
	 * 
	 * @param portName
	 *            The parent port
	 * 
	 * @return The binding name
	 * 
	 * @throws ModelException
	 *             When an error occurs processing the WSDL model
	 */

	public QName getBinding(String portName) throws ModelException;

	/**
	 * Gets the port type for a service's port
	 * 
	 * @return The port type name
	 * 
	 * @throws ModelException
	 *             When an error occurs processing WSDL model
	 */
	public QName getPortType(String serviceName, String portName) throws ModelException;

	/**
	 * Gets all port types defined in a WSDL
	 * 
	 * @return Returns an array containing the portTypes
	 * 
	 * @throws ModelException
	 */
	public QName[] getAllPortTypes() throws ModelException;
	
	/**
	 * Gets all the binding operations defined on the given binding name
	 * 
	 * @param bindingName
	 *            The name of the binding
	 * @return A list of binding operation names
	 * @throws ModelException
	 */
	public String[] getBindingOperations(String bindingName) throws ModelException;

	/**
	 * Gets the set of operation names for a port type.
	 * 
	 * @return The set of operation names
	 * 
	 * @throws ModelException
	 *             When an error occurs processing the WSDL model
	 */
	public String[] getPortTypeOperations(String portTypeName) throws ModelException;

	/**
	 * Gets the soap style for a binding
	 * 
	 * @return The value of the soap:binding style attribute.
	 * 
	 * @throws ElementNotFoundException
	 *             The specified binding is not defined in the WSDL model
	 * @throws ModelException
	 *             When an error occurs processing the WSDL model
	 */	
	public SOAPSTYLE getBindingStyle(String bindingName) throws ElementNotFoundException, ModelException;

	/**
	 * Gets the binding style
	 * 
	 * @param operationName
	 * @return The value of the style attribute
	 * 
	 * @throws ElementNotFoundException
	 *             The operation is not defined.
	 * @throws ModelException
	 *             When an error occurs processing the WSDL model
	 */	
	public SOAPSTYLE getBindingStyle(String bindingName, String operationName) throws ElementNotFoundException, ModelException;

	/**
	 * Gets the port binding use
	 * 
	 * @param operationName
	 * @return The value of the use attribute
	 * 
	 * @throws ElementNotFoundException
	 *             The operation is not defined.
	 * @throws ModelException
	 *             When an error occurs processing the WSDL model
	 */
	public SOAPUSE getBindingUse(String bindingName, String operationName) throws ElementNotFoundException, ModelException;

	/**
	 * Obtain a soapAction for the specified binding and operation
	 * 
	 * @param bindingName
	 * @param operationName
	 * @return the soapAction
	 * @throws ModelException
	 */
	public String getSoapAction(String bindingName, String operationName) throws ModelException;

	/**
	 * Returns whether the port type operation is one-way 
	 * 
	 * @param portTypeName Name of the portType to query
	 * @param operationName Name of the operation to query
	 * @return 0 for false, 1 for true, -1 for not specified.
	 * @throws ElementNotFoundException if operation Name is not part of PortType
	 * @throws ModelException
	 */
	public int isPortTypeOperationOneway(String portTypeName, String operationName) 
			throws ModelException, ElementNotFoundException;
	
	/**
	 * Returns whether the operation is one-way. 
	 * 
	 * @param bindingName Name of the binding to query
	 * @param operationName Name of the operation to query
	 * @return 0 for false, 1 for true, -1 for not specified.
	 * @throws ElementNotFoundException if operation Name is not part of Binding
	 * @throws ModelException
	 */
	public int isBindingOperationOneway(String bindingName, String operationName) 
			throws ModelException, ElementNotFoundException;

	/**
	 * Get the web service parameter names for a specific operation.
	 * 
	 * @param operationName
	 * @return an array of parameter names. May be zero-length, but not null.
	 * @throws ModelException
	 */
	public String[] getOperationParametersByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle)
			throws ModelException;

	/**
	 * Get the web service parameter names for a specific operation.
	 * 
	 * @param operationName
	 * @return an array of parameter names. May be zero-length, but not null.
	 * @throws ModelException
	 */
	public String[] getOperationParameters(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle)
		throws ModelException;

	/**
	 * Get the target namespace for a specific operation's parameter.
	 * 
	 * @param operationName
	 * @param parameterName parameter name (use "" if not wrapped)
	 * @return the namespace or null, if not bare style
	 * @throws ModelException
	 */
	public String getOperationParameterTargetNamespaceByPort(String portName, String operationName, String parameterName,
			PARAMETER_STYLE parameterStyle) throws ModelException;
	/**
	 * Get the target namespace for a specific operation's parameter.
	 * 
	 * @param operationName
	 * @param parameterName name of the parameter (use "" if wrapped style)
	 * @return the namespace or null, if not bare style
	 * @throws ModelException
	 */
	public String getOperationParameterTargetNamespace(String portTypeName, String operationName, String parameterName,
			PARAMETER_STYLE parameterStyle) throws ModelException;

	/**
	 * Return Boolean TRUE if the operation's parameter is in the soap header.
	 * Return Boolean FALSE if the parameter is wrapped/bare and not in the header, or rpc/literal.
	 * Return null if the parameter is not part of the operation
	 * 
	 * @param operationName
	 * @param parameterName
	 * @return true if parameter is in the header, false if wrapped/bare and not in header, null if unknown
	 * @throws ModelException
	 */
	public Boolean isOperationParameterHeaderByPort(String portName, String operationName, String parameterName,
			PARAMETER_STYLE parameterStyle) throws ModelException;

	/**
	 * Return Boolean TRUE if the operation's parameter is in the soap header.
	 * Return Boolean FALSE if the parameter is wrapped/bare and not in the header, or rpc/literal.
	 * Return null if the parameter is not part of the operation
	 * 
	 * @param operationName
	 * @param parameterName
	 * @return true if parameter is in the header, false if wrapped/bare and not in header, null if unknown
	 * @throws ModelException
	 */
	public Boolean isOperationParameterHeader(String portTypeName, String operationName, String parameterName,
			PARAMETER_STYLE parameterStyle) throws ModelException;

	/**
	 * Get the web service parameter mode for a specific operation.
	 * 
	 * @param operationName
	 * @return WEBPARAM_MODE enum
	 * @throws ModelException
	 */
	public WsdlModeler.WEBPARAM_MODE getOperationParameterModeByPort(String portName, String operationName,
			String parameterName, PARAMETER_STYLE parameterStyle) throws ModelException;

	/**
	 * Get the web service parameter mode for a specific operation.
	 * 
	 * @param operationName
	 * @return WEBPARAM_MODE enum
	 * @throws ModelException
	 */
	public WsdlModeler.WEBPARAM_MODE getOperationParameterMode(String portTypeName, String operationName,
			String parameterName, PARAMETER_STYLE parameterStyle) throws ModelException;

	/**
	 * Get the web service result for a specific operation.
	 * 
	 * @param operationName
	 * @return result name
	 * @throws ModelException
	 */
	public String getOperationResultByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle) throws ModelException;

	/**
	 * Get the web service result for a specific operation.
	 * 
	 * @param operationName
	 * @return result name
	 * @throws ModelException
	 */
	public String getOperationResult(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle) throws ModelException;

	/**
	 * Get the result namespace for a specific operation parameter
	 * 
	 * @param operationName
	 * @return namespace, can be null
	 * @throws ModelException
	 */
	public String getOperationResultTargetNamespaceByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle)
			throws ModelException;

	/**
	 * Get the result namespace for a specific operation parameter
	 * 
	 * @param operationName
	 * @return namespace, can be null
	 * @throws ModelException
	 */
	public String getOperationResultTargetNamespace(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle)
			throws ModelException;

	/**
	 * Get the partnames and namespaces for a specific operation's input parameter.
	 * The return string array is in this format { partname1, namespace1, partname2, namespace2, ...}
	 * 
	 * @param operationName
	 * @return binding part names, can be zero-sized but not null
	 * @throws ModelException
	 */
	public String[] getOperationPartNamesByPort(String portName, String operationName) throws ModelException;

	/**
	 * Get the partnames and namespaces for a specific operation's input parameter.
	 * The return string array is in this format { partname1, namespace1, partname2, namespace2, ...}
	 * 
	 * @param operationName
	 * @return binding part names, can be zero-sized but not null
	 * @throws ModelException
	 */
	public String[] getOperationPartNames(String portTypeName, String operationName) throws ModelException;

	/**
	 * Get the partname for a specific operation's return element
	 * 
	 * @param operationName
	 * @return binding part name, can be null
	 * @throws ModelException
	 */
	public String getOperationResultPartNameByPort(String portName, String operationName) throws ModelException;

	/**
	 * Get the partname for a specific operation's return element
	 * 
	 * @param operationName
	 * @return binding part name, can be null
	 * @throws ModelException
	 */
	public String getOperationResultPartName(String portTypeName, String operationName) throws ModelException;

	/**
	 * Return Boolean TRUE if the operation's return value is in the soap header.
	 * Return Boolean FALSE if not.
	 * 
	 * @param operationName
	 * @return true if the result is in the header, false if not, null if unknown
	 * @throws ModelException
	 */
	public Boolean isOperationResultHeaderByPort(String portName, String operationName, PARAMETER_STYLE parameterStyle) 
		throws ModelException;

	/**
	 * Return Boolean TRUE if the operation's return value is in the soap header.
	 * Return Boolean FALSE if not.
	 * 
	 * @param operationName
	 * @return true if the result is in the header, false if not, null if unknown
	 * @throws ModelException
	 */
	public Boolean isOperationResultHeader(String portTypeName, String operationName, PARAMETER_STYLE parameterStyle) 
		throws ModelException;

	/**
	 * Get the binding names for a portType.
	 * 
	 * @return a qname array of the bindings that use this portType, may be 0-length
	 * 
	 * @throws ModelException
	 */
	public QName[] bindingsThatUseMe(String portTypeName) throws ElementNotFoundException, ModelException;
	
	
}
