/*
 * Static helpers that create SWT composites, groups, buttons and text fields with grid layouts.
 * Callers pass the column count, and the helpers set each control's layout data to fill space.
 */
package com.ibm.ccl.xtt.sqlxml.ui.extract;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;

/**
 * Creates the controls of the extract pages, laid out in grids.
 */
public class ViewUtility {

    public static Composite createComposite(Composite parent, int numColumns) {
        Composite composite = new Composite(parent, SWT.NONE);
        // false lets each column take its own content's width instead of being forced to equal
        // widths.
        composite.setLayout(new GridLayout(numColumns, false));
        return composite;
    }

    /**
     * Makes the composite fill its parent.
     */
    public static void setComposite(Composite composite) {
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
    }

    /**
     * @param fillVertical whether the group takes the height left in its parent too
     */
    public static Group createGroup(Composite parent, int numColumns, String text, boolean fillVertical) {
        Group group = new Group(parent, SWT.NONE);
        group.setText(text);
        group.setLayout(new GridLayout(numColumns, false));
        // FILL_BOTH also takes the spare height, while FILL_HORIZONTAL takes only the spare width.
        group.setLayoutData(new GridData(fillVertical ? GridData.FILL_BOTH : GridData.FILL_HORIZONTAL));
        return group;
    }

    public static Button createRadioButton(Group group, String text) {
        Button button = new Button(group, SWT.RADIO);
        button.setText(text);
        return button;
    }

    public static Button createPushButton(Group group, String text) {
        Button button = new Button(group, SWT.PUSH);
        button.setText(text);
        return button;
    }

    /**
     * @param width the width of the field in characters
     */
    public static Text createTextField(Group group, int width) {
        Text text = new Text(group, SWT.SINGLE | SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        // A GC is needed to read the control's font metrics for the conversion. It is disposed
        // right away because it holds a system resource.
        GC gc = new GC(text);
        // The character count is converted through the font's average character width, so a width
        // of 30 asks for about 30 average characters. This is a preferred width, and
        // FILL_HORIZONTAL can still stretch the field beyond it.
        data.widthHint = Dialog.convertWidthInCharsToPixels(gc.getFontMetrics(), width);
        gc.dispose();
        text.setLayoutData(data);
        return text;
    }
}
