package org.eclipse.jst.j2ee.internal.webservice.command;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Stand-in for WTP's CommandModifyElement: sets features of a model object to new values (an empty
 * string unsets the feature). Undo puts the old values back.
 */
public class CommandModifyElement extends AbstractCommand {
	private final EObject element;
	private final EStructuralFeature[] features;
	private final Object[] values;
	private Object[] oldValues;

	public CommandModifyElement(String label, String description, EObject element, EStructuralFeature[] features, Object[] values) {
		super(label, description);
		this.element = element;
		this.features = features;
		this.values = values;
	}

	protected boolean prepare() {
		return element != null && features != null && values != null;
	}

	public void execute() {
		oldValues = new Object[features.length];
		for (int i = 0; i < features.length; i++) {
			oldValues[i] = element.eGet(features[i]);
			set(i, i < values.length ? values[i] : null);
		}
	}

	private void set(int i, Object value) {
		if (value == null || "".equals(value)) //$NON-NLS-1$
			element.eUnset(features[i]);
		else
			element.eSet(features[i], value);
	}

	public boolean canUndo() {
		return oldValues != null;
	}

	public void undo() {
		for (int i = 0; i < features.length; i++)
			set(i, oldValues[i]);
	}

	public void redo() {
		execute();
	}
}
