/*
 * Dialog for adding a new element of a given EClass under a parent EObject through the superclass
 * DialogElementAdd. It only changes how its OK and Cancel buttons record the dialog's return code
 * before the superclass handlers run.
 */
package com.ibm.ast.ws.atk.was.v7.ui.common;

import com.ibm.etools.webservice.atk.ui.editor.common.DialogElementAdd;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

public class DialogElementAddJEE5 extends DialogElementAdd {

	public DialogElementAddJEE5(Shell parent, String[] labels, String[] buttonLabels, ArtifactEdit artifactEdit, EObject parentEObject, EClass eclass, EStructuralFeature feature, EStructuralFeature[] valueFeatures) {
		super(parent, labels, buttonLabels, artifactEdit, parentEObject, eclass, feature, valueFeatures);
	}
	
	protected void okPressed() {
		// The return code is already OK before the superclass handler does any work.
		setReturnCode(OK);
		super.okPressed();
	}
	
	protected void cancelPressed() {
		// The return code is already CANCEL before the superclass handler runs.
		setReturnCode(CANCEL);			
		super.cancelPressed();
	}		
	

}
