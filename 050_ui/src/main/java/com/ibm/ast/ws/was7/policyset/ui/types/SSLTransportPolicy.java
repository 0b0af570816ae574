/*
 * Holds the SSL transport binding settings for outbound requests and inbound responses as two
 * settings objects, and converts them to and from a JAXB Policy tree. readBindingConfiguration
 * fills both objects from an existing binding, and the configuration dialog edits them through the
 * getters and setters. validateConfiguration reports whether both are set and valid, and
 * saveBindingConfiguration builds the Policy and writes it as bindings.xml in the given folder.
 * The JAXB context, marshaller and unmarshaller are cached in static fields shared by every
 * instance of the class.
 */
package com.ibm.ast.ws.was7.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.SSLSettingsObject;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.dialogs.WSsslTransportBindingConfigurationDialog;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;
import com.ibm.ws.websvcs.transport.policyset.jaxb.All;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ConfigAlias;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ConfigFile;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ExactlyOne;
import com.ibm.ws.websvcs.transport.policyset.jaxb.InResponsewithSSL;
import com.ibm.ws.websvcs.transport.policyset.jaxb.ObjectFactory;
import com.ibm.ws.websvcs.transport.policyset.jaxb.OutRequestwithSSL;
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
 * This is the SSL Transport mechanism
 * 
 *
 */
public class SSLTransportPolicy extends PolicyType {
	/**
	 * Key that PolicyType.getType matches to create this class; it is also passed to PolicyUtils
	 * when locating an existing binding.
	 */
	public static String PolicyTypeName = "SSLTransport";

	/**
	 * Package of the generated transport binding classes. It is used alone when reading and
	 * writing bindings.xml, and joined with the policy schema package to form CONTEXT_PATH.
	 */
	public static String ContextPath="com.ibm.ws.websvcs.transport.policyset.jaxb";
	
	//configuration properties
	private SSLSettingsObject outRequest;
	/**
	 * Like outRequest, stays null until readBindingConfiguration or a setter assigns it; building
	 * the bindings needs both to be non-null.
	 */
	private SSLSettingsObject inResponse;
		
	//jaxb properties
	protected String CONTEXT_PATH = ContextPath + ":" 
		+ "org.xmlsoap.schemas.ws._2004._09.policy";
	
	/**
	 * Static, so the cache is created once per class and reused by every instance; the
	 * colon-separated CONTEXT_PATH lets one context cover both packages.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;	


	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was7.policyset.ui.types.PolicyType#getMarshaller()
	 */
	protected Marshaller getMarshaller() throws JAXBException{
		// Whichever accessor runs first creates the shared context, and the other accessor then
		// reuses it.
		if (jc==null) {
			jc = JAXBContext.newInstance( CONTEXT_PATH );
		}
		if (m==null) {
			m = jc.createMarshaller();
			// Formatting is set only when the marshaller is first created, so all later callers
			// get the same indented output.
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

	
	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was7.policyset.ui.types.PolicyType#saveBindingConfiguration(java.io.File)
	 */
	public IStatus saveBindingConfiguration(File bindingLocation) {
		// Any failure while building or writing is printed and returned as an error status, so
		// callers can detect a failed save.
		try {
			// Requires both outRequest and inResponse to be set; a null one throws inside the
			// builder and is returned as an error status by the catch below.
			Policy bindings = sslTransportBindings();
			// Reached only once the Policy tree has been built; FileOutputStream replaces any
			// existing bindings.xml in the folder.
			writeSSLTransportBindings(bindings,bindingLocation);
		} catch (Exception e) {
			e.printStackTrace();
			return new Status(IStatus.ERROR, Activator.class.getPackage().getName(), e.toString(), e);
		}
		return Status.OK_STATUS;
	}
	
	/**
	 * builds the SSL transport bindings
	 * @return
	 */
	private Policy sslTransportBindings(){
		
		// Produces one Policy whose ExactlyOne holds a single All with the outbound and inbound
		// SSL elements, each carrying a config alias name and a config file path.
		ObjectFactory bindingFactory = new ObjectFactory(); 
		Policy transportPolicy = bindingFactory.createPolicy();
		
		ExactlyOne exactlyOne = bindingFactory.createExactlyOne();
		All all = bindingFactory.createAll();
		
		//build outRequestwithSSL
		OutRequestwithSSL outRequestwithSSL = bindingFactory.createOutRequestwithSSL();
		ConfigAlias configAlias = bindingFactory.createConfigAlias();
			// The alias name comes from the SSL settings value, and the file path comes from the
			// property file value of the same settings object.
			configAlias.setName(outRequest.getSslSettings());
		outRequestwithSSL.setConfigAlias(configAlias);
		ConfigFile configFile = bindingFactory.createConfigFile();
			configFile.setPath(outRequest.getPropertyFile());	
		outRequestwithSSL.setConfigFile(configFile);
		all.setOutRequestwithSSL(outRequestwithSSL);
		
		//build inResponsewithSSL
		InResponsewithSSL inResponsewithSSL = bindingFactory.createInResponsewithSSL();
		configAlias = bindingFactory.createConfigAlias();
			configAlias.setName(inResponse.getSslSettings());
		inResponsewithSSL.setConfigAlias(configAlias);
		configFile = bindingFactory.createConfigFile();
			configFile.setPath(inResponse.getPropertyFile());
		inResponsewithSSL.setConfigFile(configFile);
		all.setInResponsewithSSL(inResponsewithSSL);
		
		// Exactly one All is added, which is the entry readBindingConfiguration later reads back
		// at index zero.
		exactlyOne.getAll().add(all);
		transportPolicy.setExactlyOne(exactlyOne);
		
		return transportPolicy;
	}
	
	/**
	 * Writes the SSL Bindings to disk
	 * @param transportPolicy
	 * @param bindingLocation
	 * @throws Exception
	 */
	private void writeSSLTransportBindings(Policy transportPolicy, File bindingLocation) throws Exception {  
		// For a folder /work/bind the target is /work/bind/bindings.xml.
		IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml");
		
		// Builds a fresh context from ContextPath alone on each call instead of using the cached
		// static marshaller.
		JAXBContext jc = JAXBContext.newInstance( ContextPath );
	    Marshaller m = jc.createMarshaller();
	    m.setProperty( Marshaller.JAXB_FORMATTED_OUTPUT, true);
	    
	    OutputStream os = new FileOutputStream(fileLocation.toFile());
	
		m.marshal(transportPolicy, os);
		os.close();
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was7.policyset.ui.types.PolicyType#getName()
	 */
	public String getName() {
		return PolicyTypeName;
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was7.policyset.ui.types.PolicyType#getConfigurationDialog()
	 */
	public Dialog getConfigurationDialog(Shell s) {
		// The dialog receives this instance so it can read and update the two settings objects.
		return new WSsslTransportBindingConfigurationDialog(s,this);
	}

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was7.policyset.ui.types.PolicyType#validateConfiguration()
	 */
	public String validateConfiguration() {
		// Both directions must be present and valid; if either is missing, the result is the
		// NOT_CONFIGURED message.
		if (outRequest!=null && outRequest.isValid() && inResponse!=null && inResponse.isValid())
			return Activator.getMessage("CONFIGURED");
		else 
			return Activator.getMessage("NOT_CONFIGURED");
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

	/* (non-Javadoc)
	 * @see com.ibm.ast.ws.was7.policyset.ui.types.PolicyType#readBindingConfiguration(org.eclipse.core.runtime.IPath)
	 */
	@Override
	public void readBindingConfiguration(IPath folder) {
		// A null folder leaves the current settings untouched.
		if (folder == null){
			return;
		}
		
		try {
			Object policy = PolicyUtils.readExistingBindingConfiguration(folder, getName(), ContextPath);
			// With no existing binding, both directions get fresh empty settings objects so the
			// dialog has something to edit.
			if (policy==null) {
				inResponse = new SSLSettingsObject();
				outRequest = new SSLSettingsObject();
				return;
			}
			Policy transportPolicy = (Policy) policy;
			ExactlyOne exactlyOne = transportPolicy.getExactlyOne();
			// Reads only the first All entry, matching the single one the save path writes.
			All all = (All) exactlyOne.getAll().get(0);

			OutRequestwithSSL outRequestwithSSL = all.getOutRequestwithSSL();
			ConfigAlias configAlias = outRequestwithSSL.getConfigAlias();
			ConfigFile configFile = outRequestwithSSL.getConfigFile();
			outRequest=  new SSLSettingsObject(configAlias.getName(),configFile.getPath());
				
			// outRequest is already assigned at this point, so a failure while reading the inbound
			// part leaves the outbound settings updated and the inbound ones unchanged.
			InResponsewithSSL inResponsewithSSL = all.getInResponsewithSSL();
			configAlias = inResponsewithSSL.getConfigAlias();
			configFile = inResponsewithSSL.getConfigFile();
			inResponse= new SSLSettingsObject(configAlias.getName(),configFile.getPath());
			
		} catch (Exception e) {
			// Read errors, including a missing element or a failed cast, are only printed; no
			// status reaches the caller.
			e.printStackTrace();
		}

	}
}
