package com.ibm.ast.ws.was61.policyset.ui.types;

import com.ibm.ast.ws.was61.policyset.ui.validator.BindingXMLBadElement;

import java.io.File;
import java.util.ArrayList;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * A policy type of a policy set (the policy of a PolicyTypes folder) with its binding: each subclass gives its
 * name, its configuration dialog, and reads and writes its binding (PolicyTypes/&lt;type&gt;/bindings.xml).
 */
public abstract class PolicyType {

	/**
	 * This stays null until setServicePolicy is called.
	 */
	protected IServicePolicy servicePolicy = null;

	public abstract String getName();

	/** The dialog that configures the binding; null when the type has nothing to configure. */
	public abstract Dialog getConfigurationDialog(Shell shell);

	/** Writes bindings.xml of the type into the folder. */
	public abstract IStatus saveBindingConfiguration(File location);

	/** Whether the binding is configured, as the message shown beside the type. */
	public abstract String validateConfiguration();

	/** Reads PolicyTypes/&lt;type&gt;/bindings.xml of the binding folder, if there is one. */
	public abstract void readBindingConfiguration(IPath location);

	protected abstract Unmarshaller getUnmarshaller() throws JAXBException;

	protected abstract Marshaller getMarshaller() throws JAXBException;

	/**
	 * The elements of the bindings.xml of this type that are flagged as bad; none by default.
	 */
	public ArrayList<BindingXMLBadElement> validateBindingXML(IFile file, String schemaID) {
		// Types that check their bindings.xml override this. A new list is returned on each call,
		// so the caller may add to it.
		return new ArrayList<BindingXMLBadElement>();
	}

	/**
	 * A new policy type of that name; null for a name that is no policy type.
	 */
	public static PolicyType getType(String policyTypeName) {
		// policyTypeName must not be null, because equals is called on it. Matching is exact and
		// case-sensitive, and each call returns a new instance.
		if (policyTypeName.equals(WSAddressingPolicy.PolicyTypeName))
			return new WSAddressingPolicy();
		if (policyTypeName.equals(WSSecurityPolicy.PolicyTypeName))
			return new WSSecurityPolicy();
		if (policyTypeName.equals(WSReliableMessagingPolicy.PolicyTypeName))
			return new WSReliableMessagingPolicy();
		if (policyTypeName.equals(WSTransactionPolicy.PolicyTypeName))
			return new WSTransactionPolicy();
		if (policyTypeName.equals(HTTPTransportPolicy.PolicyTypeName))
			return new HTTPTransportPolicy();
		if (policyTypeName.equals(SSLTransportPolicy.PolicyTypeName))
			return new SSLTransportPolicy();
		return null;
	}

	public IServicePolicy getServicePolicy() {
		return servicePolicy;
	}

	public void setServicePolicy(IServicePolicy servicePolicy) {
		this.servicePolicy = servicePolicy;
	}
}
