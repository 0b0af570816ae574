/*
 * Represents the WS-Addressing policy type, which has no binding configuration to edit. Saving
 * reports success without writing, reading does nothing, no dialog is offered, and validation
 * reports a not-applicable message. It still supplies lazily created JAXB marshaller and
 * unmarshaller handles, cached in static fields of this class and shared by its instances.
 */
package com.ibm.ast.ws.was85.policyset.ui.types;

import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;
import com.sun.xml.bind.v2.ContextFactory;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Shell;

public class WSAddressingPolicy extends PolicyType {

    /**
     * Name matched by PolicyType.getType to create this type.
     */
    public static String PolicyTypeName = "WSAddressing";
	/**
	 * These statics belong to this class alone and are separate from the same-named fields of
	 * other policy types.
	 */
	protected static JAXBContext jc;
	protected static Unmarshaller u;
	protected static Marshaller m;
	
	protected String CONTEXT_PATH = "com.ibm.ws.wsaddressing.jaxws.policyset.jaxb"+
	":org.xmlsoap.schemas.ws._2004._09.policy";
    
	/**
     * Handle to be assigned to the jaxb marshaller.
     * 
     * @return - <code>javax.xml.bind.Marshaller</code> instance
     * @throws JAXBException
     */
    protected  Marshaller getMarshaller() throws JAXBException {
    	
	   	if (jc == null) {
	   	    // The context class loader is swapped so the JAXB provider lookup goes through the
	   	    // loader holding ContextFactory; it is restored in finally even if context creation
	   	    // fails.
	   	    ClassLoader currentClassLoader = Thread.currentThread().getContextClassLoader();
			try {
				Thread.currentThread().setContextClassLoader(ContextFactory.class.getClassLoader());

		       	jc = JAXBContext.newInstance( com.ibm.ws.websvcs.transport.policyset.jaxb.ObjectFactory.class, 
         			org.xmlsoap.schemas.ws._2004._09.policy.ObjectFactory.class); 
			} finally {
				Thread.currentThread().setContextClassLoader(currentClassLoader);
			}
    	}
    	// Created once on first call and reused; formatted output indents the XML.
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
    	if (u == null) {
    		u = jc.createUnmarshaller();
    	}
    	return u;
    }



    public IStatus saveBindingConfiguration(File location) {
        // Writes nothing and reports success for any location, including null.
        return Status.OK_STATUS;
    }
    
    public String getName() {
        return PolicyTypeName;
    }
    public Dialog getConfigurationDialog(Shell shell) {
        // No dialog is provided, so callers receive null and must handle it.
        return null;
    }
    public String validateConfiguration() {
        // Returns the not-applicable message whatever the state of this object.
        return Activator.getMessage("CONFIGURATION_NA");
    }

    /**
     * Reads nothing; the folder argument is ignored, null included.
     */
    public void readBindingConfiguration (IPath folder) {
    }
}
