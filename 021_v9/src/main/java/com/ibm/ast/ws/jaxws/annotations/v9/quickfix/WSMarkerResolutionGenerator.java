/*
 * Offers the quick fix only for markers whose KIND attribute is "unmanaged_quickfix" and only when
 * ServerUtils supplies a stub runtime. A missing attribute defaults to null and fails the match,
 * which yields an empty array.
 */
package com.ibm.ast.ws.jaxws.annotations.v9.quickfix;

import com.ibm.ast.ws.jaxws.emitter.util.ServerUtils;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

public class WSMarkerResolutionGenerator implements IMarkerResolutionGenerator {

	@Override
	public IMarkerResolution[] getResolutions(IMarker marker) {
		
		if ("unmanaged_quickfix".equals(marker.getAttribute("com.ibm.ast.ws.jaxws.annotations.KIND", null)) &&
				ServerUtils.getWebSphereV9StubRuntime() != null) {
			return new IMarkerResolution[]{ new WSMarkerJws22Resolution() };
		} else {
			return new IMarkerResolution[0];
		}
		
	}

}
