/* Stand-in for the JDK's WSDL internalization logic (tools.jar): the JAX-WS RI's, under the JDK's name. */
package com.sun.tools.internal.ws.wsdl.parser;

public class WSDLInternalizationLogic extends com.sun.tools.ws.wsdl.parser.WSDLInternalizationLogic {
}
