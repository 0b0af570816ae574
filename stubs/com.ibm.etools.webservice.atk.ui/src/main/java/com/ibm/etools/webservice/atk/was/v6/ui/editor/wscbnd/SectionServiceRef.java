package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.widgets.Composite;

import java.util.List;

import com.ibm.etools.webservice.atk.was.v6.ui.utils.WSDLHelper;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;

/** Stand-in for the maker's SectionServiceRef: the service references of a client binding file, or of one of its component scoped references. */
public class SectionServiceRef extends SectionTableViewer {

	public SectionServiceRef(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer);
		childFeatureName_ = "serviceRefs"; //$NON-NLS-1$
	}

	/** The service-ref elements of the deployment descriptor of the module that holds a model object. */
	public static List getServiceRefs(EObject eObject) {
		return WSDLHelper.getDescriptorElements(WSDLHelper.getProject(eObject), "service-ref"); //$NON-NLS-1$
	}
}
