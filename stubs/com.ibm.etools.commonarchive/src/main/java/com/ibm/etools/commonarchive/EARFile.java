package com.ibm.etools.commonarchive;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's enterprise application archive: its nested module archives are the entries ending in
 * .jar (an EJB jar when it holds META-INF/ejb-jar.xml) and .war.
 */
public class EARFile extends ModuleFile {
	public EARFile(String uri) {
		super(uri);
	}

	public List getArchiveFiles() {
		List<ModuleFile> archives = new ArrayList<ModuleFile>();
		for (Map.Entry<String, byte[]> e : getEntries().entrySet()) {
			String name = e.getKey();
			ModuleFile module;
			if (name.endsWith(".war")) //$NON-NLS-1$
				module = new WARFile(name);
			else if (name.endsWith(".jar")) //$NON-NLS-1$
				module = new ModuleFile(name);
			else
				continue;
			try {
				module.read(new ByteArrayInputStream(e.getValue()));
			} catch (IOException ex) {
				continue;
			}
			if (module.getClass() == ModuleFile.class && module.getEntries().containsKey("META-INF/ejb-jar.xml")) { //$NON-NLS-1$
				EJBJarFile ejbJar = new EJBJarFile(name);
				ejbJar.getEntries().putAll(module.getEntries());
				module = ejbJar;
			}
			archives.add(module);
		}
		return archives;
	}
}
