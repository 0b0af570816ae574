/*
 * Keeps one user id and password for outgoing JMS requests and moves it between the dialog, the
 * validation check and a bindings.xml file. readBindingConfiguration loads the pair from an
 * existing binding through PolicyUtils, or sets empty strings when none is found.
 * saveBindingConfiguration builds a JAXB Policy tree from the pair and marshals it into the chosen
 * folder. The password is encoded with WasPasswordUtil on write and decoded on read. The JAXB
 * context, marshaller and unmarshaller are static, so every instance shares them once they are
 * created.
 */
package com.ibm.ast.ws.was85.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was85.policyset.ui.dialogs.WsJmsTransportBindingConfigurationDialog;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.All;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.BasicAuth;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.ExactlyOne;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.ObjectFactory;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.OutAsyncResponseBasicAuth;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.OutRequestBasicAuth;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.Policy;
import com.ibm.ws.wssecurity.platform.websphere.util.WasPasswordUtil;
import com.sun.xml.bind.v2.ContextFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class JMSTransportPolicy extends PolicyType {
	/**
	 * The name to be displayed 
	 */
	public static String PolicyTypeName = "JMSTransport";

	public static String ContextPath = "com.ibm.ws.websvcs.transport.policyset.jms.jaxb";

	protected String CONTEXT_PATH = "com.ibm.ws.websvcs.transport.policyset.jms.jaxb:org.xmlsoap.schemas.ws._2004._09.policy";

	private BasicAuthentication outRequest;
	
	/**
	 * Created lazily by whichever of getMarshaller or getUnmarshaller runs first; both build the
	 * same two-package context, so the order does not matter.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;
	
	private WasPasswordUtil passUtil;
	
	public JMSTransportPolicy() {
		super();
		passUtil = new WasPasswordUtil();
	}


	@Override
	protected Marshaller getMarshaller() throws JAXBException {
		if (jc == null) {
			// The thread's context class loader is switched to the loader of the JAXB
			// ContextFactory class while the context is created, and the finally block restores
			// the caller's loader even if newInstance throws.
			ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
				// Binding both the JMS transport ObjectFactory and the WS-Policy ObjectFactory
				// lets one context handle documents that mix the two sets of types.
				jc = JAXBContext.newInstance(ObjectFactory.class, org.xmlsoap.schemas.ws._2004._09.policy.ObjectFactory.class);
			} finally {
				Thread.currentThread().setContextClassLoader(currentClassLoader);
			}
		}
		
		if (m == null){
			m = jc.createMarshaller();
			// Formatted output makes the marshalled XML indented.
			m.setProperty("jaxb.formatted.output", true);	
	    }
        return m;
	}

	
	@Override
	protected Unmarshaller getUnmarshaller() throws JAXBException {
		if (jc == null) {
			ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
				jc = JAXBContext.newInstance(ObjectFactory.class, org.xmlsoap.schemas.ws._2004._09.policy.ObjectFactory.class);
			} finally {
				Thread.currentThread().setContextClassLoader(currentClassLoader);
			}
		}
		
		// Created once and reused by every later call and every instance.
		if (u == null){
		    u = jc.createUnmarshaller();
	    }
        return u;
	}
	
	@Override
	public IStatus saveBindingConfiguration(File location) {
		try {
			/*
			 * Build the bindings from the current settings
			 */
			Policy bindings = jmsTransportBindings();

			/*
			 * Then, write them to the bindings.xml file
			 */
			writeJMSTransportBindings(bindings, location);
		}
		
		catch (Exception e){
			// Failures are printed and reported to the caller as an error status.
			e.printStackTrace();			
			// The plugin id in the status is the class name; the message comes from the exception
			// and can be null.
			return new Status(IStatus.ERROR, JMSTransportPolicy.class.getName(), e.getMessage(), e);
		}
		return Status.OK_STATUS;
	}
	
	
	/**
	 * Requires outRequest to be set, for example by readBindingConfiguration or the setter; a null
	 * outRequest throws here and saveBindingConfiguration returns an error status.
	 */
	private Policy jmsTransportBindings() {
		ObjectFactory bindingFactory = new ObjectFactory();
		Policy transportPolicy = bindingFactory.createPolicy();
		ExactlyOne exactlyOne = bindingFactory.createExactlyOne();
		All all = bindingFactory.createAll();
		
		// store basic auth in the out request
		OutRequestBasicAuth outRequestwithJMS = bindingFactory.createOutRequestBasicAuth();
		// Only the outgoing request carries the configured credentials, and its password is
		// encoded before it is stored.
		BasicAuth basicAuth = new BasicAuth();
		basicAuth.setUserid(outRequest.getUserName());
		basicAuth.setPassword(passUtil.encode(outRequest.getPassword()));
		outRequestwithJMS.setBasicAuth(basicAuth);
		all.setOutRequestBasicAuth(outRequestwithJMS);
		
		
		// The async response entry is always written with an empty user id and password, whatever
		// the settings are.
		OutAsyncResponseBasicAuth asynchResponseWithJMS = bindingFactory.createOutAsyncResponseBasicAuth();
		BasicAuth basicAuth2 = new BasicAuth();
		basicAuth2.setUserid("");
		basicAuth2.setPassword("");
		asynchResponseWithJMS.setBasicAuth(basicAuth2);
		all.setOutAsyncResponseBasicAuth(asynchResponseWithJMS);
		
		// Exactly one All is added; readBindingConfiguration reads index 0, so a file written here
		// is read back the same way.
		exactlyOne.getAll().add(all);
		transportPolicy.setExactlyOne(exactlyOne);
		
		
		return transportPolicy;
	}
	
	private void writeJMSTransportBindings(Policy transportPolicy, File bindingLocation) throws Exception {
		// The location is treated as a folder, and the file inside it is always named
		// bindings.xml.
		IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml");
		
		ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
		try			{
			Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
	    	// This local context binds only the JMS ObjectFactory and hides the static jc; the
	    	// shared marshaller is not used for saving.
	    	JAXBContext jc = JAXBContext.newInstance(ObjectFactory.class);
	    	Marshaller m = jc.createMarshaller();
	    	m.setProperty("jaxb.formatted.output", true);	

	    	// FileOutputStream replaces any existing bindings.xml at this path.
	    	OutputStream os = new FileOutputStream(fileLocation.toFile());
	    	m.marshal(transportPolicy, os);
	    	os.close();
    	}
	    finally {
	    	Thread.currentThread().setContextClassLoader(currentClassLoader);
	    }
		
	}
	
	
	@Override
	public String getName() {
		return PolicyTypeName;
	}
	
	
	@Override
	public Dialog getConfigurationDialog(Shell shell) {
	    return new WsJmsTransportBindingConfigurationDialog(shell, this);
	}

	/*
	 * Validate that the policy type is configured
	 * 
	 * @return the string CONFIGURED if it is configured otherwise return NOT_CONFIGURED
	 */
	@Override
	public String validateConfiguration() {
		// A null pair, for example before any read or set, counts as not configured.
		if (outRequest != null && outRequest.isValid()) {
			return Activator.getMessage("CONFIGURED");
		}
		
		return Activator.getMessage("NOT_CONFIGURED");
	}



	public BasicAuthentication getOutRequestwithJMS() {
		return outRequest;
	}



	public void setOutRequestwithJMS(BasicAuthentication outRequestwithSSL) {
		this.outRequest = outRequestwithSSL;
	}


	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was85.policyset.ui.types.PolicyType#readBindingConfiguration(org.eclipse.core.runtime.IPath)
	 */
	@Override
	public void readBindingConfiguration(IPath folder) {
		// A null folder leaves outRequest as it was.
		if (folder == null) {
			return;
		}
		
		try {
			Object policy = PolicyUtils.readExistingBindingConfiguration(folder, getName(), ContextPath);
			
			if(policy == null){
				// With no existing binding, empty credentials are stored so that later validation
				// and saving have an object to work with.
				outRequest = new BasicAuthentication("", "");
				return;
			}

			Policy transportPolicy = (Policy) policy;
			ExactlyOne exactlyOne = transportPolicy.getExactlyOne();
			// Only the first All is read; an empty list throws, and the catch below leaves
			// outRequest unchanged.
			All all = (All) exactlyOne.getAll().get(0);
			
			OutRequestBasicAuth outRequestwithJMS = all.getOutRequestBasicAuth();
			BasicAuth configAlias = outRequestwithJMS.getBasicAuth();
			
			// The stored password is decoded before it is held in memory, which mirrors the
			// encoding done in jmsTransportBindings.
			outRequest = new BasicAuthentication(configAlias.getUserid(), passUtil.decode(configAlias.getPassword()));

		} catch (Exception e) {
			// Failures are only printed, so outRequest keeps its previous value, which can still
			// be null.
			e.printStackTrace();
		}
		
	}
}
