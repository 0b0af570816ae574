/* Stand-in for the Services view model: the entries of every category, in the order they were found. */
package com.ibm.ccl.ws.finder.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class WebServiceRegistry {
	private final Map<String, Map<String, WSInfo>> categories = new LinkedHashMap<String, Map<String, WSInfo>>();

	private synchronized Map<String, WSInfo> category(String categoryId) {
		Map<String, WSInfo> infos = categories.get(categoryId);
		if (infos == null) {
			infos = new LinkedHashMap<String, WSInfo>();
			categories.put(categoryId, infos);
		}
		return infos;
	}

	public List<WSInfo> getWebServices(String categoryId) {
		return getWebServices(categoryId, null);
	}

	public List<WSInfo> getWebServices(String categoryId, IFilter filter) {
		FinderCore.initialize();
		List<WSInfo> infos;
		synchronized (this) {
			infos = new ArrayList<WSInfo>(category(categoryId).values());
		}
		if (filter != null)
			infos.removeIf(info -> !filter.accept(new WSInfo.WSInfoProxy(info)));
		return infos;
	}

	/** The callback through which the finders change the entries. */
	final IWebServiceRegistryCallback callback = new IWebServiceRegistryCallback() {
		public boolean add(WSInfo info) {
			synchronized (WebServiceRegistry.this) {
				Map<String, WSInfo> infos = category(info.getCategoryId());
				if (infos.containsKey(info.getId()))
					return false;
				infos.put(info.getId(), info);
				return true;
			}
		}

		public void clear(WSInfo info) {
			WSInfo existing;
			synchronized (WebServiceRegistry.this) {
				existing = category(info.getCategoryId()).get(info.getId());
			}
			if (existing != null)
				existing.clear();
		}

		public void remove(WSInfo info) {
			synchronized (WebServiceRegistry.this) {
				category(info.getCategoryId()).remove(info.getId());
			}
		}
	};
}
