/*
 * Keeps the basic-authentication credentials of the outbound JMS request and moves them between a
 * dialog and a bindings.xml file through JAXB. readBindingConfiguration fills the credentials from
 * an existing binding file, or with blanks when none is found. The configuration dialog reads and
 * replaces them through the getter and setter, and validateConfiguration reports whether they are
 * usable. saveBindingConfiguration then builds a Policy, ExactlyOne and All tree and marshals it
 * into the binding folder. The password is decoded on read and encoded on write with the password
 * utility.
 */
package com.ibm.ast.ws.was9.policyset.ui.types;

import com.ibm.ast.ws.policyset.ui.common.BasicAuthentication;
import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.WsJmsTransportBindingConfigurationDialog;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.All;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.BasicAuth;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.ExactlyOne;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.ObjectFactory;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.OutAsyncResponseBasicAuth;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.OutRequestBasicAuth;
import com.ibm.ws.websvcs.transport.policyset.jms.jaxb.Policy;
import com.ibm.ws.wssecurity.platform.websphere.util.WasPasswordUtil;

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
 * JMS transport binding: the basic authentication of the outbound request, its password encoded in the file;
 * the asynchronous response's authentication is written empty.
 */
public class JMSTransportPolicy extends PolicyType {

	/**
	 * Matched by PolicyType.getType to create this type, and passed to the binding reader as the
	 * type name.
	 */
	public static String PolicyTypeName = "JMSTransport"; //$NON-NLS-1$

	/**
	 * JAXB package of the JMS binding classes, used both for the cached context here and by the
	 * shared binding reader.
	 */
	public static String ContextPath = "com.ibm.ws.websvcs.transport.policyset.jms.jaxb"; //$NON-NLS-1$

	/**
	 * Null until readBindingConfiguration or the setter runs; saveBindingConfiguration reads it
	 * without a null check, so one of them must come first.
	 */
	private BasicAuthentication outRequest;

	private WasPasswordUtil passUtil = new WasPasswordUtil();

	/**
	 * Static, so the context and the marshaller and unmarshaller built from it are shared by every
	 * instance of this class once first created.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;

	/**
	 * Builds the context and marshaller on first call only; formatted output makes the written
	 * bindings.xml indented.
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
	 * Any exception while building or writing the tree becomes an ERROR status carrying the
	 * exception; otherwise OK_STATUS is returned.
	 */
	public IStatus saveBindingConfiguration(File folder) {
		try {
			ObjectFactory bindingFactory = new ObjectFactory();
			Policy transportPolicy = bindingFactory.createPolicy();
			ExactlyOne exactlyOne = bindingFactory.createExactlyOne();
			All all = bindingFactory.createAll();

			OutRequestBasicAuth outRequestwithJMS = bindingFactory.createOutRequestBasicAuth();
			BasicAuth basicAuth = bindingFactory.createBasicAuth();
			basicAuth.setUserid(outRequest.getUserName());
			// The password goes through the password utility's encode, the counterpart of the
			// decode in readBindingConfiguration.
			basicAuth.setPassword(passUtil.encode(outRequest.getPassword()));
			outRequestwithJMS.setBasicAuth(basicAuth);
			all.setOutRequestBasicAuth(outRequestwithJMS);

			// The asynchronous-response section is always written, with an empty user id and
			// password, whatever the edited state holds.
			OutAsyncResponseBasicAuth asyncResponse = bindingFactory.createOutAsyncResponseBasicAuth();
			BasicAuth responseAuth = bindingFactory.createBasicAuth();
			responseAuth.setUserid(""); //$NON-NLS-1$
			responseAuth.setPassword(""); //$NON-NLS-1$
			asyncResponse.setBasicAuth(responseAuth);
			all.setOutAsyncResponseBasicAuth(asyncResponse);

			// A single All alternative is added, which is the one readBindingConfiguration later
			// reads back.
			exactlyOne.getAll().add(all);
			transportPolicy.setExactlyOne(exactlyOne);

			// FileOutputStream replaces any existing bindings.xml in the folder.
			OutputStream os = new FileOutputStream(new Path(folder.getAbsolutePath()).append("bindings.xml").toFile()); //$NON-NLS-1$
			getMarshaller().marshal(transportPolicy, os);
			os.close();
		} catch (Exception e) {
			e.printStackTrace();
			// The status plugin id is taken from the Activator class's package name.
			return new Status(IStatus.ERROR, Activator.class.getPackage().getName(), e.getLocalizedMessage(), e);
		}
		return Status.OK_STATUS;
	}

	public String getName() {
		return PolicyTypeName;
	}

	public Dialog getConfigurationDialog(Shell shell) {
		return new WsJmsTransportBindingConfigurationDialog(shell, this);
	}

	/**
	 * Reports NOT_CONFIGURED both when nothing was read or set and when the credentials fail their
	 * own validity check.
	 */
	public String validateConfiguration() {
		if (outRequest == null || !outRequest.isValid())
			return Activator.getMessage("NOT_CONFIGURED"); //$NON-NLS-1$
		return Activator.getMessage("CONFIGURED"); //$NON-NLS-1$
	}

	public BasicAuthentication getOutRequestwithJMS() {
		return outRequest;
	}

	public void setOutRequestwithJMS(BasicAuthentication outRequestwithJMS) {
		this.outRequest = outRequestwithJMS;
	}

	/** Without bindings.xml the request starts with an empty user id and password. */
	public void readBindingConfiguration(IPath folder) {
		// A null folder leaves outRequest unchanged, so it stays null on first use.
		if (folder == null)
			return;
		try {
			Object policy = PolicyUtils.readExistingBindingConfiguration(folder, getName(), ContextPath);
			if (policy == null) {
				outRequest = new BasicAuthentication("", ""); //$NON-NLS-1$ //$NON-NLS-2$
				return;
			}
			// Only the first All alternative is read; any further ones are ignored.
			All all = (All) ((Policy) policy).getExactlyOne().getAll().get(0);
			BasicAuth basicAuth = all.getOutRequestBasicAuth().getBasicAuth();
			// The stored password is decoded before the dialog sees it.
			outRequest = new BasicAuthentication(basicAuth.getUserid(), passUtil.decode(basicAuth.getPassword()));
		} catch (Exception e) {
			// On failure the exception is printed and outRequest keeps whatever value it had.
			e.printStackTrace();
		}
	}
}
