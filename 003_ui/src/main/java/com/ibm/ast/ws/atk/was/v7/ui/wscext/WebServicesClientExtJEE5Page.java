/*
 * Builds a web services client extension editor page and wires its seven sections to one shared
 * model. The constructor opens the project's client extension model for writing, and adaptModel
 * attaches that model to each section and chains their selections. Picking a component scoped ref
 * refills the service ref list. Picking a service ref updates the default mapping and port QName
 * binding sections, and picking a port QName binding updates the client service config, request
 * generator and response consumer sections. The shared edit model is written by save and released
 * by dispose.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.ast.ws.atk.was.v7.ui.plugin.Activator;
import com.ibm.etools.emf.workbench.ui.custom.widgets.ExtendedEditorPage;
import com.ibm.etools.emf.workbench.ui.custom.widgets.PageControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.ATKAdapterFactoryLabelProvider;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionUpdateSelectionListener;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.ui.provider.ATKWASUIAdapterFactory;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext.ClientServiceConfigDetails;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;
import com.ibm.etools.webservice.was.ext.model.WscextArtifactEdit;
import com.ibm.etools.webservice.wscext.PortQnameBinding;
import com.ibm.etools.webservice.wscext.ServiceRef;
import com.ibm.etools.webservice.wscext.WsClientExtension;
import com.ibm.etools.webservice.wscext.WscextFactory;
import com.ibm.etools.webservice.wscext.WscextPackage;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jst.j2ee.internal.webservice.adapter.AdapterViewerItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Editor page for the web services client extensions.
 * <pre>
 * 
 * ---------------------------------------------------
 * | Component Scoped Ref  |   Request Generaror Ext |
 * ---------------------------------------------------
 * | Service Ref           |   Response Consumer Ext |
 * ---------------------------------------------------
 * | Port QName Binding    |                         |
 * ---------------------------------------------------
 * | Client Service Details|                         |
 * ---------------------------------------------------
 * | Default Mapping       |                         |
 * ---------------------------------------------------
 * 
 * </pre>
 */
public class WebServicesClientExtJEE5Page extends EditorPage implements ExtendedEditorPage  {

	//ATK ComponentScopedRef editor
	protected ComponentScopedRefSectionJEE5 compScopedRefSection_;

	//ATK ServiceRef editor
	protected ServiceRefSectionJEE5 serviceRefSection_;

	//ATK PortQnameBnd editor
	private PortQnameBndSectionJEE5 portQnameBndSection_;

	//Client service config details section
	private ClientServiceConfigDetails clientServiceConfigSection_;

	//ATK DeafaultMapping editor
	private DefaultMappingSectionJEE5 defaultMapSection_;
	
	// Request generator extension editor
	private RequestGeneratorExtJEE5 requestGeneratorExtension_;

	// Response consumer extension editor
	private ResponseConsumerExtJEE5 responseConsumerExtension_;

	/**
	 * Order matters here: editModel must be assigned before adaptModel, which reads it and hands
	 * it to the sections. adaptModel also dereferences every section field, so the sections must
	 * already exist once super returns.
	 */
	public WebServicesClientExtJEE5Page(Composite parent, IProject project, FormEditor editor) {

		super(parent, Activator.getMessage("%PAGE_TITLE_WSC_EXTENSIONS"), Activator.getMessage("%PAGE_DESC_WSC_EXTENSIONS"), project, editor);
		
		// The project's client extension model is opened for writing; this one object is later
		// written in save and released in dispose.
		editModel = WscextArtifactEdit.getWSCEXTArtifactEditForWrite(project);

		adaptModel();
	}

	/* Save the model associated with this page.
	 */
	@Override
	public void save() {
		// The model is written first, with a monitor that reports no progress, and the superclass
		// save runs after it.
		editModel.save(new NullProgressMonitor());
		super.save();
	}

	/**
	 * Initialize the Page Builder as a split, scrolling home page
	 * that shows alerts and does not scroll to the right.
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
	 * Builds five sections in the left column and two in the right, in the top-to-bottom order of
	 * the diagram above. Only widgets are made here; the model is attached later by adaptModel.
	 * Every section gets the same style value and message-key title and description.
	 */
	public void createClient(Composite parent)
	{
		// One helper instance supplies the infopop help id for each section that sets one.
		InfopopConstants infopopConst = new InfopopConstants();
		Composite leftColumn = this.getLeftColumnComposite();
		Composite rightColumn = this.getRightColumnComposite();

		// List settings for the component scoped ref table: default providers, a separator,
		// collapsing, buttons not on the right, and a bordered table without hyperlinks. Unlike
		// the other list sections, it has no edit button.
		SectionEditableControlInitializer compScopedRefListInitializer = new SectionEditableControlInitializer();
	    compScopedRefListInitializer.setShouldCreateDefaultContentProvider(true);
	    compScopedRefListInitializer.setShouldCreateDefaultLabelProvider(true);
	    compScopedRefListInitializer.setHasSeparator(true);
	    compScopedRefListInitializer.setCollapsable(true);
	    compScopedRefListInitializer.setButtonsOnRight(false);
	    compScopedRefListInitializer.setHasEditButton(false);
	    compScopedRefListInitializer.setHasBorderOnTable(true);	
	    compScopedRefListInitializer.setUseHyperLinks(false);

	    /*
	     * Component Scoped Ref Editor
	     */
	    compScopedRefSection_ = new ComponentScopedRefSectionJEE5(leftColumn, 8388608, ATKWASUIPlugin.getMessage("%TITLE_WSCEXT_CSR"),
	    		ATKWASUIPlugin.getMessage("%DESC_WSCEXT_CSR"), compScopedRefListInitializer);
	    compScopedRefSection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_CSR"));
	    compScopedRefSection_.setInfopop(infopopConst.getInfoPopWSCExtCompScopedRef());
	    // This section, client service config details, default mapping and both right-column
	    // sections start collapsed through initCollapseState(true); the service ref and port QName
	    // binding sections get no such call.
	    compScopedRefSection_.initCollapseState(true);
	    compScopedRefSection_.setParentPage(this);

	    // Service ref list settings match the component scoped ref list except that an edit button
	    // is shown; the section built from them uses one message key for both its title and
	    // description.
	    SectionEditableControlInitializer serviceRefListInitializer = new SectionEditableControlInitializer();
	    serviceRefListInitializer.setShouldCreateDefaultContentProvider(true);
	    serviceRefListInitializer.setShouldCreateDefaultLabelProvider(true);
	    serviceRefListInitializer.setHasSeparator(true);
	    serviceRefListInitializer.setCollapsable(true);
	    serviceRefListInitializer.setButtonsOnRight(false);
	    serviceRefListInitializer.setHasEditButton(true);
	    serviceRefListInitializer.setHasBorderOnTable(true);	
	    serviceRefListInitializer.setUseHyperLinks(false);
	    /*
	     * Service Ref Editor
	     */
	    serviceRefSection_ = new ServiceRefSectionJEE5(leftColumn, 8388608, ATKWASUIPlugin.getMessage("%TITLE_WSC_DESC_EXT"), ATKWASUIPlugin.getMessage("%TITLE_WSC_DESC_EXT"), serviceRefListInitializer);
	    serviceRefSection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_SERVICE_REF"));
	    serviceRefSection_.setInfopop(infopopConst.getInfoPopWSCExtServiceRef());
	    serviceRefSection_.setParentPage(this);
	
	    // The port QName binding list uses the table-viewer editor initializer rather than the
	    // editable-control one, with the same flags as the service ref list.
	    SectionTableViewerEditorInitializer portQnameBndListInitializer = new SectionTableViewerEditorInitializer();
	    portQnameBndListInitializer.setShouldCreateDefaultContentProvider(true);
	    portQnameBndListInitializer.setShouldCreateDefaultLabelProvider(true);
	    portQnameBndListInitializer.setHasSeparator(true);
	    portQnameBndListInitializer.setCollapsable(true);
	    portQnameBndListInitializer.setButtonsOnRight(false);
	    portQnameBndListInitializer.setHasEditButton(true);
	    portQnameBndListInitializer.setHasBorderOnTable(true);	
	    portQnameBndListInitializer.setUseHyperLinks(false);

	    /*
	     * PortQName Binding editor
	     */
	    portQnameBndSection_ = new PortQnameBndSectionJEE5(leftColumn,  8388608, ATKWASUIPlugin.getMessage("%TITLE_WSCEXT_PQNAME"), ATKWASUIPlugin.getMessage("%DESC_WSCEXT_PQNAME"), portQnameBndListInitializer);
	    portQnameBndSection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_PQ_BINDING"));
	    portQnameBndSection_.setInfopop(infopopConst.getInfoPopWSCExtPortQnameBnd());
	    portQnameBndSection_.setParentPage(this);
	
	    // Detail sections (this one and the two in the right column) use a plain initializer with
	    // default content and label providers turned off; adaptModel does not give them providers
	    // either.
	    SectionControlInitializer cscDetailsInitializer = new SectionControlInitializer();
	    cscDetailsInitializer.setShouldCreateDefaultContentProvider(false);
	    cscDetailsInitializer.setShouldCreateDefaultLabelProvider(false);
	    cscDetailsInitializer.setHasSeparator(true);
	    cscDetailsInitializer.setCollapsable(true);

	    // Unlike the list sections, this one gets no tooltip, infopop or parent page; the
	    // right-column sections get a parent page but no tooltip or infopop.
	    clientServiceConfigSection_ = new ClientServiceConfigDetails(leftColumn, 8388608, ATKWASUIPlugin.getMessage("%TITLE_WSCEXT_CSCD"), ATKWASUIPlugin.getMessage("%DESC_WSCEXT_CSCD"), cscDetailsInitializer);
	    clientServiceConfigSection_.initCollapseState(true);
	    
	    SectionEditableControlInitializer defaultMapListInitializer = new SectionEditableControlInitializer();
	    defaultMapListInitializer.setShouldCreateDefaultContentProvider(true);
	    defaultMapListInitializer.setShouldCreateDefaultLabelProvider(true);
	    defaultMapListInitializer.setHasSeparator(true);
	    defaultMapListInitializer.setCollapsable(true);
	    defaultMapListInitializer.setButtonsOnRight(false);
	    defaultMapListInitializer.setHasEditButton(true);
	    defaultMapListInitializer.setHasBorderOnTable(true);	
	    defaultMapListInitializer.setUseHyperLinks(false);
	    
	    /*
	     * Default Mapping Registry Editor
	     */
	    defaultMapSection_ = new DefaultMappingSectionJEE5(leftColumn, 8388608, ATKWASUIPlugin.getMessage("%TITLE_WSCEXT_DEFAULT_MAP"), ATKWASUIPlugin.getMessage("%DESC_WSCEXT_DEFAULT_MAP"), defaultMapListInitializer);
	    defaultMapSection_.initCollapseState(true);
	    defaultMapSection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_DEFAULT_MAPPING"));
	    defaultMapSection_.setInfopop(infopopConst.getInfoPopWSCExtDefaultMap());
	    defaultMapSection_.setParentPage(this);
	
	    // Request generator and response consumer sections go into the right column and start
	    // collapsed; they receive their model only in adaptModel, through
	    // setArtifactEditAndEObject.
	    SectionControlInitializer rgeInitializer = new SectionControlInitializer();
	    rgeInitializer.setShouldCreateDefaultContentProvider(false);
	    rgeInitializer.setShouldCreateDefaultLabelProvider(false);
	    rgeInitializer.setHasSeparator(true);
	    rgeInitializer.setCollapsable(true);

	
	    // Request Generator Extension editor
	    requestGeneratorExtension_ = new RequestGeneratorExtJEE5(rightColumn, 8388608, ATKWASUIPlugin.getMessage("%TITLE_REQ_GEN_EXTENSIONS"), ATKWASUIPlugin.getMessage("%DESC_REQ_GEN_EXTENSIONS"), rgeInitializer);
	    requestGeneratorExtension_.initCollapseState(true);
	    requestGeneratorExtension_.setParentPage(this);
	
	    SectionControlInitializer rceInitializer = new SectionControlInitializer();
	    rceInitializer.setShouldCreateDefaultContentProvider(false);
	    rceInitializer.setShouldCreateDefaultLabelProvider(false);
	    rceInitializer.setHasSeparator(true);
	    rceInitializer.setCollapsable(true);
	
	    //Response Consumer Extensions editor
	    responseConsumerExtension_ = new ResponseConsumerExtJEE5(rightColumn, 8388608, ATKWASUIPlugin.getMessage("%TITLE_RES_CON_EXTENSIONS"), ATKWASUIPlugin.getMessage("%DESC_RES_CON_EXTENSIONS"), rceInitializer);
	    responseConsumerExtension_.initCollapseState(true);
	    responseConsumerExtension_.setParentPage(this);
	}
	
	/**
	 * disposes the objects when the page is being closed
	 */
	@Override
	public void dispose() {

		// Only the component scoped ref section is null-checked; every other field is dereferenced
		// directly.
		if (compScopedRefSection_!=null) compScopedRefSection_.dispose();
		serviceRefSection_.dispose();
		defaultMapSection_.dispose();
		portQnameBndSection_.dispose();
		clientServiceConfigSection_.dispose();
		requestGeneratorExtension_.dispose();
		responseConsumerExtension_.dispose();
		// The edit model opened for writing in the constructor is released after all sections that
		// were given it, and the superclass is disposed last.
		editModel.dispose();

		super.dispose();
	}

	/**
	 * Connects the sections to the model and links their selections.
	 */
	protected void adaptModel() {

		// The package supplies the feature objects that tell the default mapping and port QName
		// sections which list of a service ref they show and edit.
		WscextPackage pkg = WscextFactory.eINSTANCE.getWscextPackage();
		// One adapter factory feeds every content and label provider created below, and it is also
		// passed to the two right-column sections.
		ATKWASUIAdapterFactory adapterFactory = new ATKWASUIAdapterFactory();
		
	    WsClientExtension wscext = ((WscextArtifactEdit)editModel).getWsClientExtension();
	    compScopedRefSection_.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
	    compScopedRefSection_.setLabelProvider(new ATKAdapterFactoryLabelProvider(adapterFactory));
	    compScopedRefSection_.setArtifactEdit(editModel);    	    
	    compScopedRefSection_.setWsClientExtension(wscext);
	    // The first component scoped ref, or null when the table is empty, decides where the
	    // service ref list is anchored.
	    EObject initialcsr = (EObject) compScopedRefSection_.getElementAt(0);    	    
		
		serviceRefSection_.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
		serviceRefSection_.setLabelProvider(new ATKAdapterFactoryLabelProvider(adapterFactory));
		// With at least one component scoped ref, service refs are read from the first of them;
		// with none, they come straight from the client extension root.
		serviceRefSection_.setArtifactEdit(editModel, initialcsr!=null?initialcsr:wscext);    		
	    serviceRefSection_.setWsClientExtension(wscext);
	    
	    //Set the selection after the ServiceRef section is initialized
	    ServiceRef serviceRef = (ServiceRef) serviceRefSection_.getElementAt(0);    	    
	    // Selecting the first service ref here fixes initialsr below; with no service refs the
	    // selection stays empty and initialsr becomes null.
	    if (serviceRef != null) serviceRefSection_.setSelectionAsObject(serviceRef);
	    
	    // Keeps the service ref list in step with the component scoped ref choice. A selection
	    // holding a component scoped ref adapts the list to it. An empty selection while the model
	    // has two component scoped refs passes null. An empty selection with none passes the root
	    // extension, so its own service refs show.
	    compScopedRefSection_.addSelectionChangedListener(new ISelectionChangedListener() {
	        public void selectionChanged(SelectionChangedEvent event) {

	        	EObject newEObject = null;
	        	ISelection selection = event.getSelection();
	        	// Only the first element of a non-empty structured selection is used, and only if
	        	// it is an EObject.
	        	if(selection != null && selection instanceof IStructuredSelection && ((IStructuredSelection)selection).size()>0)
	        	{
	        		Object object = ((IStructuredSelection)selection).getFirstElement();
	        		if (object instanceof EObject) {
	        			newEObject = (EObject)object;
	        		}
	        	}
	        	// The extension is read again from the edit model on each event, not taken from
	        	// the local variable in adaptModel.
	        	WsClientExtension wscext = ((WscextArtifactEdit)getEditModel()).getWsClientExtension();
	        	//If no selection is made on CSR and if wscext does not have any CSR's then wscext should be passed
	        	if (newEObject!=null || wscext.getComponentScopedRefs().size()>0)
	        		serviceRefSection_.adaptModel(newEObject);
	        	else serviceRefSection_.adaptModel(wscext);
	        	
	        	// After refilling, the first service ref is selected, which drives the default
	        	// mapping and port QName sections through the listener added further down; an
	        	// empty list is deselected instead.
	        	Object object = serviceRefSection_.getElementAt(0);
	        	if (object != null) 
		        	serviceRefSection_.setSelectionAsObject(object);
	        	else serviceRefSection_.deselectAll();
	    	}
	    });
	    
	    // Any service ref selection change re-enables the component scoped ref section.
	    serviceRefSection_.addSelectionChangedListener(new ISelectionChangedListener() {
	        public void selectionChanged(SelectionChangedEvent event) {
	        	compScopedRefSection_.setEnabled(true);
	    	}
	    });

	    
	    //ADAPT JAXRPC FOR WAS MODEL
	        
	    ServiceRef initialsr = (ServiceRef) serviceRefSection_.getSelectionAsObject();
		
		// initialsr is the service ref selected above and may be null. Each of its two child
		// sections gets an input pairing it with the feature of the list shown, plus, for editing,
		// the model, that owner, the child class and the same feature.
		defaultMapSection_.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));
		// This section uses the plain label provider, while the other list sections use the ATK
		// one.
		defaultMapSection_.setLabelProvider(new AdapterFactoryLabelProvider(adapterFactory));		
	    defaultMapSection_.setInput(new AdapterViewerItem(initialsr, pkg.getServiceRef_DefaultMappings()));
		defaultMapSection_.setArtifactEdit(editModel, initialsr, pkg.getDefaultMapping(), pkg.getServiceRef_DefaultMappings());

		portQnameBndSection_.setContentProvider(new AdapterFactoryContentProvider(adapterFactory));   
		portQnameBndSection_.setLabelProvider(new ATKAdapterFactoryLabelProvider(adapterFactory));
	    portQnameBndSection_.setInput(new AdapterViewerItem(initialsr, pkg.getServiceRef_PortQnameBindings()));
	    portQnameBndSection_.setArtifactEdit(editModel, initialsr, pkg.getPortQnameBinding(), pkg.getServiceRef_PortQnameBindings());

	    /* Set the selection of Port Qname selection to the first object */
	    if (initialsr != null) {
	    	// Selects the service ref's first port QName binding when it has one.
	    	EList pqs = initialsr.getPortQnameBindings();
	    	if (!pqs.isEmpty()) 
	    		portQnameBndSection_.setSelectionAsObject(pqs.get(0));
	    }
	    
	    // The binding shown first in the table becomes the initial object for the client service
	    // config and both right-column sections. It is null when initialsr is null or has no
	    // bindings.
	    PortQnameBinding initialpq = (PortQnameBinding) portQnameBndSection_.getElementAt(0);

	    /* Set the selection of Port Qname selection again so that that page is updated */ 
	    if (initialpq != null) 
	    	portQnameBndSection_.setSelectionAsObject(initialpq);
	    
	    clientServiceConfigSection_.setArtifactEdit(editModel, initialpq);
	    
	    // These listeners are added only after the initial selections above are made, so those
	    // selections do not pass through them; the initial objects are handed to the sections
	    // directly instead.
	    serviceRefSection_.addSelectionChangedListener(new SectionUpdateSelectionListener(new SectionModelAbstract[]{defaultMapSection_,  
	            																								 portQnameBndSection_}));    

	    // Port QName binding choice drives the client service config details and both right-column
	    // sections. This completes the chain from component scoped ref to service ref to port
	    // QName binding to the detail sections.
	    portQnameBndSection_.addSelectionChangedListener(new SectionUpdateSelectionListener(new SectionModelAbstract[]{clientServiceConfigSection_, 
	            																	  												 requestGeneratorExtension_,
	            																	  												 responseConsumerExtension_}));
	    // Both right-column sections get the model, the initial binding (possibly null) and the
	    // shared adapter factory.
	    requestGeneratorExtension_.setArtifactEditAndEObject(editModel, initialpq, adapterFactory);

	    responseConsumerExtension_.setArtifactEditAndEObject(editModel, initialpq, adapterFactory);
	}

	/**
	 * Does nothing; the page takes its content from the edit model in the constructor.
	 */
	public void load(Object object)
	{
	}

	/**
	 * The page is itself an SWT control, so it is returned directly.
	 */
	public Control getControl()
	{
		return this;
	}

	/**
	 * Does nothing; sections update through the selection listeners set in adaptModel.
	 */
	public void refresh()
	{
	}

	/**
	 * Always false: the page reports that it is not a common page form.
	 */
	public boolean isCommonPageForm()
	{
		return false;
	}

	/**
	 * Always false, whatever structured selection is given.
	 */
	public boolean canSelect(IStructuredSelection selection)
	{
		return false;
	}	
}
