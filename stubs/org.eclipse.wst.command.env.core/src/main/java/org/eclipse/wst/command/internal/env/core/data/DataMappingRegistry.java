/* Stand-in for the WTP interface of that name: which property of one object feeds the property of another. */
package org.eclipse.wst.command.internal.env.core.data;

public interface DataMappingRegistry {
	/** The value of getProperty()/isProperty() of the last object of sourceClass goes to setProperty() of targetClass. */
	void addMapping(Class sourceClass, String sourceProperty, Class targetClass);

	void addMapping(Class sourceClass, String sourceProperty, Class targetClass, String targetProperty, Transformer transformer);
}
