package com.ibm.ast.ws.binding.config.ui.templates;

import java.util.Map;

/**
 * A Binding configuration template provider.
 * <p>
 * The getTemplates() methods must be implemented
 */
public interface BindingConfigurationTemplateInterface
{
	/**
	 * Gets the templates.
	 *
	 * @param templates the map that receives the templates
	 * @param type the binding type
	 */
	public void getTemplates (Map<String,BindingConfigurationTemplate> templates, String type);
	
    
}
