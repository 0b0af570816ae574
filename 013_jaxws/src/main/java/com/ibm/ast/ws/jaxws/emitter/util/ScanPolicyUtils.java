package com.ibm.ast.ws.jaxws.emitter.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.common.componentcore.ComponentCore;

/**
 * The annotation scan policy of the web services feature pack: a module below Java EE 5 has its
 * JAX-WS annotations scanned when its manifest sets the main attribute UseWSFEP61ScanPolicy to true.
 */
public class ScanPolicyUtils {
	public static final String SCAN_POLICY_ATTRIBUTE = "UseWSFEP61ScanPolicy"; //$NON-NLS-1$

	/** Whether the project is a Java EE module of a J2EE level below 5.0. */
	public static boolean isPreJEEModule(IProject project) {
		// A project with no J2EE version is not a module, so it is never pre-JEE.
		return J2EEUtil.getJ2EEVersion(project) != null && !J2EEUtil.isJEE5OrHigher(project);
	}

	/** Sets the attribute in the META-INF/MANIFEST.MF of the module, which is made when missing. */
	public static void addScanPolicyAttribute(IProject project) throws IOException, CoreException {
		IFile file = ComponentCore.createComponent(project).getRootFolder().getFile(new Path("META-INF/MANIFEST.MF")).getUnderlyingFile(); //$NON-NLS-1$
		// An empty manifest stands in when the file is missing, so the same write path creates it.
		Manifest manifest = new Manifest();
		if (file.exists()) {
			try (InputStream in = file.getContents(true)) {
				manifest.read(in);
			}
		}
		Attributes main = manifest.getMainAttributes();
		// An existing Manifest-Version is kept; 1.0 is set only when none was read.
		if (main.getValue(Attributes.Name.MANIFEST_VERSION) == null) {
			main.put(Attributes.Name.MANIFEST_VERSION, "1.0"); //$NON-NLS-1$
		}
		main.putValue(SCAN_POLICY_ATTRIBUTE, "true"); //$NON-NLS-1$
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The manifest is written back whole, so the other attributes that were read are kept.
		manifest.write(out);
		ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
		if (file.exists()) {
			// force writes even when the workspace is out of sync with the disk; keepHistory saves
			// the old contents in local history.
			file.setContents(in, true, true, null);
		} else {
			IContainer parent = file.getParent();
			// META-INF may be missing in a new module, so it is made first; a project root parent
			// is not a folder and is not created.
			if (parent instanceof IFolder && !parent.exists()) {
				((IFolder) parent).create(true, true, null);
			}
			file.create(in, true, null);
		}
	}
}
