package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogElement;
import com.ibm.etools.webservice.atk.was.v6.ui.utils.PortComponents;
import com.ibm.etools.webservice.wsbnd.PCBinding;

/** Stand-in for the maker's DialogPCBindingBnd: adds or edits a port component binding, naming a port component of webservices.xml. */
public class DialogPCBindingBnd extends DialogElement {
	private WebServices webServices_;

	public DialogPCBindingBnd(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, PCBinding element) {
		super(shell, artifactEdit, parent, childFeature, element);
	}

	public void setWebServices(WebServices webServices) {
		webServices_ = webServices;
	}

	protected String[] getChoices(EStructuralFeature feature) {
		return "pcNameLink".equals(feature.getName()) ? PortComponents.names(webServices_, parent_) : null; //$NON-NLS-1$
	}
}
