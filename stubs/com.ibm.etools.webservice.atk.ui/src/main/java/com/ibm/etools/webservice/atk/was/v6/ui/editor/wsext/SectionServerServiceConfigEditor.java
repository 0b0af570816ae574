package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionDetails;

/** Stand-in for the maker's SectionServerServiceConfigEditor: the server service config of a port component extension (its actor URI). */
public class SectionServerServiceConfigEditor extends SectionDetails {
	public SectionServerServiceConfigEditor(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	protected String[] getPath() {
		return new String[] { "serverServiceConfig" }; //$NON-NLS-1$
	}

	protected String[] getFieldNames() {
		return new String[] { "actorURI" }; //$NON-NLS-1$
	}
}
