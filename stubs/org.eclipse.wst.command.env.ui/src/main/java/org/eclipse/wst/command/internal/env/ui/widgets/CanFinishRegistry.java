/* Stand-in for the WTP interface of that name: conditions that must hold before a wizard may finish. */
package org.eclipse.wst.command.internal.env.ui.widgets;

import org.eclipse.wst.command.internal.env.core.common.Condition;

public interface CanFinishRegistry {
	void addCondition(Condition condition);
}
