/* Stand-in for the WTP interface of that name: turns a value on its way from one object to another. */
package org.eclipse.wst.command.internal.env.core.data;

public interface Transformer {
	Object transform(Object value);
}
