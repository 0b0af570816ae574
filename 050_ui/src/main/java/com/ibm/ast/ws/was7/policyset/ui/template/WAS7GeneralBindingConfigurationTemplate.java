/*
 * Offers one template per WAS 7.0 named binding whose policy file exists on disk, choosing
 * provider or client bindings from the application type. Each template points at the folder that
 * holds the binding file, not at the file itself. Every exception is swallowed, so templates
 * already added before the failure stay in the caller's map and the rest are silently skipped.
 */
package com.ibm.ast.ws.was7.policyset.ui.template;

import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplate;
import com.ibm.ast.ws.binding.config.ui.templates.IBindingConfigurationTemplateProvider;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.was7.policyset.ui.common.PolicyUtils;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

/**
 * Binding template to provide simple binding configuration for a service 
 *
 */
public class WAS7GeneralBindingConfigurationTemplate implements IBindingConfigurationTemplateProvider {
	public void getTemplates(Map<String, BindingConfigurationTemplate> availableTemplates,
			String applicationType) {
	
			// A null binding list would throw at the loop; that throw is caught below and simply
			// ends the scan.
			try {
				
				List<IServicePolicy> namedBinddings = null;
				// Only the exact string "provider" selects provider bindings; any other value,
				// including null, falls through to client bindings.
				if ("provider".equals(applicationType))
					namedBinddings = NamedBindingstUtils.getProviderNamedBindings("com.ibm.ast.ws.service.policy.ui.policyset.category70");
				else
					namedBinddings = NamedBindingstUtils.getClientNamedBindings("com.ibm.ast.ws.service.policy.ui.policyset.category70");
				
				
			    for(IServicePolicy namedBinding: namedBinddings)
			    {
			    	String bindingConfigURL = NamedBindingstUtils.getPolicyPath(namedBinding);
					// The policy path is expanded first, so the existence check below runs against
					// a real file-system location.
					IPath path = new Path(PolicyUtils.expandURL(bindingConfigURL));
					if (path.toFile().exists())
					{
						BindingConfigurationTemplate template = new BindingConfigurationTemplate(this); 
						template.setTemplateName(namedBinding.getDescriptor().getShortName()); 
						template.setDescription(namedBinding.getDescriptor().getDescription());
						// Dropping the last segment turns a/b/file into a/b, so the template's URL
						// is the binding's directory.
						template.setBindingURL(path.removeLastSegments(1).toOSString());
						// Entries are keyed by "v7." plus the short name, so a later binding with
						// the same short name replaces an earlier one.
						availableTemplates.put("v7."+namedBinding.getDescriptor().getShortName(), template);		
				    }
			    }
			}
			catch (Exception e) {} // just skip it on exceptions	
		 }

	public boolean isSupported(Object container) {
		if (container instanceof ServiceData)
			return PolicyUtils.isSupportedServiceData((ServiceData)container);
		else if (container instanceof ClientData)
			return PolicyUtils.isSupportedClientData((ClientData)container);
		else return false;
	}
}
