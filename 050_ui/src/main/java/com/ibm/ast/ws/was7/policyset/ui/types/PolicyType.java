/*
 * Defines the common contract for policy types edited in the UI. Each subclass names itself,
 * supplies a configuration dialog, reads and saves its binding files, reports a configuration
 * status string, and provides JAXB marshallers. The static getType factory maps a type name to a
 * new subclass instance. The static saveBindingDefinition writes the bindingDefinition.xml that
 * accompanies a binding. Instances carry an optional service policy set through setServicePolicy,
 * and the base validation and migration hooks return an empty list and false.
 */
package com.ibm.ast.ws.was7.policyset.ui.types;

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
	 * Starts null and changes only through setServicePolicy; the base class never reads it itself.
	 */
	protected IServicePolicy servicePolicy = null;
	
	public abstract String getName();
	public abstract Dialog getConfigurationDialog(Shell s);
	public abstract IStatus saveBindingConfiguration(File l);
	public abstract String validateConfiguration();
	public abstract void readBindingConfiguration(IPath l);
	
	protected abstract Unmarshaller getUnmarshaller() throws JAXBException;
	protected abstract Marshaller getMarshaller() throws JAXBException;
	
	/**
	 * The base behaviour reports no problems: it ignores the file and binding name and returns a
	 * new empty list, so callers can add to it without a null check.
	 */
	public ArrayList<BindingXMLBadElement> validateBindingXML(IFile f, String bindingName) {
		ArrayList<BindingXMLBadElement> badElements = new ArrayList<BindingXMLBadElement>();
		return badElements;
	}
	
	/**
	 * Builds a bad-element record holding exactly one bad attribute. Its validation message is
	 * tagged with the plugin id and points at file f, and messageArgs fill the placeholders of
	 * messageKey.
	 */
	protected BindingXMLBadElement newBadElement(String tag, String attrName, String attrValue, int severity, String messageKey, String[] messageArgs, IFile f) {
		BindingXMLBadElement badElement = new BindingXMLBadElement(tag);
		BindingXMLBadAttribute badAttr = new BindingXMLBadAttribute(attrName,attrValue);
		badAttr.setMessage(new Message("com.ibm.ast.ws.was7.policyset.ui.plugin",severity,messageKey,messageArgs,f));
		badElement.setAttribute(badAttr);
		return badElement;
	}
	
	public boolean isMigrated() {
		return false;
	}
	
	/**
	 * This method creates an instance of a policy type instance based on it's name
	 * @param policyTypeName
	 * @return
	 */
	public static PolicyType getType(String policyTypeName){
		// Stays null when the name matches none of the checks below, so callers must handle a null
		// result; policyTypeName must be non-null because equals is called on it.
		PolicyType type = null;
		if (policyTypeName.equals(WSAddressingPolicy.PolicyTypeName)){
			type = new WSAddressingPolicy();
		}
		if (policyTypeName.equals(WSSecurityPolicy.PolicyTypeName)){
			type = new WSSecurityPolicy();
		}
		if (policyTypeName.equals(WSReliableMessagingPolicy.PolicyTypeName)){
			type = new WSReliableMessagingPolicy();
		}
		if (policyTypeName.equals(WSTransactionPolicy.PolicyTypeName)){
			type = new WSTransactionPolicy();
		}
		if (policyTypeName.equals(HTTPTransportPolicy.PolicyTypeName)){
			type = new HTTPTransportPolicy();
		}
		if (policyTypeName.equals(SSLTransportPolicy.PolicyTypeName)) {
		    type = new SSLTransportPolicy();
		}
		if (policyTypeName.equals(JMSTransportPolicy.PolicyTypeName)) {
		    type = new JMSTransportPolicy();
		}
		return type;
	}
	
	public IServicePolicy getServicePolicy() {
		return servicePolicy;
	}
	
	public void setServicePolicy(IServicePolicy servicePolicy){
		this.servicePolicy= servicePolicy;
	}
	
	public static void saveBindingDefinition(File outputFolder, String desc, String bidingName, String bindingTypeName, String targetWAS) throws ClassNotFoundException,
	NoSuchMethodException, InstantiationException, IllegalAccessException,
	InvocationTargetException, IOException, IllegalArgumentException,
	JAXBException {
		
		// For an outputFolder of /tmp/b this resolves to /tmp/b/bindingDefinition.xml. The
		// canonical path given to the helper has dot segments and links resolved, and
		// getCanonicalPath can throw IOException.
		IPath fileLocation = new Path(outputFolder.getAbsolutePath()).append("bindingDefinition.xml");
		BindingDefinitionHelper helper = BindingDefinitionHelperFactory.createHelper(fileLocation.toFile().getCanonicalPath());
		helper.createBindingDefinition(desc, bidingName, bindingTypeName, targetWAS);
	}
}
