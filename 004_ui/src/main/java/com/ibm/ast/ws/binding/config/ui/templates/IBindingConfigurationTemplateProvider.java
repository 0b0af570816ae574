package com.ibm.ast.ws.binding.config.ui.templates;

import java.util.Map;

/**
* Supplies binding configuration templates. Implementations are contributed
* through the extension point
* "com.ibm.ast.ws.binding.config.ui.BindingConfigurationTemplate".
*/
public interface IBindingConfigurationTemplateProvider {
	
	/**
	 * Adds this provider's templates to the given map.
	 * 
	 * @param templateMap Map that should be filled. The key is an id that
	 *  must be unique, the value is the template used to generate the binding.
	 * @param type the type of binding
	 */
	public void getTemplates(Map<String, BindingConfigurationTemplate> templateMap, String type);
	
	/**
	 * @return True if the template should be offered for the component specified. False otherwise
	 */
	public boolean isSupported(Object component);
}
