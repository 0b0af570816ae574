/* Stand-in for the JavaScript tools' class of that name: a root folder of script sources, as a selection holds it.
 * No such element is made here, as the JavaScript tools are not in the host. */
package org.eclipse.wst.jsdt.internal.core;

import org.eclipse.wst.jsdt.core.IJavaScriptProject;

public abstract class PackageFragmentRoot {
	public abstract IJavaScriptProject getJavaScriptProject();
}
