package com.ibm.ast.ws.v7.jee5.stub;

/**
 * The endpoint enabler stub of the server v7.0, the one EndpointEnablerCommand loads: it runs the runtime's
 * endpoint enabler as the v6.1 stub does.
 */
public class EndpointEnablerStub extends com.ibm.ast.ws.v61.consumption.j2ee14.stub.EndpointEnablerStub {
}
