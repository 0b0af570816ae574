/*
 * Quick-fix resolution for a marker whose label and description are the same fixed text, "Launch
 * Attachments Wizard", and which supplies no image of its own.
 */
package com.ibm.ast.ws.policyset.ui.validator.quickfix;

import org.eclipse.core.resources.IMarker;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMarkerResolution2;

public class LaunchAttachmentsWizardResolution implements IMarkerResolution2 {

	public LaunchAttachmentsWizardResolution() {
		super();
	}

	public String getDescription() {
		return "Launch Attachments Wizard";
	}

	public Image getImage() {
		return null;
	}

	public String getLabel() {
		
		return "Launch Attachments Wizard";
	}

	public void run(IMarker marker) {
		
	}
}
