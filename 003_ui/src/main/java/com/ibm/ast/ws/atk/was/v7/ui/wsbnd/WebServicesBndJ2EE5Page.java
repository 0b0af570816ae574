/*
 * Builds the web service bindings page of a form editor for one project. createClient lays out
 * five collapsible sections in two columns, and adaptModel connects each section to the bindings
 * model that the constructor opens for writing. The router module and description binding sections
 * edit the top-level WSBinding. The endpoint URI prefix, port component binding and parameter
 * sections edit the children of one description binding: they start from the first one and are
 * linked to the description section's selection. A WSDD edit opened for reading supplies the
 * WebServices object for two sections and is released once wiring ends; dispose releases all five
 * sections.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.ast.ws.atk.was.v7.ui.plugin.Activator;
import com.ibm.etools.emf.workbench.ui.custom.widgets.PageControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.IHyperLinkListener;
import com.ibm.etools.webservice.atk.ui.editor.common.ATKAdapterFactoryLabelProvider;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionUpdateSelectionListener;
import com.ibm.etools.webservice.atk.was.ui.constants.ATKWASUIConstants;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.ui.provider.ATKWASUIAdapterFactory;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd.SectionRouterModule;
import com.ibm.etools.webservice.was.ext.model.WsbndArtifactEdit;
import com.ibm.etools.webservice.wsbnd.DefaultEndpointURIPrefix;
import com.ibm.etools.webservice.wsbnd.PCBinding;
import com.ibm.etools.webservice.wsbnd.RouterModule;
import com.ibm.etools.webservice.wsbnd.WSBinding;
import com.ibm.etools.webservice.wsbnd.WSDescBinding;
import com.ibm.etools.webservice.wsbnd.WsbndFactory;
import com.ibm.etools.webservice.wsbnd.WsbndPackage;
import com.ibm.etools.webservice.wscommonbnd.Parameter;
import com.ibm.etools.webservice.wscommonbnd.WscommonbndFactory;
import com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jst.j2ee.internal.webservice.adapter.AdapterViewerItem;
import org.eclipse.jst.j2ee.internal.webservice.componentcore.util.WSDDArtifactEdit;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormEditor;

/**
 * Implements IHyperLinkListener so the port component section, which enables hyperlinks, can
 * register this page as its listener.
 */
public class WebServicesBndJ2EE5Page extends EditorPage implements IHyperLinkListener {

	/**
	 * The five section fields have no initializers, so a value stored in them before this
	 * constructor's own body runs is not reset by field initialization; adaptModel and dispose
	 * call them without null checks.
	 */
	private SectionRouterModule routerModuleSection_;
    private WebServicesBndSectionJEE5 wsDescBindingSection_;
    private SectionTableViewerEditorJEE5 defaultEndpointURIPrefixSection_;
    private SectionTableViewerEditorJEE5 parameterSection_;
    private SectionPCBindingBndJEE5    portCompsSection_;
    
    /**
     * Stores the bindings model opened for write in the inherited editModel before adaptModel
     * runs, because adaptModel casts editModel to WsbndArtifactEdit and reads its WSBinding; every
     * section adaptModel touches must already have been created by createClient at this point.
     */
    public WebServicesBndJ2EE5Page( Composite parent, IProject project, FormEditor editor ) 
    {
        super( parent, 
               Activator.getMessage( "%PAGE_TITLE_WS_BINDINGS" ), 
               Activator.getMessage( "%PAGE_DESC_WS_BINDINGS" ),
               project, editor );

        editModel = WsbndArtifactEdit.getWSBNDArtifactEditForWrite(project);      
        adaptModel();
    }

    /**
     * Page layout: a home page with an alert area, split into left and right columns, with
     * whole-page scrolling off and right-side scrolling on.
     */
    protected PageControlInitializer createDefaultControlInitializer() {
   	 PageControlInitializer pageInitializer = new PageControlInitializer();
   	 pageInitializer.setIsHome(true);
   	 pageInitializer.setShowAlert(true);
   	 pageInitializer.setShouldSplitPage(true);
   	 pageInitializer.setIsScrollPage(false);
   	 pageInitializer.setIsScrollRight(true);	
     return pageInitializer; 	 
    }
    
    /**
     * Creates and styles the sections only; content providers, label providers and model bindings
     * are attached later in adaptModel. Router module and description binding sections go in the
     * left column; endpoint prefixes, port component bindings and parameters go in the right, in
     * creation order.
     */
    public void createClient( Composite parent ) 
    {
    	String[] attribs;
    	// Supplies each section's infopop through a separate getter per section.
    	InfopopConstants infopopConstants = new InfopopConstants();
    	Composite	leftColumn = getLeftColumnComposite();
    	Composite	rightColumn = getRightColumnComposite();
    	/**********************************************
    	 * Router Module Section
    	 *******/
	    SectionTableViewerEditorInitializer routerModuleListInitializer = new SectionTableViewerEditorInitializer();	    
	    routerModuleListInitializer.setShouldCreateDefaultContentProvider(true);
	    routerModuleListInitializer.setShouldCreateDefaultLabelProvider(true);
	    routerModuleListInitializer.setHasSeparator(true);
	    routerModuleListInitializer.setCollapsable(true);
	    routerModuleListInitializer.setButtonsOnRight(false);
	    routerModuleListInitializer.setHasEditButton(false);
	    routerModuleListInitializer.setHasBorderOnTable(true);
	    // Turn off hyperlinks
	    routerModuleListInitializer.setUseHyperLinks(false);	 
	    routerModuleListInitializer.setHeaderVisible(true);
	    routerModuleListInitializer.setGridVisible(true);
	    // Column headers follow the order of routerModuleFeatures in adaptModel: column 0 is the
	    // transport, column 1 the router name.
	    attribs = new String[2];
	    attribs[0] = getMessage("%LABEL_BND_TRANSPORT");
	    attribs[1] = getMessage("%LABEL_BND_ROUTER_NAME");
	    routerModuleListInitializer.setTableColumns(attribs);
	    
	    routerModuleSection_ = new SectionRouterModule( leftColumn, //parent
	    	8388608, //flags
		    getMessage( "%TITLE_WS_ROUTER_BND" ), //text
		    getMessage( "%DESC_WS_ROUTER_BND" ), //description
		    routerModuleListInitializer );
	    
	    routerModuleSection_.setToolTipText(getMessage("%TOOLTIP_ROUTE_MODULE_BND"));
	    routerModuleSection_.setInfopop(infopopConstants.getInfopopWsbndRouterModules());
	    // Only the router module, endpoint prefix and parameter sections call
	    // initCollapseState(true); the other two sections skip it.
	    routerModuleSection_.initCollapseState(true);
	    
	    /**********************************************
	     * WsdescBindings (WebServicesBndSection aka WSBnd)
	     *********/  
	    SectionEditableControlInitializer wsDescBndListInitializer = new SectionEditableControlInitializer();	    
	    // Unlike the three table initializers, this one sets no header, grid or column labels.
	    wsDescBndListInitializer.setShouldCreateDefaultContentProvider(true);
	    wsDescBndListInitializer.setShouldCreateDefaultLabelProvider(true);
	    wsDescBndListInitializer.setHasSeparator(true);
	    wsDescBndListInitializer.setCollapsable(true);
	    wsDescBndListInitializer.setButtonsOnRight(false);
	    wsDescBndListInitializer.setHasEditButton(false);
	    wsDescBndListInitializer.setHasBorderOnTable(true);
	    // Turn off hyperlinks
	    wsDescBndListInitializer.setUseHyperLinks(false);	 
	    
	    wsDescBindingSection_ = new WebServicesBndSectionJEE5( leftColumn, //parent
	    	8388608, //flags
	    	getMessage( "%TITLE_WS_DESC_BND" ), //text
		    getMessage( "%DESC_WS_DESC_BND" ), //description
		    wsDescBndListInitializer );	    
	    


	    wsDescBindingSection_.setToolTipText( getMessage( "%TOOLTIP_SECTION_WS_DESC_BND" ));
	    wsDescBindingSection_.setInfopop(infopopConstants.getInfopopWsbndDescBinding()); 
	    // setParentPage(this) is called on every section except the router module section.
	    wsDescBindingSection_.setParentPage(this);
	    
	    /********************************************
	     * DefaultEndpointURIPrefixes (right table)
	     *******/
	    SectionTableViewerEditorInitializer defaultEndpointURIPrefixInitializer = new SectionTableViewerEditorInitializer();
	    defaultEndpointURIPrefixInitializer.setShouldCreateDefaultContentProvider(true);
	    defaultEndpointURIPrefixInitializer.setShouldCreateDefaultLabelProvider(true);
	    defaultEndpointURIPrefixInitializer.setHasSeparator(true);
	    defaultEndpointURIPrefixInitializer.setCollapsable(true);
	    defaultEndpointURIPrefixInitializer.setButtonsOnRight(false);
	    defaultEndpointURIPrefixInitializer.setHasEditButton(false);
	    defaultEndpointURIPrefixInitializer.setHasBorderOnTable(true);
	    // Turn off hyperlinks
	    defaultEndpointURIPrefixInitializer.setUseHyperLinks(false);
	    defaultEndpointURIPrefixInitializer.setHeaderVisible(true);
	    defaultEndpointURIPrefixInitializer.setGridVisible(true);
	    // A new array is built for each table, so the array already handed to the router
	    // initializer keeps its two labels; this table has a single column for the prefix text.
	    attribs = new String[1];
	    attribs[0] = getMessage("%LABEL_BND_TEXT");
	    defaultEndpointURIPrefixInitializer.setTableColumns(attribs);
	    defaultEndpointURIPrefixInitializer.setUseDialog(false);
	    defaultEndpointURIPrefixSection_ = new SectionTableViewerEditorJEE5( rightColumn, //parent
		    	8388608, //flags
			    getMessage( "%TITLE_WS_ENDPOINT_URI" ), //text
			    getMessage( "%DESC_WS_ENDPOINT_URI" ), //description
			    defaultEndpointURIPrefixInitializer ); 
	    
	    defaultEndpointURIPrefixSection_.setToolTipText(getMessage("%TOOLTIP_SECTION_ENDPOINT_URI"));
	    defaultEndpointURIPrefixSection_.setInfopop(infopopConstants.getInfopopWsbndDefaultEPURI());
	    defaultEndpointURIPrefixSection_.initCollapseState(true);
	    defaultEndpointURIPrefixSection_.setParentPage(this);
	    
	    /**********************************************
	     * Port Component Bindings
	     *******/
	    SectionEditableControlInitializer portCompListInitializer = new SectionEditableControlInitializer();	    
	    portCompListInitializer.setShouldCreateDefaultContentProvider(true);
	    portCompListInitializer.setShouldCreateDefaultLabelProvider(true);
	    portCompListInitializer.setHasSeparator(true);
	    portCompListInitializer.setCollapsable(true);
	    portCompListInitializer.setButtonsOnRight(false);
	    // This is the only initializer that enables the edit button and hyperlinks; the port
	    // component section's hyperlink events reach jumpToHyperLink through the listener added
	    // below.
	    portCompListInitializer.setHasEditButton(true);
	    portCompListInitializer.setHasBorderOnTable(true);
	    portCompListInitializer.setUseHyperLinks(true);	 
	    
	    portCompsSection_ = new SectionPCBindingBndJEE5( rightColumn, //parent
		    8388608, //flags
		    getMessage( "%TITLE_PORT_COMPONENTS_BND" ), //text
		    getMessage( "%DESC_PORT_COMPONENTS_BND" ), //description
		    portCompListInitializer );
	    
	    portCompsSection_.addHyperLinkListener(this);	    
	    portCompsSection_.setToolTipText(getMessage("%TOOLTIP_SECTION_PC_BINDING_BND"));
	    portCompsSection_.setInfopop(infopopConstants.getInfopopWsbndPCBinding());
	    portCompsSection_.setParentPage(this);

	    /**********************************************
	     * Parameters
	     *******/
	    SectionTableViewerEditorInitializer parameterInitializer = new SectionTableViewerEditorInitializer();
	    parameterInitializer.setShouldCreateDefaultContentProvider(true);
	    parameterInitializer.setShouldCreateDefaultLabelProvider(true);
	    parameterInitializer.setHasSeparator(true);
	    parameterInitializer.setCollapsable(true);
	    parameterInitializer.setButtonsOnRight(false);
	    parameterInitializer.setHasEditButton(false);
	    parameterInitializer.setHasBorderOnTable(true);
	    // Turn off hyperlinks
	    parameterInitializer.setUseHyperLinks(false);
	    parameterInitializer.setHeaderVisible(true);
	    parameterInitializer.setGridVisible(true);
	    // Name and value columns, matching parameterFeatures and parameterValues in adaptModel by
	    // index.
	    attribs = new String[2];
	    attribs[0] = getMessage("%LABEL_BND_PARA_NAME");
	    attribs[1] = getMessage("%LABEL_BND_PARP_VALUE");
	    parameterInitializer.setTableColumns(attribs);
	    parameterInitializer.setUseDialog(false);
	    
	    this.parameterSection_ = new SectionTableViewerEditorJEE5( rightColumn, //parent
		    8388608, //flags
		    getMessage( "%TITLE_WS_PARAMETER_DESC_BND" ), //text
		    getMessage( "%DESC_WS_PARAMETER_DESC_BND" ), //description
		    parameterInitializer );
	    
	    parameterSection_.setToolTipText(getMessage("%TOOLTIP_SECTION_PARAMETER_BND"));
	    parameterSection_.setInfopop(infopopConstants.getInfopopWsbndParameters());
	    parameterSection_.initCollapseState(true);
	    parameterSection_.setParentPage(this);	    
    }
    
    /**
     * Disposes the superclass state first, then each of the five sections in creation order; this
     * assumes createClient has assigned all of them.
     */
    public void dispose()
    {
    	super.dispose();
    	routerModuleSection_.dispose();
        wsDescBindingSection_.dispose();
        defaultEndpointURIPrefixSection_.dispose();
        portCompsSection_.dispose();
        parameterSection_.dispose();
    }
    
    /**
     * Connects the sections in a fixed order. The top-level WSBinding feeds the router module and
     * description binding sections. The first description binding then becomes the parent object
     * for the three dependent sections. The router, prefix and parameter sections also get
     * parallel feature and nillable arrays, and the prefix and parameter sections a default-value
     * array, each indexed like that section's table columns.
     */
    protected void adaptModel()
    {    	
        // The package objects supply the EClass and EStructuralFeature handles that tell each
        // section which list and which attributes to edit.
        WsbndPackage pkg        = WsbndFactory.eINSTANCE.getWsbndPackage();        
        WscommonbndPackage wscommonPKG  = WscommonbndFactory.eINSTANCE.getWscommonbndPackage();        
        // A single adapter factory instance is shared by every content and label provider created
        // below.
        ATKWASUIAdapterFactory wsbndFactory = new ATKWASUIAdapterFactory();
        ATKWASUIConstants atkWasUiConstants=new ATKWASUIConstants();
        
        // editModel must be the WsbndArtifactEdit opened in the constructor; any other type fails
        // this cast with a ClassCastException.
        WSBinding wsBinding = ((WsbndArtifactEdit)editModel).getWSBinding();
        
        /*
         * Router Module
         */        
        routerModuleSection_.setContentProvider(new AdapterFactoryContentProvider(wsbndFactory));
        routerModuleSection_.setLabelProvider(new AdapterFactoryLabelProvider(wsbndFactory));
        EStructuralFeature[] routerModuleFeatures = new  EStructuralFeature[] {
     		   pkg.getRouterModule_Transport(),  
     		   pkg.getRouterModule_Name() };
        // One nillable flag per feature, in the same order as routerModuleFeatures: both the
        // transport and the name are marked nillable.
        boolean[] routerModuleNillables = new boolean[] {true,true};
        // Points the section at the routerModules list of wsBinding, with RouterModule as the
        // element class and the two features as its editable columns.
        routerModuleSection_.setArtifactEdit( editModel, wsBinding, pkg.getRouterModule(), pkg.getWSBinding_RouterModules(), routerModuleFeatures, routerModuleNillables);        
        // Selects the first row when the section returns one; if no element comes back, the null
        // check leaves nothing selected.
        RouterModule routerModule = (RouterModule)routerModuleSection_.getElementAt( 0 );
        if( routerModule != null )
        {
        	routerModuleSection_.setSelectionAsObject( routerModule );
        } 
        
        /*
         *  WsdescBindings (WebServicesBndSection aka WSBnd)
         *                 Note: WSDD Artifact Edit is obtained
         *                 for read in order to set WebServices value
         *                 on the sections.
         */
        // Obtain WSDD.readEdit in order to get WebServices...
        WSDDArtifactEdit wsArtifactEdit = WSDDArtifactEdit.getWSDDArtifactEditForRead(project);
        // ws stays referenced by the description and port component sections after wsArtifactEdit
        // is disposed at the end of this method.
        WebServices ws = wsArtifactEdit.getWebServices();
                
        wsDescBindingSection_.setContentProvider(
        		new AdapterFactoryContentProvider(wsbndFactory));
        wsDescBindingSection_.setLabelProvider(
        		new ATKAdapterFactoryLabelProvider(wsbndFactory));         
        // The viewer input pairs wsBinding with its wsdescBindings feature, the same feature
        // passed to setArtifactEdit below.
        wsDescBindingSection_.setInput(
        		new AdapterViewerItem(wsBinding, pkg.getWSBinding_WsdescBindings())); 
        wsDescBindingSection_.setArtifactEdit(
        		editModel, wsBinding, pkg.getWSDescBinding(), pkg.getWSBinding_WsdescBindings());
        wsDescBindingSection_.setWebServices(ws);
        wsDescBindingSection_.setWSBinding(wsBinding);
        
        // set wsbnds selected
        EList wsds = wsBinding.getWsdescBindings();
     
        // Select first element
        if (!wsds.isEmpty()) {
            // Selects the model list's first entry; the viewer's element 0 is then read
            // separately, because that object also becomes the parent for the dependent sections.
            wsDescBindingSection_.setSelectionAsObject(wsds.get(0));
        }
        WSDescBinding wsDescBinding =(WSDescBinding)
        	wsDescBindingSection_.getElementAt(0);
        // If no element comes back, nothing is selected here, and wsDescBinding is passed as null
        // to the three dependent sections below.
        if (wsDescBinding != null) {          
            wsDescBindingSection_.setSelectionAsObject(wsDescBinding);
        }        
        // Registered after the initial selection, so that selection cannot reach this listener;
        // the dependent sections get the first description binding directly through
        // setArtifactEdit instead, and later selections are passed on to all three.
        wsDescBindingSection_.addSelectionChangedListener
        	(new SectionUpdateSelectionListener
        			(new SectionModelAbstract[]{defaultEndpointURIPrefixSection_, portCompsSection_,parameterSection_})); 
           
        /*
         *  DefaultEndpointURIPrefix
         */
        defaultEndpointURIPrefixSection_.setContentProvider(new AdapterFactoryContentProvider(wsbndFactory));
        defaultEndpointURIPrefixSection_.setLabelProvider(new AdapterFactoryLabelProvider(wsbndFactory));
        EStructuralFeature[] defaultEndpointURIPrefixFeatures = new  EStructuralFeature[] {
     		   pkg.getDefaultEndpointURIPrefix_Text() };
        // One feature that is not nillable, with prefixValues supplying one value per feature;
        // index 0 of all three arrays describes the prefix text.
        boolean[] defaultEndpointURIPrefixNillables = new boolean[] {false};
        String[] prefixValues = new String[] { atkWasUiConstants.defaultEndpointURIPrefix()};
        // Edits the defaultEndpointURIPrefixes list of the selected description binding rather
        // than of wsBinding.
        defaultEndpointURIPrefixSection_.setArtifactEdit( 
        		editModel, wsDescBinding, pkg.getDefaultEndpointURIPrefix(),
        			pkg.getWSDescBinding_DefaultEndpointURIPrefixes(), defaultEndpointURIPrefixFeatures, 
        				defaultEndpointURIPrefixNillables, prefixValues);
     
        // select first element
        DefaultEndpointURIPrefix defaultEndpointURIPrefix = (DefaultEndpointURIPrefix)defaultEndpointURIPrefixSection_.getElementAt( 0 );
        if( defaultEndpointURIPrefix != null )
        {
        	defaultEndpointURIPrefixSection_.setSelectionAsObject( defaultEndpointURIPrefix );
        }              
                
        /*
         * PC-Bindings (aka PortComp)
         */
		portCompsSection_.setContentProvider(
				new AdapterFactoryContentProvider(wsbndFactory));
		portCompsSection_.setLabelProvider(
				new ATKAdapterFactoryLabelProvider(wsbndFactory)); 
		// The port component section takes only the parent and the pcBindings feature, with no
		// feature, nillable or default-value arrays.
		portCompsSection_.setArtifactEdit(
				editModel, wsDescBinding, pkg.getWSDescBinding_PcBindings()); 
		// Receives the same WebServices object as the description binding section.
		portCompsSection_.setWebServices(ws);
		
		PCBinding pcBinding = (PCBinding)portCompsSection_.getElementAt(0);
		if( pcBinding != null )
		{
			portCompsSection_.setSelectionAsObject( pcBinding );
		}		    

        /*
         * Parameters
         */		
        parameterSection_.setContentProvider(new AdapterFactoryContentProvider(wsbndFactory));
        parameterSection_.setLabelProvider(new AdapterFactoryLabelProvider(wsbndFactory));
        EStructuralFeature[] parameterFeatures = new  EStructuralFeature[] {
     		   wscommonPKG.getParameter_Name(), wscommonPKG.getParameter_Value() };
        boolean[] parameterNillables = new boolean[] {false, false};
        // Default values are indexed like parameterFeatures: defaultName() for the name and
        // defaultValue() for the value; neither feature is nillable.
        String[] parameterValues = new String[] {atkWasUiConstants.defaultName(), atkWasUiConstants.defaultValue()};
        // Parameters are created as the wscommonbnd Parameter class but stored in the parameters
        // feature of the description binding, which belongs to the wsbnd package.
        parameterSection_.setArtifactEdit(
        		editModel, wsDescBinding, wscommonPKG.getParameter(),
        			pkg.getWSDescBinding_Parameters(), parameterFeatures, parameterNillables, parameterValues);
        
        // select first element
        Parameter parameter = (Parameter) parameterSection_.getElementAt( 0 );
        
        if( parameter != null )
        {
        	parameterSection_.setSelectionAsObject( parameter );
        } 
       
        // Released only after every use of wsArtifactEdit in this method; the sections keep the ws
        // reference obtained from it above.
        wsArtifactEdit.dispose();
        
    }

    /**
     * Called for hyperlinks in the port component section, which registered this page in
     * createClient; the body is empty, so a click changes nothing on this page.
     */
    public void jumpToHyperLink( Object object ) 
    {
        // not supporting jump to
    }

}
