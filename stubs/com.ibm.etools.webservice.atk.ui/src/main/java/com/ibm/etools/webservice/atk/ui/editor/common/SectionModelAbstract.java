package com.ibm.etools.webservice.atk.ui.editor.common;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;
import com.ibm.etools.webtools.flatui.WidgetFactory;

/**
 * Stand-in for the maker's SectionModelAbstract: a titled, optionally collapsible section of a form page
 * whose client (createCollapsableClient, called while the section is built) edits a part of an EMF model
 * through an ArtifactEdit. adaptModel binds it to another model object.
 */
public abstract class SectionModelAbstract extends Composite {
	protected SectionControlInitializer controlInitializer;
	protected ArtifactEdit artifactEdit;
	protected EObject parent_;
	protected String title;
	private Section section_;
	private static WidgetFactory widgetFactory;

	public SectionModelAbstract(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, SWT.NONE);
		this.title = title;
		controlInitializer = initializer;
		GridLayout layout = new GridLayout();
		layout.marginWidth = layout.marginHeight = 0;
		setLayout(layout);
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		getWf().adapt(this);
		int sectionStyle = title == null ? ExpandableComposite.NO_TITLE : ExpandableComposite.TITLE_BAR;
		if (title != null && initializer.getCollapsable())
			sectionStyle |= ExpandableComposite.TWISTIE | ExpandableComposite.EXPANDED;
		if (description != null && description.length() > 0)
			sectionStyle |= Section.DESCRIPTION;
		section_ = getWf().createSection(this, sectionStyle);
		section_.setLayoutData(new GridData(GridData.FILL_BOTH));
		if (title != null)
			section_.setText(title);
		if (description != null && description.length() > 0)
			section_.setDescription(description);
		section_.setClient(createCollapsableClient(section_));
		section_.addExpansionListener(new ExpansionAdapter() {
			public void expansionStateChanged(ExpansionEvent e) {
				reflow();
			}
		});
	}

	/** The section's client; the default is an empty composite. */
	protected Composite createCollapsableClient(Composite parent) {
		return getWf().createComposite(parent);
	}

	/** The widget factory that all sections share. */
	public WidgetFactory getWf() {
		synchronized (SectionModelAbstract.class) {
			if (widgetFactory == null) {
				widgetFactory = new WidgetFactory(getDisplay());
				getDisplay().disposeExec(widgetFactory::dispose);
			}
			return widgetFactory;
		}
	}

	/** Expands (true) or collapses (false) a collapsible section. */
	public void initCollapseState(boolean expanded) {
		if (controlInitializer != null && controlInitializer.getCollapsable() && title != null)
			section_.setExpanded(expanded);
	}

	public void setInfopop(String contextId) {
		if (contextId != null && PlatformUI.isWorkbenchRunning())
			PlatformUI.getWorkbench().getHelpSystem().setHelp(this, contextId);
	}

	public void setToolTipText(String text) {
		super.setToolTipText(text);
		section_.setToolTipText(text);
	}

	protected String getMessage(String key) {
		return ATKWASUIPlugin.getMessage(key);
	}

	public void setArtifactEdit(ArtifactEdit artifactEdit) {
		this.artifactEdit = artifactEdit;
	}

	/** Binds the section to a model object of the file. */
	public void setArtifactEdit(ArtifactEdit artifactEdit, EObject eObject) {
		this.artifactEdit = artifactEdit;
		adaptModel(eObject);
	}

	/** Binds the section to another model object (null: none). */
	public void adaptModel(EObject eObject) {
		parent_ = eObject;
	}

	protected void reflow() {
		for (Composite c = this; c != null; c = c.getParent()) {
			c.layout(true, true);
			if (c instanceof ScrolledForm) {
				((ScrolledForm) c).reflow(true);
				return;
			}
		}
	}

	/** Runs a command on the artifact edit's command stack (or by itself when there is none) and marks the changed object's resource changed. */
	public static void execute(ArtifactEdit artifactEdit, Command command, EObject changed) {
		if (changed != null && changed.eResource() != null)
			changed.eResource().setModified(true);
		if (artifactEdit != null)
			artifactEdit.getCommandStack().execute(command);
		else if (command.canExecute())
			command.execute();
	}

	protected void execute(Command command, EObject changed) {
		execute(artifactEdit, command, changed);
	}

	/** The feature of that name of an object's class, or null. */
	protected static EStructuralFeature feature(EObject owner, String name) {
		return owner == null ? null : owner.eClass().getEStructuralFeature(name);
	}

	/** The child held by a single containment reference of an object, created when it has none yet. */
	protected static EObject child(EObject owner, String reference) {
		EReference r = (EReference) feature(owner, reference);
		if (r == null)
			return null;
		EObject child = (EObject) owner.eGet(r);
		if (child == null) {
			child = r.getEReferenceType().getEPackage().getEFactoryInstance().create(r.getEReferenceType());
			owner.eSet(r, child);
		}
		return child;
	}

	/** The names (first attribute) of the elements held by a list feature of an object. */
	public static String[] names(EObject owner, EStructuralFeature list) {
		List<String> names = new ArrayList<String>();
		if (owner != null && list != null && list.isMany())
			for (Object o : (List<?>) owner.eGet(list)) {
				EObject e = (EObject) o;
				List<EAttribute> attributes = e.eClass().getEAllAttributes();
				Object name = attributes.isEmpty() ? null : e.eGet(attributes.get(0));
				if (name != null)
					names.add(name.toString());
			}
		return names.toArray(new String[names.size()]);
	}

	/** The names (first attribute) of the elements under a model object whose class name ends so. */
	public static String[] namesOf(Object root, String classNameSuffix) {
		List<String> names = new ArrayList<String>();
		if (root instanceof EObject)
			for (java.util.Iterator<EObject> i = ((EObject) root).eAllContents(); i.hasNext();) {
				EObject e = i.next();
				List<EAttribute> attributes = e.eClass().getEAllAttributes();
				Object name = attributes.isEmpty() ? null : e.eGet(attributes.get(0));
				if (e.eClass().getName().endsWith(classNameSuffix) && name != null && !names.contains(name.toString()))
					names.add(name.toString());
			}
		return names.toArray(new String[names.size()]);
	}

	protected void checkSubclass() {
	}
}
