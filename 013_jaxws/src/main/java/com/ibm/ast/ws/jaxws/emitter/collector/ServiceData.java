/*
 * Holds what is gathered about one JAX-WS endpoint class. It keeps the Eclipse type it came from,
 * a class-file reader or source type binding for the class and for its endpoint interface, naming
 * attributes such as service, port, namespace and binding, and a map from method signature to
 * operation info. A public constructor fixes the type and derives the package and class names,
 * while the naming fields start null and are filled through setters. setDefaultsIfNecessary then
 * fills any still-null name from the class and package names. The binding checks compare the
 * stored binding value against the URI constants, so before a setter or the defaults run they all
 * return false.
 */
package com.ibm.ast.ws.jaxws.emitter.collector;

import com.ibm.ast.ws.jaxws.emitter.util.JavaUtil;

import java.util.Hashtable;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.dom.ITypeBinding;
import org.eclipse.jdt.core.util.IClassFileReader;

/**
 * Data collected about a JAXWS web service.
 */
public class ServiceData {

    /**
     * The public constructors set at most one of reader_ and typeBinding_, nulling the other, so
     * the pair says whether data came from a class file or from source.
     */
    private IClassFileReader reader_; // class file representation of the type
    /**
     * seiReader_ and seiTypeBinding_ are kept mutually exclusive by
     * setInternalSeiClassRepresentation.
     */
    private IClassFileReader seiReader_;
    private ITypeBinding typeBinding_; // source representation of the type
    private ITypeBinding seiTypeBinding_;
    private IType type_;
    
    private String packageName_;
    private String className_;
    
    private String serviceName_;
    private String targetNamespace_;
    private String portName_;
    private String wsdlLocation_;
    private String endpointInterface_;
    private String bindingTypeValue_;

    private String displayName_;

    private String ddURI_;

    /**
     * Keyed by method signature; a Hashtable accepts neither null keys nor null values.
     */
    private Hashtable<String, MethodOperationInfo> methodToOperationsMap_;

    private String portTypeName_;
    
    public static final String SOAP11HTTP_BINDING = "http://schemas.xmlsoap.org/wsdl/soap/http"; 
    public static final String SOAP12HTTP_BINDING = "http://www.w3.org/2003/05/soap/bindings/HTTP/";
    /**
     * The MTOM variants are the plain binding URI with the query "?mtom=true" appended, so each
     * differs from its base only by that suffix.
     */
    public static final String SOAP11HTTP_MTOM_BINDING = SOAP11HTTP_BINDING + "?mtom=true"; 
    public static final String SOAP12HTTP_MTOM_BINDING = SOAP12HTTP_BINDING + "?mtom=true";
    public static final String XMLHTTP_BINDING = "http://www.w3.org/2004/08/wsdl/http";
    
    /**
     * Protected constructor. Does not call initCommon() and therefore
     * leaves all fields null.
     */
    protected ServiceData() { }

    /**
     * Leaves the type binding null, so getInternalClassRepresentation yields the reader.
     */
    public ServiceData(IType type, IClassFileReader reader) {
        this.reader_ = reader;
        this.typeBinding_ = null;
        initCommon(type);
    }


    /**
     * Construct a new ServiceData based on an object already
     * in memory as a Compilation Unit.
     */
    public ServiceData(ITypeBinding typeBinding) {
        this.reader_ = null;
        this.typeBinding_ = typeBinding;
        // The binding's Java element must be an IType: anything else fails the cast, and null
        // fails in initCommon when its package fragment is read.
        initCommon ((IType)typeBinding_.getJavaElement());
    }

    /**
     * Initialize common between class file reader and type binding initiated
     * construction.
     */
    private void initCommon (IType type) {
        this.type_ = type;
        // The package name comes from the type's package fragment and the class name is the type's
        // simple name; setDefaultsIfNecessary builds its defaults from these two.
        packageName_ = this.type_.getPackageFragment().getElementName();
        className_ = this.type_.getElementName();
        serviceName_ = null;
        targetNamespace_ = null;
        portName_ = null;
        wsdlLocation_ = null;
        endpointInterface_ = null;
        bindingTypeValue_ = null;
        // Each initialisation starts with a fresh empty operation map and no endpoint-interface
        // representation.
        methodToOperationsMap_ = new Hashtable<String, MethodOperationInfo>();
        seiReader_ = null;
        seiTypeBinding_ = null;
        portTypeName_ = null;
    }
    
    public IProject getProject() {
        return type_.getJavaProject().getProject();
    }

    public IType getType() {
        return this.type_;
    }
    
    public Object getInternalClassRepresentation() {
        // Prefers the reader when one is held, else the binding, which may also be null; callers
        // tell the two apart with instanceof.
        return (reader_ == null ? typeBinding_ : reader_);
    }

    public Object getInternalSeiClassRepresentation() {
        return (seiReader_ == null ? seiTypeBinding_ : seiReader_);
    }
    
    /**
     * An argument of any other type, null included, leaves both fields unchanged.
     */
    void setInternalSeiClassRepresentation(Object data) {
        if (data instanceof IClassFileReader) {
            seiReader_ = (IClassFileReader)data;
            seiTypeBinding_ = null;
        } else if (data instanceof ITypeBinding) {
            seiTypeBinding_ = (ITypeBinding)data;
            seiReader_ = null;
        }
    }
    

    public String getPackageName() {
        return packageName_;
    }
    public String getClassName() {
        return className_;
    }

    public void setServiceName(String serviceName) {
        serviceName_ = serviceName;
    }
    public String getServiceName() {
        return serviceName_;
    }
    
    public void setTargetNamespace(String targetNamespace) {
        targetNamespace_ = targetNamespace;
    }
    public String getTargetNamespace() {
        return targetNamespace_;
    }
    
    public void setWsdlLocation(String wsdlLocation) {
        wsdlLocation_ = wsdlLocation;
    }
    public String getWsdlLocation() {
        return wsdlLocation_;
    }

    public void setPortName(String portName) {
        portName_ = portName;
    }
    public String getPortName() {
        return portName_;
    }

    public void setEndpointInterface(String endpointInterface) {
        endpointInterface_ = endpointInterface;
    }
    public String getEndpointInterface() {
        return endpointInterface_;
    }
    
    public void setBindingTypeValue(String bindingTypeValue) {
        bindingTypeValue_ = bindingTypeValue;
    }
    public String getBindingTypeValue() {
        return bindingTypeValue_;
    }
    
    /**
     * Matches either the plain or the MTOM SOAP 1.1 URI, so an MTOM binding is also reported as
     * SOAP 1.1 or SOAP 1.2.
     */
    public boolean isSoap11Binding() {
    	return (SOAP11HTTP_BINDING.equals(bindingTypeValue_) ||
    			SOAP11HTTP_MTOM_BINDING.equals(bindingTypeValue_)); 
    }

    public boolean isSoap12Binding() {
    	return (SOAP12HTTP_BINDING.equals(bindingTypeValue_) ||
    			SOAP12HTTP_MTOM_BINDING.equals(bindingTypeValue_)); 
    }
    
    /**
     * True for the MTOM form of either SOAP version.
     */
    public boolean isMTOMBinding() {
    	return (SOAP11HTTP_MTOM_BINDING.equals(bindingTypeValue_) ||
    			SOAP12HTTP_MTOM_BINDING.equals(bindingTypeValue_)); 
    }

    /**
     * A second put with the same signature replaces the earlier info; a null signature or info
     * throws NullPointerException.
     */
    public void addMethodOperation(String methodSignature, MethodOperationInfo info) {
        methodToOperationsMap_.put(methodSignature, info);
    }

    public void clearMethodOperations() {
        methodToOperationsMap_.clear();
    }
    
    /**
     * Returns the live map itself, so callers' changes alter this object's operations.
     */
    public Hashtable<String, MethodOperationInfo> getMethodOperations() {
        return methodToOperationsMap_;
    }
    
    /**
     * Only null fields are replaced, so empty strings survive and a second call changes nothing.
     * For class "Calculator" the defaults are service "CalculatorService", port "CalculatorPort"
     * and port type "Calculator". The namespace comes from the package name and the binding
     * becomes the SOAP 1.1 HTTP URI.
     */
    public void setDefaultsIfNecessary() {
        if (serviceName_ == null) {
            serviceName_ = className_ + "Service";
        }
        if (portName_ == null) {
            portName_ = className_ + "Port";
        }
        if(targetNamespace_ == null) {
            targetNamespace_ = JavaUtil.getNamespaceFromPackage(packageName_);
        }
        
        if (bindingTypeValue_ == null) {
        	bindingTypeValue_ = SOAP11HTTP_BINDING;
        }
        if (portTypeName_ == null) {
            portTypeName_ = className_;
        }
    }
    
    public String getFullyQualifiedClassName() {
        return type_.getFullyQualifiedName();
    }
    

    /**
     * Set the displayName that should be used for this endpoint.
     */
    public void setDisplayName(final String displayName) {    
        displayName_ = displayName;
    }

    /**
     * Get the displayName that should be used for this endpoint,
     * which could possibly be null.
     */
    public String getDisplayName() {
        return displayName_;
    }

    public void setDDURI(final String ddURI) {    
        ddURI_ = ddURI;
    }

    public String getDDURI() {
        return ddURI_;
    }
    
    public void setPortTypeName(String portTypeName) {
        portTypeName_ = portTypeName;
    }
    
    public String getPortTypeName() {
        return portTypeName_;
    }
    
    @Override
    public String toString() {
        // Lists the class, endpoint interface, service, port, WSDL location and binding, then
        // three lines per operation; operations appear in the Hashtable's key order, which is
        // unspecified.
        StringBuffer result = new StringBuffer();
        result.append(getFullyQualifiedClassName()).append('\n');
        result.append("  endpointInterface = ").append(endpointInterface_).append('\n');
        result.append("  serviceName = ").append(serviceName_).append('\n');
        result.append("  portName = ").append(portName_).append('\n');
        result.append("  wsdlLocation = ").append(wsdlLocation_).append('\n');
        result.append("  bindingTypeValue = ").append(bindingTypeValue_).append('\n');
        result.append("  *** Operations *** \n");
        for (String methodSignature : methodToOperationsMap_.keySet()) {
            result.append("    ").append(methodSignature).append('\n');
            // info cannot be null here because the Hashtable refuses null values.
            MethodOperationInfo info = methodToOperationsMap_.get(methodSignature);
            result.append("    ").append(info.getDisplaySignature()).append('\n');
            result.append("    operationName = ").append(info.getOperationName()).append('\n');
            result.append('\n');
        }
        return result.toString();
    }
}
