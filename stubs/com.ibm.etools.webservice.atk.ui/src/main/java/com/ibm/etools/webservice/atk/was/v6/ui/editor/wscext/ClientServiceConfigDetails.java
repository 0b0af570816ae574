package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionDetails;

/** Stand-in for the maker's ClientServiceConfigDetails: the client service config of a port QName binding (its actor URI). */
public class ClientServiceConfigDetails extends SectionDetails {
	public ClientServiceConfigDetails(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	protected String[] getPath() {
		return new String[] { "clientServiceConfig" }; //$NON-NLS-1$
	}

	protected String[] getFieldNames() {
		return new String[] { "actorURI" }; //$NON-NLS-1$
	}
}
