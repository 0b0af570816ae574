package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;
import com.ibm.etools.webservice.wscommonext.Caller;

/** Stand-in for the maker's DialogAuthMethod: adds or edits a caller, whose part names an integrity or confidentiality part of the config. */
public class DialogAuthMethod extends DialogServiceConfigElement {
	private final EStructuralFeature[] partFeatures_ = new EStructuralFeature[4];

	public DialogAuthMethod(Shell shell, ArtifactEdit artifactEdit, EObject parent, EStructuralFeature childFeature, Caller element) {
		super(shell, artifactEdit, parent, childFeature, element);
	}

	public void setIntegrityFeature(EStructuralFeature feature) {
		partFeatures_[0] = feature;
	}

	public void setConfidentialityFeature(EStructuralFeature feature) {
		partFeatures_[1] = feature;
	}

	public void setRequiredIntegrityFeature(EStructuralFeature feature) {
		partFeatures_[2] = feature;
	}

	public void setRequiredConfidentialityFeature(EStructuralFeature feature) {
		partFeatures_[3] = feature;
	}

	protected String[] getChoices(EStructuralFeature feature) {
		if (!"part".equals(feature.getName())) //$NON-NLS-1$
			return null;
		List<String> parts = new ArrayList<String>();
		for (EStructuralFeature f : partFeatures_)
			parts.addAll(Arrays.asList(SectionModelAbstract.names(parent_, f)));
		return parts.toArray(new String[parts.size()]);
	}
}
