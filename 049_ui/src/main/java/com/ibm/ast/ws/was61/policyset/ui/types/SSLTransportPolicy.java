/*
 * Holds the outbound-request and inbound-response SSL settings for one policy type and converts
 * them to and from a JAXB Policy tree. readBindingConfiguration fills both settings from an
 * existing bindings file through PolicyUtils, or with fresh empty settings when none is found. The
 * dialog from getConfigurationDialog receives this object. saveBindingConfiguration builds a
 * Policy, ExactlyOne, All tree holding both settings and writes it as bindings.xml into the given
 * folder. Both settings must be non-null before a save, so a read or both setters come first;
 * otherwise the save returns an error status.
 */
package com.ibm.ast.ws.was61.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.SSLSettingsObject;
import com.ibm.ast.ws.was61.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was61.policyset.ui.dialogs.WSsslTransportBindingConfigurationDialog;
import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;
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

public class SSLTransportPolicy extends PolicyType {

	public static String PolicyTypeName = "SSLTransport";

	private SSLSettingsObject outRequest;

	private SSLSettingsObject inResponse;
	
	/**
	 * Static, so one context, unmarshaller and marshaller are shared by every instance and created
	 * on the first getter call. writeSSLTransportBindings does not use them; it builds its own
	 * local context and marshaller from ContextPath.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;
	
	public static String ContextPath = "com.ibm.ws.websvcs.transport.policyset.jaxb";

	/**
	 * JAXBContext.newInstance takes a colon-separated package list, so the context knows both the
	 * transport classes and the WS-Policy classes. Because jc is static, the instance that calls a
	 * getter first decides which path is used.
	 */
	protected String CONTEXT_PATH = "com.ibm.ws.websvcs.transport.policyset.jaxb"
			+ ":" + "org.xmlsoap.schemas.ws._2004._09.policy";
	
	/**
	 * Creates the context and marshaller only when missing, then reuses them; formatted output
	 * indents the written XML.
	 */
	protected Marshaller getMarshaller() throws JAXBException {
		if (jc == null) {
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		}
		if (m == null) {
			m = jc.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,new Boolean(true));
		}
		return m;
	}
	
	protected Unmarshaller getUnmarshaller() throws JAXBException{
		if(jc == null){
			jc = JAXBContext.newInstance(CONTEXT_PATH);
		}
		if(u == null){
			u = jc.createUnmarshaller();
		}
		return u;
	}
	/**
	 * Any exception in building or writing is printed and returned as an error status, so callers
	 * can tell a failed write from a good one.
	 */
	public IStatus saveBindingConfiguration(File location) {
		try {
			// sslTransportBindings dereferences outRequest and inResponse, so a null setting
			// throws here and comes back as the error status.
			Policy bindings = sslTransportBindings();
			writeSSLTransportBindings(bindings,location);
		} catch (Exception e) {
			e.printStackTrace();
			return new Status(IStatus.ERROR, Activator.class.getName(), 0, e.toString(), e);
		}
		return Status.OK_STATUS;
	}

	/**
	 * Each direction gets its own ConfigAlias and ConfigFile, and ExactlyOne gets a single All,
	 * which is the entry readBindingConfiguration later takes with get(0).
	 */
	private Policy sslTransportBindings() {
		ObjectFactory bindingFactory = new ObjectFactory();
		Policy transportPolicy = bindingFactory.createPolicy();
		ExactlyOne exactlyOne = bindingFactory.createExactlyOne();
		All all = bindingFactory.createAll();
		OutRequestwithSSL outRequestwithSSL = bindingFactory.createOutRequestwithSSL();
		
		ConfigAlias configAlias = bindingFactory.createConfigAlias();
		configAlias.setName(outRequest.getSslSettings());
		outRequestwithSSL.setConfigAlias(configAlias);

		ConfigFile configFile = bindingFactory.createConfigFile();
		configFile.setPath(outRequest.getPropertyFile());
		outRequestwithSSL.setConfigFile(configFile);

		all.setOutRequestwithSSL(outRequestwithSSL);

		InResponsewithSSL inResponsewithSSL = bindingFactory.createInResponsewithSSL();

		// Fresh objects are needed here; reusing the outbound ones would make both elements share
		// one node, and the setters below would overwrite the outbound values.
		configAlias = bindingFactory.createConfigAlias();
		configAlias.setName(inResponse.getSslSettings());
		inResponsewithSSL.setConfigAlias(configAlias);

		configFile = bindingFactory.createConfigFile();
		configFile.setPath(inResponse.getPropertyFile());
		inResponsewithSSL.setConfigFile(configFile);

		all.setInResponsewithSSL(inResponsewithSSL);

		exactlyOne.getAll().add(all);
		transportPolicy.setExactlyOne(exactlyOne);
		return transportPolicy;
	}
    
    /**
     * The file name is always bindings.xml inside bindingLocation, so a folder "out" gives
     * "out/bindings.xml". An existing file there is overwritten.
     */
    private void writeSSLTransportBindings( Policy transportPolicy, File bindingLocation) throws Exception{
        IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml");
        JAXBContext jc = JAXBContext.newInstance(ContextPath);
        Marshaller m = jc.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        OutputStream os = new FileOutputStream(fileLocation.toFile());
        m.marshal(transportPolicy, os);
        os.close();
    }

	public String getName() {
		return PolicyTypeName;
	}

	public Dialog getConfigurationDialog(Shell shell) {
		return new WSsslTransportBindingConfigurationDialog(shell,this);
	}


	/**
	 * Both settings must exist and be valid; one null or invalid side gives the not-configured
	 * message.
	 */
	public String validateConfiguration() {
		if ((outRequest != null && outRequest.isValid())
				&& (inResponse != null && inResponse.isValid())) {
			return Activator.getMessage("CONFIGURED");

		} else {
			return Activator.getMessage("NOT_CONFIGURED");
		}
	}

	public SSLSettingsObject getInResponsewithSSL() {
		return inResponse;
	}

	public void setInResponsewithSSL(
			SSLSettingsObject inResponsewithSSL) {
		this.inResponse = inResponsewithSSL;
	}

	public SSLSettingsObject getOutRequestwithSSL() {
		return outRequest;
	}

	public void setOutRequestwithSSL(
			SSLSettingsObject outRequestwithSSL) {
		this.outRequest = outRequestwithSSL;
	}

	/**
	 * A null folder returns with the current settings unchanged. An exception is printed and
	 * swallowed, and a field assigned before the failure keeps its new value. For example, if the
	 * inbound element is missing, outRequest is already replaced while inResponse keeps its old
	 * value.
	 */
	public void readBindingConfiguration(IPath folder) {

		if(folder == null)
			return;

		try {
			Object policy = PolicyUtils.readExistingBindingConfiguration(folder,getName(),ContextPath);
			if(policy == null){
				inResponse = new SSLSettingsObject();
				outRequest = new SSLSettingsObject();
				return;
			}

			Policy transportPolicy = (Policy)policy;
			ExactlyOne exactlyOne = transportPolicy.getExactlyOne();
			// An empty All list throws IndexOutOfBoundsException, which the catch below prints.
			All all = (All)exactlyOne.getAll().get(0); //SSLTransport has only one (all) <wsp:ALL>

			OutRequestwithSSL outRequestwithSSL = all.getOutRequestwithSSL();
			ConfigAlias configAlias = outRequestwithSSL.getConfigAlias();
			ConfigFile configFile = outRequestwithSSL.getConfigFile();
			outRequest = new SSLSettingsObject(configAlias.getName(),configFile.getPath());

			InResponsewithSSL inResponsewithSSL = all.getInResponsewithSSL();
			configAlias = inResponsewithSSL.getConfigAlias();
			configFile = inResponsewithSSL.getConfigFile();
			inResponse = new SSLSettingsObject(configAlias.getName(),configFile.getPath());

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
