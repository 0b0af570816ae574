/*
 * A policy type with no configurable bindings: it offers no dialog, reads nothing, reports success
 * on save without writing a file, and validation always returns the not-applicable message. It
 * still keeps its own lazily created JAXB context, marshaller and unmarshaller for the
 * WS-Addressing and WS-Policy packages.
 */
package com.ibm.ast.ws.was61.policyset.ui.types;

import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class WSAddressingPolicy extends PolicyType {

	public static String PolicyTypeName = "WSAddressing";

	/**
	 * Static fields belong to the declaring class, so these are separate from SSLTransportPolicy's
	 * and are shared only by WSAddressingPolicy instances.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;

	protected String CONTEXT_PATH = "com.ibm.ws.wsaddressing.jaxws.policyset.jaxb"
			+ ":" + "org.xmlsoap.schemas.ws._2004._09.policy";
	
	protected Marshaller getMarshaller() throws JAXBException {
		if (jc == null) {
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		}
		if (m == null) {
			m = jc.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,new Boolean(true));
		}
		return m;
	}
	
	protected Unmarshaller getUnmarshaller() throws JAXBException{
		if(jc == null){
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		}
		if(u == null){
			u = jc.createUnmarshaller();
		}
		return u;
	}

	public IStatus saveBindingConfiguration(File location) {
		return Status.OK_STATUS;
	}
	
	public String getName() {
		return PolicyTypeName;
	}

	/**
	 * A caller gets null here and has no dialog to open.
	 */
	public Dialog getConfigurationDialog(Shell shell) {
		return null;
	}

	public void readBindingConfiguration(IPath folder) {

	}

	public String validateConfiguration() {
		return Activator.getMessage("CONFIGURATION_NA");
	}
}
