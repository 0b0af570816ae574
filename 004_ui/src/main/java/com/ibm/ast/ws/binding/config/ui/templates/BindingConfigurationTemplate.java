package com.ibm.ast.ws.binding.config.ui.templates;

/**
 * A template of a binding configuration: its name and description, the folder holding its
 * bindingDefinition.xml and PolicyTypes/&lt;type&gt;/bindings.xml files, and the provider that gave it.
 */
public class BindingConfigurationTemplate {
	private IBindingConfigurationTemplateProvider provider;
	private String templateName;
	private String description;
	private String bindingURL;

	/**
	 * The provider is fixed here and has no setter; the name, description and folder are null
	 * until set.
	 */
	public BindingConfigurationTemplate(IBindingConfigurationTemplateProvider provider) {
		this.provider = provider;
	}

	public IBindingConfigurationTemplateProvider getProvider() {
		return provider;
	}

	public String getTemplateName() {
		return templateName;
	}

	public void setTemplateName(String templateName) {
		this.templateName = templateName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the file system path of the template's folder.
	 */
	public String getBindingURL() {
		return bindingURL;
	}

	public void setBindingURL(String bindingURL) {
		this.bindingURL = bindingURL;
	}
}
