/*
 * Builds, writes and reads the HTTP transport bindings for one policy type: the outbound request's
 * basic-auth user and password, plus the outbound proxy's host, port and credentials. On save,
 * httpTransportBindings turns the two fields into a JAXB tree of Policy, ExactlyOne and one All,
 * and writeHttpTransportBindings marshals that tree to bindings.xml in the target folder. On read,
 * PolicyUtils supplies the unmarshalled Policy, and the first All becomes a new
 * BasicAuthentication and a new Proxy. The configuration dialog is handed this instance, and the
 * accessors expose the same two fields that save and read use.
 */
package com.ibm.ast.ws.was7.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.Proxy;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.dialogs.WsHttpTransportBindingConfigurationDialog;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ws.websvcs.transport.policyset.jaxb.All;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ConnectInfo;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ExactlyOne;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ObjectFactory;
import com.ibm.ws.websvcs.transport.policyset.jaxb.OutRequestBasicAuth;
import com.ibm.ws.websvcs.transport.policyset.jaxb.OutRequestProxy;
import com.ibm.ws.websvcs.transport.policyset.jaxb.Policy;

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

public class HTTPTransportPolicy extends PolicyType {

	public static String PolicyTypeName = "HTTPTransport"; //$NON-NLS-1$
	public static String ContextPath = "com.ibm.ws.websvcs.transport.policyset.jaxb";//$NON-NLS-1$
	
	/**
	 * Null until readBindingConfiguration finds a file or the setter is called; saving treats null
	 * as empty user ID and password.
	 */
	private BasicAuthentication outRequestBasicAuthentication;
	private Proxy outboundRequestProxy;
	
	/* JAXB context, marshaller and unmarshaller are shared and created on first use */
	protected static javax.xml.bind.JAXBContext jc;
	protected static javax.xml.bind.Unmarshaller u;
	protected static javax.xml.bind.Marshaller m;
	/**
	 * Two packages joined by a colon, which is JAXB's context-path syntax; only the cached context
	 * from getMarshaller and getUnmarshaller uses it, and it is read once, when the shared context
	 * is first built.
	 */
	protected String CONTEXT_PATH =  "com.ibm.ws.websvcs.transport.policyset.jaxb" +//$NON-NLS-1$
	":" + //$NON-NLS-1$
	"org.xmlsoap.schemas.ws._2004._09.policy"; //$NON-NLS-1$

	@Override 
	protected javax.xml.bind.Marshaller getMarshaller() throws javax.xml.bind.JAXBException {
		// The context and marshaller are static, so every instance of this class shares them, and
		// only the first call creates them.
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
			// Any failure while building or writing is printed and returned as an error status.
			Policy bindings = httpTransportBindings();
			writeHttpTransportBindings(bindings, location);
		} catch (Exception e) {
			e.printStackTrace();
			return new Status(IStatus.ERROR, Activator.class.getName(), e.getMessage(), e);
		}
		
		return Status.OK_STATUS;
	}

	private Policy httpTransportBindings() {
		
		ObjectFactory bindingFactory = new ObjectFactory();
		Policy transportPolicy = bindingFactory.createPolicy();

		ExactlyOne exactlyOne = bindingFactory.createExactlyOne();
		
		All all = bindingFactory.createAll();
		
		OutRequestBasicAuth outRequestBasicAuth = bindingFactory.createOutRequestBasicAuth();
		com.ibm.ws.websvcs.transport.policyset.jaxb.BasicAuth basicAuth = 
			bindingFactory.createBasicAuth();

		// A missing authentication is written as empty strings rather than leaving the element
		// out, so the All always carries a request basic-auth entry.
		basicAuth.setUserid(outRequestBasicAuthentication == null ? "" : outRequestBasicAuthentication.getUserName());
		basicAuth.setPassword(outRequestBasicAuthentication == null ? "" : outRequestBasicAuthentication.getPassword());
		outRequestBasicAuth.setBasicAuth(basicAuth);
		all.setOutRequestBasicAuth(outRequestBasicAuth);

		OutRequestProxy outRequestProxy = bindingFactory.createOutRequestProxy();
		ConnectInfo connectInfo = bindingFactory.createConnectInfo();
		connectInfo.setHost(outboundRequestProxy == null ? "" : outboundRequestProxy.getHost());
		connectInfo.setPort(outboundRequestProxy == null ? "" : outboundRequestProxy.getPort());
		outRequestProxy.setConnectInfo(connectInfo);
		// A fresh BasicAuth is needed because the first one is already attached to the request
		// basic-auth element; setting the proxy credentials on it would change those values as
		// well.
		basicAuth = bindingFactory.createBasicAuth();

		// Only a null proxy is guarded here; a proxy whose getAuthentication() returns null
		// throws, and saveBindingConfiguration prints the exception and returns an error status.
		basicAuth.setUserid(outboundRequestProxy == null ? "" : outboundRequestProxy.getAuthentication().getUserName());
		basicAuth.setPassword(outboundRequestProxy == null ? "" : outboundRequestProxy.getAuthentication().getPassword());
		outRequestProxy.setBasicAuth(basicAuth);
		all.setOutRequestProxy(outRequestProxy);
		
		exactlyOne.getAll().add(all);
		transportPolicy.setExactlyOne(exactlyOne);
		return transportPolicy;
	}

	private void writeHttpTransportBindings(Policy transportPolicy, File bindingLocation) throws Exception {
		// The file name is fixed, so a folder /tmp/b gives /tmp/b/bindings.xml; a file already
		// there is replaced, since FileOutputStream truncates it.
		IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml"); //$NON-NLS-1$
		
		// These locals hide the static fields, and this context is built from ContextPath alone on
		// every save, not from the cached two-package context.
		JAXBContext jc = JAXBContext
				.newInstance(ContextPath);
		Marshaller m = jc.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		OutputStream os = new FileOutputStream(fileLocation.toFile());
		m.marshal(transportPolicy, os);
		os.close();
	}

	@Override
	public void readBindingConfiguration(IPath folder) {
		if (folder == null)  return;
		
		try {
			// A null result means no bindings were found, and then both fields keep whatever
			// values they already had.
			Object policy = PolicyUtils.readExistingBindingConfiguration(folder, getName(), ContextPath);
			if (policy==null) {
				return;
			}
			Policy transportPolicy = (Policy) policy;
			
			ExactlyOne exactlyOne = transportPolicy.getExactlyOne();

			// Only the first All is read; an empty list throws IndexOutOfBoundsException, which
			// the catch below prints.
			All all = (All) exactlyOne.getAll().get(0);

			OutRequestBasicAuth outRequestBasicAuth = all.getOutRequestBasicAuth();
			com.ibm.ws.websvcs.transport.policyset.jaxb.BasicAuth basicAuth =  outRequestBasicAuth.getBasicAuth();
			// This field is assigned before the proxy part is parsed, so if the proxy part throws,
			// the basic auth is already updated while the proxy keeps its old value.
			outRequestBasicAuthentication  = new BasicAuthentication(basicAuth.getUserid(), basicAuth.getPassword());
			
			OutRequestProxy outRequestProxy = all.getOutRequestProxy();
			basicAuth =  outRequestProxy.getBasicAuth();
			BasicAuthentication basicAuthentication  = new BasicAuthentication(basicAuth.getUserid(), basicAuth.getPassword());
			ConnectInfo connectInfo = outRequestProxy.getConnectInfo();
			// The proxy is rebuilt from whatever the file holds, so empty host and port strings
			// written by a save come back as empty strings.
			outboundRequestProxy = new Proxy(connectInfo.getHost(), connectInfo.getPort(), basicAuthentication);
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	@Override
	public String getName() {
		return PolicyTypeName;
	}

	@Override
	public Dialog getConfigurationDialog(Shell shell) {
		return new WsHttpTransportBindingConfigurationDialog(shell, this);
	}
	
	
	@Override
	public String validateConfiguration() {
		// Reports the configured message whatever the fields hold, since nothing is checked here.
		return Activator.getMessage("CONFIGURED"); //$NON-NLS-1$
	}

	public BasicAuthentication getOutRequestBasicAuth() {
		return outRequestBasicAuthentication;
	}

	public void setOutRequestBasicAuth(BasicAuthentication outRequestBasicAuth) {
		this.outRequestBasicAuthentication = outRequestBasicAuth;
	}

	public Proxy getOutRequestProxy() {
		return outboundRequestProxy;
	}

	public void setOutRequestProxy(Proxy outRequestProxy) {
		this.outboundRequestProxy = outRequestProxy;
	}
}
