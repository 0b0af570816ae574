/*
 * Classifies web services descriptors from an XML stream's root element, on top of the
 * JavaEEQuickPeek lookups. The constructor parses once and rewinds, and getType and getVersion
 * then read the stored root data.
 */
package com.ibm.ast.ws.xml.editor.contenttype;

import java.io.InputStream;

import org.eclipse.jst.jee.util.internal.JavaEEQuickPeek;
import org.eclipse.jst.jee.util.internal.XMLRootHandler;
import org.xml.sax.InputSource;

public class WS12QuickPeek extends JavaEEQuickPeek {

	public static final int WEB_SERVICES_TYPE = 88;
	public static final int WEB_SERVICES_VERSION_12 = 12;

	public static final String WEB_SERVICES_DOCTYPE = "webservices";//$NON-NLS-1$
	
	private XMLRootHandler handler = null;

	public WS12QuickPeek(InputStream in) {
		super(in);
		try {
			InputSource contents = new InputSource(in);
			handler = new XMLRootHandler();
			// Parse failures are swallowed, leaving whatever root data was gathered.
			handler.parseContents(contents);
			
		} catch (Exception ex) {
			// Ignore.
		}finally {
			try{
				if (in != null)
					in.reset();
			}catch (Exception inex) {
				//ignore
			}
			
		}
		
	}

	public int getType() {
		String rootName = handler.getRootName();

		if (rootName == null)
			return -1;

		if (rootName.equals(WEB_SERVICES_DOCTYPE))
			return WEB_SERVICES_TYPE;
		else
			return super.getType();
	}

	public int getVersion() {
		//WEB SERVICES doctype is not full J2EE like
		//therefore if we couldn't find a version lets try below first
		int version = super.getVersion();
		if (version == -1){
			String publicID = handler.getDtdPublicID();
			String systemID = handler.getDtdSystemID();

			// A DTD-based document with both IDs gets no attribute fallback.
			if (publicID != null && systemID != null)
				return -1;
		
			String value = null;
			if(handler.getRootAttributes() != null)
				value = handler.getRootAttributes().getValue("version");
			if (value == null)
				return -1;
			// For example version="1.2" on a webservices root gives 12, while "1.1" falls through
			// and returns -1.
			if (value.equals("1.2") && getType() == WEB_SERVICES_TYPE) //$NON-NLS-1$
				return WEB_SERVICES_VERSION_12;
		}
		
		return version;
	}
}
