/*
 * Registers one skeleton binding template for the given application type, pointing it at the
 * plugin file under "bindings/" plus that type, and accepts only service or client data that
 * PolicyUtils approves. The template is put into the caller's map only after every setter
 * succeeds, so any exception, including a null URL from the plugin lookup, leaves the map
 * unchanged and is logged as an error status.
 */
package com.ibm.ast.ws.was7.policyset.ui.template;

import com.ibm.ast.ws.binding.config.ui.messages.Messages;
import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplate;
import com.ibm.ast.ws.binding.config.ui.templates.IBindingConfigurationTemplateProvider;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;
import com.ibm.ast.ws.was7.policyset.ui.plugin.Activator;

import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Binding template to provide skeleton binding configuration for a service
 */
public class SkeletonBindingConfigurationTemplate implements IBindingConfigurationTemplateProvider {
	public void getTemplates(Map<String, BindingConfigurationTemplate> availableTemplates,
			String applicationType) {
		BindingConfigurationTemplate nonApplicationTemplate = new BindingConfigurationTemplate(this);
		try {
			nonApplicationTemplate.setTemplateName(Messages.SKELETON_BINDING_CONFIG_NAME);
			URL url = Activator.getPluginFileUrl("bindings/"+applicationType);
			nonApplicationTemplate.setBindingURL(url.getPath());
			nonApplicationTemplate.setDescription(Messages.SKELETON_DESCRIPTION);
			// The key is "v7." plus the display name, so a name X becomes key v7.X, and put
			// replaces any entry already stored under that key.
			availableTemplates.put("v7."+Messages.SKELETON_BINDING_CONFIG_NAME, nonApplicationTemplate);
		} catch (Exception e) {
          	 String pluginId = "com.ibm.ast.ws.was7.policyset.ui";
       		 IStatus status = new Status(IStatus.ERROR,pluginId, null ,e);
       		 Activator.getDefault().getLog().log(status);
		}
	}
	
	/**
	 * Any other container type, including null, fails both instanceof tests and yields false.
	 */
	public boolean isSupported(Object container) {
		if (container instanceof ServiceData)
			return PolicyUtils.isSupportedServiceData((ServiceData)container);
		else if (container instanceof ClientData)
			return PolicyUtils.isSupportedClientData((ClientData)container);
		else return false;
	}
}
