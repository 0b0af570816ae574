/*
 * Builds binding configuration templates from the named bindings of one policy-set category:
 * provider bindings when the type is "provider", client bindings for any other type. Each
 * binding's policy path is expanded to a file-system path, and only bindings whose file exists
 * become templates, keyed by short name in the caller's map. isSupported restricts the provider to
 * service or client data that PolicyUtils accepts.
 */
package com.ibm.ast.ws.was8.policyset.ui.template;

import com.ibm.ast.ws.binding.config.ui.templates.BindingConfigurationTemplate;
import com.ibm.ast.ws.binding.config.ui.templates.IBindingConfigurationTemplateProvider;
import com.ibm.ast.ws.jaxws.emitter.collector.ClientData;
import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.service.policy.ui.NamedBindingstUtils;
import com.ibm.ast.ws.was8.policyset.ui.common.PolicyUtils;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.wst.ws.service.policy.IServicePolicy;

public class WAS8GeneralBindingConfigurationTemplate implements IBindingConfigurationTemplateProvider {

    @Override
    public void getTemplates(Map<String, BindingConfigurationTemplate> map, String type) {
        // Any exception ends the scan without a report; templates already put into the map stay
        // there.
        try {

            List<IServicePolicy> named_bindings = null;
            if ("provider".equals(type)) {
                named_bindings = NamedBindingstUtils.getProviderNamedBindings("com.ibm.ast.ws.service.policy.ui.policyset.category80");
            } else
                named_bindings = NamedBindingstUtils.getClientNamedBindings("com.ibm.ast.ws.service.policy.ui.policyset.category80");

            // Bindings with the same short name overwrite each other in the map, so the last one
            // found wins.
            for (IServicePolicy named_binding : named_bindings) {

                String source = NamedBindingstUtils.getPolicyPath(named_binding);

                IPath sourceFolder = new Path(PolicyUtils.expandURL(source));

                if (sourceFolder.toFile().exists()) {

                    BindingConfigurationTemplate templateInfo = new BindingConfigurationTemplate(this);
                    templateInfo.setTemplateName(named_binding.getDescriptor().getShortName());
                    templateInfo.setDescription(named_binding.getDescriptor().getDescription());
                    // Dropping the last segment points the template at the folder holding the
                    // policy file, so a path ending in bindings/policy.xml yields the path ending
                    // in bindings.
                    templateInfo.setBindingURL(sourceFolder.removeLastSegments(1).toOSString());
                    map.put(named_binding.getDescriptor().getShortName(), templateInfo);
                }
            }
        } catch (Exception e) {
        }

    }

    public boolean isSupported(Object container) {
        if (container instanceof ServiceData)
            return PolicyUtils.isSupportedServiceData((ServiceData) container);
        else if (container instanceof ClientData)
            return PolicyUtils.isSupportedClientData((ClientData) container);
        return false;
    }

}
