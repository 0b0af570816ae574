package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;

/** Stand-in for the maker's security extension tables: the elements of one list of a security service config. */
public class SectionServiceConfigList extends SectionTableViewer {
	/** The service config's owner (a server or client service config). */
	protected EObject grandParent_;

	public SectionServiceConfigList(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer, String feature) {
		super(parent, style, title, description, initializer);
		childFeatureName_ = feature;
	}
}
