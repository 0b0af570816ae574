package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;

/** Stand-in for the maker's SectionKeyInfo: the table of the keyInfo elements of a security binding. */
public class SectionKeyInfo extends SectionTableViewer {
	protected boolean generator_;
	protected EStructuralFeature locatorRefFeature_;
	protected EStructuralFeature tokenRefFeature_;
	public SectionKeyInfo(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer, boolean generator) {
		super(parent, style, title, description, initializer);
		childFeatureName_ = "keyInfo"; //$NON-NLS-1$
		generator_ = generator;
	}
}
