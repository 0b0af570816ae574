package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionDetails;

/** Stand-in for the maker's ServiceActorSection: the actor URI of a service config. */
public class ServiceActorSection extends SectionDetails {
	public ServiceActorSection(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	protected String[] getFieldNames() {
		return new String[] { "actorURI" }; //$NON-NLS-1$
	}
}
