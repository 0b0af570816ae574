/*
 * Gathers binding configuration templates of one type from every contribution to the
 * BindingConfigurationTemplate extension point. The constructor stores the type and calls load,
 * which walks the contributed elements. For each element it creates the provider class and lets
 * that provider add entries to the shared templates map. getTemplates returns that same map, not a
 * copy.
 */
package com.ibm.ast.ws.binding.config.ui.templates;

import com.ibm.ast.ws.binding.config.ui.plugin.Activator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

public class BindingConfigurationTemplateRegistry{
	private Map<String, BindingConfigurationTemplate> templates = new HashMap<String, BindingConfigurationTemplate>();
	private String type;
	public Map<String, BindingConfigurationTemplate> getTemplates() {
		return templates;
	}
	public BindingConfigurationTemplateRegistry(String configurationType)
	{
		this.type = configurationType;
		// load runs during construction, and a later call adds to the map without clearing it
		// first.
		load();
	}
	/**
	 * Parse and retrieve all the template providers in the Plugin registry
	 * and attempt to gather their templates.
	 */
	public void load() {
		IExtensionRegistry extensionRegistry = Platform.getExtensionRegistry();
		IConfigurationElement[] members = extensionRegistry
				.getConfigurationElementsFor("com.ibm.ast.ws.binding.config.ui.BindingConfigurationTemplate");

		for (IConfigurationElement member : members) {
			// Using the English locale keeps the comparison stable under the default locale, so
			// "BindingConfigurationTemplate" still matches after lower-casing.
			String elementName = member.getName().toLowerCase(Locale.ENGLISH);

			if (elementName
					.equals("bindingconfigurationtemplate")) {
				loadTemplates(member);
			} else {
				IStatus status = new Status(IStatus.ERROR,
						"com.ibm.ast.ws.binding.config.ui", 0, "Undefined element "
								+ elementName + " found.", null);
				// Unknown elements are logged and skipped; getDefault is null before start and
				// after stop.
				Activator.getDefault().getLog()
						.log(status);
			}
		}
	}
	
	/**
	 * Turn the configuration element into an IBindingConfigurationTemplateProvider
	 * and invoke it
	 */
	private void loadTemplates(IConfigurationElement member){
		try {
			IBindingConfigurationTemplateProvider templateClass = (IBindingConfigurationTemplateProvider)member.createExecutableExtension("class");
			templateClass.getTemplates(templates, type);
			
		} catch (CoreException e) {
			e.printStackTrace();
		}
	}
}
