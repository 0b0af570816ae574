package com.ibm.ast.ws.was9.policyset.ui.common;

import com.ibm.ast.ws.was9.policyset.ui.plugin.Activator;

/**
 * Default binding information in the client project.
 */
public class DefaultBindingObject extends BindingObject {

	public DefaultBindingObject() {
		// The name is a localized label, so this object has no named binding and no path.
		// ClientEndPointObject relies on its type to skip creating a binding folder for it.
		super(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING")); //$NON-NLS-1$
	}

}
