/*
 * Builds the client bindings editor page from seven sections in two columns and binds them to a
 * write edit of the client bindings. The constructor assigns editModel and then calls adaptModel,
 * which needs both that edit and every section field already set. adaptModel hands the edit to
 * each section and chains selection listeners, so picking a component scoped ref, service ref or
 * port binding refills the sections below it. save writes the edit before the page's own save, and
 * dispose releases it.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.ast.ws.atk.was.v7.ui.plugin.Activator;
import com.ibm.etools.emf.workbench.ui.custom.widgets.PageControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.ATKAdapterFactoryLabelProvider;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionUpdateSelectionListener;
import com.ibm.etools.webservice.atk.was.ui.provider.ATKWASUIAdapterFactory;
import com.ibm.etools.webservice.was.ext.model.WscbndArtifactEdit;
import com.ibm.etools.webservice.was.ext.model.WscextArtifactEdit;
import com.ibm.etools.webservice.wscbnd.ClientBinding;
import com.ibm.etools.webservice.wscbnd.WscbndFactory;
import com.ibm.etools.webservice.wscbnd.WscbndPackage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Editor page for the web services client bindings.
 * <pre>
 * 
 * ---------------------------------------------------------
 * | Component Scoped Ref    |   Request Generator Binding |
 * ---------------------------------------------------------
 * | Service Ref             |   Response Consumer Binding |
 * ---------------------------------------------------------
 * | Service Ref Details     |                             |
 * ---------------------------------------------------------
 * | Port QName Binding      |                             |
 * ---------------------------------------------------------
 * | Port QName Details      |                             |
 * ---------------------------------------------------------
 * 
 * </pre>
 */
public class WebServicesClientBndJEE5Page extends EditorPage {
	/**
	 * These fields are set by createClient, and adaptModel uses every one of them, so none may be
	 * null when adaptModel runs.
	 */
	private SectionComponentScopedRefJEE5 compScopedRefSection_;
	private SectionServiceRefJ2EE serviceRefSection_;
	private SectionServiceRefDetailsJ2EE serviceRefDetailsSection_;
	private SectionPortQNameBindingJ2EE portQNameBindingSection_;
	private SectionWSCBndPortQNameBndDetailsJEE5 portQNameDetailsSection_;
	private RequestGeneratorClientBndJEE5 requestGeneratorBinding_;
	private ResponseConsumerClientBndJEE5 responseConsumerBinding_;

	public WebServicesClientBndJEE5Page(Composite parent, IProject project, FormEditor editor) {
		// The title and description keys carry a leading %, which Activator.getMessage drops
		// before looking up plugin.properties; a missing key shows as the bare key.
		super(parent, Activator.getMessage("%PAGE_TITLE_WSC_BINDINGS"), Activator.getMessage("%PAGE_DESC_WSC_BINDINGS"), project, editor); //$NON-NLS-1$ //$NON-NLS-2$
		// The sections are built by createClient during the super constructor; the write edit is
		// then handed to them by adaptModel.
		editModel = WscbndArtifactEdit.getWSCBNDArtifactEditForWrite(project);
		// This must come after editModel is assigned, because adaptModel casts editModel to
		// WscbndArtifactEdit and passes it to every section.
		adaptModel();
	}

	/**
	 * The page is split into the left and right columns that createClient fills.
	 */
	protected PageControlInitializer createDefaultControlInitializer() {
		PageControlInitializer pageInitializer = new PageControlInitializer();
		pageInitializer.setIsHome(true);
		pageInitializer.setShowAlert(true);
		pageInitializer.setShouldSplitPage(true);
		pageInitializer.setIsScrollPage(true);
		pageInitializer.setIsScrollRight(false);
		return pageInitializer;
	}

	/**
	 * The default providers made here do not last, because adaptModel replaces them on each list
	 * section with adapter factory providers. Only the port QName binding list passes true to get
	 * an edit button.
	 */
	private static SectionEditableControlInitializer listInitializer(boolean hasEditButton) {
		SectionEditableControlInitializer initializer = new SectionEditableControlInitializer();
		initializer.setShouldCreateDefaultContentProvider(true);
		initializer.setShouldCreateDefaultLabelProvider(true);
		initializer.setHasSeparator(true);
		initializer.setCollapsable(true);
		initializer.setButtonsOnRight(false);
		initializer.setHasEditButton(hasEditButton);
		initializer.setHasBorderOnTable(true);
		initializer.setUseHyperLinks(false);
		return initializer;
	}

	/**
	 * The details and security binding sections make no providers of their own; adaptModel gives
	 * them the edit model alone.
	 */
	private static SectionControlInitializer detailsInitializer() {
		SectionControlInitializer initializer = new SectionControlInitializer();
		initializer.setShouldCreateDefaultContentProvider(false);
		initializer.setShouldCreateDefaultLabelProvider(false);
		initializer.setHasSeparator(true);
		initializer.setCollapsable(true);
		return initializer;
	}

	/**
	 * Builds the sections: the reference lists and their details in the left column, the request
	 * generator and response consumer security bindings in the right column.
	 */
	public void createClient(Composite parent) {
		Composite leftColumn = getLeftColumnComposite();
		Composite rightColumn = getRightColumnComposite();

		// This is the top of the left column's chain; its selection decides which service refs the
		// next section lists.
		compScopedRefSection_ = new SectionComponentScopedRefJEE5(leftColumn, 8388608, getMessage("%TITLE_WSCBND_CSR"), getMessage("%DESC_WSCBND_CSR"), listInitializer(false)); //$NON-NLS-1$ //$NON-NLS-2$
		compScopedRefSection_.setToolTipText(getMessage("%TOOLTIP_SECTION_CSR")); //$NON-NLS-1$
		compScopedRefSection_.setParentPage(this);

		serviceRefSection_ = new SectionServiceRefJ2EE(leftColumn, 8388608, getMessage("%TITLE_WSCBND_SERVICE_REF"), getMessage("%DESC_WSCBND_SERVICE_REF"), listInitializer(false)); //$NON-NLS-1$ //$NON-NLS-2$
		serviceRefSection_.setToolTipText(getMessage("%TOOLTIP_SECTION_SERVICE_REF")); //$NON-NLS-1$
		serviceRefSection_.setParentPage(this);

		// Unlike the list sections, the details sections get no tooltip.
		serviceRefDetailsSection_ = new SectionServiceRefDetailsJ2EE(leftColumn, 8388608, getMessage("%TITLE_WSCBND_SERVICE_REF_DETAILS"), getMessage("%DESC_WSCBND_SERVICE_REF_DETAILS"), detailsInitializer()); //$NON-NLS-1$ //$NON-NLS-2$
		serviceRefDetailsSection_.setParentPage(this);

		portQNameBindingSection_ = new SectionPortQNameBindingJ2EE(leftColumn, 8388608, getMessage("%TITLE_PORT_QNAME_BINDING"), getMessage("%DESC_WSCBND_PQNAME"), listInitializer(true)); //$NON-NLS-1$ //$NON-NLS-2$
		portQNameBindingSection_.setToolTipText(getMessage("%TOOLTIP_SECTION_PQ_BINDING")); //$NON-NLS-1$
		portQNameBindingSection_.setParentPage(this);

		portQNameDetailsSection_ = new SectionWSCBndPortQNameBndDetailsJEE5(leftColumn, 8388608, getMessage("%TITLE_WSCBND_PQNAME_DETAILS"), getMessage("%DESC_WSCBND_PQNAME_DETAILS"), detailsInitializer()); //$NON-NLS-1$ //$NON-NLS-2$
		portQNameDetailsSection_.setParentPage(this);

		// Only the two right column security binding sections call initCollapseState.
		requestGeneratorBinding_ = new RequestGeneratorClientBndJEE5(rightColumn, 8388608, getMessage("%TITLE_REQ_GEN_BINDINGS"), getMessage("%DESC_REQ_GEN_BINDINGS"), detailsInitializer()); //$NON-NLS-1$ //$NON-NLS-2$
		requestGeneratorBinding_.initCollapseState(true);
		requestGeneratorBinding_.setParentPage(this);

		responseConsumerBinding_ = new ResponseConsumerClientBndJEE5(rightColumn, 8388608, getMessage("%TITLE_RES_CON_BINDINGS"), getMessage("%DESC_RES_CON_BINDINGS"), detailsInitializer()); //$NON-NLS-1$ //$NON-NLS-2$
		responseConsumerBinding_.initCollapseState(true);
		responseConsumerBinding_.setParentPage(this);
	}

	/**
	 * Connects the sections to the client binding and links their selections: component scoped ref
	 * to service refs, service ref to its details and port bindings, port binding to its details and
	 * security bindings.
	 */
	protected void adaptModel() {
		// The package is used only to name the deployed WSDL file feature for the service ref
		// details section.
		WscbndPackage pkg = WscbndFactory.eINSTANCE.getWscbndPackage();
		// One adapter factory backs every content and label provider on the page.
		ATKWASUIAdapterFactory adapterFactory = new ATKWASUIAdapterFactory();
		// This is final because the component scoped ref listener captures it as the fallback root
		// when nothing usable is selected.
		final ClientBinding clientBinding = ((WscbndArtifactEdit) editModel).getClientBinding();

		// The client extension names the parts and tokens that the security bindings refer to.
		WscextArtifactEdit extEdit = WscextArtifactEdit.getWSCEXTArtifactEditForRead(project);
		// Both security binding sections get the same client extension object.
		requestGeneratorBinding_.setExtRefObject(extEdit.getWsClientExtension());
		responseConsumerBinding_.setExtRefObject(extEdit.getWsClientExtension());
		// The read edit is released right away; the sections keep only the extension object taken
		// from it.
		extEdit.dispose();

		compScopedRefSection_.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
		compScopedRefSection_.setLabelProvider(new ATKAdapterFactoryLabelProvider(adapterFactory));
		compScopedRefSection_.setArtifactEdit(editModel);

		serviceRefSection_.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
		serviceRefSection_.setLabelProvider(new ATKAdapterFactoryLabelProvider(adapterFactory));
		// Only the service ref list starts with a root, the client binding; the sections after it
		// get null and wait for a selection.
		serviceRefSection_.setArtifactEdit(editModel, clientBinding);
		serviceRefDetailsSection_.setArtifactEdit(editModel, null, pkg.getServiceRef_DeployedWSDLFile(), false);

		portQNameBindingSection_.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
		portQNameBindingSection_.setLabelProvider(new ATKAdapterFactoryLabelProvider(adapterFactory));
		portQNameBindingSection_.setArtifactEdit(editModel, null);
		portQNameDetailsSection_.setArtifactEdit(editModel, null);
		requestGeneratorBinding_.setArtifactEdit(editModel, null);
		responseConsumerBinding_.setArtifactEdit(editModel, null);

		// A selected component scoped ref lists its own service refs; with none selected the list
		// shows the module's service refs.
		compScopedRefSection_.addSelectionChangedListener(event -> {
			// An empty selection or a non-EObject element gives a value that fails the instanceof
			// test, so the service ref list falls back to the client binding's own refs.
			Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
			serviceRefSection_.adaptModel(selected instanceof EObject ? (EObject) selected : clientBinding);
			// After the list is refilled, the first service ref is selected so its details and
			// ports follow. If the list is empty, deselecting clears the sections that would
			// otherwise show the old ref.
			Object first = serviceRefSection_.getElementAt(0);
			if (first != null)
				serviceRefSection_.setSelectionAsObject(first);
			else
				serviceRefSection_.deselectAll();
		});
		serviceRefSection_.addSelectionChangedListener(new SectionUpdateSelectionListener(new SectionModelAbstract[] { serviceRefDetailsSection_, portQNameBindingSection_ }));
		// A port binding selection is given to its details section and to both security binding
		// sections.
		portQNameBindingSection_.addSelectionChangedListener(new SectionUpdateSelectionListener(new SectionModelAbstract[] { portQNameDetailsSection_, requestGeneratorBinding_, responseConsumerBinding_ }));
		// This listener is added after the update listener on the same section, so that, if
		// listeners run in the order added, the port list has already been refilled when its first
		// element is read.
		serviceRefSection_.addSelectionChangedListener(event -> {
			// Unlike the service ref listener, an empty port list leaves the current port
			// selection alone.
			Object first = portQNameBindingSection_.getElementAt(0);
			if (first != null)
				portQNameBindingSection_.setSelectionAsObject(first);
		});

		// This comes last so that every listener is in place when selecting the first service ref
		// fills the details, port and security sections.
		Object serviceRef = serviceRefSection_.getElementAt(0);
		if (serviceRef != null)
			serviceRefSection_.setSelectionAsObject(serviceRef);
	}

	public void save() {
		// The edit model is written before the editor's own save.
		editModel.save(new NullProgressMonitor());
		super.save();
	}

	public void dispose() {
		// This releases the write edit that the constructor opened.
		editModel.dispose();
		super.dispose();
	}
}
