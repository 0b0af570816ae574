/*
 * Holds outbound HTTP transport settings for a policy set, a basic auth user and a proxy with its
 * own auth, and maps them to and from a JAXB policy tree. saveBindingConfiguration builds the tree
 * Policy, ExactlyOne, All, then request basic auth and proxy branches, and writes it as
 * bindings.xml; readBindingConfiguration walks the same path back into the two fields. The
 * configuration dialog receives this policy object itself.
 */
package com.ibm.ast.ws.was9.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.policyset.ui.common.Proxy;
import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.WsHttpTransportBindingConfigurationDialog;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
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

public class HTTPTransportPolicy extends PolicyType {

    public static String PolicyTypeName = "HTTPTransport";

    /**
     * Package used by the read and write paths; the shared getMarshaller and getUnmarshaller use
     * CONTEXT_PATH instead, which adds the policy schema package.
     */
    public static String ContextPath = "com.ibm.ws.websvcs.transport.policyset.jaxb";

    /**
     * Null until set or read; httpTransportBindings writes empty strings for a null field.
     */
    private BasicAuthentication outboundAuthentication;
    private Proxy outboundProxy;

    /**
     * Static, so every instance shares one context and one lazily made marshaller and
     * unmarshaller; whichever getter runs first creates the context from CONTEXT_PATH.
     */
    protected static JAXBContext jc;
    protected static Unmarshaller u;
    protected static Marshaller m;
    
    // Make it simpler to construct the context path string
    protected String CONTEXT_PATH = 
    "com.ibm.ws.websvcs.transport.policyset.jaxb" +  
    ":" +
    "org.xmlsoap.schemas.ws._2004._09.policy";     
    
    /**
     * Creates the marshaller once, with formatted output, and returns that same one on later
     * calls.
     */
    @Override
    protected Marshaller getMarshaller() throws JAXBException { 
        if (jc == null) {   
            jc = JAXBContext.newInstance(CONTEXT_PATH);
        }
        
        if (m==null) {
            m = jc.createMarshaller();
            m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        }
        
        return m;
    }
    
    @Override
    protected Unmarshaller getUnmarshaller() throws JAXBException {
        
        if (jc == null) {   
            jc = JAXBContext.newInstance(CONTEXT_PATH);
        }
        
        if (u==null) {
            u = jc.createUnmarshaller();
        }
        
        return u;
    }
    
    @Override
    public IStatus saveBindingConfiguration(File contentFolder) {
        try {
            // Exceptions are printed and the method returns an error status.
            Policy bindings = httpTransportBindings();
            writeHttpTransportBindings(bindings, contentFolder);
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a null exception message into the text "null" rather than
            // passing null to Status.
            return new Status(IStatus.ERROR, HTTPTransportPolicy.class.getName(), String.valueOf(e.getMessage()), e);
        }
        
        return Status.OK_STATUS;
    }

    /**
     * Always builds the full tree, even with no settings: for example, with both fields null the
     * user, password, host and port all become empty strings.
     */
    private Policy httpTransportBindings() {
        ObjectFactory bindingFactory = new ObjectFactory();
        Policy transportPolicy = bindingFactory.createPolicy();

        // create and add exactlyOne
        ExactlyOne exactlyOne = bindingFactory.createExactlyOne();
        // Begin add objectFactory.createAll()
        All all = bindingFactory.createAll();
        
        // begin add OutRequestBasicAuth
        OutRequestBasicAuth outRequestBasicAuth = bindingFactory.createOutRequestBasicAuth();
        BasicAuth basicAuth = bindingFactory.createBasicAuth();
        basicAuth.setUserid(outboundAuthentication == null ? "" : outboundAuthentication.getUserName());
        basicAuth.setPassword(outboundAuthentication == null ? "" : outboundAuthentication.getPassword());
        outRequestBasicAuth.setBasicAuth(basicAuth); // Add the basicAuth to OutRequestBasicAuth
        all.setOutRequestBasicAuth(outRequestBasicAuth); // End add the outRequestBasicAuth to all
        
        // begin add OutRequestProxy
        OutRequestProxy outRequestProxy = bindingFactory.createOutRequestProxy();
        
        // begin add ConnectInfo
        ConnectInfo connectInfo = bindingFactory.createConnectInfo();
        connectInfo.setHost(outboundProxy == null ? "" : outboundProxy.getHost());
        connectInfo.setPort(outboundProxy == null ? "" : outboundProxy.getPort());
        outRequestProxy.setConnectInfo(connectInfo); // Add the connectInfo to outRequestProxy
        // end add ConnectInfo
        
        // begin add OutRequestProxyBasicAuth
        basicAuth = bindingFactory.createBasicAuth(); // basicAuth is reused here
        // The proxy branch gets its own BasicAuth instance; a non-null proxy is expected to carry
        // an authentication object, since its user and password are read from it.
        basicAuth.setUserid(outboundProxy == null ? "" : outboundProxy.getAuthentication().getUserName());
        basicAuth.setPassword(outboundProxy == null ? "" : outboundProxy.getAuthentication().getPassword());
        outRequestProxy.setBasicAuth(basicAuth); // add basicAuth to the outRequestProxy
        // end add OutRequestProxyBasicAuth
        
        all.setOutRequestProxy(outRequestProxy); // End add OutRequestProxy
        
        exactlyOne.getAll().add(all); // End add objectFactory.createAll()
        transportPolicy.setExactlyOne(exactlyOne); // End add exactlyOne
        
        return transportPolicy;
    }

    private void writeHttpTransportBindings(Policy transportPolicy, File contentFolder) throws Exception {

        // FileOutputStream replaces any existing bindings.xml in the folder.
        IPath pathObj = new Path(contentFolder.getAbsolutePath()).append("bindings.xml");

        // Uses ContextPath and a fresh context on each save rather than the shared marshaller.
        JAXBContext jc = JAXBContext.newInstance(ContextPath);
        Marshaller m = jc.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        OutputStream os = new FileOutputStream(pathObj.toFile());
        m.marshal(transportPolicy, os);
        os.close();
    }

    @Override
    public void readBindingConfiguration(IPath pathToAdvertiseFolder) {

        // A null folder leaves both fields unchanged.
        if (null == pathToAdvertiseFolder)
            return;

        try {

            Object bindingObject = PolicyUtils.readExistingBindingConfiguration(pathToAdvertiseFolder, this.getName(), ContextPath);

            // if binding doesn't exist, then just return
            if (null == bindingObject)
                return;

            Policy transportPolicy = (Policy) bindingObject;

            ExactlyOne exactlyOne = transportPolicy.getExactlyOne();
            // Takes the first alternative, matching the single All that httpTransportBindings
            // writes.
            All all = (All) exactlyOne.getAll().get(0);

            // REQUEST OUT. Read in the basic auth for the request
            OutRequestBasicAuth outRequestBasicAuth = all.getOutRequestBasicAuth();
            BasicAuth basicAuth = outRequestBasicAuth.getBasicAuth();
            // Replaces the held authentication with a new object built from the stored user and
            // password.
            this.outboundAuthentication = new BasicAuthentication(basicAuth.getUserid(), basicAuth.getPassword());

            // REQUEST OUT PROXY.  Read in the proxy and basic auth for the proxy
            OutRequestProxy outRequestProxy = all.getOutRequestProxy();
            // Read in the proxy basic auth that is a child of the proxy
            basicAuth = outRequestProxy.getBasicAuth();
            // Create an auth proxy using the the basic auth
            BasicAuthentication outboundProxyAuth = new BasicAuthentication(basicAuth.getUserid(), basicAuth.getPassword());
            // Read in the connectInfo child
            ConnectInfo connectInfo = outRequestProxy.getConnectInfo();
            // Create a proxy with the connectInfo proxy auth details
            this.outboundProxy = new Proxy(connectInfo.getHost(), connectInfo.getPort(), outboundProxyAuth);

        } catch (Exception e) {
            // Any failure while walking the tree, such as a missing branch, is printed and the
            // method returns; a field set before the failure keeps its new value.
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return PolicyTypeName;
    }

    @Override
    public Dialog getConfigurationDialog(Shell shell) {
        // Passes this policy object itself rather than copies of its fields.
        return new WsHttpTransportBindingConfigurationDialog(shell, this);
    }

    @Override
    public String validateConfiguration() {
        // Returns the CONFIGURED message without checking either field.
        return Activator.getMessage("CONFIGURED");
    }

    /**
     * May return null before any read or set.
     */
    public BasicAuthentication getOutRequestBasicAuth() {
        return outboundAuthentication;
    }

    public void setOutRequestBasicAuth(BasicAuthentication basicAuthentication) {
        this.outboundAuthentication = basicAuthentication;
    }

    /**
     * May be null; httpTransportBindings then writes an empty host, port and proxy credentials.
     */
    public Proxy getOutRequestProxy() {
        return outboundProxy;
    }

    public void setOutRequestProxy(Proxy outboundProxy) {
        this.outboundProxy = outboundProxy;
    }
}
