package com.ibm.ast.ws.was85.policyset.ui.types;

import com.ibm.ast.ws.was7.policyset.ui.validator.BindingXMLBadElement;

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
 * The WS-Security policy type. Its bindings are the WS-Security bindings of the server v7.0 policy type
 * (the same binding files, read, written, migrated, checked and configured in its dialog), which this type
 * hands each call on to.
 */
public class WSSecurityPolicy extends PolicyType {

	public static String PolicyTypeName = "WSSecurity"; //$NON-NLS-1$

	/**
	 * Every binding call below is handed to this v7.0 instance, so it has to hold the same service
	 * policy as this type.
	 */
	private com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy security = new com.ibm.ast.ws.was7.policyset.ui.types.WSSecurityPolicy();

	public String getName() {
		return PolicyTypeName;
	}

	public void setServicePolicy(IServicePolicy servicePolicy) {
		super.setServicePolicy(servicePolicy);
		// The delegate keeps its own service policy, and this is the only place in this type that
		// gives it one. Skipping this call would leave the delegate working without the policy
		// this type was given.
		security.setServicePolicy(servicePolicy);
	}

	public Dialog getConfigurationDialog(Shell shell) {
		return security.getConfigurationDialog(shell);
	}

	public IStatus saveBindingConfiguration(File location) {
		return security.saveBindingConfiguration(location);
	}

	public String validateConfiguration() {
		return security.validateConfiguration();
	}

	public void readBindingConfiguration(IPath folder) {
		security.readBindingConfiguration(folder);
	}

	public ArrayList<BindingXMLBadElement> validateBindingXML(IFile file, String policyType) {
		return security.validateBindingXML(file, policyType);
	}

	public boolean isMigrated() {
		return security.isMigrated();
	}

	// the v7.0 type reads and writes the bindings through its own marshallers
	protected Marshaller getMarshaller() throws JAXBException {
		throw new UnsupportedOperationException();
	}

	protected Unmarshaller getUnmarshaller() throws JAXBException {
		throw new UnsupportedOperationException();
	}
}
