package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionBindingConfig;

/** Stand-in for the maker's ResponseGeneratorBnd: the response generator security binding of a port component binding. */
public class ResponseGeneratorBnd extends SectionBindingConfig {
	public ResponseGeneratorBnd(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer, "securityResponseGeneratorBindingConfig"); //$NON-NLS-1$
	}
}
