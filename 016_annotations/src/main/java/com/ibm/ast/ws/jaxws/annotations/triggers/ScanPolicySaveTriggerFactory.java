package com.ibm.ast.ws.jaxws.annotations.triggers;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExecutableExtensionFactory;

/**
 * 
 * Supplies the shared ScanPolicySaveTrigger instance to the extension registry.
 * 
 */
public class ScanPolicySaveTriggerFactory implements IExecutableExtensionFactory
{
    public Object create() throws CoreException
    {
        // Returns the shared instance instead of a new object, so registry users and package code
        // share one severity cache.
        return ScanPolicySaveTrigger.instance;
    }
}
