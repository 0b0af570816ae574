/*
 * Builds the editor page for port component bindings and wires its four sections to the writable
 * binding model for the project. createClient lays out the sections: the port component binding
 * table in the left column, and the request consumer, response generator and parameter sections in
 * the right column. adaptModel then gives each section its providers and model objects. It reads
 * the web services and extension models only long enough to hand them to the sections. Selecting a
 * row in the port component table feeds that binding to the three right-hand sections, so they
 * always show data for the current row.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.ast.ws.atk.was.v7.ui.plugin.Activator;
import com.ibm.etools.emf.workbench.ui.custom.widgets.PageControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.ATKAdapterFactoryLabelProvider;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionModelAbstract;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionUpdateSelectionListener;
import com.ibm.etools.webservice.atk.was.ui.constants.ATKWASUIConstants;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.ui.provider.ATKWASUIAdapterFactory;
import com.ibm.etools.webservice.was.ext.model.WsbndArtifactEdit;
import com.ibm.etools.webservice.was.ext.model.WsextArtifactEdit;
import com.ibm.etools.webservice.wsbnd.PCBinding;
import com.ibm.etools.webservice.wsbnd.WsbndFactory;
import com.ibm.etools.webservice.wsbnd.WsbndPackage;
import com.ibm.etools.webservice.wscommonbnd.Parameter;
import com.ibm.etools.webservice.wscommonbnd.WscommonbndFactory;
import com.ibm.etools.webservice.wscommonbnd.WscommonbndPackage;
import com.ibm.etools.webservice.wsext.WsExtension;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryContentProvider;
import org.eclipse.emf.edit.ui.provider.AdapterFactoryLabelProvider;
import org.eclipse.jst.j2ee.internal.webservice.componentcore.util.WSDDArtifactEdit;
import org.eclipse.jst.j2ee.webservice.wsdd.WebServices;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.editor.FormEditor;

public class WebServicesBndPortJ2EE5Page extends EditorPage {
	
	/**
	 * Master table of port component bindings; its current selection drives the three sections
	 * below.
	 */
	private SectionPCBindingsEditorJEE5 portCompsSection_;
	private RequestConsumerBndJEE5 RequestConsumerBnd_;
	private ResponseGeneratorBndJEE5 ResponseGeneratorBnd_;
	private SectionTableViewerEditorJEE5 parameterSection_;

public WebServicesBndPortJ2EE5Page( Composite parent, IProject project, FormEditor editor ) {
		super( parent, Activator.getMessage("%PAGE_TITLE_WS_BINDING_PORTS"), Activator.getMessage("%PAGE_DESC_WS_BINDING_PORTS"), project, editor );
		// The writable binding model is opened before adaptModel, because every section that
		// adaptModel sets up edits this same editModel.
		editModel = WsbndArtifactEdit.getWSBNDArtifactEditForWrite( project );
		// adaptModel reads the section fields, so createClient must already have built them when
		// this line runs.
		adaptModel();
	}

	protected PageControlInitializer createDefaultControlInitializer() {
		PageControlInitializer pageInitializer = new PageControlInitializer();
		pageInitializer.setIsHome(true);
		pageInitializer.setShowAlert(true);
		pageInitializer.setShouldSplitPage(true);
		pageInitializer.setIsScrollPage(false);
		pageInitializer.setIsScrollRight(true);
		return pageInitializer;
	}
	
	public void createClient( Composite parent ) {	
		InfopopConstants infopopConstants = new InfopopConstants();
			
		Composite leftColumn = getLeftColumnComposite();
		Composite rightColumn = getRightColumnComposite();

		//Section to display Port Component and binding entries.
		SectionEditableControlInitializer portCompListInitializer = new SectionEditableControlInitializer();
		portCompListInitializer.setShouldCreateDefaultContentProvider( true );
		portCompListInitializer.setShouldCreateDefaultLabelProvider( true );
		portCompListInitializer.setHasSeparator( true );
		portCompListInitializer.setCollapsable( true );
		portCompListInitializer.setButtonsOnRight( false );
		portCompListInitializer.setHasEditButton( true );
		portCompListInitializer.setHasBorderOnTable( true );
		portCompListInitializer.setUseHyperLinks(false);
		
		// Each section keeps a reference to this page through setParentPage, so edits in the
		// section can mark the page dirty.
		portCompsSection_ = new SectionPCBindingsEditorJEE5(leftColumn, 8388608, getMessage( "%TITLE_PORT_COMPONENTS_BND" ), getMessage( "%DESC_PORT_COMPONENTS_BND" ), portCompListInitializer );
		portCompsSection_.setToolTipText( getMessage( "%TOOLTIP_SECTION_PC_BINDING_BND" ) );
		portCompsSection_.setInfopop(infopopConstants.getInfopopWsbndPCBinding());
		
		portCompsSection_.setParentPage( this );
		
		//Section to display R-R bindings
		SectionControlInitializer RRbindingInitializer = new SectionControlInitializer(); 
		RRbindingInitializer.setShouldCreateDefaultContentProvider( false );
		RRbindingInitializer.setShouldCreateDefaultLabelProvider( false );
		RRbindingInitializer.setHasSeparator( true );		
		RRbindingInitializer.setCollapsable( true );

		RequestConsumerBnd_ = new RequestConsumerBndJEE5(rightColumn, 8388608, getMessage( "%TITLE_R_R_BINDINGS" ), getMessage( "%DESC_R_R_BINDINGS" ), RRbindingInitializer);
		// The right-hand sections start collapsed, which keeps the right column short until the
		// user opens one.
		RequestConsumerBnd_.initCollapseState( true );
		RequestConsumerBnd_.setParentPage(this);
		
		//Section to display R-S bindings
		SectionControlInitializer RSbindingInitializer = new SectionControlInitializer(); 
		RSbindingInitializer.setShouldCreateDefaultContentProvider( false );
		RSbindingInitializer.setShouldCreateDefaultLabelProvider( false );
		RSbindingInitializer.setHasSeparator( true );		
		RSbindingInitializer.setCollapsable( true );

		ResponseGeneratorBnd_ = new ResponseGeneratorBndJEE5(rightColumn, 8388608, getMessage( "%TITLE_R_S_BINDINGS" ), getMessage( "%DESC_R_S_BINDINGS" ), RSbindingInitializer);
		ResponseGeneratorBnd_.initCollapseState( true );
		ResponseGeneratorBnd_.setParentPage(this);
		
		//Section To display Parameter section.
		SectionTableViewerEditorInitializer parameterInitializer = new SectionTableViewerEditorInitializer();
		parameterInitializer.setShouldCreateDefaultContentProvider( true );
		parameterInitializer.setShouldCreateDefaultLabelProvider( true );
		parameterInitializer.setHasSeparator( true );
		parameterInitializer.setCollapsable( true );
		parameterInitializer.setButtonsOnRight( false );
		parameterInitializer.setHasEditButton( false );
		parameterInitializer.setHasBorderOnTable( true );
		parameterInitializer.setUseHyperLinks( false );
		parameterInitializer.setHeaderVisible( true );
		parameterInitializer.setGridVisible( true );
		// Column headers are in name, value order. This must match the order of parameterFeatures,
		// parameterNillables and parameterValues in adaptModel.
		String[] attribs = new String[2];
		attribs[0] = getMessage( "%LABEL_BND_PARA_NAME" );
		attribs[1] = getMessage( "%LABEL_BND_PARP_VALUE" );
		parameterInitializer.setTableColumns(attribs);
		// With no dialog, parameters are edited directly in the table cells.
		parameterInitializer.setUseDialog(false);

		parameterSection_ = new SectionTableViewerEditorJEE5(rightColumn, 8388608, getMessage( "%TITLE_WS_PARAMETER_PORT_BND" ), getMessage( "%DESC_WS_PARAMETER_PORT_BND" ), parameterInitializer);
		parameterSection_.setToolTipText( getMessage( "%TOOLTIP_SECTION_PARAMETER_PORT" ) );
		parameterSection_.setInfopop(infopopConstants.getInfopopWsbndPortParameter());
		parameterSection_.initCollapseState( true );
		parameterSection_.setParentPage( this );
		
	}
	
	public void dispose(){
		// The page is disposed first and then each section it created. All four fields must be
		// non-null here, so createClient must have run.
		super.dispose();		
		portCompsSection_.dispose();
		RequestConsumerBnd_.dispose();
		ResponseGeneratorBnd_.dispose();
		parameterSection_.dispose();
	}

	/**
	 * Connects each section to the model. The port component table is filled from editModel using
	 * the web services descriptor. Its first row is selected, and that binding, or null if the
	 * table is empty, is the starting parent object for the request consumer, response generator
	 * and parameter sections. Later selections reach those sections through the listener.
	 */
	protected  void adaptModel() {
		// Initialize common EObjects.
		WsbndPackage pkg = WsbndFactory.eINSTANCE.getWsbndPackage();
		WscommonbndPackage wscommonPKG = WscommonbndFactory.eINSTANCE.getWscommonbndPackage();
		ATKWASUIAdapterFactory wsbndFactory = new ATKWASUIAdapterFactory();
		ATKWASUIConstants atkWasUiConstants = new ATKWASUIConstants();
		  
		// Initialize section models. 
		WSDDArtifactEdit wsArtifactEdit = WSDDArtifactEdit.getWSDDArtifactEditForRead(project);
		WebServices ws = wsArtifactEdit.getWebServices();
		WsextArtifactEdit wsextArtifactEdit = WsextArtifactEdit.getWSEXTArtifactEditForRead(project);
		WsExtension wsExt = wsextArtifactEdit.getWsExtension();
		
		// Initialize Port binding ando Port component bindings section.
		portCompsSection_.setContentProvider(new AdapterFactoryContentProvider(wsbndFactory));
		portCompsSection_.setLabelProvider(new ATKAdapterFactoryLabelProvider(wsbndFactory));
		portCompsSection_.setArtifactEdit( editModel);
		portCompsSection_.setWebServices(ws);
		
		//Get  the PortCompBinding object from the table.
		PCBinding pcBindings = (PCBinding) portCompsSection_.getElementAt( 0 );
		if (pcBindings!=null){
			portCompsSection_.setSelectionAsObject(pcBindings);
		}
		
		// The listener is added after the first selection is set, so it does not fire for that
		// row. That is why pcBindings is passed directly to each dependent section below.
		portCompsSection_.addSelectionChangedListener( new SectionUpdateSelectionListener( new SectionModelAbstract[] { 
				RequestConsumerBnd_,
				ResponseGeneratorBnd_, 
				parameterSection_
			} ) );
		
		RequestConsumerBnd_.setExtRefObject(wsExt);
		RequestConsumerBnd_.setArtifactEdit(editModel, pcBindings);
		
		ResponseGeneratorBnd_.setExtRefObject(wsExt);
		ResponseGeneratorBnd_.setArtifactEdit(editModel, pcBindings);
		
		//Parameter Bindings
		parameterSection_.setContentProvider( new AdapterFactoryContentProvider(wsbndFactory));
		parameterSection_.setLabelProvider( new AdapterFactoryLabelProvider(wsbndFactory));
		//Setup EStructuralFeature for the table		
		EStructuralFeature[] parameterFeatures = new EStructuralFeature[2];
		parameterFeatures[0] = wscommonPKG.getParameter_Name();
		parameterFeatures[1] = wscommonPKG.getParameter_Value();			
		
		boolean[] parameterNillables = new boolean[2];
		parameterNillables[0] = false;
		parameterNillables[1] = false;
		
		String[] parameterValues = new String[2];
		parameterValues[0] = atkWasUiConstants.defaultName();
		parameterValues[1] = atkWasUiConstants.defaultValue();
		
		// New Parameter objects are created and stored in the parameters list of the selected
		// PCBinding. Each column is mapped to its feature, nillable flag and default value.
		parameterSection_.setArtifactEdit( editModel, pcBindings, wscommonPKG.getParameter(), pkg.getPCBinding_Parameters(), parameterFeatures, parameterNillables, parameterValues );
		
		//Select the first element automatically.
		Parameter parameter = (Parameter) parameterSection_.getElementAt( 0 );
		if (parameter!=null){
			parameterSection_.setSelectionAsObject(parameter);
		}
		
		wsArtifactEdit.dispose();
		wsextArtifactEdit.dispose();
		
	}
	
	
	public void load(Object object){
		// Loading is passed only to the port component table; the other sections follow through
		// its selection listener.
		portCompsSection_.load(object);
       }
}
