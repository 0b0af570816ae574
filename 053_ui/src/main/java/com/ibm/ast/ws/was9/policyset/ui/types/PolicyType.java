package com.ibm.ast.ws.was9.policyset.ui.types;

import com.ibm.ws.policyset.admin.BindingDefinitionHelper;
import com.ibm.ws.policyset.admin.BindingDefinitionHelperFactory;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * A kind of policy of a policy set: its name, its binding configuration dialog, and the reading and writing of
 * its bindings.xml.
 */
public abstract class PolicyType {

	/**
	 * Null until setServicePolicy is called.
	 */
	protected IServicePolicy servicePolicy = null;

	public abstract String getName();

	/** The dialog that edits the binding; null when the type has nothing to configure. */
	public abstract Dialog getConfigurationDialog(Shell s);

	/** Writes bindings.xml into the folder. */
	public abstract IStatus saveBindingConfiguration(File folder);

	/** The localized CONFIGURED, NOT_CONFIGURED, NOT_LOADED or CONFIGURATION_NA message. */
	public abstract String validateConfiguration();

	/** Reads bindings.xml of this type under the binding folder; defaults when there is none. */
	public abstract void readBindingConfiguration(IPath folder);

	protected abstract Unmarshaller getUnmarshaller() throws JAXBException;

	protected abstract Marshaller getMarshaller() throws JAXBException;

	/**
	 * False unless a subclass overrides it.
	 */
	public boolean isMigrated() {
		return false;
	}

	/**
	 * A new instance of the type of that name (the short name of a policy of a policy set), or null for an
	 * unknown name.
	 */
	public static PolicyType getType(String policyTypeName) {
		// A null name throws NullPointerException. Each call returns a new instance, so
		// configurations are not shared; only each type's static JAXB objects are.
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
		if (policyTypeName.equals(JMSTransportPolicy.PolicyTypeName))
			return new JMSTransportPolicy();
		if (policyTypeName.equals(CustomPropertiesPolicy.PolicyTypeName))
			return new CustomPropertiesPolicy();
		return null;
	}

	public IServicePolicy getServicePolicy() {
		return servicePolicy;
	}

	public void setServicePolicy(IServicePolicy servicePolicy) {
		this.servicePolicy = servicePolicy;
	}

	/** Writes bindingDefinition.xml of a binding into its folder. */
	public static void saveBindingDefinition(File outputFolder, String desc, String bindingName, String bindingTypeName, String targetWAS)
			throws ClassNotFoundException, NoSuchMethodException, InstantiationException, IllegalAccessException, InvocationTargetException,
			IOException, IllegalArgumentException, JAXBException {
		// The file name is fixed: bindingDefinition.xml directly in outputFolder.
		IPath fileLocation = new Path(outputFolder.getAbsolutePath()).append("bindingDefinition.xml"); //$NON-NLS-1$
		// The canonical path is resolved first, so an unresolvable folder fails with IOException
		// before anything is written.
		BindingDefinitionHelper helper = BindingDefinitionHelperFactory.createHelper(fileLocation.toFile().getCanonicalPath());
		// All four values are passed through unchanged.
		helper.createBindingDefinition(desc, bindingName, bindingTypeName, targetWAS);
	}
}
