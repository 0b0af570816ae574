package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;

/** Stand-in for the maker's SectionRequiredIntegrity: the required integrity parts of a security service config. */
public class SectionRequiredIntegrity extends SectionServiceConfigList {
	public SectionRequiredIntegrity(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer, "requiredIntegrity"); //$NON-NLS-1$
	}
}
