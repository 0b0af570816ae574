/*
 * Offers one binding configuration template whose binding path is a folder inside the plug-in
 * bundle, chosen by schema version, and accepts every element. getTemplates builds the template,
 * resolves that folder to a file path and adds it to the caller's map; if any step throws, it logs
 * an error and adds nothing.
 */
package com.ibm.ast.ws.binding.config.ui.templates;

import com.ibm.ast.ws.binding.config.ui.messages.Messages;
import com.ibm.ast.ws.binding.config.ui.plugin.Activator;

import java.net.URL;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.wst.ws.internal.common.BundleUtils;

/**
 * This will provide a blank config
 *
 */
public class SkeletonBindingConfigurationTemplate implements IBindingConfigurationTemplateProvider {
    
    /**
     * Constructor
     */
    public SkeletonBindingConfigurationTemplate() {}
    
    @Override
    public void getTemplates(Map<String, BindingConfigurationTemplate> templateMap, String schemaVersion) { 
        BindingConfigurationTemplate template = new BindingConfigurationTemplate(this);
        
        try {
        	template.setTemplateName(Messages.SKELETON_BINDING_CONFIG_NAME);
            // toFileURL turns the bundle URL into a file URL, so getPath yields a plain filesystem
            // path to the "bindings/" folder for this schemaVersion.
            URL url = FileLocator.toFileURL(BundleUtils.getURLFromBundle("com.ibm.ast.ws.binding.config.ui", "bindings/"+schemaVersion));
            template.setBindingURL(url.getPath());
            template.setDescription(Messages.SKELETON_DESCRIPTION);
            // Keyed by the display name, so a later call replaces any earlier entry under that
            // name.
            templateMap.put(Messages.SKELETON_BINDING_CONFIG_NAME, template);
        }
        catch (Exception e) {
            IStatus status = new Status(IStatus.ERROR, "com.ibm.ast.ws.binding.config.ui", null, e);
            Activator.getDefault().getLog().log(status);
        }
    }
    
    @Override
    public boolean isSupported(Object element) {
        // Returns true for any element, including null.
        return true;
    }

}
