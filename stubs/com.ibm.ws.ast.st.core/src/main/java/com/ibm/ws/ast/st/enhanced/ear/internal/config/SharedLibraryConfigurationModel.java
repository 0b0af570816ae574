/* Stand-in for the server tools' shared libraries of an EAR: libraries.xml, one <library name> with a
 * <classPath> per jar. */
package com.ibm.ws.ast.st.enhanced.ear.internal.config;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.ibm.websphere.models.config.libraries.Library;
import com.ibm.websphere.models.config.libraries.impl.LibrariesFactoryImpl;

public class SharedLibraryConfigurationModel extends ConfigFile {
	private final List<Library> libraries = new ArrayList<Library>();

	public SharedLibraryConfigurationModel(IFile file) {
		super(file);
		for (Element e : read("library")) { //$NON-NLS-1$
			Library lib = new LibrariesFactoryImpl().createLibrary();
			lib.setName(e.getAttribute("name")); //$NON-NLS-1$
			NodeList cp = e.getElementsByTagName("classPath"); //$NON-NLS-1$
			for (int i = 0; i < cp.getLength(); i++)
				lib.getClassPath().add(cp.item(i).getTextContent());
			libraries.add(lib);
		}
	}

	public List<Library> getLibraries() {
		return libraries;
	}

	/** The library of that name, or null. */
	public Library getLibrary(String name) {
		for (Library lib : libraries)
			if (lib.getName().equals(name))
				return lib;
		return null;
	}

	void fill(Document doc, Element root) {
		for (Library lib : libraries) {
			Element e = doc.createElement("library"); //$NON-NLS-1$
			e.setAttribute("name", lib.getName()); //$NON-NLS-1$
			for (String jar : lib.getClassPath()) {
				Element cp = doc.createElement("classPath"); //$NON-NLS-1$
				cp.setTextContent(jar);
				e.appendChild(cp);
			}
			root.appendChild(e);
		}
	}

	public void save() throws CoreException {
		save("libraries"); //$NON-NLS-1$
	}
}
