package com.ibm.ast.ws.v8.emitterdata.jee6;

import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

/**
 * The emitter parameters at the Java EE 6 level of the server v8.0.
 */
public class JavaWSDLParameter extends JavaWSDLParameterBase {
    public static final String J2EE_60_LEVEL = "6.0";

    public static final String WEBSPHERE_BASE_LEVEL = "8.0.0";

    public JavaWSDLParameter() {
        // Fixes this parameter set to Java EE 6.0 and server level 8.0.0, both passed to the base
        // class.
        super(J2EE_60_LEVEL, WEBSPHERE_BASE_LEVEL);
    }
}
