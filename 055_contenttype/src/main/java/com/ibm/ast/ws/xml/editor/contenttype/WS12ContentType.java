/*
 * Tells the content-type framework whether a stream is a version 1.2 web services descriptor:
 * describe wraps it in a WS12QuickPeek and answers VALID only for a webservices root whose version
 * resolves to 12, INVALID otherwise.
 */
package com.ibm.ast.ws.xml.editor.contenttype;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.content.IContentDescriber;
import org.eclipse.core.runtime.content.IContentDescription;

public class WS12ContentType implements IContentDescriber {

	/**
	 * Advertised by getSupportedOptions, but describe never writes it into the description.
	 */
	private static final QualifiedName SUPPORTED_VERSION = new QualifiedName("jee-version", "5");//$NON-NLS-1$ //$NON-NLS-2$

	public WS12ContentType() {
		//do nothing
	}

	public int describe(InputStream contents, IContentDescription description) throws IOException {
		WS12QuickPeek quickPeek = new WS12QuickPeek(contents);
		switch (quickPeek.getType()) {
			case WS12QuickPeek.WEB_SERVICES_TYPE :
				if (quickPeek.getVersion() == WS12QuickPeek.WEB_SERVICES_VERSION_12) {
					return IContentDescriber.VALID;
				}
				return INVALID;
			default :
				return INVALID;
		}
	}

	public QualifiedName[] getSupportedOptions() {
		return new QualifiedName[]{SUPPORTED_VERSION};
	}
}
