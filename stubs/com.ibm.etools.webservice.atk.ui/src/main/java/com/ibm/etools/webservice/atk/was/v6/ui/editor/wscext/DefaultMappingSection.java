package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;

/** Stand-in for the maker's DefaultMappingSection: the default mappings of a service reference extension. */
public class DefaultMappingSection extends SectionTableViewer {

	public DefaultMappingSection(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer);
		childFeatureName_ = "defaultMappings"; //$NON-NLS-1$
	}
}
