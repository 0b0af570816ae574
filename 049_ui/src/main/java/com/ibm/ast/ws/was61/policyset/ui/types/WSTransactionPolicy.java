/*
 * A policy type with nothing to bind: saving does nothing and succeeds, reading ignores its input,
 * no configuration dialog is offered, and validation always reports the not-applicable message. It
 * keeps its own JAXB context, marshaller and unmarshaller, cached statically, created lazily from
 * CONTEXT_PATH and shared by all instances.
 */
package com.ibm.ast.ws.was61.policyset.ui.types;

import com.ibm.ast.ws.was61.policyset.ui.plugin.Activator;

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

public class WSTransactionPolicy extends PolicyType {

    public static String PolicyTypeName = "WSTransaction";

    /**
     * These are declared in this class, so they are separate from the identically named caches in
     * WSReliableMessagingPolicy.
     */
    protected static JAXBContext jc;
    protected static Unmarshaller u;
    protected static Marshaller m;
     
    protected String CONTEXT_PATH = "org.xmlsoap.schemas.ws._2004._09.policy";

    /* (non-Javadoc)
     * @see com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#getMarshaller()
     */
    protected Marshaller getMarshaller() throws JAXBException {

        // The context is created on first use by either getter; a later instance's CONTEXT_PATH is
        // not consulted.
        if (jc == null) jc = JAXBContext.newInstance(CONTEXT_PATH);
        
        if (m == null)  {
        m = jc.createMarshaller();
        m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        }
     
        return m;
    }

    /* (non-Javadoc)
     * @see com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#getUnmarshaller()
     */
    protected Unmarshaller getUnmarshaller() throws JAXBException {

        if (jc == null) jc = JAXBContext.newInstance(CONTEXT_PATH);
        
        if (u == null ) u = jc.createUnmarshaller();

        return u;
    }

    /* (non-Javadoc)
     * @see com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#saveBindingConfiguration(java.io.File)
     */
    public IStatus saveBindingConfiguration(File location) {
        // No bindings file is written; the location is ignored and success is returned every time.
        return Status.OK_STATUS;
    }

    /* (non-Javadoc)
     * @see com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#readBindingConfiguration(org.eclipse.core.runtime.IPath)
     */
    public void readBindingConfiguration(IPath location) {
    }

    /* (non-Javadoc)
     * @see com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#getName()
     */
    public String getName() {
        return PolicyTypeName;
    }

    /* (non-Javadoc)
     * @see com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#getConfigurationDialog(org.eclipse.swt.widgets.Shell)
     */
    @Override
    public Dialog getConfigurationDialog(Shell shell) {
        // Returning null means no configuration dialog is opened for this type.
        return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.ast.ws.was61.policyset.ui.types.PolicyType#validateConfiguration()
     */
    @Override
    public String validateConfiguration() {
        return Activator.getMessage("CONFIGURATION_NA");
    }

}
