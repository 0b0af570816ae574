package com.ibm.ast.ws.v61.emitterdata.j2ee14;

import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

/**
 * The emitter parameters at the J2EE 1.4 level of the server v6.1.
 */
public class JavaWSDLParameter extends JavaWSDLParameterBase {
    public static final String J2EE_14_LEVEL = "1.4";

    public static final String WEBSPHERE_BASE_LEVEL = "6.1.0";

    public JavaWSDLParameter() {
        // Fixes this parameter set to J2EE 1.4 and server level 6.1.0, both passed to the base
        // class.
        super(J2EE_14_LEVEL, WEBSPHERE_BASE_LEVEL);
    }
}
