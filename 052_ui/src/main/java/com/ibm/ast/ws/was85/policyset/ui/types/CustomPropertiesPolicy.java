package com.ibm.ast.ws.was85.policyset.ui.types;

import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was9.policyset.ui.dialogs.CustomPropertiesDialog;
import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding.CustomPropertiesBinding;
import com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding.ObjectFactory;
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
 * Policy type holding the custom properties bindings.
 */
public class CustomPropertiesPolicy extends PolicyType {

    public static String PolicyTypeName = "CustomProperties";
    /**
     * JAXB context path that is passed to PolicyUtils when the bindings file is read.
     */
    public static String CONTEXT_PATH = "com.ibm.xmlns.prod.websphere._201007.custompropertiesbinding";

    /**
     * This stays null until readBindingConfiguration succeeds. getConfigurationDialog and
     * saveBindingConfiguration use it directly.
     */
    private CustomPropertiesBinding properties;

    /**
     * These are static, so all instances share them. getUnmarshaller or getMarshaller creates them
     * once, on first use.
     */
    protected static JAXBContext jc = null;
    protected static Unmarshaller u = null;
    protected static Marshaller m = null;

    public CustomPropertiesPolicy() {

    }

    /**
     * Returns the policy type name.
     */
    @Override
    public String getName() {
	return PolicyTypeName;
    }

    /**
     * CustomProperties only use the Properties dialog.
     * 
     * @return the configuration dialog for the policy
     */
    @Override
    public Dialog getConfigurationDialog(Shell shell) {
	return new CustomPropertiesDialog(shell, this.properties);
    }

    /**
     * Saves the external binding configuration to a binding file.
     * 
     * @return the Status of the update attempt
     */
    @Override
    public IStatus saveBindingConfiguration(File bindingLocation) {
	try {
	    ObjectFactory objectFactory = new ObjectFactory();
	    // A fresh binding is filled from the current properties, so the saved document holds only
	    // the custom property list.
	    CustomPropertiesBinding customPropertiesBinding = objectFactory.createCustomPropertiesBinding();
	    if (this.properties.getCustomProperty() != null) {
		customPropertiesBinding.getCustomProperty().addAll(this.properties.getCustomProperty());
	    }
	    // The file is always named bindings.xml inside the given directory.
	    IPath fileLocation = new Path(bindingLocation.getAbsolutePath()).append("bindings.xml"); // $NON-NLS-1$

	    // Obtain the context class loader.
	    ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
	    try {
		// Set the context class loader to be the one that loaded the ContextFactory class. Otherwise, if a different XJC imp class loader
		// is in use,
		// ContextFactory.createContext will produce exception
		Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());

		// Each save builds a new context here instead of using the cached static one.
		JAXBContext jc = JAXBContext.newInstance(ObjectFactory.class);
		Marshaller m = jc.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		OutputStream os = new FileOutputStream(fileLocation.toFile());
		m.marshal(customPropertiesBinding, os);
		os.close();
	    } finally {
		// Set the context class loader back to the original one.
		Thread.currentThread().setContextClassLoader(currentClassLoader);
	    }
	} catch (Exception use) {
	    return new Status(IStatus.ERROR, CustomPropertiesPolicy.class.getName(), use.getMessage(), use);
	}
	// This status is returned only when the file was written.
	return Status.OK_STATUS;
    }

    /**
     * Returns the status of the policytype.
     * 
     * @return the status of the policytype.
     */
    @Override
    public String validateConfiguration() {
	// This always reports configured and does not inspect the properties.
	return Activator.getMessage("CONFIGURED");
    }

    /**
     * Reads the external binding configuration from a binding managed file.
     */
    @Override
    public void readBindingConfiguration(IPath bindingLocation) {
	// A null location leaves the current properties untouched.
	if (bindingLocation == null) {
	    return;
	}
	try {
	    Object object = PolicyUtils.readExistingBindingConfiguration(bindingLocation, getName(), CONTEXT_PATH);

	    // When no bindings file exists, an empty binding is created so that later saves and
	    // dialogs have an object to work on.
	    if (object == null) {
		ObjectFactory objectFactory = new ObjectFactory();
		this.properties = objectFactory.createCustomPropertiesBinding();
		return;
	    }
	    // A read failure is caught below and leaves properties as it was, which may be null.
	    this.properties = (CustomPropertiesBinding) object;
	} catch (Exception e) {
	}
    }

    /**
     * Returns an unmarshaller for reading the binding configuration file.
     * 
     * @return an unmarshaller used to read the binding configuration file
     * @throws JAXBException
     *             an exception creating the unmarshaller
     */
    @Override
    protected Unmarshaller getUnmarshaller() throws JAXBException {
	// The class loader swap is needed only while the context is created. The unmarshaller is then
	// made from the cached context.
	if (jc == null) {
	    // Obtain the context class loader.
	    ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
	    try {
		// Set the context class loader to be the one that loaded the ContextFactory class. Otherwise, if a different XJC imp class loader is
		// in use,
		// ContextFactory.createContext will produce exception
		Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());
		jc = JAXBContext.newInstance(ObjectFactory.class);
	    } finally {
		// Set the context class loader back to the original one.
		Thread.currentThread().setContextClassLoader(currentClassLoader);
	    }
	}
	// The unmarshaller is held in a static field, so every instance gets the same one.
	if (u == null) {
	    u = jc.createUnmarshaller();
	}
	return u;
    }

    /**
     * Returns an marshaller for writing the binding configuration file.
     * 
     * @return a marshaller used to write the binding configuration file
     * @throws JAXBException
     *             an exception creating the marshaller
     */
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
		jc = JAXBContext.newInstance(ObjectFactory.class);
	    } finally {
		// Set the context class loader back to the original one.
		Thread.currentThread().setContextClassLoader(currentClassLoader);
	    }
	}
	// Formatted output is set once, when the shared marshaller is first created.
	if (m == null) {
	    m = jc.createMarshaller();
	    m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
	}
	return m;
    }

    /**
     * @return the properties
     */
    public CustomPropertiesBinding getProperties() {
	return properties;
    }

}
