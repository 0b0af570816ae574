package com.ibm.etools.emf.workbench.ui.custom.widgets;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.ScrolledForm;

import com.ibm.etools.webtools.flatui.WidgetFactory;

/**
 * Stand-in for the maker's CommonPageForm: a form page with a title and a description, whose body is
 * one column or, when its initializer splits the page, a left and a right column. createClient fills
 * it while the page is built.
 */
public class CommonPageForm extends Composite {
	protected PageControlInitializer pageControlInitializer;
	private Composite leftColumn;
	private Composite rightColumn;
	private ScrolledForm form;

	public CommonPageForm(Composite parent, int style, String title, String description, PageControlInitializer initializer) {
		super(parent, style);
		pageControlInitializer = initializer != null ? initializer : createDefaultControlInitializer();
		setLayout(new FillLayout());
		final WidgetFactory wf = new WidgetFactory(getDisplay());
		addDisposeListener(e -> wf.dispose());
		form = wf.createScrolledForm(this);
		form.setText(title);
		Composite body = form.getBody();
		boolean split = pageControlInitializer.getShouldSplitPage();
		body.setLayout(new GridLayout(split ? 2 : 1, true));
		if (description != null) {
			GridData span = new GridData(GridData.FILL_HORIZONTAL);
			span.horizontalSpan = split ? 2 : 1;
			wf.createLabel(body, description).setLayoutData(span);
		}
		leftColumn = column(wf, body);
		rightColumn = split ? column(wf, body) : leftColumn;
		createClient(body);
		form.reflow(true);
	}

	private static Composite column(WidgetFactory wf, Composite body) {
		Composite c = wf.createComposite(body);
		c.setLayout(new GridLayout());
		c.setLayoutData(new GridData(GridData.FILL_BOTH | GridData.VERTICAL_ALIGN_BEGINNING));
		return c;
	}

	protected PageControlInitializer createDefaultControlInitializer() {
		return new PageControlInitializer();
	}

	/** Fills the page body; pages override it. */
	public void createClient(Composite parent) {
	}

	public Composite getLeftColumnComposite() {
		return leftColumn;
	}

	public Composite getRightColumnComposite() {
		return rightColumn;
	}

	/** Lays the page out again, after its sections changed size. */
	public void reflow() {
		form.reflow(true);
	}

	protected void checkSubclass() {
	}
}
