package com.ibm.ast.ws.was85.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.Proxy;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was85.policyset.ui.dialogs.WsHttpTransportBindingConfigurationDialog;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ws.websvcs.transport.policyset.jaxb.All;
import com.ibm.ws.websvcs.transport.policyset.jaxb.BasicAuth;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ConnectInfo;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ExactlyOne;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ObjectFactory;
import com.ibm.ws.websvcs.transport.policyset.jaxb.OutRequestBasicAuth;
import com.ibm.ws.websvcs.transport.policyset.jaxb.OutRequestProxy;
import com.ibm.ws.websvcs.transport.policyset.jaxb.Policy;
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

/**
 * Policy type for the HTTP transport bindings. It holds the outbound request's basic
 * authentication and the outbound proxy together with the proxy's own credentials.
 */
public class HTTPTransportPolicy extends PolicyType {

    public static String PolicyTypeName = "HTTPTransport";
    public static String ContextPath = "com.ibm.ws.websvcs.transport.policyset.jaxb";

    private BasicAuthentication outRequestBasicAuthentication;
    private Proxy outboundRequestProxy;

    /**
     * These fields are declared in this class, so it keeps a cached context separate from those of
     * other policy types.
     */
    protected static JAXBContext jc = null;
    protected static Unmarshaller u = null;
    protected static Marshaller m = null;

    @Override
    protected Marshaller getMarshaller() throws JAXBException {
	if (jc == null) {
	    // Obtain the context class loader.
	    ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
	    try {
		// Set the context class loader to be the one that loaded the ContextFactory class. Otherwise, if a different XJC imp class loader is
		// in use,
		// ContextFactory.createContext will produce exception
		Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
		// The cached context covers both the transport binding classes and the WS-Policy classes,
		// matching the two packages named in CONTEXT_PATH.
		jc = JAXBContext.newInstance(ObjectFactory.class, org.xmlsoap.schemas.ws._2004._09.policy.ObjectFactory.class);
	    } finally {
		// Set the context class loader back to the original one.
		Thread.currentThread().setContextClassLoader(currentClassLoader);
	    }
	}
	if (m == null) {
	    m = jc.createMarshaller();
	    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	}
	return m;
    }

    /**
     * A colon-separated JAXB context path naming both packages. readBindingConfiguration passes
     * ContextPath instead, which names only the transport package.
     */
    protected String CONTEXT_PATH = ContextPath + ":" + "org.xmlsoap.schemas.ws._2004._09.policy";

    @Override
    protected Unmarshaller getUnmarshaller() throws JAXBException {
	if (jc == null) {
	    // Obtain the context class loader.
	    ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
	    try {
		// Set the context class loader to be the one that loaded the ContextFactory class. Otherwise, if a different XJC imp class loader is
		// in use,
		// ContextFactory.createContext will produce exception
		Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
		jc = JAXBContext.newInstance(ObjectFactory.class, org.xmlsoap.schemas.ws._2004._09.policy.ObjectFactory.class);
	    } finally {
		// Set the context class loader back to the original one.
		Thread.currentThread().setContextClassLoader(currentClassLoader);
	    }
	}
	if (u == null) {
	    u = jc.createUnmarshaller();
	}
	return u;
    }

    public HTTPTransportPolicy() {
    }

    /**
     * Save the external configuration document to a binding managed file.
     */
    @Override
    public IStatus saveBindingConfiguration(File bindingLocation) {
	Policy transportPolicy = null;
	// Building and writing share one try, so a failure in either step ends the save.
	try {
	    transportPolicy = this.httpTransportBindings();
	    this.writeHttpTransportBindings(transportPolicy, bindingLocation);
	} catch (Exception e) {
	    e.printStackTrace();
	    return new Status(IStatus.ERROR, Activator.class.getName(), e.toString(), e);
	}

	// This is returned when building and writing both succeeded.
	return Status.OK_STATUS;
    }

    /**
     * Builds Policy > ExactlyOne > All, holding one OutRequestBasicAuth and one OutRequestProxy.
     * readBindingConfiguration expects this same shape.
     */
    private Policy httpTransportBindings() {
	ObjectFactory bindingFactory = new ObjectFactory();
	Policy transportPolicy = bindingFactory.createPolicy();

	ExactlyOne exactlyOne = bindingFactory.createExactlyOne();

	All all = bindingFactory.createAll();

	OutRequestBasicAuth outRequestBasicAuth = bindingFactory.createOutRequestBasicAuth();
	BasicAuth basicAuth = bindingFactory.createBasicAuth();
	// Unset credentials are written as empty strings rather than omitted.
	basicAuth.setUserid(this.outRequestBasicAuthentication == null ? "" : this.outRequestBasicAuthentication.getUserName());
	basicAuth.setPassword(this.outRequestBasicAuthentication == null ? "" : this.outRequestBasicAuthentication.getPassword());
	outRequestBasicAuth.setBasicAuth(basicAuth);
	all.setOutRequestBasicAuth(outRequestBasicAuth);

	OutRequestProxy outRequestProxy = bindingFactory.createOutRequestProxy();
	ConnectInfo connectInfo = bindingFactory.createConnectInfo();
	// Host and port are strings, and an unset proxy writes empty values for both.
	connectInfo.setHost(this.outboundRequestProxy == null ? "" : this.outboundRequestProxy.getHost());
	connectInfo.setPort(this.outboundRequestProxy == null ? "" : this.outboundRequestProxy.getPort());
	outRequestProxy.setConnectInfo(connectInfo);
	// A second BasicAuth holds the proxy's credentials, kept separate from the request's
	// credentials.
	basicAuth = bindingFactory.createBasicAuth();
	// The proxy is expected to carry an authentication object. A proxy whose authentication is
	// null throws here.
	basicAuth.setUserid(this.outboundRequestProxy == null ? "" : this.outboundRequestProxy.getAuthentication().getUserName());
	basicAuth.setPassword(this.outboundRequestProxy == null ? "" : this.outboundRequestProxy.getAuthentication().getPassword());
	outRequestProxy.setBasicAuth(basicAuth);
	all.setOutRequestProxy(outRequestProxy);

	exactlyOne.getAll().add(all);

	transportPolicy.setExactlyOne(exactlyOne);

	return transportPolicy;
    }

    private void writeHttpTransportBindings(Policy bindings, File bindingLocation) throws Exception {
	// The file is always written as bindings.xml in the given directory, and FileOutputStream
	// replaces any existing file.
	IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml"); //$NON-NLS-1$

	// Obtain the context class loader.
	ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
	// The class loader is swapped only around context creation and marshalling, and finally
	// restores it even on failure.
	try {
	    // Set the context class loader to be the one that loaded the ContextFactory class. Otherwise, if a different XJC imp class loader is
	    // in use,
	    // ContextFactory.createContext will produce exception
	    Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());

	    // This context is built from the transport ObjectFactory alone, not the cached two-package
	    // context.
	    JAXBContext jc = JAXBContext.newInstance(ObjectFactory.class);
	    Marshaller m = jc.createMarshaller();
	    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	    OutputStream os = new FileOutputStream(fileLocation.toFile());

	    // Call the JAXB marshalling process
	    m.marshal(bindings, os);

	    os.close();
	} finally {
	    // Set the context class loader back to the original one.
	    Thread.currentThread().setContextClassLoader(currentClassLoader);
	}
    }

    /**
     * Read the external configuration document from a binding managed file.
     */
    @Override
    public void readBindingConfiguration(IPath bindingLocation) {
	// A null location keeps the current settings.
	if (bindingLocation == null) {
	    return;
	}

	try {
	    Object object = PolicyUtils.readExistingBindingConfiguration(bindingLocation, this.getName(), ContextPath);
	    // When no bindings file exists, both settings stay as they were.
	    if (object == null) {
		return;
	    }

	    Policy transportPolicy = (Policy) object;

	    ExactlyOne exactlyOne = transportPolicy.getExactlyOne();
	    // Only the first All alternative is read, which matches the single one written by
	    // httpTransportBindings. An empty list throws, and the exception is caught below.
	    All all = (All) exactlyOne.getAll().get(0);
	    OutRequestBasicAuth outRequestBasicAuth = all.getOutRequestBasicAuth();
	    BasicAuth basicAuth = outRequestBasicAuth.getBasicAuth();
	    this.outRequestBasicAuthentication = new BasicAuthentication(basicAuth.getUserid(), basicAuth.getPassword());

	    OutRequestProxy outRequestProxy = all.getOutRequestProxy();
	    basicAuth = outRequestProxy.getBasicAuth();
	    // The proxy credentials are read before the host and port so that the Proxy can be built
	    // in one step.
	    BasicAuthentication basicAuthentication = new BasicAuthentication(basicAuth.getUserid(), basicAuth.getPassword());

	    ConnectInfo connectInfo = outRequestProxy.getConnectInfo();
	    this.outboundRequestProxy = new Proxy(connectInfo.getHost(), connectInfo.getPort(), basicAuthentication);

	} catch (Exception e) {
	    // Fields assigned before the failure keep their new values. For example, the request
	    // credentials may be updated while the proxy is not.
	    e.printStackTrace();
	}
    }

    /**
     * Returns the policy type name.
     */
    @Override
    public String getName() {
	return PolicyTypeName;
    }

    /**
     * Returns the dialog for configuring the policy.
     */
    @Override
    public Dialog getConfigurationDialog(Shell shell) {
	return new WsHttpTransportBindingConfigurationDialog(shell, this);
    }

    /**
     * Returns the status of the policytype.
     * 
     * @return the status of the policytype.
     */
    @Override
    public String validateConfiguration() {
	return Activator.getMessage("CONFIGURED");
    }

    /**
     * @return the outRequestBasicAuth
     */
    public BasicAuthentication getOutRequestBasicAuth() {
	return this.outRequestBasicAuthentication;
    }

    /**
     * @param outRequestBasicAuth
     *            the outRequestBasicAuth to set
     */
    public void setOutRequestBasicAuth(BasicAuthentication outRequestBasicAuth) {
	this.outRequestBasicAuthentication = outRequestBasicAuth;
    }

    /**
     * @return the outRequestProxy
     */
    public Proxy getOutRequestProxy() {
	return this.outboundRequestProxy;
    }

    /**
     * @param outRequestProxy
     *            the outRequestProxy to set
     */
    public void setOutRequestProxy(Proxy outRequestProxy) {
	this.outboundRequestProxy = outRequestProxy;
    }

}
