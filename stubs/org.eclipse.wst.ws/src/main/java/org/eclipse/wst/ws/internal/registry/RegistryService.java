/* Stand-in for the WTP class of that name: the default registry manager, whose files are in this bundle's state
 * folder. */
package org.eclipse.wst.ws.internal.registry;

import org.eclipse.core.runtime.Platform;
import org.eclipse.wst.ws.internal.model.v10.taxonomy.Taxonomy;
import org.eclipse.wst.ws.internal.model.v10.taxonomy.TaxonomyFactory;
import org.osgi.framework.FrameworkUtil;

public class RegistryService {
	static final String ID = "org.eclipse.wst.ws"; //$NON-NLS-1$
	private static RegistryService instance;
	private IRegistryManager defaultManager;

	public static synchronized RegistryService instance() {
		if (instance == null)
			instance = new RegistryService();
		return instance;
	}

	public synchronized IRegistryManager getDefaultRegistryManager() {
		if (defaultManager == null)
			defaultManager = new RegistryManager(Platform.getStateLocation(FrameworkUtil.getBundle(RegistryService.class))
					.append("registry").toFile()); //$NON-NLS-1$
		return defaultManager;
	}

	public Taxonomy newTaxonomy() {
		return TaxonomyFactory.eINSTANCE.createTaxonomy();
	}
}
