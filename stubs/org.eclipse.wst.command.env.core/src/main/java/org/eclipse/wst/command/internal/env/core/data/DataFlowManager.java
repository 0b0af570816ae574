/* Stand-in for the WTP class of that name: keeps the mappings and the objects of a running wizard, and hands each
 * mapped value from the last object of the source class to the target, through its getter and setter. */
package org.eclipse.wst.command.internal.env.core.data;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DataFlowManager implements DataMappingRegistry {
	private static final class Mapping {
		Class source, target;
		String sourceProperty, targetProperty;
		Transformer transformer;
	}

	private final List<Mapping> mappings = new ArrayList<Mapping>();
	private final List<Object> objects = new ArrayList<Object>();

	public void addMapping(Class sourceClass, String sourceProperty, Class targetClass) {
		addMapping(sourceClass, sourceProperty, targetClass, sourceProperty, null);
	}

	public void addMapping(Class sourceClass, String sourceProperty, Class targetClass, String targetProperty, Transformer transformer) {
		Mapping m = new Mapping();
		m.source = sourceClass;
		m.sourceProperty = sourceProperty;
		m.target = targetClass;
		m.targetProperty = targetProperty;
		m.transformer = transformer;
		mappings.add(m);
	}

	/** The object becomes the source of the mappings from its class; a later one of the same class replaces it. */
	public void register(Object object) {
		objects.remove(object);
		objects.add(object);
	}

	/** Sets on the target every mapped value whose source has been registered. */
	public void process(Object target) {
		for (Mapping m : mappings) {
			if (!m.target.isInstance(target))
				continue;
			Object source = null;
			for (Object o : objects)
				if (o != target && m.source.isInstance(o))
					source = o;
			if (source == null)
				continue;
			try {
				Method getter = method(source.getClass(), "get" + m.sourceProperty, 0);
				if (getter == null)
					getter = method(source.getClass(), "is" + m.sourceProperty, 0);
				Method setter = method(target.getClass(), "set" + m.targetProperty, 1);
				if (getter == null || setter == null)
					continue;
				Object value = getter.invoke(source);
				if (m.transformer != null)
					value = m.transformer.transform(value);
				if (value != null || !setter.getParameterTypes()[0].isPrimitive())
					setter.invoke(target, value);
			} catch (Exception e) {
				throw new IllegalStateException("mapping " + m.sourceProperty + " to " + target.getClass().getName(), e);
			}
		}
	}

	private static Method method(Class c, String name, int parameters) {
		for (Method m : c.getMethods())
			if (m.getName().equals(name) && m.getParameterTypes().length == parameters)
				return m;
		return null;
	}
}
