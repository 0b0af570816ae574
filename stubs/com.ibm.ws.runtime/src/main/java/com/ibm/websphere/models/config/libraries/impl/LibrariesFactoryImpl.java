/* Stand-in for the server's configuration model: creates shared libraries. */
package com.ibm.websphere.models.config.libraries.impl;

import com.ibm.websphere.models.config.libraries.LibrariesFactory;
import com.ibm.websphere.models.config.libraries.Library;

public class LibrariesFactoryImpl implements LibrariesFactory {
	public Library createLibrary() {
		return new LibraryImpl();
	}
}
