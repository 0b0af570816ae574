/*
 * Supplies quick fixes for markers whose KIND attribute is "unmanaged_quickfix", returning the JWS
 * 2.1 resolution when its isValid check passes and an empty array otherwise.
 */
package com.ibm.ast.ws.jaxws.annotations.v7.quickfix;

import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IMarkerResolution;
import org.eclipse.ui.IMarkerResolutionGenerator;

/*
 * General quick fixes goes here.
 */
public class WSMarkerResolutionGenerator implements IMarkerResolutionGenerator {

	public WSMarkerResolutionGenerator() {

	}

	@Override
	public IMarkerResolution[] getResolutions(IMarker marker) {
		IMarkerResolution[] possibleResolutions = new IMarkerResolution[0];
		// A missing attribute yields null, so the equals check below is false and no fix is
		// offered.
		String quickfix = marker.getAttribute("com.ibm.ast.ws.jaxws.annotations.KIND", null);
		if ("unmanaged_quickfix".equals(quickfix)) {
			/*
			 * Offer the JWS 2.1 quick fix when it applies
			 */
			if (WSMarkerJws21Resolution.isValid(marker)) {
				possibleResolutions = new IMarkerResolution[] { new WSMarkerJws21Resolution() };
			}
		}
		return possibleResolutions;
	}
}
