/*
 * Builds the wsgen argument list for a delegate bean, adding -servicename and -portname values of
 * the form {namespace}localName. Each value is chosen from user-given WSDL settings, then the
 * bean's annotation values, then defaults derived from the bean's package and class names, before
 * ending with a WSDL option for SOAP 1.1 or 1.2. The base class's execute calls buildArgs, so all
 * setters must run first. getWsdlServiceName applies the same name priority but returns the bare
 * name.
 */
package com.ibm.ast.ws.jaxws.emitter.jws22.v85.command;

import com.ibm.ast.ws.jaxws.emitter.command.IWsgenCommand;
import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Concrete implementation of wsgen command
 */

public class WsGenCommand extends AbstractWsGenCommand implements IWsgenCommand {

    /**
     * The fully qualified java bean name
     */
    private String delegateBeanName;

    /**
     * The wsdl namespace
     */
    private String wsdlNameSpace;

    /**
     * The wsdl port name
     */
    private String wsdlPortName;

    /**
     * The wsdl service name
     */
    private String wsdlServiceName;

    /**
     * The java bean service name i.e. "javax.jws.serviceName"
     */
    private String serviceNameImplBean;

    /**
     * the java bean service port name "javax.jws.portName"
     */
    private String portNameImplBean;

    /**
     * Java bean namespace "javax.jws.targetNamespace"
     */
    private String tnsImplBean;

    /**
     * generate GenWSDL
     */
    private boolean genWSDL;

    /**
     * use SOAP 1.2
     */
    private boolean soap12 = false;

    @Override
    protected List<String> buildArgs(String classPath) {
        // The class passed to wsgen is delegateBeanName, while the default service and port names
        // below come from the simple name of javaBeanName.
        String[] args = new String[] { "-cp", classPath, delegateBeanName, "-d", outputSrcLocation, "-s",
                                      outputSrcLocation, "-keep", "-verbose" };

        // convert the String array to a list
        ArrayList<String> finalArgs = new ArrayList<String>();
        for (String arg : args) {
            finalArgs.add(arg);
        }

        final String packageName = JavaUtil.getPackageNameFromClassName(delegateBeanName);
        // The default namespace is derived from the delegate bean's package by JavaUtil and
        // wrapped in braces to form the namespace prefix.
        final String defaultNSString = "{" + JavaUtil.getNamespaceFromPackage(packageName) + "}";
        final String defaultServiceName = JavaUtil.getSimpleClassNameFromQualifiedName(javaBeanName) + "Service";
        final String defaultPortName = JavaUtil.getSimpleClassNameFromQualifiedName(javaBeanName) + "Port";
        // These prefixes are built even when the fields are null, giving "{null}", but each is
        // used only after its field is checked to be non-empty.
        final String userNameSpaceString = "{" + wsdlNameSpace + "}";
        final String tnsImplBeanString = "{" + tnsImplBean + "}";

        // Series of checks to ensure the right arguments are passed to wsgen tool.
        // step 1 check if the user has specified in the command line.
        finalArgs.add("-servicename");
        if (wsdlServiceName != null && wsdlServiceName.length() > 0) {
            if (wsdlNameSpace != null && wsdlNameSpace.length() > 0) {
                finalArgs.add(userNameSpaceString + wsdlServiceName);
            } else {
                finalArgs.add(defaultNSString + wsdlServiceName);
            }
        }

        // step 2, check if the bean passes it through annotations.
        else if (serviceNameImplBean != null && serviceNameImplBean.length() > 0) {
            if (tnsImplBean != null && tnsImplBean.length() > 0) {
                finalArgs.add(tnsImplBeanString + serviceNameImplBean);
            } else {
                finalArgs.add(defaultNSString + serviceNameImplBean);
            }
        } else if (wsdlNameSpace != null && wsdlNameSpace.length() > 0) {
            finalArgs.add(userNameSpaceString + defaultServiceName);
        } else {
            finalArgs.add(defaultNSString + defaultServiceName);
        }

        // same logic as the wsdl service name.

        finalArgs.add("-portname");
        if (wsdlPortName != null && wsdlPortName.length() > 0) {
            if (wsdlNameSpace != null && wsdlNameSpace.length() > 0) {
                finalArgs.add(userNameSpaceString + wsdlPortName);
            } else {
                finalArgs.add(defaultNSString + wsdlPortName);
            }
        } else if (portNameImplBean != null && portNameImplBean.length() > 0) {
            if (tnsImplBean != null && tnsImplBean.length() > 0) {
                finalArgs.add(tnsImplBeanString + portNameImplBean);
            } else {
                finalArgs.add(defaultNSString + portNameImplBean);
            }
        } else if (wsdlNameSpace != null && wsdlNameSpace.length() > 0) {
            finalArgs.add(userNameSpaceString + defaultPortName);
        } else {
            finalArgs.add(defaultNSString + defaultPortName);
        }

        // add the -extension flag
        if (addExtension) {
            finalArgs.add("-extension");
        }

        // SOAP 1.2 generation needs -extension, which is added here only if it was not already
        // added, so it appears once; every list ends with a WSDL option.
        if (soap12) {
            if (!addExtension) {
                finalArgs.add("-extension");
            }
            finalArgs.add("-wsdl:Xsoap1.2");
        } else {
            finalArgs.add("-wsdl");
        }

        return finalArgs;

    }

    public void setDelegateBeanName(String beanName) {
        this.delegateBeanName = beanName;

    }

    public void setProjectClasspath(String projectClasspath) {
        this.projectClasspath = projectClasspath;

    }

    public void setTnsImplBean(String tns) {
        this.tnsImplBean = tns;
    }

    public void setGenWSDL(Boolean genWsdl) {
        // The Boolean is unboxed, so a null argument throws NullPointerException.
        this.genWSDL = genWsdl;
    }

    public void setPortNameImplBean(String portName) {
        this.portNameImplBean = portName;
    }

    public void setServiceNameImplBean(String serviceName) {
        this.serviceNameImplBean = serviceName;
    }

    public void setWsdlNameSpace(String wsdlNameSpace) {
        this.wsdlNameSpace = wsdlNameSpace;
    }

    public void setWsdlPortName(String wsdlPortName) {
        this.wsdlPortName = wsdlPortName;
    }

    public void setWsdlServiceName(String wsdlServiceName) {
        this.wsdlServiceName = wsdlServiceName;
    }

    public String getWsdlServiceName() {
        // Mirrors the -servicename priority without a namespace; for example, with no names set
        // and javaBeanName "a.b.Calc", it returns "CalcService".
        if (wsdlServiceName != null && wsdlServiceName.length() > 0) {
            return wsdlServiceName;
        } else if (serviceNameImplBean != null && serviceNameImplBean.length() > 0) {
            return serviceNameImplBean;
        } else {
            return JavaUtil.getSimpleClassNameFromQualifiedName(javaBeanName) + "Service";
        }
    }

    public void setShowToolOutput(boolean showOutput) {
        // no-op
    }

    /**
     * Sets the binding type of the web service to SOAP 1.1 or 1.2
     * 
     * @param bindingType
     */
    public void setBindingType(com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE bindingType) {
        // SOAP12HTTP and SOAP12HTTP_MTOM select SOAP 1.2; any other value, including null, selects
        // plain -wsdl in buildArgs.
        if (bindingType == com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE.SOAP12HTTP ||
            bindingType == com.ibm.ast.ws.jaxws.emitter.command.WsGenCommand.BINDING_TYPE.SOAP12HTTP_MTOM) {
            soap12 = true;
        } else {
            soap12 = false;
        }
    }



}
