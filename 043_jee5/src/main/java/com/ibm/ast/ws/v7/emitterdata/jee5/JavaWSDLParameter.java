package com.ibm.ast.ws.v7.emitterdata.jee5;

import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

/**
 * The emitter parameters at the Java EE 5 level of the server v7.0.
 */
public class JavaWSDLParameter extends JavaWSDLParameterBase {
    public static final String J2EE_50_LEVEL = "5.0";

    public static final String WEBSPHERE_BASE_LEVEL = "7.0.0";

    public JavaWSDLParameter() {
        // Fixes this parameter set to Java EE 5.0 and server level 7.0.0, both passed to the base
        // class.
        super(J2EE_50_LEVEL, WEBSPHERE_BASE_LEVEL);
    }
}
