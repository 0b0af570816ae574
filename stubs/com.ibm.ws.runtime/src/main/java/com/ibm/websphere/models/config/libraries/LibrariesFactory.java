/* Stand-in for the server's configuration model: creates shared libraries. */
package com.ibm.websphere.models.config.libraries;

public interface LibrariesFactory {
	Library createLibrary();
}
