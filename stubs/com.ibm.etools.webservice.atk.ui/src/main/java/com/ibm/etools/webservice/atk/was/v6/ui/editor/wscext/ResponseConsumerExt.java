package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionServiceConfig;

/** Stand-in for the maker's ResponseConsumerExt: the response consumer security extension of a port QName binding. */
public class ResponseConsumerExt extends SectionServiceConfig {
	public ResponseConsumerExt(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer, "clientServiceConfig", "securityResponseConsumerServiceConfig"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
