package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionServiceConfig;

/** Stand-in for the maker's ResponseGeneratorExt: the response generator security extension of a port component. */
public class ResponseGeneratorExt extends SectionServiceConfig {
	public ResponseGeneratorExt(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer, "serverServiceConfig", "securityResponseGeneratorServiceConfig"); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
