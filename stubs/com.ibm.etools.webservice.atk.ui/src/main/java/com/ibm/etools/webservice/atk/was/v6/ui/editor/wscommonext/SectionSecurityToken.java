package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext;

import org.eclipse.swt.widgets.Composite;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;

/** Stand-in for the maker's SectionSecurityToken: the security tokens of a security service config. */
public class SectionSecurityToken extends SectionServiceConfigList {
	public SectionSecurityToken(Composite parent, int style, String title, String description, SectionEditableControlInitializer initializer) {
		super(parent, style, title, description, initializer, "securityToken"); //$NON-NLS-1$
	}
}
