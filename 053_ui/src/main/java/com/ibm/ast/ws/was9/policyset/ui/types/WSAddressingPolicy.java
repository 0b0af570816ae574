/*
 * Answers every PolicyType operation with a fixed result so a policy set holding this policy can
 * be handled like the others: saving succeeds without writing a file and reading does nothing.
 */
package com.ibm.ast.ws.was9.policyset.ui.types;

import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;

import java.io.File;

import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * WS-Addressing has no binding to configure: nothing is read or written and there is no dialog.
 */
public class WSAddressingPolicy extends PolicyType {

	public static String PolicyTypeName = "WSAddressing"; //$NON-NLS-1$

	/**
	 * Both JAXB accessors return null; no method of this class calls them.
	 */
	protected Marshaller getMarshaller() throws JAXBException {
		return null;
	}

	protected Unmarshaller getUnmarshaller() throws JAXBException {
		return null;
	}

	public IStatus saveBindingConfiguration(File folder) {
		return Status.OK_STATUS;
	}

	public String getName() {
		return PolicyTypeName;
	}

	public Dialog getConfigurationDialog(Shell s) {
		return null;
	}

	/**
	 * CONFIGURATION_NA lets callers tell this type apart from CONFIGURED and NOT_CONFIGURED ones.
	 */
	public String validateConfiguration() {
		return Activator.getMessage("CONFIGURATION_NA"); //$NON-NLS-1$
	}

	public void readBindingConfiguration(IPath folder) {
	}
}
