/*
 * Holds the outbound HTTP basic authentication and proxy settings of a policy set binding and
 * converts them to and from JAXB objects. saveBindingConfiguration builds a Policy tree from the
 * two fields and marshals it to bindings.xml in the given folder. readBindingConfiguration
 * unmarshals an existing file and replaces the fields. The fields are set through the setters or
 * by a read, and a save writes them out.
 */
package com.ibm.ast.ws.was61.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.Proxy;
import com.ibm.ast.ws.was61.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was61.policyset.ui.dialogs.WsHttpTransportBindingConfigurationDialog;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
import com.ibm.ws.websvcs.transport.policyset.jaxb.All;
import com.ibm.ws.websvcs.transport.policyset.jaxb.BasicAuth;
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
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

/**
 * The HTTPTransport policy type: the basic authentication and the proxy of outbound requests, written to
 * bindings.xml as a Policy with one ExactlyOne holding one All, and read back from there.
 */
public class HTTPTransportPolicy extends PolicyType {

	public static String PolicyTypeName = "HTTPTransport"; //$NON-NLS-1$
	public static String ContextPath = "com.ibm.ws.websvcs.transport.policyset.jaxb"; //$NON-NLS-1$

	private BasicAuthentication outRequestBasicAuthentication;
	private Proxy outboundRequestProxy;

	/**
	 * Shared by every instance and created on first use by getMarshaller or getUnmarshaller; the
	 * context comes from the CONTEXT_PATH of whichever instance asks first.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;

	/**
	 * A colon-separated package list, the form JAXBContext.newInstance takes, adding the WS-Policy
	 * schema package to the transport package.
	 */
	protected String CONTEXT_PATH = ContextPath + ":" + "org.xmlsoap.schemas.ws._2004._09.policy"; //$NON-NLS-1$ //$NON-NLS-2$

	protected Marshaller getMarshaller() throws JAXBException {
		if (jc == null)
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		if (m == null) {
			m = jc.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		}
		return m;
	}

	protected Unmarshaller getUnmarshaller() throws JAXBException {
		if (jc == null)
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		if (u == null)
			u = jc.createUnmarshaller();
		return u;
	}

	/**
	 * Any failure is printed and returned as an ERROR status; when the exception has no message,
	 * String.valueOf makes the text "null".
	 */
	public IStatus saveBindingConfiguration(File location) {
		try {
			writeHttpTransportBindings(httpTransportBindings(), location);
		} catch (Exception e) {
			e.printStackTrace();
			return new Status(IStatus.ERROR, Activator.class.getPackage().getName(), IStatus.ERROR, String.valueOf(e.getMessage()), e);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Both the basic authentication and the proxy element are always written. A null setting
	 * becomes empty strings, so an unset proxy is saved with host "" and port "" rather than being
	 * left out.
	 */
	private Policy httpTransportBindings() {
		ObjectFactory bindingFactory = new ObjectFactory();
		Policy transportPolicy = bindingFactory.createPolicy();
		ExactlyOne exactlyOne = bindingFactory.createExactlyOne();
		All all = bindingFactory.createAll();

		OutRequestBasicAuth outRequestBasicAuth = bindingFactory.createOutRequestBasicAuth();
		outRequestBasicAuth.setBasicAuth(basicAuth(bindingFactory, outRequestBasicAuthentication));
		all.setOutRequestBasicAuth(outRequestBasicAuth);

		OutRequestProxy outRequestProxy = bindingFactory.createOutRequestProxy();
		ConnectInfo connectInfo = bindingFactory.createConnectInfo();
		connectInfo.setHost(outboundRequestProxy == null ? "" : outboundRequestProxy.getHost()); //$NON-NLS-1$
		connectInfo.setPort(outboundRequestProxy == null ? "" : outboundRequestProxy.getPort()); //$NON-NLS-1$
		outRequestProxy.setConnectInfo(connectInfo);
		outRequestProxy.setBasicAuth(basicAuth(bindingFactory, outboundRequestProxy == null ? null : outboundRequestProxy.getAuthentication()));
		all.setOutRequestProxy(outRequestProxy);

		exactlyOne.getAll().add(all);
		transportPolicy.setExactlyOne(exactlyOne);
		return transportPolicy;
	}

	/**
	 * A null authentication gives an empty user id and password.
	 */
	private static BasicAuth basicAuth(ObjectFactory bindingFactory, BasicAuthentication authentication) {
		BasicAuth basicAuth = bindingFactory.createBasicAuth();
		basicAuth.setUserid(authentication == null ? "" : authentication.getUserName()); //$NON-NLS-1$
		basicAuth.setPassword(authentication == null ? "" : authentication.getPassword()); //$NON-NLS-1$
		return basicAuth;
	}

	/**
	 * Uses a fresh marshaller over ContextPath alone, not the shared one from getMarshaller.
	 * FileOutputStream replaces an existing bindings.xml, and the finally block closes the stream
	 * even when marshalling fails.
	 */
	private void writeHttpTransportBindings(Policy transportPolicy, File bindingLocation) throws Exception {
		IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml"); //$NON-NLS-1$
		Marshaller marshaller = JAXBContext.newInstance(ContextPath).createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		OutputStream os = new FileOutputStream(fileLocation.toFile());
		try {
			marshaller.marshal(transportPolicy, os);
		} finally {
			os.close();
		}
	}

	/**
	 * A null folder, or no binding file found under the type name, leaves both fields as they
	 * were; only the first All is read.
	 */
	public void readBindingConfiguration(IPath folder) {
		if (folder == null)
			return;
		try {
			Policy transportPolicy = (Policy) PolicyUtils.readExistingBindingConfiguration(folder, getName(), ContextPath);
			if (transportPolicy == null)
				return;
			All all = (All) transportPolicy.getExactlyOne().getAll().get(0);
			BasicAuth basicAuth = all.getOutRequestBasicAuth().getBasicAuth();
			// The basic authentication is replaced before the proxy part is read, so an exception
			// there leaves the new authentication alongside the old proxy.
			outRequestBasicAuthentication = new BasicAuthentication(basicAuth.getUserid(), basicAuth.getPassword());
			OutRequestProxy outRequestProxy = all.getOutRequestProxy();
			basicAuth = outRequestProxy.getBasicAuth();
			ConnectInfo connectInfo = outRequestProxy.getConnectInfo();
			// The proxy is always rebuilt with its authentication: a file saved with no proxy
			// reads back as a Proxy with host "", port "" and an empty user id and password, not
			// as null.
			outboundRequestProxy = new Proxy(connectInfo.getHost(), connectInfo.getPort(),
					new BasicAuthentication(basicAuth.getUserid(), basicAuth.getPassword()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This name is also the key that readBindingConfiguration passes to find the saved file.
	 */
	public String getName() {
		return PolicyTypeName;
	}

	public Dialog getConfigurationDialog(Shell shell) {
		return new WsHttpTransportBindingConfigurationDialog(shell, this);
	}

	/** Every setting is optional, so the binding is always configured. */
	public String validateConfiguration() {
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
