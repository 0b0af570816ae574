package com.ibm.etools.webservice.was.ext.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EClass;

import com.ibm.etools.webservice.wscbnd.ClientBinding;
import com.ibm.etools.webservice.wscbnd.WscbndPackage;

/** Stand-in for the server tools' WscbndArtifactEdit: the module's ibm-webservicesclient-bnd.xmi file. */
public class WscbndArtifactEdit extends WasArtifactEdit {
	public static final String FILE_NAME = "ibm-webservicesclient-bnd.xmi"; //$NON-NLS-1$

	protected WscbndArtifactEdit(IProject project, boolean toAccessAsReadOnly) {
		super(project, toAccessAsReadOnly, FILE_NAME);
	}

	public static WscbndArtifactEdit getWSCBNDArtifactEditForRead(IProject project) {
		return new WscbndArtifactEdit(project, true);
	}

	public static WscbndArtifactEdit getWSCBNDArtifactEditForWrite(IProject project) {
		return new WscbndArtifactEdit(project, false);
	}

	protected EClass getRootClass() {
		return WscbndPackage.eINSTANCE.getClientBinding();
	}

	public ClientBinding getClientBinding() {
		return (ClientBinding) getContentModelRoot();
	}
}
