package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;

/** Stand-in for the maker's SectionTokenGenerator: the table of the tokenGenerator elements of a security binding. */
public class SectionTokenGenerator extends SectionTableViewer {
	protected EStructuralFeature trustAnchorFeature_;
	protected EStructuralFeature certStoreListFeature_;
	protected Object extObject_;
	public SectionTokenGenerator(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer);
		childFeatureName_ = "tokenGenerator"; //$NON-NLS-1$
	}
}
