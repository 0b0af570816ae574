package com.ibm.etools.webservice.was.ext.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EClass;

import com.ibm.etools.webservice.wsbnd.WSBinding;
import com.ibm.etools.webservice.wsbnd.WsbndPackage;

/** Stand-in for the server tools' WsbndArtifactEdit: the module's ibm-webservices-bnd.xmi file. */
public class WsbndArtifactEdit extends WasArtifactEdit {
	public static final String FILE_NAME = "ibm-webservices-bnd.xmi"; //$NON-NLS-1$

	protected WsbndArtifactEdit(IProject project, boolean toAccessAsReadOnly) {
		super(project, toAccessAsReadOnly, FILE_NAME);
	}

	public static WsbndArtifactEdit getWSBNDArtifactEditForRead(IProject project) {
		return new WsbndArtifactEdit(project, true);
	}

	public static WsbndArtifactEdit getWSBNDArtifactEditForWrite(IProject project) {
		return new WsbndArtifactEdit(project, false);
	}

	protected EClass getRootClass() {
		return WsbndPackage.eINSTANCE.getWSBinding();
	}

	public WSBinding getWSBinding() {
		return (WSBinding) getContentModelRoot();
	}
}
