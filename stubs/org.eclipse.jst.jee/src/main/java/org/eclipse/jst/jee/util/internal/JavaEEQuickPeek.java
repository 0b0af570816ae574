/*
 * Stand-in for org.eclipse.jst.jee.util.internal.JavaEEQuickPeek of the WTP bundle org.eclipse.jst.jee,
 * which Debian does not package: peeks at the root element of a Java EE deployment descriptor to tell
 * its type and version, and rewinds the stream so that it can be read again.
 */
package org.eclipse.jst.jee.util.internal;

import java.io.InputStream;

import org.xml.sax.InputSource;

public class JavaEEQuickPeek {

	public static final int UNKNOWN = -1;
	public static final int APPLICATION_CLIENT_TYPE = 1;
	public static final int APPLICATION_TYPE = 2;
	public static final int EJB_TYPE = 3;
	public static final int CONNECTOR_TYPE = 4;
	public static final int WEB_TYPE = 5;

	private static final String[] ROOTS = { "application-client", "application", "ejb-jar", "connector", "web-app" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	private final XMLRootHandler handler = new XMLRootHandler();

	public JavaEEQuickPeek(InputStream in) {
		if (in == null)
			return;
		try {
			if (in.markSupported())
				in.mark(Integer.MAX_VALUE);
			handler.parseContents(new InputSource(in));
		} catch (Exception e) {
			// not a readable descriptor: type and version stay unknown
		} finally {
			try {
				if (in.markSupported())
					in.reset();
			} catch (Exception e) {
				// the stream cannot be read again
			}
		}
	}

	public int getType() {
		return typeOf(handler.getRootName());
	}

	private static int typeOf(String root) {
		for (int i = 0; root != null && i < ROOTS.length; i++)
			if (ROOTS[i].equals(root))
				return i + 1;
		return UNKNOWN;
	}

	/** The version attribute of a known descriptor as major * 10 + minor (2.5 gives 25), else UNKNOWN. */
	public int getVersion() {
		if (typeOf(handler.getRootName()) == UNKNOWN || handler.getRootAttributes() == null)
			return UNKNOWN;
		String value = handler.getRootAttributes().getValue("version"); //$NON-NLS-1$
		// A descriptor with a DTD but no version attribute gives UNKNOWN in this stub, while WTP's
		// class takes such versions from the DTD's public id.
		if (value == null)
			return UNKNOWN;
		try {
			String[] parts = value.trim().split("\\."); //$NON-NLS-1$
			return Integer.parseInt(parts[0]) * 10 + (parts.length > 1 ? Integer.parseInt(parts[1]) : 0);
		} catch (NumberFormatException e) {
			return UNKNOWN;
		}
	}
}
