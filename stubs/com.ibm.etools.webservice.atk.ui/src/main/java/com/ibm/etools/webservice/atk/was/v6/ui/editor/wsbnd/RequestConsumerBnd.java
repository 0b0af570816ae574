package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionBindingConfig;

/** Stand-in for the maker's RequestConsumerBnd: the request consumer security binding of a port component binding. */
public class RequestConsumerBnd extends SectionBindingConfig {
	public RequestConsumerBnd(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer, "securityRequestConsumerBindingConfig"); //$NON-NLS-1$
	}
}
