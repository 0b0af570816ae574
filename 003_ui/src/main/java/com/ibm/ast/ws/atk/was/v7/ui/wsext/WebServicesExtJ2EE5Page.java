/*
 * Builds a two-column Web services extensions editor page and wires its sections to a writable
 * extension model. The constructor opens the model for write and calls adaptModel, which binds
 * each section to its part of the model. The router module field is bound to the extension root,
 * the description list to the root's description entries, and the port component list to the
 * selected description. The server service config, request consumer and response generator
 * sections are bound to the selected port component binding. Selection listeners carry a new
 * choice down that chain, and edits, adds and removes mark the page dirty until save writes the
 * model.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.ast.ws.atk.was.v7.ui.plugin.Activator;
import com.ibm.etools.emf.workbench.ui.custom.widgets.PageControlInitializer;
import com.ibm.etools.webservice.WebServiceWASInit;
import com.ibm.etools.webservice.atk.ui.editor.common.ATKAdapterFactoryLabelProvider;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionDetails;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionDetailsInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionUpdateSelectionListener;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.ui.provider.ATKWASUIAdapterFactory;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext.SectionServerServiceConfigEditor;
import com.ibm.etools.webservice.was.ext.model.WsextArtifactEdit;
import com.ibm.etools.webservice.wsext.PcBinding;
import com.ibm.etools.webservice.wsext.WsDescExt;
import com.ibm.etools.webservice.wsext.WsExtension;
import com.ibm.etools.webservice.wsext.WsextFactory;
import com.ibm.etools.webservice.wsext.WsextPackage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jst.j2ee.internal.webservice.adapter.AdapterViewerItem;
import org.eclipse.jst.j2ee.internal.webservice.componentcore.util.WSDDArtifactEdit;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 *
 * J2EE 5 editor page for the Web services extensions.
 *
 */
public class WebServicesExtJ2EE5Page extends EditorPage {

	/**
	 * Detail section with a single text field bound to the router module name of the extension
	 * root; created in createClient and bound in adaptModel.
	 */
	private SectionDetails wsExtensionSection_;

	private WebServicesExtSectionJEE5 wsDescExtSection_;

	/**
	 * List of port component bindings of the currently selected description; it is rebound
	 * whenever the description selection changes.
	 */
	protected SectionPcBindingExtJEE5 pcBindingSection_;

	/**
	 * Shows the server service config of the selected port component binding; it is reset with
	 * null on a description change and updated on binding changes.
	 */
	protected SectionServerServiceConfigEditor serverServiceConfigSection_;

	/**
	 * Right-column sections for the request consumer and response generator of the selected port
	 * component binding; they are fed the same binding as the server service config section.
	 */
	protected RequestConsumerExtJEE5 RequestConsumerExtension_;
	protected ResponseGeneratorExtJEE5 ResponseGeneratorExtension_;

	/**
	 * The model is opened for write before adaptModel because adaptModel casts editModel to
	 * WsextArtifactEdit and binds every section to it. adaptModel also dereferences the section
	 * fields, which only createClient assigns, so the sections must exist by then.
	 */
	public WebServicesExtJ2EE5Page(Composite parent, IProject project, FormEditor editor) {
		super(parent, Activator.getMessage("%PAGE_TITLE_WS_EXTENSIONS"), Activator.getMessage("%PAGE_DESC_WS_EXTENSIONS"), project, editor); //$NON-NLS-1$ //$NON-NLS-2$
		editModel = WsextArtifactEdit.getWSEXTArtifactEditForWrite(project);
		adaptModel();
	}

	/**
	 * The split layout yields the left and right column composites that createClient fills; page
	 * scrolling is on and right scrolling is off.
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
	 * @see com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage#createClient(org.eclipse.swt.widgets.Composite)
	 */
	public void createClient(Composite parent) {
		InfopopConstants infopopConst = new InfopopConstants();

		// The description, port component and server service config sections and the router module
		// section go in the left column; the request consumer and response generator sections go
		// in the right.
		Composite leftColumn = getLeftColumnComposite();
		Composite rightColumn = getRightColumnComposite();

		// ws extension section
		SectionDetailsInitializer wsExtensionInitializer = new SectionDetailsInitializer();
		wsExtensionInitializer.setShouldCreateDefaultContentProvider(false);
		wsExtensionInitializer.setShouldCreateDefaultLabelProvider(false);
		wsExtensionInitializer.setHasSeparator(true);
		wsExtensionInitializer.setCollapsable(true);
		// Labels, tooltips and infopops are parallel arrays with one entry per field; the single
		// entry matches the one feature, router module name, that adaptModel binds.
		String[] wsExtensionLabels = new String[1];
		wsExtensionLabels[0] = getMessage("%LABEL_EXT_ROUTER_NAME"); //$NON-NLS-1$
		wsExtensionInitializer.setLabels(wsExtensionLabels);
		String[] toolTips = new String[1];
		toolTips[0] = getMessage("%TOOLTIP_ROUTE_MODULE_EXT"); //$NON-NLS-1$
		wsExtensionInitializer.setToolTips(toolTips);
		String[] infopops = new String[1];
		infopops[0] = infopopConst.getInfopopRouteModule();
		wsExtensionInitializer.setInfopops(infopops);
		wsExtensionSection_ = new SectionDetails(leftColumn, SWT.FLAT, getMessage("%TITLE_WS_EXT"), getMessage("%DESC_WS_EXT"), wsExtensionInitializer); //$NON-NLS-1$ //$NON-NLS-2$
		wsExtensionSection_.initCollapseState(true);

		// wsd ext section
		SectionEditableControlInitializer wsDescExtListInitializer = new SectionEditableControlInitializer();
		wsDescExtListInitializer.setShouldCreateDefaultContentProvider(true);
		wsDescExtListInitializer.setShouldCreateDefaultLabelProvider(true);
		wsDescExtListInitializer.setHasSeparator(true);
		wsDescExtListInitializer.setCollapsable(true);
		wsDescExtListInitializer.setButtonsOnRight(false);
		// Unlike the port component list below, the description list has no edit button; its add
		// and remove handling lives in WebServicesExtSectionJEE5.
		wsDescExtListInitializer.setHasEditButton(false);
		wsDescExtListInitializer.setHasBorderOnTable(true);
		wsDescExtListInitializer.setUseHyperLinks(false);
		wsDescExtSection_ = new WebServicesExtSectionJEE5(leftColumn, SWT.FLAT, getMessage("%TITLE_WS_DESC_EXT"), getMessage("%DESC_WS_DESC_EXT"), wsDescExtListInitializer); //$NON-NLS-1$ //$NON-NLS-2$
		wsDescExtSection_.setToolTipText(getMessage("%TOOLTIP_SECTION_WS_DESC_EXT")); //$NON-NLS-1$
		wsDescExtSection_.setInfopop(infopopConst.getInfopopWebServiceDescExt());
		// The add and remove handlers call setDirty on this page without a null check, so the
		// parent page must be set before those buttons are used.
		wsDescExtSection_.setParentPage(this);

		// pc binding list
		SectionEditableControlInitializer portCompListInitializer = new SectionEditableControlInitializer();
		portCompListInitializer.setShouldCreateDefaultContentProvider(true);
		portCompListInitializer.setShouldCreateDefaultLabelProvider(true);
		portCompListInitializer.setHasSeparator(true);
		portCompListInitializer.setCollapsable(true);
		portCompListInitializer.setButtonsOnRight(false);
		portCompListInitializer.setHasEditButton(true);
		portCompListInitializer.setHasBorderOnTable(true);
		portCompListInitializer.setUseHyperLinks(false);
		pcBindingSection_ = new SectionPcBindingExtJEE5(leftColumn, SWT.FLAT, getMessage("%TITLE_PORT_COMPONENTS_EXT"), getMessage("%DESC_PORT_COMPONENTS_EXT"), portCompListInitializer); //$NON-NLS-1$ //$NON-NLS-2$
		pcBindingSection_.setToolTipText(getMessage("%TOOLTIP_SECTION_PC_BINDING_EXT")); //$NON-NLS-1$
		pcBindingSection_.setInfopop(infopopConst.getInfopopPortComponentBindingExt());
		pcBindingSection_.setParentPage(this);

		// Server Service Config Section 
		SectionControlInitializer sscDetailsInitializer = new SectionControlInitializer();
		sscDetailsInitializer.setShouldCreateDefaultContentProvider(false);
		sscDetailsInitializer.setShouldCreateDefaultLabelProvider(false);
		sscDetailsInitializer.setHasSeparator(true);
		sscDetailsInitializer.setCollapsable(true);
		serverServiceConfigSection_ = new SectionServerServiceConfigEditor(leftColumn, SWT.FLAT, getMessage("%TITLE_SERVER_SERVICE"), getMessage("%DESC_SERVER_SERVICE"), sscDetailsInitializer); //$NON-NLS-1$ //$NON-NLS-2$
		serverServiceConfigSection_.initCollapseState(true);

		// Request Consumer Extension Section 

		SectionControlInitializer RequestConsumerextensionInitializer = new SectionControlInitializer();
		RequestConsumerextensionInitializer.setShouldCreateDefaultContentProvider(false);
		RequestConsumerextensionInitializer.setShouldCreateDefaultLabelProvider(false);
		RequestConsumerextensionInitializer.setHasSeparator(true);
		RequestConsumerextensionInitializer.setCollapsable(true);
		RequestConsumerExtension_ = new RequestConsumerExtJEE5(rightColumn, SWT.FLAT, getMessage("%TITLE_REQ_CON_EXTENSIONS"), getMessage("%DESC_REQ_CON_EXTENSIONS"), RequestConsumerextensionInitializer); //$NON-NLS-1$ //$NON-NLS-2$
		RequestConsumerExtension_.initCollapseState(true);
		// Both right-column sections get this page as parent, as the two list sections do.
		RequestConsumerExtension_.setParentPage(this);

		// Response Generator Extension Section
		SectionControlInitializer ResponseGeneratorextensionInitializer = new SectionControlInitializer();
		ResponseGeneratorextensionInitializer.setShouldCreateDefaultContentProvider(false);
		ResponseGeneratorextensionInitializer.setShouldCreateDefaultLabelProvider(false);
		ResponseGeneratorextensionInitializer.setHasSeparator(true);
		ResponseGeneratorextensionInitializer.setCollapsable(true);
		ResponseGeneratorExtension_ = new ResponseGeneratorExtJEE5(rightColumn, SWT.FLAT, getMessage("%TITLE_RES_GEN_EXTENSIONS"), getMessage("%DESC_RES_GEN_EXTENSIONS"), ResponseGeneratorextensionInitializer); //$NON-NLS-1$ //$NON-NLS-2$
		ResponseGeneratorExtension_.initCollapseState(true);
		ResponseGeneratorExtension_.setParentPage(this);
	}

	/**
	 * @see com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage#dispose()
	 */
	public void dispose() {
		// The base page is disposed before the sections. Each section field is dereferenced
		// without a null check, so dispose assumes createClient has run.
		super.dispose();
		wsExtensionSection_.dispose();
		wsDescExtSection_.dispose();
		pcBindingSection_.dispose();
		serverServiceConfigSection_.dispose();
		RequestConsumerExtension_.dispose();
		ResponseGeneratorExtension_.dispose();
	}

	protected void adaptModel() {
		WebServiceWASInit.init();
		WsextPackage pkg = WsextFactory.eINSTANCE.getWsextPackage();
		ATKWASUIAdapterFactory wsextFactory = new ATKWASUIAdapterFactory();

		// ws extension
		WsExtension wsExtension = ((WsextArtifactEdit) editModel).getWsExtension();
		// Binds the one text field to the router module name feature, in the same position as the
		// single label set in createClient.
		wsExtensionSection_.setArtifactEdit(editModel, wsExtension, new EStructuralFeature[] {pkg.getWsExtension_RouterModuleName()}, new boolean[] {false});
		// Any text edit in this section marks the page dirty so the change is offered for save.
		wsExtensionSection_.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				setDirty();
			}
		});

		// The deployment descriptor is opened for read only to fetch its WebServices object for
		// the description and port component sections; the edit is disposed at the end of this
		// method.
		WSDDArtifactEdit wsArtifactEdit = WSDDArtifactEdit.getWSDDArtifactEditForRead(project);
		WebServices ws = wsArtifactEdit.getWebServices();

		// wsd ext 
		wsDescExtSection_.setContentProvider(new AdapterFactoryContentProvider(wsextFactory));
		wsDescExtSection_.setLabelProvider(new ATKAdapterFactoryLabelProvider(wsextFactory));
		wsDescExtSection_.setInput(new AdapterViewerItem(wsExtension, pkg.getWsExtension_WsDescExt()));
		wsDescExtSection_.setArtifactEdit(editModel, wsExtension, pkg.getWsDescExt(), pkg.getWsExtension_WsDescExt());
		wsDescExtSection_.setWebServices(ws);
		wsDescExtSection_.setWsExtension(wsExtension);
		// When the extension has descriptions, the first entry is selected.
		EList wsds = wsExtension.getWsDescExt();
		if (!wsds.isEmpty()) {
			wsDescExtSection_.setSelectionAsObject(wsds.get(0));
		}
		// wsDescExt is the first row the viewer shows, or null when there is none; it becomes the
		// owner for the port component section below.
		WsDescExt wsDescExt = (WsDescExt) wsDescExtSection_.getElementAt(0);
		if (wsDescExt != null) {
			wsDescExtSection_.setSelectionAsObject(wsDescExt);
		}

		// On a new description selection, the port component section is rebound to it and the
		// three binding-level sections are reset with null, because the binding they showed
		// belongs to the previous description. Empty or non-EObject selections change nothing.
		wsDescExtSection_.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				if (selection != null && selection instanceof IStructuredSelection && ((IStructuredSelection) selection).size() > 0) {
					Object object = ((IStructuredSelection) selection).getFirstElement();
					if (object instanceof EObject) {
						EObject eObject = (EObject) object;
						pcBindingSection_.adaptModel(eObject);
						serverServiceConfigSection_.adaptModel(null);
						RequestConsumerExtension_.adaptModel(null);
						ResponseGeneratorExtension_.adaptModel(null);
					}
				}
			}
		});

		pcBindingSection_.setContentProvider(new AdapterFactoryContentProvider(wsextFactory));
		pcBindingSection_.setLabelProvider(new ATKAdapterFactoryLabelProvider(wsextFactory));
		pcBindingSection_.setArtifactEdit(editModel, wsDescExt, pkg.getWsDescExt_PcBinding());
		pcBindingSection_.setWebServices(ws);

		// Selects the first binding shown, if any. pcBinding stays null for a description without
		// bindings, and so the three sections below start with a null binding.
		PcBinding pcBinding = (PcBinding) pcBindingSection_.getElementAt(0);
		if (pcBinding != null) {
			pcBindingSection_.setSelectionAsObject(pcBinding);
		}

		// server service config 
		serverServiceConfigSection_.setArtifactEdit(editModel, pcBinding);
		RequestConsumerExtension_.setArtifactEditAndEObject(editModel, pcBinding, wsextFactory);
		ResponseGeneratorExtension_.setArtifactEditAndEObject(editModel, pcBinding, wsextFactory);

		// Listen to changes in the pc bindings so the  server service config
		// sections can get initialized correctly
		pcBindingSection_.addSelectionChangedListener(new SectionUpdateSelectionListener(new SectionModelAbstract[]{serverServiceConfigSection_, RequestConsumerExtension_, ResponseGeneratorExtension_}));

		// Disposed only after both sections that use ws have been given it.
		wsArtifactEdit.dispose();
	}

	public void save() {
		// The extension model is written first, then the base page's save runs.
		editModel.save(new NullProgressMonitor());
		super.save();
	}
}
