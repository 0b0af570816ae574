/*
 * Holds the path of one policy set to export; when it is selected, ZipUtils zips every file under
 * that path's parent directory.
 */
package com.ibm.ast.ws.internal.service.policy.ui.utils;

import org.eclipse.core.runtime.IPath;

public class ExportEntry extends BaseEntry {
	
    //	path for policy set
    private IPath policySetPath;
    
	public IPath getPolicySetPath() {
		return policySetPath;
	}

	public void setPolicySetPath(IPath policySetPath) {
		this.policySetPath = policySetPath;
	}

}
