package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogElement;
import com.ibm.etools.webservice.atk.was.v6.ui.utils.PortComponents;
import com.ibm.etools.webservice.wsext.PcBinding;

/** Stand-in for the maker's DialogPcBindingExt: adds or edits a port component extension, naming a port component of webservices.xml. */
public class DialogPcBindingExt extends DialogElement {
	private WebServices webServices_;

	public DialogPcBindingExt(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, PcBinding element) {
		super(shell, artifactEdit, parent, childFeature, element);
	}

	public void setWebServices(WebServices webServices) {
		webServices_ = webServices;
	}

	protected String[] getChoices(EStructuralFeature feature) {
		return "pcNameLink".equals(feature.getName()) ? PortComponents.names(webServices_, parent_) : null; //$NON-NLS-1$
	}
}
