/*
 * Offers the single v6.1 conversion resolution for markers whose kind attribute is
 * "unmanaged_quickfix", but only while a v6.1 stub runtime can be found.
 */
package com.ibm.ast.ws.jaxws.annotations.v61.quickfix;

import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class WSMarkerResolutionGenerator implements IMarkerResolutionGenerator {

    /*
     * @see org.eclipse.ui.IMarkerResolutionGenerator#getResolutions(org.eclipse.core.resources.IMarker)
     */
    @Override
    public IMarkerResolution[] getResolutions(IMarker marker) {
        // A missing kind attribute reads as null and fails the equals test.
        if ("unmanaged_quickfix".equals(
                    marker.getAttribute("com.ibm.ast.ws.jaxws.annotations.KIND", null))
                && ServerUtils.getWebSphereV61StubRuntime() != null) {
            
            return new IMarkerResolution[] { new WSMarkerJws20Resolution() };
        }
        
        // Unmatched markers get an empty array, not null.
        return new IMarkerResolution[0];
    }
}
