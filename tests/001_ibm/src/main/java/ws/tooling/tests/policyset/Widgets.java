package ws.tooling.tests.policyset;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;

/** The controls of a dialog or page, found by type in tree order, and a press of a button. */
final class Widgets {
	private Widgets() {
	}

	/**
	 * The root itself is included; matches come depth first, each parent before its children.
	 */
	static <T> List<T> all(Control root, Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(root, type, found);
		return found;
	}

	private static <T> void collect(Control c, Class<T> type, List<T> found) {
		if (type.isInstance(c))
			found.add(type.cast(c));
		if (c instanceof Composite)
			for (Control child : ((Composite) c).getChildren())
				collect(child, type, found);
	}

	/** Sets a check box or radio button as a click would, telling its listeners. */
	static void select(Button b, boolean selected) {
		// setSelection alone sends no event, so the listeners are told afterwards as a click would
		// tell them.
		b.setSelection(selected);
		b.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Every button with exactly this label is pressed; nothing happens if none has it.
	 */
	static void press(Control root, String label) {
		for (Button b : all(root, Button.class))
			if (label.equals(b.getText()))
				b.notifyListeners(SWT.Selection, new Event());
	}
}
