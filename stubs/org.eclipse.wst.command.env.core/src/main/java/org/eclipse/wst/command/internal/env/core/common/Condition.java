/* Stand-in for the WTP interface of that name: a test a fragment makes when it runs. */
package org.eclipse.wst.command.internal.env.core.common;

public interface Condition {
	boolean evaluate();
}
