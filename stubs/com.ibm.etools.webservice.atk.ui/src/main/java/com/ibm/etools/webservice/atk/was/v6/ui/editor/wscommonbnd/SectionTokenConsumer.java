package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;

/** Stand-in for the maker's SectionTokenConsumer: the table of the tokenConsumer elements of a security binding. */
public class SectionTokenConsumer extends SectionTableViewer {
	protected EStructuralFeature trustAnchorFeature_;
	protected EStructuralFeature certStoreListFeature_;
	protected Object extObject_;
	public SectionTokenConsumer(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer);
		childFeatureName_ = "tokenConsumer"; //$NON-NLS-1$
	}
}
