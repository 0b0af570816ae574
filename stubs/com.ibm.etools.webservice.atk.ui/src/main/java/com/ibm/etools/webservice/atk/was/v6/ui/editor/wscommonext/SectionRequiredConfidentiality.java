package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;

/** Stand-in for the maker's SectionRequiredConfidentiality: the required confidentiality parts of a security service config. */
public class SectionRequiredConfidentiality extends SectionServiceConfigList {
	public SectionRequiredConfidentiality(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer, "requiredConfidentiality"); //$NON-NLS-1$
	}
}
