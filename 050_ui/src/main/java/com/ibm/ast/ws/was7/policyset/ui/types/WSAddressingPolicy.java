/*
 * Represents the WS-Addressing policy type, which has no editable binding settings. Saving
 * succeeds without writing anything, no configuration dialog is offered, reading does nothing, and
 * the status is always the CONFIGURATION_NA message. Only the JAXB accessors do real work: they
 * lazily build a context over the addressing and policy schema packages and cache it, with its
 * marshaller and unmarshaller, in static fields of this class.
 */
package com.ibm.ast.ws.was7.policyset.ui.types;

import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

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

/**
 * Null WSAddressing Configuration implementation
 *
 */
public class WSAddressingPolicy extends PolicyType {
	public static String PolicyTypeName = "WSAddressing";
	
	//jaxb properties
	protected String CONTEXT_PATH = "com.ibm.ws.wsaddressing.jaxws.policyset.jaxb" + ":" 
	+ "org.xmlsoap.schemas.ws._2004._09.policy";

	/**
	 * These statics belong to this class, so they are separate from the SSL type's cached context.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;
	
	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was7.policyset.ui.types.PolicyType#getMarshaller()
	 */
	protected Marshaller getMarshaller() throws JAXBException{
		if (jc==null) {
			jc = JAXBContext.newInstance( CONTEXT_PATH );
		}
		if (m==null) {
			m = jc.createMarshaller();
			m.setProperty( javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, true);
		}
		return m;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was7.policyset.ui.types.PolicyType#getUnmarshaller()
	 */
	protected Unmarshaller getUnmarshaller() throws JAXBException{
		if (jc==null) {
			jc = JAXBContext.newInstance( CONTEXT_PATH );
		}
		if (u==null) {
			u = jc.createUnmarshaller();
		}
		return u;
	}

	
	public IStatus saveBindingConfiguration(File bindingLocation) {
		// Reports success with nothing written, so callers treat the save as complete.
		return Status.OK_STATUS;
	}

	public String getName() {
		return PolicyTypeName;
	}

	public Dialog getConfigurationDialog(Shell s) {
		// Returns null, so callers must check before opening a dialog.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was7.policyset.ui.types.PolicyType#validateConfiguration()
	 */
	public String validateConfiguration() {
		return Activator.getMessage("CONFIGURATION_NA");
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was7.policyset.ui.types.PolicyType#readBindingConfiguration(org.eclipse.core.runtime.IPath)
	 */
	@Override
	public void readBindingConfiguration(IPath folder) {
	}

}
