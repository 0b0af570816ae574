/* Stand-in for the WTP class of that name: the page, title and description that a fragment id stands for. */
package org.eclipse.wst.command.internal.env.ui.widgets;

import java.util.HashMap;
import java.util.Map;

public class WidgetRegistry {
	private final Map<String, Object[]> pages = new HashMap<String, Object[]>();

	public void add(String fragmentId, String title, String description, WidgetContributorFactory factory) {
		pages.put(fragmentId, new Object[] { title, description, factory });
	}

	public String getTitle(String fragmentId) {
		return pages.containsKey(fragmentId) ? (String) pages.get(fragmentId)[0] : null;
	}

	public String getDescription(String fragmentId) {
		return pages.containsKey(fragmentId) ? (String) pages.get(fragmentId)[1] : null;
	}

	public WidgetContributorFactory getFactory(String fragmentId) {
		return pages.containsKey(fragmentId) ? (WidgetContributorFactory) pages.get(fragmentId)[2] : null;
	}
}
