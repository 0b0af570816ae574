package com.ibm.ast.ws.was7.policyset.ui.common;

import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

/**
 * This is the binding object to tell the UI to allow the user to use the server's default bindings
 */
public class DefaultBindingObject extends BindingObject {

    public DefaultBindingObject() {
        // The label is the only state; getNamedBinding() returns null and no binding path is set.
        super(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING")); //$NON-NLS-1$
    }
}
