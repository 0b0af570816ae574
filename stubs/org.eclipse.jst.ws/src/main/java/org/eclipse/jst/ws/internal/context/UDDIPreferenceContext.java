/* Stand-in for the WTP class of that name: the UDDI preferences, kept in the instance scope of org.eclipse.jst.ws.
 * Category data files separate columns with '#' and quote strings with '"' unless the preferences say otherwise. */
package org.eclipse.jst.ws.internal.context;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jst.ws.internal.plugin.WebServicePlugin;

public class UDDIPreferenceContext {
	public static final String PREFERENCE_UDDI_CAT_DATA_COLUMN_DELIMITER = "uddiCatDataColumnDelimiter"; //$NON-NLS-1$
	public static final String PREFERENCE_UDDI_CAT_DATA_STRING_DELIMITER = "uddiCatDataStringDelimiter"; //$NON-NLS-1$

	private static String get(String key, String defaultValue) {
		return Platform.getPreferencesService().getString(WebServicePlugin.ID, key, defaultValue, null);
	}

	public String getUddiCatDataColumnDelimiter() {
		return get(PREFERENCE_UDDI_CAT_DATA_COLUMN_DELIMITER, "#"); //$NON-NLS-1$
	}

	public String getUddiCatDataStringDelimiter() {
		return get(PREFERENCE_UDDI_CAT_DATA_STRING_DELIMITER, "\""); //$NON-NLS-1$
	}
}
