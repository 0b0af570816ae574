package com.ibm.etools.webservice.was.ext.model;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EClass;

import com.ibm.etools.webservice.wsext.WsExtension;
import com.ibm.etools.webservice.wsext.WsextPackage;

/** Stand-in for the server tools' WsextArtifactEdit: the module's ibm-webservices-ext.xmi file. */
public class WsextArtifactEdit extends WasArtifactEdit {
	public static final String FILE_NAME = "ibm-webservices-ext.xmi"; //$NON-NLS-1$

	protected WsextArtifactEdit(IProject project, boolean toAccessAsReadOnly) {
		super(project, toAccessAsReadOnly, FILE_NAME);
	}

	public static WsextArtifactEdit getWSEXTArtifactEditForRead(IProject project) {
		return new WsextArtifactEdit(project, true);
	}

	public static WsextArtifactEdit getWSEXTArtifactEditForWrite(IProject project) {
		return new WsextArtifactEdit(project, false);
	}

	protected EClass getRootClass() {
		return WsextPackage.eINSTANCE.getWsExtension();
	}

	public WsExtension getWsExtension() {
		return (WsExtension) getContentModelRoot();
	}
}
