package org.eclipse.jst.j2ee.internal.webservice.command;

import java.util.List;

import org.eclipse.emf.common.command.AbstractCommand;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Stand-in for WTP's CommandAddElement: adds a child to a feature of a parent object, either a given
 * child or a new one of a class with the given feature values. Undo takes it out again.
 */
public class CommandAddElement extends AbstractCommand {
	private final EObject parent;
	private final EStructuralFeature childFeature;
	private EObject child;

	public CommandAddElement(String label, String description, EObject parent, EClass childEClass, EStructuralFeature childFeature, EStructuralFeature[] features, Object[] values) {
		super(label, description);
		this.parent = parent;
		this.childFeature = childFeature;
		child = childEClass.getEPackage().getEFactoryInstance().create(childEClass);
		if (features != null)
			for (int i = 0; i < features.length; i++)
				if (values != null && i < values.length && values[i] != null)
					child.eSet(features[i], values[i]);
	}

	public CommandAddElement(String label, String description, EObject parent, EStructuralFeature childFeature, Object child) {
		super(label, description);
		this.parent = parent;
		this.childFeature = childFeature;
		this.child = (EObject) child;
	}

	protected boolean prepare() {
		return parent != null && child != null;
	}

	@SuppressWarnings("unchecked")
	public void execute() {
		if (childFeature.isMany())
			((List<Object>) parent.eGet(childFeature)).add(child);
		else
			parent.eSet(childFeature, child);
	}

	public boolean canUndo() {
		return true;
	}

	public void undo() {
		if (childFeature.isMany())
			((List<?>) parent.eGet(childFeature)).remove(child);
		else
			parent.eUnset(childFeature);
	}

	public void redo() {
		execute();
	}

	/** The child, once the command has run; null before. */
	public Object getAddedObject() {
		return child.eContainer() == parent ? child : null;
	}
}
