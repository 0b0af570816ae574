/*
 * Holds a custom properties binding for a policy set: readBindingConfiguration loads it, or an
 * empty binding when none exists, the configuration dialog receives that same object, and
 * saveBindingConfiguration copies its entries into a new binding written as bindings.xml.
 * readBindingConfiguration must run before the dialog or a save, since properties starts null. The
 * static JAXB context, marshaller and unmarshaller are created lazily and shared by all instances.
 */
package com.ibm.ast.ws.was9.policyset.ui.types;

import com.ibm.ast.ws.was9.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.CustomPropertiesDialog;
import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;
import com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding.CustomPropertiesBinding;
import com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding.ObjectFactory;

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

public class CustomPropertiesPolicy extends PolicyType {
	
	public static String PolicyTypeName = "CustomProperties";
	
	private CustomPropertiesBinding properties;

	public static String CONTEXT_PATH = "com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding";
	
	/**
	 * Static, so created once on first use by getUnmarshaller or getMarshaller and then reused by
	 * every instance.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;

	@Override
	public String getName() {
		return PolicyTypeName;
	}

	@Override
	public Dialog getConfigurationDialog(Shell shell) {
		// Passes the held binding object itself, not a copy made here.
		return new CustomPropertiesDialog(shell, properties);
	}

	@Override
	public IStatus saveBindingConfiguration(File contentFolder) {
		// Create binding file that advertises this policy
		
		try {
			ObjectFactory objectFactory = new ObjectFactory();
			
			CustomPropertiesBinding bindingObject = objectFactory.createCustomPropertiesBinding();
			
			// Copies into a fresh binding so only the custom property list is written out.
			if (null != this.properties.getCustomProperty()) {
				bindingObject.getCustomProperty().addAll(this.properties.getCustomProperty());
			}
			
			
			IPath pathObj = new Path(contentFolder.getAbsolutePath()).append("bindings.xml");
			
			
			// Builds its own context and marshaller on each save instead of the shared ones from
			// getMarshaller.
			JAXBContext jc = JAXBContext.newInstance(CONTEXT_PATH);
			Marshaller m = jc.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			OutputStream os = new FileOutputStream(pathObj.toFile());
			m.marshal(bindingObject, os);
			os.close();
		} catch (Exception e) {
			// Any failure, including a failed file write, becomes an ERROR status carrying the
			// exception message.
			return new Status(IStatus.ERROR, Activator.class.getPackage().getName(), e.getMessage(), e);
	}
		// The status is OK only when the file was written.
		return Status.OK_STATUS;
	}

	@Override
	public String validateConfiguration() {
		return Activator.getMessage("CONFIGURED");
	}

	@Override
	public void readBindingConfiguration(IPath pathToAdvertiseFolder) {
		 
		// A null folder leaves properties unchanged.
		if (null == pathToAdvertiseFolder) return;
		 
		try {

			Object bindingObject = PolicyUtils.readExistingBindingConfiguration(pathToAdvertiseFolder, this.getName(), CONTEXT_PATH);
			
			// if binding doesn't exist, start with empty properties
			if (null == bindingObject) {
				
				ObjectFactory objectFactory = new ObjectFactory();
				
				properties = objectFactory.createCustomPropertiesBinding();
				return;
			}
			
			properties = (CustomPropertiesBinding) bindingObject;			
			
		} catch (Exception e) {			
		}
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
	protected Marshaller getMarshaller() throws JAXBException {
		if (jc == null) {	
			jc = JAXBContext.newInstance(CONTEXT_PATH);
	    }
		
		if (m==null) {
			// Formatted output is set once, when the shared marshaller is first made.
			m = jc.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		}
		
		return m;
	}

	public CustomPropertiesBinding getProperties() {
		return properties;
	}
	
}
