/*
 * Holds the SSL transport settings for outbound requests and inbound responses as two
 * SSLSettingsObject values, edited through WSsslTransportBindingConfigurationDialog.
 * readBindingConfiguration fills both from an existing bindings file, or with empty settings when
 * none is found. saveBindingConfiguration turns both into a JAXB Policy tree and marshals it to
 * bindings.xml in the given folder. validateConfiguration reports configured only when both
 * settings exist and are valid. The JAXB context, marshaller and unmarshaller are cached in static
 * fields, so every instance of this class shares them.
 */
package com.ibm.ast.ws.was85.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.SSLSettingsObject;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was85.policyset.ui.dialogs.WSsslTransportBindingConfigurationDialog;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.ws.websvcs.transport.policyset.jaxb.All;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ConfigAlias;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ConfigFile;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ExactlyOne;
import com.ibm.ws.websvcs.transport.policyset.jaxb.InResponsewithSSL;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ObjectFactory;
import com.ibm.ws.websvcs.transport.policyset.jaxb.OutRequestwithSSL;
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

public class SSLTransportPolicy extends PolicyType {

    /**
     * Name matched by PolicyType.getType and returned by getName.
     */
    public static String PolicyTypeName = "SSLTransport";
    /**
     * JAXB package passed to PolicyUtils when reading an existing bindings file.
     */
    public static String ContextPath = "com.ibm.ws.websvcs.transport.policyset.jaxb";
    
    /**
     * Outbound request settings; null until read or set, and saving needs both this and inResponse
     * to be non-null.
     */
    private SSLSettingsObject outRequest;
    private SSLSettingsObject inResponse;
    
	/**
	 * Created lazily by whichever of the two getters runs first, then reused by both.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;
	
	protected String CONTEXT_PATH = "com.ibm.ws.websvcs.transport.policyset.jaxb"+
	":org.xmlsoap.schemas.ws._2004._09.policy";
    
	/**
     * Handle to be assigned to the jaxb marshaller.
     * 
     * @return - <code>javax.xml.bind.Marshaller</code> instance
     * @throws JAXBException
     */
    protected  Marshaller getMarshaller() throws JAXBException {
    	
	   	if (jc == null) {
	   	    // The context class loader is swapped so that the JAXB provider lookup, which consults
	   	    // the thread's context loader, resolves through the loader that holds ContextFactory.
	   	    // The finally block restores the caller's loader even when newInstance fails.
	   	    ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());

		       	jc = JAXBContext.newInstance( com.ibm.ws.websvcs.transport.policyset.jaxb.ObjectFactory.class, 
         			org.xmlsoap.schemas.ws._2004._09.policy.ObjectFactory.class); 
			} finally {
				Thread.currentThread().setContextClassLoader(currentClassLoader);
			}
    	}
    	// The marshaller is created once and kept; formatted output makes the written XML
    	// indented.
    	if (m == null) {
    	    m = jc.createMarshaller();
    	    m.setProperty( "jaxb.formatted.output", true ); 
    	}
    	return m;
    }
    
    /**
     * Handle to be assigned to the jaxb unmarshaller.
     * 
     * @return - <code>javax.xml.bind.Unmarshaller</code> instance
     * @throws JAXBException
     */
    protected  Unmarshaller getUnmarshaller() throws JAXBException {
    	
	   	if (jc == null) {
		    ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
		       	jc = JAXBContext.newInstance( com.ibm.ws.websvcs.transport.policyset.jaxb.ObjectFactory.class,
		    			org.xmlsoap.schemas.ws._2004._09.policy.ObjectFactory.class); 
			} finally {
				Thread.currentThread().setContextClassLoader(currentClassLoader);
			}
    	}
    	// Created once from the shared context and reused on later calls.
    	if (u == null) {
    		u = jc.createUnmarshaller();
    	}
    	return u;
    }

    /**
     * Returns OK when written; any failure, including a null outRequest or inResponse, is printed
     * and returned as an error status.
     */
    public IStatus saveBindingConfiguration(File location) {
        try {
            // The tree is built first, so a null setting fails before any file is opened.
            Policy bindings = sslTransportBindings();
            writeSSLTransportBindings (bindings, location);
        } catch (Exception e) {
            e.printStackTrace();
            // String.valueOf turns a missing exception message into the text "null" rather than
            // passing null to the status.
            return new Status(IStatus.ERROR, getClass().getName(), String.valueOf(e.getMessage()), e);
        }
        return Status.OK_STATUS;
    }
    
    /**
     * Builds Policy > ExactlyOne > one All holding OutRequestwithSSL and InResponsewithSSL. Each
     * gets a config alias named by its SSL settings and a config file path taken from its property
     * file. Throws NullPointerException if outRequest or inResponse is null.
     */
    private Policy sslTransportBindings () {
        ObjectFactory bindingFactory = new ObjectFactory ();
        Policy transportPolicy = bindingFactory.createPolicy();
        ExactlyOne exactlyOne = bindingFactory.createExactlyOne();
        All all = bindingFactory.createAll();
        
        // Adding OutRequest with SSL
        OutRequestwithSSL outRequestwithSSL = bindingFactory.createOutRequestwithSSL();
        ConfigAlias configAlias = bindingFactory.createConfigAlias();
        configAlias.setName(outRequest.getSslSettings());
        outRequestwithSSL.setConfigAlias(configAlias);
        ConfigFile configFile = bindingFactory.createConfigFile();
        configFile.setPath(outRequest.getPropertyFile());
        outRequestwithSSL.setConfigFile(configFile);
        all.setOutRequestwithSSL(outRequestwithSSL);
        
        // Adding Inresponse with SSL
        InResponsewithSSL inResponsewithSSL = bindingFactory.createInResponsewithSSL();
        // Fresh alias and file objects are created so the inbound element does not share the
        // outbound ones.
        configAlias = bindingFactory.createConfigAlias();
        configAlias.setName(inResponse.getSslSettings());
        inResponsewithSSL.setConfigAlias(configAlias);
        configFile = bindingFactory.createConfigFile();
        configFile.setPath(inResponse.getPropertyFile());
        inResponsewithSSL.setConfigFile(configFile);
        all.setInResponsewithSSL(inResponsewithSSL);
        
        // Exactly one All is added, matching what readBindingConfiguration reads back at index 0.
        exactlyOne.getAll().add(all);
        transportPolicy.setExactlyOne(exactlyOne);
        
        return transportPolicy;
    }
    
    private void writeSSLTransportBindings (Policy transportPolicy, File bindingLocation) throws Exception {
        // Output always goes to bindings.xml inside the given folder, replacing any existing file
        // of that name.
        IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml");
        ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
	         // A new context built from the transport ObjectFactory alone is used here instead of
	         // the cached marshaller, under the same context class loader swap as the getters.
	         JAXBContext jc = JAXBContext.newInstance( ObjectFactory.class );
	            Marshaller m = jc.createMarshaller();
	            m.setProperty( "jaxb.formatted.output", true );

	            // FileOutputStream throws if the folder does not exist; saveBindingConfiguration
	            // turns that into an error status.
	            OutputStream os = new FileOutputStream(fileLocation.toFile());
	            m.marshal(transportPolicy, os);
	            os.close();
		} finally {
			Thread.currentThread().setContextClassLoader(currentClassLoader);
		}
    }

    public String getName() {
        return PolicyTypeName;
    }
    public Dialog getConfigurationDialog(Shell shell) {
        return new WSsslTransportBindingConfigurationDialog(shell, this);
    }
    public String validateConfiguration() {
        // Both settings must be present and report valid; any other combination counts as not
        // configured.
        if (outRequest != null && outRequest.isValid() && inResponse != null && inResponse.isValid()) {
            return Activator.getMessage("CONFIGURED");
        } else {
            return Activator.getMessage("NOT_CONFIGURED");
        }
    }

    public void readBindingConfiguration (IPath folder) {
        // A null folder leaves the current settings untouched.
        if (folder == null) {
            return;
        }
        
        try {
            Object policy = PolicyUtils.readExistingBindingConfiguration (folder, getName(), ContextPath);
            // With no existing configuration, both directions start as empty settings, so the
            // dialog and validateConfiguration have objects to work on.
            if (policy == null) {
                inResponse = new SSLSettingsObject ();
                outRequest = new SSLSettingsObject ();
                return;
            }


            Policy transportPolicy = (Policy)policy; 
            ExactlyOne exactlyOne = transportPolicy.getExactlyOne ();
            // Only the first All alternative is read; an empty list throws and ends in the catch
            // below.
            All all = (All)exactlyOne.getAll().get(0);
            
            OutRequestwithSSL outRequestwithSSL = all.getOutRequestwithSSL();
            ConfigAlias configAlias = outRequestwithSSL.getConfigAlias();
            ConfigFile configFile = outRequestwithSSL.getConfigFile();
            // Outbound settings are assigned before the inbound ones are read, so a failure in the
            // inbound part leaves outRequest updated and inResponse unchanged.
            outRequest = new SSLSettingsObject (configAlias.getName(), configFile.getPath());
            
            InResponsewithSSL inResponsewithSSL = all.getInResponsewithSSL();
            configAlias = inResponsewithSSL.getConfigAlias();
            configFile = inResponsewithSSL.getConfigFile();
            inResponse = new SSLSettingsObject (configAlias.getName(), configFile.getPath());

        } catch (Exception e) {
            // Any read or cast failure is printed and swallowed; the method returns normally with
            // whatever settings were assigned so far.
            e.printStackTrace();
        }

    }

    public SSLSettingsObject getInResponsewithSSL() {
        return inResponse;
    }
    public void setInResponsewithSSL(SSLSettingsObject inResponsewithSSL) {
        this.inResponse = inResponsewithSSL;
    }
    public SSLSettingsObject getOutRequestwithSSL() {
        return outRequest;
    }
    public void setOutRequestwithSSL(SSLSettingsObject outRequestwithSSL) {
        this.outRequest = outRequestwithSSL;
    }
}
