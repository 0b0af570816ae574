/*
 * Builds a Java2WSDL command line from fields inherited from the base parameter class, and passes
 * level strings "7.0" and "9.0.0" to the base constructor. The text is only produced here when
 * binding types are set; otherwise the base class's own text is used.
 */
package com.ibm.ast.ws.v90.emitterdata.jee7;

import com.ibm.etools.webservice.was.emitterdata.JavaWSDLParameterBase;

public class JavaWSDLParameter extends JavaWSDLParameterBase {
    public static final String J2EE_70_LEVEL = "7.0";

    public static final String WEBSPHERE_BASE_LEVEL = "9.0.0";

    public JavaWSDLParameter() {
        super(J2EE_70_LEVEL, WEBSPHERE_BASE_LEVEL);
    }

    public String toString() {
        // Without binding types, none of the command-line form below applies, so the inherited
        // description is returned.
        if (bindingTypes == null) return super.toString();
        StringBuffer result = new StringBuffer();
        result.append("Java2WSDL -bindingTypes " + bindingTypes); //$NON-NLS-1$
        if (serviceElementName != null)
            result.append(" -serviceElementName " + serviceElementName); //$NON-NLS-1$
        if (beanName != null)
            result.append(" -implClass "
                    + (beanPackage == null ? "" : (beanPackage + '.')) + beanName); //$NON-NLS-1$

        if (namespace != null)
            result.append(" -namespace " + namespace);
        if (portTypeName != null)
            result.append(" -portTypeName " + portTypeName);

        // All per-binding settings go into one comma-separated value after this flag.
        result.append(" -properties ");
        StringBuffer propBuf = new StringBuffer();
        if (httpBindingName != null)
            propBuf.append(",http.bindingName=" + httpBindingName); //$NON-NLS-1$
        if (jmsBindingName != null)
            propBuf.append(",jms.bindingName=" + jmsBindingName); //$NON-NLS-1$
        if (ejbBindingName != null)
            propBuf.append(",ejb.bindingName=" + ejbBindingName); //$NON-NLS-1$
        if (httpServicePortName != null)
            propBuf.append(",http.ServicePortName=" + httpServicePortName); //$NON-NLS-1$
        if (jmsServicePortName != null)
            propBuf.append(",jms.ServicePortName=" + jmsServicePortName); //$NON-NLS-1$
        if (ejbBindingName != null)
            propBuf.append(",ejb.ServicePortName=" + ejbServicePortName); //$NON-NLS-1$
        if (urlLocation != null)
            propBuf.append(",http.location=" + urlLocation); //$NON-NLS-1$
        if (jmsServicePortName != null)
            propBuf.append(",jms.location=" + jmsLocation); //$NON-NLS-1$
        if (ejbBindingName != null)
            propBuf.append(",ejb.location=" + ejbLocation); //$NON-NLS-1$
        if (style != null)
            propBuf.append(",http.style=" + style); //$NON-NLS-1$
        if (use != null)
            propBuf.append(",http.use=" + use); //$NON-NLS-1$
        // Written unconditionally, so the property list is never empty when the comma is trimmed
        // below.
        propBuf.append(",http.wrapped=" + wrapped); //$NON-NLS-1$

        if (arbitraryProperties != null) {
            for (int i = 0; i < arbitraryProperties.length; i++) {
                propBuf.append("," + arbitraryProperties[i]);
            }
        }
        // Drops the leading comma; with only wrapped set to false, ",http.wrapped=false" becomes
        // "http.wrapped=false".
        propBuf.deleteCharAt(0);

        result.append(propBuf);
        // The interface name goes last, as a trailing positional argument.
        if (SEIName != null)
            result.append(" " + SEIName); //$NON-NLS-1$
        return result.toString();
    }
}
