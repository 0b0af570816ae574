/*
 * Binding named by the localized default-binding label, with no policy or path.
 */
package com.ibm.ast.ws.was8.policyset.ui.common;

import com.ibm.ast.ws.was85.policyset.ui.plugin.Activator;

public class DefaultBindingObject extends BindingObject {
	public DefaultBindingObject() {
		super(Activator.getMessage("USE_CLIENT_DEFAULT_DEFAULT_BINDING")); //$NON-NLS-1$
	}
}
