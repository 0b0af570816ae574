package com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewer;
import com.ibm.etools.webservice.wsbnd.PCBinding;
import com.ibm.etools.webservice.wsbnd.WSBinding;
import com.ibm.etools.webservice.wsbnd.WSDescBinding;
import com.ibm.etools.webservice.wsbnd.WsbndPackage;

/**
 * Stand-in for the maker's SectionPCBindingsEditor: the port component bindings of all web service
 * description bindings of a binding file; new ones go to the first description binding.
 */
public class SectionPCBindingsEditor extends SectionTableViewer {
	protected WebServices webServices_;

	public SectionPCBindingsEditor(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	public void setWebServices(WebServices webServices) {
		webServices_ = webServices;
	}

	public void setArtifactEdit(ArtifactEdit artifactEdit) {
		this.artifactEdit = artifactEdit;
		childFeature_ = WsbndPackage.eINSTANCE.getWSDescBinding_PcBindings();
		childEClass_ = WsbndPackage.eINSTANCE.getPCBinding();
		viewer.setContentProvider((IStructuredContentProvider) input -> bindings((WSBinding) input).toArray());
		EObject root = artifactEdit.getContentModelRoot();
		watch(root);
		viewer.setInput(root);
		adaptModel(root);
	}

	/** Binds the section to a binding file's root; Add puts new bindings in its first description binding. */
	public void adaptModel(EObject wsBinding) {
		List<?> descriptions = wsBinding instanceof WSBinding ? ((WSBinding) wsBinding).getWsdescBindings() : null;
		parent_ = descriptions == null || descriptions.isEmpty() ? null : (EObject) descriptions.get(0);
		updateButtons();
	}

	protected void watch(EObject eObject) {
		super.watch(eObject);
		if (eObject != null && viewer.getInput() == eObject)
			adaptModel(eObject);
	}

	private static List<PCBinding> bindings(WSBinding wsBinding) {
		List<PCBinding> bindings = new ArrayList<PCBinding>();
		for (Object d : wsBinding.getWsdescBindings())
			for (Object b : ((WSDescBinding) d).getPcBindings())
				bindings.add((PCBinding) b);
		return bindings;
	}

	/** Selects a port component binding. */
	public void load(Object object) {
		viewer.refresh();
		if (object instanceof PCBinding)
			setSelectionAsObject(object);
	}
}
