/* Stand-in for the WTP interface of that name: the manifest of a module archive. */
package org.eclipse.jst.j2ee.commonarchivecore.internal.helpers;

import java.util.jar.Attributes;

public interface ArchiveManifest {
	Attributes getMainAttributes();
}
