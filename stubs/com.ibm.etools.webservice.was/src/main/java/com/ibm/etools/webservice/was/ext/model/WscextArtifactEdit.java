package com.ibm.etools.webservice.was.ext.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EClass;

import com.ibm.etools.webservice.wscext.WsClientExtension;
import com.ibm.etools.webservice.wscext.WscextPackage;

/** Stand-in for the server tools' WscextArtifactEdit: the module's ibm-webservicesclient-ext.xmi file. */
public class WscextArtifactEdit extends WasArtifactEdit {
	public static final String FILE_NAME = "ibm-webservicesclient-ext.xmi"; //$NON-NLS-1$

	protected WscextArtifactEdit(IProject project, boolean toAccessAsReadOnly) {
		super(project, toAccessAsReadOnly, FILE_NAME);
	}

	public static WscextArtifactEdit getWSCEXTArtifactEditForRead(IProject project) {
		return new WscextArtifactEdit(project, true);
	}

	public static WscextArtifactEdit getWSCEXTArtifactEditForWrite(IProject project) {
		return new WscextArtifactEdit(project, false);
	}

	protected EClass getRootClass() {
		return WscextPackage.eINSTANCE.getWsClientExtension();
	}

	public WsClientExtension getWsClientExtension() {
		return (WsClientExtension) getContentModelRoot();
	}
}
