package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;

/** Stand-in for the maker's SectionAuthMethod: the callers (authentication methods) of a request consumer config. */
public class SectionAuthMethod extends SectionServiceConfigList {
	protected EStructuralFeature IntegrityFeature_;
	protected EStructuralFeature ConfidentialityFeature_;
	protected EStructuralFeature requiredIntegrityFeature_;
	protected EStructuralFeature requiredConfidentialityFeature_;

	public SectionAuthMethod(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer, "caller"); //$NON-NLS-1$
	}
}
