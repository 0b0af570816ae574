/*
 * Builds, writes and reads the JMS transport bindings for one policy type, whose only user data is
 * the outbound request's basic-auth user ID and password. Saving builds a JAXB tree of Policy,
 * ExactlyOne and one All, passing the password through WasPasswordUtil.encode, and marshals it to
 * bindings.xml; reading applies decode to the stored password. An asynchronous-response basic-auth
 * entry is always written with empty values. validateConfiguration reports NOT_CONFIGURED until
 * outRequest is set and its isValid returns true.
 */
package com.ibm.ast.ws.was7.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.dialogs.WsJmsTransportBindingConfigurationDialog;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.All;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.ExactlyOne;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.ObjectFactory;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.OutRequestBasicAuth;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.Policy;
import com.ibm.ws.wssecurity.platform.websphere.util.WasPasswordUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class JMSTransportPolicy extends PolicyType {

	// used to store the information for the jms transport policy, in this case
	// we are storing basic auth username and password
	
	public static String PolicyTypeName = "JMSTransport"; //$NON-NLS-1$
	public static String ContextPath = "com.ibm.ws.websvcs.transport.policyset.jms.jaxb";//$NON-NLS-1$
	/**
	 * Can be null until readBindingConfiguration or setOutRequestwithJMS assigns it.
	 */
	private BasicAuthentication outRequest; 
	
	/* JAXB context, marshaller and unmarshaller are shared and created on first use */
	protected static javax.xml.bind.JAXBContext jc;
	protected static javax.xml.bind.Unmarshaller u;
	protected static javax.xml.bind.Marshaller m;
	private WasPasswordUtil passUtil;
	/**
	 * Colon-separated JAXB context path used only by the cached context built in getMarshaller and
	 * getUnmarshaller.
	 */
	protected String CONTEXT_PATH =  "com.ibm.ws.websvcs.transport.policyset.jms.jaxb" +//$NON-NLS-1$
	":" + //$NON-NLS-1$
	"org.xmlsoap.schemas.ws._2004._09.policy"; //$NON-NLS-1$
	
	public JMSTransportPolicy(){
		// Each instance gets its own password utility, which the save path uses to encode and the
		// read path uses to decode.
		passUtil = new WasPasswordUtil();
	}

	@Override 
	protected javax.xml.bind.Marshaller getMarshaller() throws javax.xml.bind.JAXBException {
		if (jc==null) jc = javax.xml.bind.JAXBContext.newInstance(CONTEXT_PATH);
		if (m==null) {
			m = jc.createMarshaller();
			m.setProperty(javax.xml.bind.Marshaller.JAXB_FORMATTED_OUTPUT, true);
		}
		return m;
	}

	@Override 
	protected Unmarshaller getUnmarshaller() throws javax.xml.bind.JAXBException {
		if (jc==null) jc = javax.xml.bind.JAXBContext.newInstance(CONTEXT_PATH);
		if (u==null) u = jc.createUnmarshaller();
		return u;
	}
	@Override
	public IStatus saveBindingConfiguration(File location) {
		try {
			Policy bindings = jmsTransportBindings();
			writeJMSTransportBindings(bindings, location);
		} catch (Exception e) {
			e.printStackTrace();
			return new Status(IStatus.ERROR, Activator.class.getName(), e.getMessage(), e);
		}
		
		return Status.OK_STATUS;
	}

	private Policy jmsTransportBindings() {
		
		ObjectFactory bindingFactory = new ObjectFactory();
		Policy transportPolicy = bindingFactory.createPolicy();

		ExactlyOne exactlyOne = bindingFactory.createExactlyOne();
		
		All all = bindingFactory.createAll();
		
		//write the outRequest basic auth to jms transport
		com.ibm.ws.websvcs.transport.policyset.jms.jaxb.OutRequestBasicAuth outRequestwithJMS = 
			bindingFactory.createOutRequestBasicAuth();
		com.ibm.ws.websvcs.transport.policyset.jms.jaxb.BasicAuth basicAuth = 
			new com.ibm.ws.websvcs.transport.policyset.jms.jaxb.BasicAuth();
		
		// outRequest must be set (by readBindingConfiguration or the setter) before saving; if
		// null, this throws, and the save returns an error status.
		basicAuth.setUserid(outRequest.getUserName());
		// The encoded form is what goes into the file; readBindingConfiguration passes the stored
		// value through decode before putting it back into outRequest.
		basicAuth.setPassword(passUtil.encode(outRequest.getPassword()));
		outRequestwithJMS.setBasicAuth(basicAuth);
		all.setOutRequestBasicAuth(outRequestwithJMS);
		
		//write the asynchronous response with jms basic auth
		com.ibm.ws.websvcs.transport.policyset.jms.jaxb.OutAsyncResponseBasicAuth  asynchResponseWithJMS = 
			bindingFactory.createOutAsyncResponseBasicAuth();
		com.ibm.ws.websvcs.transport.policyset.jms.jaxb.BasicAuth basicAuth2 = 
			new com.ibm.ws.websvcs.transport.policyset.jms.jaxb.BasicAuth();
		// readBindingConfiguration never reads this entry, so any values in an existing file are
		// replaced by empty strings on the next save.
		basicAuth2.setUserid("");//$NON-NLS-1$
		basicAuth2.setPassword("");//$NON-NLS-1$
		asynchResponseWithJMS.setBasicAuth(basicAuth2);
		all.setOutAsyncResponseBasicAuth(asynchResponseWithJMS);
		
		exactlyOne.getAll().add(all);
		transportPolicy.setExactlyOne(exactlyOne);
		return transportPolicy;
	}

	private void writeJMSTransportBindings(Policy transportPolicy, File bindingLocation) throws Exception {
		IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml"); //$NON-NLS-1$
		
		// These locals hide the static fields; a new context is created from ContextPath alone on
		// each save rather than reusing the cached one.
		JAXBContext jc = JAXBContext
				.newInstance(ContextPath);
		Marshaller m = jc.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		// Opening the stream creates bindings.xml in the folder or truncates an existing one.
		OutputStream os = new FileOutputStream(fileLocation.toFile());
		m.marshal(transportPolicy, os);
		os.close();
	}

	
	@Override
	public String getName() {
		return PolicyTypeName;
	}

	@Override
	public Dialog getConfigurationDialog(Shell shell) {
		return new WsJmsTransportBindingConfigurationDialog(shell, this);
	}
	
	
	@Override
	public String validateConfiguration() {
		// The null check comes first, so isValid is only called on an assigned value.
		if ((outRequest == null) || !outRequest.isValid())
			return Activator.getMessage("NOT_CONFIGURED"); //$NON-NLS-1$
		return Activator.getMessage("CONFIGURED"); //$NON-NLS-1$
	}

	
	public BasicAuthentication getOutRequestwithJMS() {
		return outRequest;
	}


	/**
	 * Stores the argument as the credentials written for the outbound request.
	 */
	public void setOutRequestwithJMS(BasicAuthentication outRequestwithSSL) {
		this.outRequest = outRequestwithSSL;
	}

	@Override
	public void readBindingConfiguration(IPath folder) {
		
		if (folder == null) return;
		
		try {
			Object policy = PolicyUtils.readExistingBindingConfiguration(folder, getName(), ContextPath);
			if (policy==null) {
				// no existing bindings: start with empty user ID and password
				outRequest = new BasicAuthentication("", "");
				return;
			} 
			Policy transportPolicy = (Policy) policy;
			
			ExactlyOne exactlyOne = transportPolicy.getExactlyOne();

			// Only the first All is used; an empty list or a missing element throws here, the
			// exception is printed, and outRequest keeps its previous value because it is assigned
			// last.
			All all = (All) exactlyOne.getAll().get(0);

			OutRequestBasicAuth outRequestwithJMS = all.getOutRequestBasicAuth();
			com.ibm.ws.websvcs.transport.policyset.jms.jaxb.BasicAuth configAlias =  outRequestwithJMS.getBasicAuth();
			outRequest  = new BasicAuthentication(configAlias.getUserid(), passUtil.decode(configAlias.getPassword()));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
