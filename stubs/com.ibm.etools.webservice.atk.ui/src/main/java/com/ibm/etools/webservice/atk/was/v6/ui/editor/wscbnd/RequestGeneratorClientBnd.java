package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionBindingConfig;

/** Stand-in for the maker's RequestGeneratorClientBnd: the request generator security binding of a port QName binding. */
public class RequestGeneratorClientBnd extends SectionBindingConfig {
	public RequestGeneratorClientBnd(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer, "securityRequestGeneratorBindingConfig"); //$NON-NLS-1$
	}
}
