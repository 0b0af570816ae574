package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionBindingConfig;

/** Stand-in for the maker's ResponseConsumerClientBnd: the response consumer security binding of a port QName binding. */
public class ResponseConsumerClientBnd extends SectionBindingConfig {
	public ResponseConsumerClientBnd(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer, "securityResponseConsumerBindingConfig"); //$NON-NLS-1$
	}
}
