/*
 * Transaction policy type without bindings: saving reports success without writing anything,
 * reading does nothing, no configuration dialog is offered, and validation always reports the
 * policy as not configurable. Only the JAXB marshaller and unmarshaller do real work. They are
 * built lazily from the package in CONTEXT_PATH and kept in static fields, so all instances of
 * this class share the first ones created.
 */
package com.ibm.ast.ws.was9.policyset.ui.types;

import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;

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

public class WSTransactionPolicy extends PolicyType {
	public static String PolicyTypeName = "WSTransaction";
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;
	protected String CONTEXT_PATH = "org.xmlsoap.schemas.ws._2004._09.policy";

	@SuppressWarnings("restriction")
	@Override
	protected Marshaller getMarshaller() throws JAXBException {
		if (jc == null) {
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		}
		if (m == null) {
			m = jc.createMarshaller();
			m.setProperty("jaxb.formatted.output", true);
		}
		return m;
	}

	@SuppressWarnings("restriction")
	@Override
	protected Unmarshaller getUnmarshaller() throws JAXBException {
		if (jc == null){
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		}
		if (u == null) {
			u = jc.createUnmarshaller();
		}
		return u;		
	}	
	@Override
	public IStatus saveBindingConfiguration(File folder) {
		// Reports OK without touching the folder, since there is nothing to write.
		return Status.OK_STATUS;
	}
	@Override
	public void readBindingConfiguration(IPath folder) {
		//no bindings for this policy type, nothing to do.
	}
	@Override
	public String getName() {
		return PolicyTypeName;
	}
	@Override
	public Dialog getConfigurationDialog(Shell shell) {
		// no bindings for this policy type..
		return null;
	}
	@Override
	public String validateConfiguration() {
		// This policy type can not be configured.
		return Activator.getMessage("CONFIGURATION_NA");
	}
}
