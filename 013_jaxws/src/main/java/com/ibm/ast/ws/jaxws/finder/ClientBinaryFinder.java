/*
 * Supplies the binary finder with the JAX-WS client category, a client finder type, a type check
 * delegated to ClientCollector, and the client data that a collector gathers from a class file.
 */
package com.ibm.ast.ws.jaxws.finder;

import com.ibm.ast.ws.jaxws.emitter.collector.ClientCollector;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;

import java.util.Iterator;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IClassFile;
import org.eclipse.jdt.core.IType;

public class ClientBinaryFinder extends AbstractBinaryFinder {
    
    public ClientBinaryFinder() {
    }
    
    protected String getCategoryId() {
        return "jaxws.client";
    }
    
    protected Object getWebServiceObject(IClassFile classFile, IProgressMonitor monitor) {
        ClientCollector collector = new ClientCollector();
        collector.collect(classFile);
        // Only the first value reached by the hash's iterator is returned, and null when the
        // collector found no client data.
        Iterator iter = collector.getClientDataHash().values().iterator();
        if (iter.hasNext()) {
            ClientData clientData = (ClientData)iter.next();
            return clientData;
        }
        return null;
    }

    protected boolean isValidType(IType type) {
        return (ClientCollector.isValidType(type));
    }

    protected FinderType getFinderType() {
        return FinderType.CLIENT;
    }

}
