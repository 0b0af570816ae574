package com.ibm.ast.ws.jaxws.wsdl.modeler;

import java.net.URL;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IProject;

/**
 * The WsdlModeler creates a model based upon the contents of a WSDL file and
 * provides APIs to extract common information from that model.
 */
public interface WsdlModeler {

      /**
       * Initializes the model based on the contents of a WSDL. Once the
       * APIs use a model to query it for common information. The model
       * can only be replaced by calling this method again with a new
       * WSDL URL.
       *
       * @param wsdlURL the URL to the WSDL which we are modeling.
       *
       * @param includeRelated defines whether we should attempt to load
       *   other included or imported WSDLs. If we load a WSDL as a class
       *   loader URL, then this flag should be set to true.
       * @param  project a project which can help a modeler resolve references
       *   in a WSDL. if null, has no effect.
       *
       * @throws InitModelException if we fail to load the model.
       */
      void initModel(URL wsdlURL, IProject project, boolean includeRelated) throws InitModelException;

      /**
       * Returns whether a model should be loaded
       * @return true if a model should be loaded...false otherwise
       */
      boolean needInit();

      /**
       * Returns an array of the service names
       *
       * @return a QName array of service names
       * @throws ModelException if we fail to query the model for information
       */
      QName[] getServices() throws ModelException;

      /**
       * Returns an array of names for the ports defined in the specified service.
       *
       * @param serviceName  the name of the service used to search the model
       * @return a String array of port names
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String[] getPorts(String serviceName) throws ModelException;

      /**
       * Returns a QName for the SEI binding used by the specified port.
       *
       * @param portName  the name of the port used to search the model
       * @return QName the SEI binding QName
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      QName getBinding(String portName) throws ModelException;

      /**
       * Returns a QName for the SEI port type used by the specified service/port.
       * If only one service exists in the WSDL, then this serviceName is ignored.
       *
       * @param serviceName  the name of the service used to search the model
       * @param portName  the name of the port used to search the model
       * @return QName for the SEI port type
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      QName getPortType(String serviceName, String portName) throws ModelException;

      /**
       * Returns a QName array for all of the SEI port types in the WSDL
       *
       * @return an array of QNames for the SEI port types
       * @throws ModelException if we fail to query the model for information
       */
      QName[] getAllPortTypes() throws ModelException;

      /**
       * Returns an array containing the names of all the operations defined in
       * the specified SEI binding.
       *
       * @param bindingName  the name of the binding used to search the model
       * @return a String array of binding operation names
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String[] getBindingOperations(String bindingName) throws ModelException;

      /**
       * Returns an array containing the names of all the operations defined in
       * the specified SEI port type.
       *
       * @param portTypeName  the name of the port type used to search the model
       * @return a String array of port type operation names
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       * @see WsdlModeler#getPortType
       *
       */
      String[] getPortTypeOperations(String portTypeName) throws ModelException;

      /**
       * Returns the SOAP style of the specified SEI binding. The style could
       * probably be determined based on looking up the binding/soap:binding
       * element, but the normal WSDL analysis/model APIs do not provide such
       * access. This API provides that info by navigating the mapping file model.
       *
       * @param portName  the name of the port used to search the model
       * @param bindingName  the name of the binding used to search the model
       * @return a SOAPSTYLE value defining the SOAP style
       * @throws ElementNotFoundException if we fail to find the SEI port in the
       *       WSDL
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       * @see WsdlModeler#getPorts
       */
      SOAPSTYLE getBindingStyle(String portName, String bindingName) throws ElementNotFoundException, ModelException;

      /**
       * Returns the SOAP style of the specified SEI binding. The style could
       * probably be determined based on looking up the binding/soap:binding
       * element, but the normal WSDL analysis/model APIs do not provide such
       * access. This API provides that info by navigating the mapping file model.
       *
       * @param bindingName  the name of the binding used to search the model
       * @return a SOAPSTYLE value defining the SOAP style
       * @throws ElementNotFoundException if we fail to find the SEI binding in the
       *       WSDL
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       * @see WsdlModeler#getBinding
       */
      SOAPSTYLE getBindingStyle(String bindingName) throws ElementNotFoundException, ModelException;

      /**
       * Returns the SOAP use of the specified SEI binding.
       *
       * @param portName  the name of the port used to search the model
       * @param bindingName  the name of the binding used to search the model
       * @return a SOAPUSE value defining the SOAP use
       * @throws ElementNotFoundException if we fail to find the SEI port in the
       *       WSDL
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       * @see WsdlModeler#getPorts
       */
      SOAPUSE getBindingUse(String portName, String bindingName) throws ElementNotFoundException, ModelException;


      /**
       * Returns the SOAPAction of a bindings specified operation.
       *
       * @param bindingName  the name of the binding used to search the model
       * @param operationName  the name of the operation used to search the model
       * @return the SOAPAction
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String getSoapAction(String bindingName, String operationName) throws ModelException;

      /**
       * Tells whether the specified port type operation has an input, but no
       * output/fault message.
       *
       * @param portTypeName  the name of the port type used to search the model
       * @param portTypeOperationName  the name of the operation used in the search
       * @return -1 if cannot process for oneway
       * @return 1 if true
       * @return 0 if false
       * @throws ElementNotFoundException if we fail to find one of the specified
       *       elements
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      int isPortTypeOperationOneway(String portTypeName, String portTypeOperationName) throws ModelException, ElementNotFoundException;

      /**
       * Tells whether the specified binding operation is one way
       *
       * @param bindingName  the name of the binding used to search the model
       * @param bindingOperationName  the name of the operation used in the search
       * @return -1 if cannot process for oneway
       * @return 1 if true
       * @return 0 if false
       * @throws ElementNotFoundException if we fail to find one of the specified
       *       elements
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      int isBindingOperationOneway(String bindingName, String bindingOperationName) throws ModelException, ElementNotFoundException;

      /**
       * Return the names of the operation parameters for the specified
       * binding operation using a particular SOAP parameter style.
       *
       * @param portName  the name of the port used to search the model
       * @param bindingOperationName  the name of the operation used in the search
       * @param style  the parameter style used in the search
       * @return a String array of parameter names
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String[] getOperationParametersByPort(String portName, String bindingOperationName, PARAMETER_STYLE style)
            throws ModelException;

      /**
       * Return the names of the operation parameters for the specified
       * binding operation using a particular SOAP parameter style.
       *
       * @param bindingName  the name of the binding used to search the model
       * @param bindingOperationName  the name of the operation used in the search
       * @param style  the parameter style used in the search
       * @return a String array of parameter names
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String[] getOperationParameters(String bindingName, String bindingOperationName, PARAMETER_STYLE style)
            throws ModelException;

      /**
       * Return the namespace of the specified parameter using the specified
       * SOAP parameter style.
       *
       * @param portName  the name of the port used to search the model
       * @param bindingOperationName  the name of the operation used in the search
       * @param paramName  the name of the parameter used in the search
       * @param style  the parameter style used in the search
       * @return a String containing the namespace of the parameter
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String getOperationParameterTargetNamespaceByPort(String portName, String bindingOperationName, String paramName,
            PARAMETER_STYLE style) throws ModelException;

      /**
       * Return the namespace of the specified parameter using the specified
       * SOAP parameter style.
       *
       * @param bindingName  the name of the binding used to search the model
       * @param bindingOperationName  the name of the operation used in the search
       * @param paramName  the name of the parameter used in the search
       * @param style  the parameter style used in the search
       * @return a String containing the namespace of the parameter
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String getOperationParameterTargetNamespace(String bindingName, String bindingOperationName, String paramName,
            PARAMETER_STYLE style) throws ModelException;

      /**
       * Return true if the specified parameter in the specified binding
       * operation is a part of a message defined as a SOAP header.
       *
       * @param portName  the name of the port used to search the model
       * @param bindingOperationName  the name of the operation used in the search
       * @param param  the name of the parameter used in the search
       * @param style  the parameter style used in the search
       * @return   a Boolean object with 3 states, where true is true,
       *           false is false, and null is unknown.
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      Boolean isOperationParameterHeaderByPort(String portName, String bindingOperationName, String param, PARAMETER_STYLE style)
            throws ModelException;

      /**
       * Return true if the specified parameter in the specified binding
       * operation is a part of a message defined as a SOAP header.
       *
       * @param bindingName  the name of the binding used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @param paramName  the name of the parameter used in the search
       * @param style  the parameter style used in the search
       * @return   a Boolean object with 3 states, where true is true,
       *           false is false, and null is unknown.
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      Boolean isOperationParameterHeader(String bindingName, String bindingOperationName, String paramName,
            PARAMETER_STYLE style) throws ModelException;

      /**
       * Return the mode of the specified parameter in the specified binding
       * operation.
       *
       * @param portName  the name of the port used to search the model
       * @param bindingOperationName  the name of the operation used in the search
       * @param paramName  the name of the parameter used in the search
       * @param style  the parameter style used in the search
       * @return a WEBPARAM_MODE value
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      WEBPARAM_MODE getOperationParameterModeByPort(String portName, String bindingOperationName, String paramName,
            PARAMETER_STYLE style) throws ModelException;

      /**
       * Return the mode of the specified parameter in the specified binding
       * operation.
       *
       * @param bindingName  the name of the binding used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @param paramName  the name of the parameter used in the search
       * @param style  the parameter style used in the search
       * @return a WEBPARAM_MODE value
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      WEBPARAM_MODE getOperationParameterMode(String bindingName, String bindingOperationName, String paramName,
            PARAMETER_STYLE style) throws ModelException;

      /**
       * return the name of the operation result for the specified
       * binding operation and SOAP parameter style.
       *
       * @param portName  the name of the port used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @param style  the parameter style used in the search
       * @return the parameter name of the operation result
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String getOperationResultByPort(String portName, String bindingOperationName, PARAMETER_STYLE style)
            throws ModelException;

      /**
       * return the name of the operation result for the specified
       * binding operation and SOAP parameter style.
       *
       * @param bindingName  the name of the binding used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @param style  the parameter style used in the search
       * @return the parameter name of the operation result
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String getOperationResult(String bindingName, String bindingOperationName, PARAMETER_STYLE style)
            throws ModelException;

      /**
       * return the namespace of the operation result for the specified
       * binding operation and SOAP parameter style.
       *
       * @param portName  the name of the port used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @param style  the parameter style used in the search
       * @return namespace of the parameter
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String getOperationResultTargetNamespaceByPort(String portName, String bindingOperationName, PARAMETER_STYLE style)
            throws ModelException;

      /**
       * return the namespace of the operation result for the specified
       * binding operation and SOAP parameter style.
       *
       * @param bindingName  the name of the binding used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @param style  the parameter style used in the search
       * @return namespace of the parameter
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String getOperationResultTargetNamespace(String bindingName, String bindingOperationName, PARAMETER_STYLE style)
            throws ModelException;

      /**
       * return the names of the message parts for the specified
       * binding operation.
       *
       * @param portName  the name of the port used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @return an array of message part names
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String[] getOperationPartNamesByPort(String portName, String bindingOperationName) throws ModelException;

      /**
       * return the names of the message parts for the specified
       * binding operation.
       *
       * @param bindingName  the name of the binding used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @return an array of message part names
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String[] getOperationPartNames(String bindingName, String bindingOperationName) throws ModelException;

      /**
       * return the name of the message part specifying the result of the specified
       * binding operation.
       *
       * @param portName  the name of the port used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @return part name that providing the result
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String getOperationResultPartNameByPort(String portName, String bindingOperationName) throws ModelException;

      /**
       * return the name of the message part specifying the result of the specified
       * binding operation.
       *
       * @param bindingName  the name of the binding used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @return part name that providing the result
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      String getOperationResultPartName(String bindingName, String bindingOperationName) throws ModelException;

      /**
       * Return true if the result of the binding operation comes through an header
       *
       * @param portName  the name of the port used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @param style  the parameter style used in the search
       * @return   a Boolean object with 3 states, where true is true,
       *           false is false, and null is unknown.
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      Boolean isOperationResultHeaderByPort(String portName, String bindingOperationName, PARAMETER_STYLE style)
            throws ModelException;

      /**
       * Return true if the result of the binding operation comes through an header
       *
       * @param bindingName  the name of the binding used in the search
       * @param bindingOperationName  the name of the operation used in the search
       * @param style  the parameter style used in the search
       * @return   a Boolean object with 3 states, where true is true,
       *           false is false, and null is unknown.
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      Boolean isOperationResultHeader(String bindingName, String bindingOperationName, PARAMETER_STYLE style)
            throws ModelException;

      /**
       * Returns an array of QNames for the bindings that use the specified
       * SEI port type.
       *
       * @param portTypeName  the name of the port type used to search the model
       * @return an array of QNames for all the applicable SEI bindings
       * @throws ElementNotFoundException if we fail to find one of the specified
       *       elements
       * @throws ModelException if we fail to query the model for information
       * if a null name is passed
       */
      QName[] bindingsThatUseMe(String portTypeName) throws ElementNotFoundException, ModelException;

      /**
       * A SOAP style type is referenced by the getBindingStyle API...
       */
      public enum SOAPSTYLE {
            /**
             * Returned by both getBindingStyle overloads.
             */
            RPC, DOCUMENT
      };

      /**
       * A SOAP use type is referenced by the getBindingUse API...
       */
      public enum SOAPUSE {
            /**
             * Returned by getBindingUse.
             */
            LITERAL, ENCODED
      };

      /**
       * SOAP style type is referenced by the getOperationParameter API...
       */
      public enum PARAMETER_STYLE {
            /**
             * Selects how parameters and results are read from a binding operation in the
             * parameter and result queries.
             */
            WRAPPED, BARE
      };
      /**
       * SOAP parameter mode is referenced by the getOperationParameter API...
       */
      public enum WEBPARAM_MODE {
            /**
             * Returned by getOperationParameterMode and getOperationParameterModeByPort.
             */
            IN, INOUT, OUT
      };

      /**
       * The WsdlModeler.InitModelException is our custom exception
       * that is thrown when we encounter a failure in initializing a model.
       */
      public class InitModelException extends Exception {
            /**
             * Fixed so the serialized form stays stable across builds.
             */
            private static final long serialVersionUID = -7741131336031708125L;
            /**
             * Only a message is kept; any underlying cause must be folded into the text.
             */
            public InitModelException(String msg)
            {
                  super(msg);
            }
      }

      /**
       * The WsdlModeler.ModelException is our custom exception
       * that is thrown when we encounter a failure in querying a model for
       * common information.
       */
      public class ModelException extends Exception {

            /**
             * Fixed so the serialized form stays stable across builds.
             */
            private static final long serialVersionUID = 6738396565096304572L;

            /**
             * Thrown by every query, including when a null name is passed.
             */
            public ModelException(String msg)
            {
                  super(msg);
            }
      }

      /**
       * The WsdlModeler.ElementNotFoundException is our custom exception
       * that is thrown when we fail to find the specified element in the WSDL.
       */
      public class ElementNotFoundException extends Exception {
            /**
             * Fixed so the serialized form stays stable across builds.
             */
            private static final long serialVersionUID = -8077912646487634563L;
            /**
             * Kept apart from ModelException so callers can tell a missing element from a failed
             * query.
             */
            public ElementNotFoundException(String msg)
            {
                  super(msg);
            }
      }
}
