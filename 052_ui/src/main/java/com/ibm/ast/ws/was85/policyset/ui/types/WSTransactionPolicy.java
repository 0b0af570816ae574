/*
 * A policy type with no binding data: saving reports OK without writing, reading does nothing, no
 * configuration dialog is offered and validation always reports CONFIGURATION_NA. Its JAXB context
 * covers only the WS-Policy ObjectFactory and is created lazily once in a static field. The
 * marshaller and unmarshaller getters share it, and the thread's context class loader is switched
 * while it is created.
 */
package com.ibm.ast.ws.was85.policyset.ui.types;

import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.sun.xml.bind.v2.ContextFactory;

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
import org.xmlsoap.schemas.ws._2004._09.policy.ObjectFactory;

public class WSTransactionPolicy extends PolicyType {

	public static String PolicyTypeName = "WSTransaction";

	/**
	 * Static, so the context and the marshallers built from it are shared by every instance.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;
	
	protected String CONTEXT_PATH = "org.xmlsoap.schemas.ws._2004._09.policy";
	
	@Override
	protected Marshaller getMarshaller() throws JAXBException {
		if (jc == null) {
			ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				// Installs ContextFactory's loader so JAXB finds its implementation; the finally
				// block puts the caller's loader back even on failure.
				Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
				jc = JAXBContext.newInstance(ObjectFactory.class);
			} finally {
				Thread.currentThread().setContextClassLoader(currentClassLoader);
			}
		}
		// Created once with formatted output and reused afterwards.
		if (m == null) {
			m = jc.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		}
		return m;
	}
	@Override
	protected Unmarshaller getUnmarshaller() throws JAXBException {
		if (jc == null) {
			ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
				jc = JAXBContext.newInstance(ObjectFactory.class);
			} finally {
				Thread.currentThread().setContextClassLoader(currentClassLoader);
			}
		}
		if (u == null) {
			u = jc.createUnmarshaller();
		}
		return u;
	}
	
	
	@Override
	public IStatus saveBindingConfiguration(File bindingFolder) {
		
		// there are no binding changes for this policy type
		
		return Status.OK_STATUS;
	}

	@Override
	public void readBindingConfiguration(IPath bindingFolder) {
		// there are no binding changes for this policy type
	}

	@Override
	public String getName() {
		return PolicyTypeName;
	}

	@Override
	public Dialog getConfigurationDialog(Shell parent) {
		// there are no configuration panels for this type
		return null;
	}

	@Override
	public String validateConfiguration() {
		// The same message is returned whatever the state, since nothing here needs configuring.
		return Activator.getMessage("CONFIGURATION_NA");
	}


}
