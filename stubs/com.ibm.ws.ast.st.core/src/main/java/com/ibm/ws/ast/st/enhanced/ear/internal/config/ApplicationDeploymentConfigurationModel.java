/* Stand-in for the server tools' deployment of an EAR: deployment.xml, the shared libraries its class loader
 * refers to (<libraryRef libraryName>). */
package com.ibm.ws.ast.st.enhanced.ear.internal.config;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ApplicationDeploymentConfigurationModel extends ConfigFile {
	private final List<String> libraryRefs = new ArrayList<String>();

	public ApplicationDeploymentConfigurationModel(IFile file) {
		super(file);
		for (Element e : read("libraryRef")) //$NON-NLS-1$
			libraryRefs.add(e.getAttribute("libraryName")); //$NON-NLS-1$
	}

	public List<String> getSharedLibraryReferences() {
		return libraryRefs;
	}

	void fill(Document doc, Element root) {
		for (String name : libraryRefs) {
			Element e = doc.createElement("libraryRef"); //$NON-NLS-1$
			e.setAttribute("libraryName", name); //$NON-NLS-1$
			root.appendChild(e);
		}
	}

	public void save() throws CoreException {
		save("deployment"); //$NON-NLS-1$
	}
}
