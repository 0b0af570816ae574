/*
 * Keeps the SSL settings, a configuration alias and a property file, for the outbound request and
 * for the inbound response, and moves them between a dialog and a bindings.xml file through JAXB.
 * readBindingConfiguration fills both directions from an existing binding file, or with empty
 * settings when none is found. The dialog reads and replaces them through the getters and setters.
 * saveBindingConfiguration turns each direction into a ConfigAlias and ConfigFile pair under one
 * All alternative and marshals the tree into the binding folder. validateConfiguration needs both
 * directions present and valid.
 */
package com.ibm.ast.ws.was9.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.SSLSettingsObject;
import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.WSsslTransportBindingConfigurationDialog;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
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
 * SSL transport binding: the SSL configuration alias and file of the outbound request and the inbound response.
 */
public class SSLTransportPolicy extends PolicyType {

	/**
	 * Matched by PolicyType.getType to create this type, and passed to the binding reader as the
	 * type name.
	 */
	public static String PolicyTypeName = "SSLTransport"; //$NON-NLS-1$

	/**
	 * JAXB package of the transport binding classes, used for the cached context and by the shared
	 * binding reader.
	 */
	public static String ContextPath = "com.ibm.ws.websvcs.transport.policyset.jaxb"; //$NON-NLS-1$

	/**
	 * Null until readBindingConfiguration or a setter runs; saveBindingConfiguration reads both
	 * directions without null checks.
	 */
	private SSLSettingsObject outRequest;
	private SSLSettingsObject inResponse;

	/**
	 * Static, so the context, marshaller and unmarshaller are shared by every instance of this
	 * class once first created.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;

	/**
	 * Builds the context and marshaller on first call only; formatted output makes the written
	 * file indented.
	 */
	protected Marshaller getMarshaller() throws JAXBException {
		if (jc == null)
			jc = JAXBContext.newInstance(ContextPath);
		if (m == null) {
			m = jc.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		}
		return m;
	}

	protected Unmarshaller getUnmarshaller() throws JAXBException {
		if (jc == null)
			jc = JAXBContext.newInstance(ContextPath);
		if (u == null)
			u = jc.createUnmarshaller();
		return u;
	}

	/**
	 * Any exception during building or writing yields an ERROR status; otherwise OK_STATUS is
	 * returned.
	 */
	public IStatus saveBindingConfiguration(File folder) {
		try {
			ObjectFactory bindingFactory = new ObjectFactory();
			Policy transportPolicy = bindingFactory.createPolicy();
			ExactlyOne exactlyOne = bindingFactory.createExactlyOne();
			All all = bindingFactory.createAll();

			OutRequestwithSSL outRequestwithSSL = bindingFactory.createOutRequestwithSSL();
			// Alias and file come from the same settings object, so each direction is written as
			// one matched pair.
			outRequestwithSSL.setConfigAlias(configAlias(bindingFactory, outRequest));
			outRequestwithSSL.setConfigFile(configFile(bindingFactory, outRequest));
			all.setOutRequestwithSSL(outRequestwithSSL);

			InResponsewithSSL inResponsewithSSL = bindingFactory.createInResponsewithSSL();
			inResponsewithSSL.setConfigAlias(configAlias(bindingFactory, inResponse));
			inResponsewithSSL.setConfigFile(configFile(bindingFactory, inResponse));
			all.setInResponsewithSSL(inResponsewithSSL);

			// A single All alternative holds both directions, matching what
			// readBindingConfiguration reads back.
			exactlyOne.getAll().add(all);
			transportPolicy.setExactlyOne(exactlyOne);

			// FileOutputStream replaces any existing bindings.xml in the folder.
			OutputStream os = new FileOutputStream(new Path(folder.getAbsolutePath()).append("bindings.xml").toFile()); //$NON-NLS-1$
			getMarshaller().marshal(transportPolicy, os);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the JMS type, the status plugin id here is the runtime class name.
			return new Status(IStatus.ERROR, getClass().getName(), e.getMessage(), e);
		}
		return Status.OK_STATUS;
	}

	/**
	 * The alias element's name is the settings object's SSL settings value.
	 */
	private static ConfigAlias configAlias(ObjectFactory bindingFactory, SSLSettingsObject settings) {
		ConfigAlias configAlias = bindingFactory.createConfigAlias();
		configAlias.setName(settings.getSslSettings());
		return configAlias;
	}

	/**
	 * The file element's path is the settings object's property file value.
	 */
	private static ConfigFile configFile(ObjectFactory bindingFactory, SSLSettingsObject settings) {
		ConfigFile configFile = bindingFactory.createConfigFile();
		configFile.setPath(settings.getPropertyFile());
		return configFile;
	}

	public String getName() {
		return PolicyTypeName;
	}

	public Dialog getConfigurationDialog(Shell s) {
		return new WSsslTransportBindingConfigurationDialog(s, this);
	}

	/**
	 * Both directions must be non-null and valid; one missing or invalid direction makes the whole
	 * type NOT_CONFIGURED.
	 */
	public String validateConfiguration() {
		if (outRequest != null && outRequest.isValid() && inResponse != null && inResponse.isValid())
			return Activator.getMessage("CONFIGURED"); //$NON-NLS-1$
		return Activator.getMessage("NOT_CONFIGURED"); //$NON-NLS-1$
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

	/** Without bindings.xml both directions start with empty settings. */
	public void readBindingConfiguration(IPath folder) {
		// A null folder leaves both directions as they were.
		if (folder == null)
			return;
		try {
			Object policy = PolicyUtils.readExistingBindingConfiguration(folder, getName(), ContextPath);
			if (policy == null) {
				// Both directions get no-argument settings objects so the dialog has something to
				// edit.
				inResponse = new SSLSettingsObject();
				outRequest = new SSLSettingsObject();
				return;
			}
			// Only the first All alternative is read.
			All all = (All) ((Policy) policy).getExactlyOne().getAll().get(0);
			OutRequestwithSSL out = all.getOutRequestwithSSL();
			outRequest = new SSLSettingsObject(out.getConfigAlias().getName(), out.getConfigFile().getPath());
			InResponsewithSSL in = all.getInResponsewithSSL();
			// If reading fails after outRequest was set, that value stays while inResponse keeps
			// its earlier value.
			inResponse = new SSLSettingsObject(in.getConfigAlias().getName(), in.getConfigFile().getPath());
		} catch (Exception e) {
			// Exceptions are printed and not reported to the caller.
			e.printStackTrace();
		}
	}
}
