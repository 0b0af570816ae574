/*
 * Defines the common base for the policy kinds edited in the UI. Each subclass supplies a display
 * name, a configuration dialog, a status text, and methods that read and write its bindings file.
 * This base holds the attached service policy and some shared helpers. getType maps a policy type
 * name to a fresh subclass instance, which callers can then attach to a service policy through
 * setServicePolicy. saveBindingDefinition is static and writes the separate bindingDefinition.xml
 * file through the binding definition helper, without needing any instance.
 */
package com.ibm.ast.ws.was85.policyset.ui.types;

import com.ibm.ast.ws.was7.policyset.ui.validator.BindingXMLBadAttribute;
import com.ibm.ast.ws.was7.policyset.ui.validator.BindingXMLBadElement;
import com.ibm.ws.policyset.admin.BindingDefinitionHelper;
import com.ibm.ws.policyset.admin.BindingDefinitionHelperFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.validation.internal.core.Message;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public abstract class PolicyType {

    /**
     * Service policy this type is attached to; it stays null until setServicePolicy is called.
     */
    protected IServicePolicy servicePolicy;  
    
    //Display name of this policy
    abstract public String getName();
    
    //Get the configuration dialog for this policy
    abstract public Dialog getConfigurationDialog(Shell shell);
    
    //Save the bindings configuration file for this policy
    abstract public IStatus saveBindingConfiguration(File location);
    
    //Validate this policy's binding configuration and return a status message
    abstract public String validateConfiguration ();
    
    //Read the bindings configuration file and populate this policy's values
    abstract public void readBindingConfiguration (IPath folder);
    
	/**
	 * Subclasses return JAXB handles for their own bindings schema; both may throw JAXBException
	 * when the context cannot be built.
	 */
	abstract protected Unmarshaller getUnmarshaller() throws JAXBException;
	abstract protected Marshaller getMarshaller() throws JAXBException;

	 public ArrayList<BindingXMLBadElement> validateBindingXML(IFile file, String policyType) {
	  // The base version ignores its arguments and returns a new empty list, so a type that does
	  // not override it reports no bad elements.
	  ArrayList<BindingXMLBadElement> badElements = new ArrayList<BindingXMLBadElement>();
	  return badElements;
	 }
	    
    protected BindingXMLBadElement newBadElement(String element, String attrName, String attrValue, int severity, String message, String[] messageStrings, IFile file) {
	  // Builds one bad element carrying exactly one bad attribute; the Message ties severity,
	  // message key and substitution strings to the given file under this plug-in's identifier.
	  BindingXMLBadElement badElement = new BindingXMLBadElement(element);
      BindingXMLBadAttribute badAttr = new BindingXMLBadAttribute(attrName, attrValue);
      badAttr.setMessage(new Message("com.ibm.ast.ws.was85.policyset.ui.plugin", severity, message, messageStrings, file));
      badElement.setAttribute(badAttr);
      return badElement;
	 }
    
    //Should the policy show an option for users to migrate the policy?
    public boolean isMigrated () {
    	return false;
    }
    
    //This is a factory to get the policyType object from the policy name.
    public static PolicyType getType (String policyTypeName) {
        // Each name constant is compared in turn with no early return, so if two constants were
        // equal the later one would win. An unknown name yields null, and a null name throws
        // NullPointerException at the first equals call. Example: "SSLTransport" matches only the
        // SSL check and returns a new SSLTransportPolicy.
        PolicyType type = null;
        if (policyTypeName.equals(WSAddressingPolicy.PolicyTypeName)) {
            type = new WSAddressingPolicy ();
        }
        if (policyTypeName.equals(WSSecurityPolicy.PolicyTypeName)) {
            type = new WSSecurityPolicy ();
        }
        if (policyTypeName.equals(WSReliableMessagingPolicy.PolicyTypeName)) {
            type = new WSReliableMessagingPolicy ();
        }
        if (policyTypeName.equals(WSTransactionPolicy.PolicyTypeName)) {
            type = new WSTransactionPolicy ();
        }
        if (policyTypeName.equals(HTTPTransportPolicy.PolicyTypeName)) {
            type = new HTTPTransportPolicy ();
        }
        if (policyTypeName.equals(SSLTransportPolicy.PolicyTypeName)) {
            type = new SSLTransportPolicy ();
        }
        if (policyTypeName.equals(JMSTransportPolicy.PolicyTypeName)) {
            type = new JMSTransportPolicy ();
        }    
        if (policyTypeName.equals(CustomPropertiesPolicy.PolicyTypeName)) {
            type = new CustomPropertiesPolicy ();
        }          
        return type;
    }

    public IServicePolicy getServicePolicy () {
        return servicePolicy;
    }

    public void setServicePolicy (IServicePolicy servicePolicy) {
        this.servicePolicy = servicePolicy;
    }

    public static void saveBindingDefinition (File outputFolder, String description, String type, String domain, String version) throws 
    ClassNotFoundException, NoSuchMethodException, InstantiationException, 
    IllegalAccessException, InvocationTargetException, IOException, IllegalArgumentException, JAXBException {
        // The definition always goes into a file named bindingDefinition.xml directly inside
        // outputFolder.
        IPath fileLocation = new Path(outputFolder.getAbsolutePath()).append("bindingDefinition.xml");
        // getCanonicalPath resolves the absolute path and can throw IOException before the helper
        // is created for that exact file path.
        BindingDefinitionHelper helper = BindingDefinitionHelperFactory.createHelper(fileLocation.toFile().getCanonicalPath());
        helper.createBindingDefinition(description, type, domain, version);
    }
}
