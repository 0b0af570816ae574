/* Stand-in for the WTP WSDL editor's helper of that name: opens the WSDL document of a URI in the editor the
   workbench has for it (the WSDL editor itself is not rebuilt; *.wsdl opens in the XML editor). */
package org.eclipse.wst.wsdl.ui.internal.actions;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class OpenWSDLEditorUtil {
	/** Opens the document of a URI of a file system the workbench knows (file: for one). */
	public static void openFileInEditor(URI uri) throws CoreException {
		IDE.openEditorOnFileStore(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), EFS.getStore(uri));
	}

	/** Reads the document of an http URI into a temporary file, and opens that. */
	public static void openHttpFileInEditor(URI uri) throws IOException, CoreException {
		File file = File.createTempFile("document", ".wsdl"); //$NON-NLS-1$ //$NON-NLS-2$
		file.deleteOnExit();
		try (InputStream in = uri.toURL().openStream()) {
			Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		openFileInEditor(file.toURI());
	}
}
