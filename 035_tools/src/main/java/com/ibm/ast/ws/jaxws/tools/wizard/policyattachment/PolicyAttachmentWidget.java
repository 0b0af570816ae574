/*
 * Lets the user choose which parts of a WSDL a policy attachment applies to: the whole definition,
 * services, bindings, port types, messages and endpoint addresses. addControls builds a filterable
 * checkbox tree with a label column and an editable expression column, and the root input creates
 * the category nodes. internalize loads the WSDL definition under a progress dialog, reads any
 * existing attachment file, fills the categories and pre-checks items whose expressions match.
 * Check changes and endpoint edits go through refreshDomainExpressionsAfterChange, which rebuilds
 * the endpoint and IRI expression lists from currentCheckedItems, while getStatus validates the
 * checked set. addControls must run before internalize, because internalize uses the viewer, the
 * button and the category fields created there.
 */
package com.ibm.ast.ws.jaxws.tools.wizard.policyattachment;

import com.ibm.ast.ws.jaxws.emitter.collector.ServiceData;
import com.ibm.ast.ws.jaxws.emitter.collector.WasServiceDataWsdlLocator;
import com.ibm.ast.ws.jaxws.tools.Activator;
import com.ibm.ast.ws.jaxws.tools.internal.PolicyAttachUtil;
import com.ibm.ast.ws.jaxws.tools.internal.PolicyAttachUtil.PolicyAttachmentElement;
import com.ibm.ast.ws.jaxws.tools.internal.PolicyAttachUtil.PolicyScopeExpression;
import com.ibm.ast.ws.jaxws.tools.internal.WSDLPolicyUtil;
import com.ibm.ast.ws.jaxws.tools.wsdl.BindingInputWrapper;
import com.ibm.ast.ws.jaxws.tools.wsdl.BindingOutputWrapper;
import com.ibm.ast.ws.jaxws.tools.wsdl.BindingWrapper;
import com.ibm.ast.ws.jaxws.tools.wsdl.IEndpoint;
import com.ibm.ast.ws.jaxws.tools.wsdl.InputWrapper;
import com.ibm.ast.ws.jaxws.tools.wsdl.MessageWrapper;
import com.ibm.ast.ws.jaxws.tools.wsdl.OutputWrapper;
import com.ibm.ast.ws.jaxws.tools.wsdl.PortTypeWrapper;
import com.ibm.ast.ws.jaxws.tools.wsdl.ServiceWrapper;
import com.ibm.ast.ws.jaxws.tools.wsdl.WSDLElementWrapper;
import com.ibm.ccl.ws.finder.core.WSInfo;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wsdl.Binding;
import javax.wsdl.Definition;
import javax.wsdl.Message;
import javax.wsdl.Port;
import javax.wsdl.PortType;
import javax.wsdl.Service;
import javax.wsdl.WSDLElement;
import javax.wsdl.extensions.ExtensibilityElement;
import javax.wsdl.extensions.http.HTTPAddress;
import javax.wsdl.extensions.soap.SOAPAddress;
import javax.wsdl.extensions.soap12.SOAP12Address;
import javax.xml.namespace.QName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ColumnViewerToolTipSupport;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.DecorationOverlayIcon;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.FocusCellOwnerDrawHighlighter;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.TreeViewerFocusCellManager;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.window.ToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor;
import org.eclipse.wst.command.internal.env.ui.widgets.WidgetDataEvents;
import org.eclipse.wst.wsdl.ui.internal.WSDLEditorPlugin;

/**
 * This widget is used to define the list of Policy Scope Expressions (PSEs) for
 * a new or existing attachment file.
 */
public class PolicyAttachmentWidget extends SimpleWidgetDataContributor {

   /**
    * Assigned in addControls; handleEvent(null) is sent to it after every check change and
    * endpoint edit so the wizard re-reads getStatus.
    */
   private Listener statusListener = null;
   /**
    * When this file exists, internalize parses it to pre-check items and to report expressions it
    * cannot place in the tree.
    */
   private IFile attachmentFile = null; // new or existing file
   /**
    * Last endpoint address read from a port address element in internalize, already replaced by
    * the placeholder message when it was the literal placeholder or empty; compared with existing
    * endpoint expressions.
    */
   private String location = null;
   /**
    * Target namespace of the parsed definition; IRI expressions are built as this namespace, "#",
    * then an element identifier, and it is passed to getIRIExpression for tooltips and matching.
    */
   private String wsdlNamespace = null;
   /**
    * Remembered checked elements (categories, WSDL wrappers, endpoints), restored into the viewer
    * after filtering and used to rebuild the domain expressions; null until internalize runs.
    */
   private List currentCheckedItems = null;
   /**
    * Paths from a category down to checked items, used to expand the tree so checked items are
    * visible; internalize fills it and refreshDomainExpressionsAfterChange replaces it.
    */
   private List<TreePath> treePaths = null;
   /**
    * Filled by internalize with each checked path, once per segment of that path.
    */
   private List<TreePath> currentTreePathsChecked = null;   
   /**
    * IRIs from the attachment file that matched no checked item; any entry makes getStatus return
    * a warning MultiStatus with one child per IRI.
    */
   private List<String> expressionsNotFound = new ArrayList<String>();
   /**
    * Receives the target namespace, the template name from an existing attachment, and whether any
    * subject is selected.
    */
   private DataModel model = null;
   private WSInfo wsInfo = null;
   /**
    * The attachment element whose target namespace equals the WSDL namespace; if several match,
    * the last one in file order is kept.
    */
   private PolicyAttachmentElement currentPolicyAttachmentElement = null;
   /**
    * Elements read from the attachment file, with the current one removed in internalize.
    */
   private List<PolicyAttachmentElement> knownPolicyAttachmentElements = null;
   /**
    * True while CheckStateListener runs, so the viewer's preservingSelection override skips
    * re-expanding and re-checking in the middle of a user check change.
    */
   public boolean isHandlingCheckChange = false;
   /**
    * Passed to GetWSDLRunnable; a ServiceData instance selects a different WSDL loading path than
    * any other object.
    */
   private Object webservice = null;
   private Button overwriteFilesButton = null;
   /**
    * Mirrors the overwrite checkbox; the button listener also stores it in the plugin preference
    * store.
    */
   private boolean overwriteFile = false;
   /**
    * Lets the first resize event through even while the parent is hidden, then is cleared so later
    * hidden resizes are skipped.
    */
   private boolean doInitialResize = true;

   private Text filterText;

   // Category for the Definitions node
   private SubjectCategory definitionsCategory = null; 
   // Category for the Services node
   private SubjectCategory servicesCategory = null; 
   // Category for the Bindings node
   private SubjectCategory bindingsCategory = null;
   // Category for the Port Types node
   private SubjectCategory portTypesCategory = null;
   // Category for the Messages node
   private SubjectCategory messagesCategory = null;
   
   // Category for the Endpoints node
   private EndpointCategory endpointsCategory = null;   
   
   /**
    * Checkbox tree created by the FilteredTree override in addControls.
    */
   private CheckboxTreeViewer viewer = null; // the tree
   
   private List<PolicyScopeExpression> domainExpressions = null;
   /**
    * Endpoint reference expressions for this WSDL; cleared and refilled in place by
    * refreshDomainExpressionsAfterChange, so a caller holding this list sees the current
    * selection.
    */
   private List<PolicyScopeExpression> domainEndpointExpressions = null;
   /**
    * IRI expressions for selected WSDL elements, in the form namespace#identifier; cleared and
    * refilled in place like the endpoint list.
    */
   private List<PolicyScopeExpression> domainIriExpressions = null;
   /**
    * Null until internalize loads the WSDL; getStatus returns an error while it is null.
    */
   private Definition definition = null;

   /**
    * Create an instance
    * 
    * @param aModel
    *            the data model used by the wizard
    */
   public PolicyAttachmentWidget(DataModel aModel) {
      super();      
      this.model = aModel;
   }

   /**
    * Create the controls that comprise this widget
    * 
    * @param parent
    * @param statusListener
    */
   @Override
   public WidgetDataEvents addControls(final Composite parent, Listener statusListener) {
      // Kept so the editing support, the check listener and refreshDomainExpressionsAfterChange
      // can notify the wizard.
      this.statusListener = statusListener;

      // These lists are created here rather than in internalize, so calling addControls again
      // replaces whatever the getters returned before.
      domainEndpointExpressions = new ArrayList<PolicyAttachUtil.PolicyScopeExpression>();
      domainIriExpressions = new ArrayList<PolicyAttachUtil.PolicyScopeExpression>();

      // Two-column composite that fills and grabs space both ways; the label and the overwrite
      // button each span both columns.
      final Composite composite = new Composite(parent, 0);
      PlatformUI.getWorkbench().getHelpSystem()
            .setHelp(composite, "com.ibm.ast.ws.jaxws.tools.JWSC0010"); //$NON-NLS-1$
      GridLayout layout = new GridLayout();
      layout.numColumns = 2;
      composite.setLayout(layout);

      GridData data = new GridData();
      data.verticalAlignment = SWT.FILL;
      data.horizontalAlignment = SWT.FILL;
      data.grabExcessHorizontalSpace = true;
      data.grabExcessVerticalSpace = true;
      composite.setLayoutData(data);
 
      // Create a description label
      Label descriptionLabel = new Label(composite, SWT.LEFT);
      descriptionLabel.setText(Messages.PolicyAttachmentWidget_SelectLabel);
      descriptionLabel.setToolTipText(Messages.PolicyAttachmentWidget_SelectLabelToolTip);
      GridDataFactory.fillDefaults().span(2, 1).grab(true, false).applyTo(descriptionLabel);

      // Filter that matches categories, WSDL wrappers and endpoints by the text they show, so
      // typing in the filter box finds the same words the first column displays.
      PatternFilter pf = new PatternFilter(){

        @Override
        protected boolean isLeafMatch(Viewer viewer, Object element) {
        	       
           if ( element instanceof SubjectCategory)
           {
        	  String theTitle = ((SubjectCategory) element).getTitle();
        	  return wordMatches(theTitle);
           }
           else if ( element instanceof WSDLElementWrapper)
           {
        	  WSDLElementWrapper theWrapper = (WSDLElementWrapper) element;
        	  String theTitle = theWrapper.getText(element);
         	  return wordMatches(theTitle);
           }
           else if ( element instanceof IEndpoint)
           {
        	  IEndpoint theIEndpoint = (IEndpoint) element;
        	  String theEndpoint = theIEndpoint.getText(element);
         	  return wordMatches(theEndpoint);
           }
           
           // Elements of any other type use the default label-based match.
           return super.isLeafMatch(viewer, element);
        }
        
        @Override
        public boolean isElementVisible(Viewer viewer, Object element) {
           // An element stays visible when it matches itself or when the parent-match test finds a
           // matching descendant.
           return isParentMatch(viewer, element) || isLeafMatch(viewer, element);
        }
        
        // Selectable
        @Override
        public boolean isElementSelectable(Object element) {
        	// Only the Definitions category, when its title matches, and any WSDL wrapper count as
        	// selectable; endpoints and the other categories never do.
        	boolean theResponse;
        	
         	theResponse = false;
        	
        	if ( element instanceof SubjectCategory)
        	{
        		String theTitle = ((SubjectCategory) element).getTitle();
        		if ( wordMatches(theTitle))
        		{
        			theResponse = ( ((SubjectCategory) element).getId() == SubjectCategory.Subject.DEFINITIONS );
        		}
        	}
        	else if ( element instanceof WSDLElementWrapper)
        	{
        		theResponse = true;
        	}
        	         	 
        	return theResponse;
        }        
        
        // Reset selections on clearing the filter
        @Override
        public void setPattern(String patternString) {

        	// Invoke the standard processing 
        	super.setPattern(patternString);
        	
        	// When patternString is empty the viewer is set back in the initial state  
        	if ( (patternString == null) || (patternString.equals(""))) 
        	{
        		// Both lists are null until internalize has run, so an early filter reset only
        		// does the default processing. After a reset the remembered checks are re-applied
        		// to the rebuilt items.
        		if ( (viewer != null) && (treePaths != null) )
        		{
                   viewer.setCheckedElements(currentCheckedItems.toArray());
                   for ( Object o : currentCheckedItems)
                   {
                	  Widget testFindItem = viewer.testFindItem(o);                                     	  
                	  if ( testFindItem != null)
                	  {
                		viewer.setChecked(testFindItem, true);  
                	  }                	  
                   }
        		}
        	}
        	
        }
        
        @Override
        protected boolean isParentMatch(Viewer aViewer, Object element) {
        	return super.isParentMatch(aViewer, element);
        }
        
     };
     
     // Enable wildcards in filter for all leafs
     pf.setIncludeLeadingWildcard( true );
     
     // Setup the filtered tree
     FilteredTree filteredTree = new FilteredTree(composite, SWT.CHECK | SWT.BORDER
           | SWT.HIDE_SELECTION | SWT.MULTI, pf, true) {

     	// Override the FilteredTree
        @Override
        protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
           // FilteredTree refreshes go through preservingSelection; after the default handling
           // this re-expands every segment of every stored path and re-applies the remembered
           // checks, so filtering does not leave checked items collapsed or unchecked.
           return new CheckboxTreeViewer(parent, style) {         	  
              @Override
              protected void preservingSelection(Runnable updateCode) {
            	  
            	 // First call the handler for the default FilteredTree implementation
                 super.preservingSelection(updateCode);
                 
                 // if the preservingSelection call came from this widget and 
                 // it wasn't handling a CheckChange, then we should redo our own changes
                 // so the tree selection looks the way we want it to look
                 if (!isHandlingCheckChange && (viewer != null) && (treePaths != null)) {
                       // A path [Bindings, binding B] expands Bindings and then B by one level,
                       // which reveals a checked operation under B.
                       for (int i = 0; i < treePaths.size(); i++) {
                          for (int j = 0; j < treePaths.get(i).getSegmentCount(); j++) {
                             if (!viewer.getExpandedState(treePaths.get(i).getSegment(j))) {
                                viewer.expandToLevel(treePaths.get(i).getSegment(j), 1);
                             }
                          }
                       }
                       viewer.setCheckedElements(currentCheckedItems.toArray());
                 }
              }              
           };
        }
        
     };
     
     // The cast holds because doCreateTreeViewer above returns a CheckboxTreeViewer.
     viewer = (CheckboxTreeViewer)filteredTree.getViewer();
     
     // Show grid lines and column headers
     viewer.getTree().setLinesVisible(true);
     viewer.getTree().setHeaderVisible(true);
     
     // Support focus cell highlighting 
     TreeViewerFocusCellManager focusCellManager =
            new TreeViewerFocusCellManager(viewer, new FocusCellOwnerDrawHighlighter(viewer)
            {
               // Both columns draw focus highlighting only behind the text.
               protected boolean onlyTextHighlighting(ViewerCell cell) {
                  if       (cell.getColumnIndex() == 0 || cell.getColumnIndex() == 1){
                     return true;
                  }
                  else{
                     return false;
                  }
               }
            
      });
     
     // Editors open on tab traversal, double-click, the Enter key, or a programmatic request; &&
     // binds tighter than ||, so the key code condition applies only to key presses.
     ColumnViewerEditorActivationStrategy actSupport = new ColumnViewerEditorActivationStrategy(viewer) {
           protected boolean isEditorActivationEvent(ColumnViewerEditorActivationEvent event) {
                 return event.eventType == ColumnViewerEditorActivationEvent.
                       TRAVERSAL
                       || event.eventType == ColumnViewerEditorActivationEvent.
                             MOUSE_DOUBLE_CLICK_SELECTION
                       || event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED
                             && event.keyCode == SWT.CR
                       || event.eventType == ColumnViewerEditorActivationEvent.
                             PROGRAMMATIC;
           }
     };

     // Tab moves between cells and rows and cycles within a row; keyboard activation lets Enter
     // start editing.
     int feature = ColumnViewerEditor.TABBING_HORIZONTAL
           | ColumnViewerEditor.KEYBOARD_ACTIVATION
           | ColumnViewerEditor.TABBING_CYCLE_IN_ROW
           | ColumnViewerEditor.TABBING_VERTICAL;

     TreeViewerEditor.create(viewer, focusCellManager, actSupport, feature);
    
     TextCellEditor textCellEditor = new TextCellEditor( viewer.getTree());
     
     MyContentProvider cp = new MyContentProvider();
     
     //
     // Configure table first column
     //
     TreeViewerColumn column = new TreeViewerColumn(viewer, SWT.LEFT);
     // The first column is fixed at 300 pixels and cannot be reordered.
     column.getColumn().setWidth(300);
     column.getColumn().setMoveable(false);
     column.getColumn().setText(Messages.PolicyAttachmentWidget_TreeColumn1);
     column.setLabelProvider(new Column1LabelProvider());

     //
     // Configure table second column
     //
     TreeViewerColumn column2 = new TreeViewerColumn( viewer, SWT.LEFT);
     column2.getColumn().setWidth(300);
     column2.getColumn().setMoveable(false);
     column2.getColumn().setText(Messages.PolicyAttachmentWidget_TreeColumn2);
     column2.setLabelProvider(new Column2LabelProvider());
     // Only the second column is editable; the editing support itself allows editing only for
     // endpoint rows.
     column2.setEditingSupport( createEditingSupportFor( viewer, textCellEditor ));
 
     //
     // Create the TreeColumnLayout and attach it to the tree
     //
     int w1 = column.getColumn().getWidth();
     int w2 = column2.getColumn().getWidth();
     
     TreeColumnLayout tcLayout = new TreeColumnLayout();                        
     // Weight 0 keeps the first column at its 300 pixel minimum, and weight 100 gives all extra
     // width to the second column.
     tcLayout.setColumnData(column.getColumn(),  new ColumnWeightData(0,w1,true));  // Don't resize first column
     tcLayout.setColumnData(column2.getColumn(),  new ColumnWeightData( 100,w2,true)); // Resize second column
     viewer.getTree().setLayoutData(tcLayout);        
              
     //
     // Handle resize event on tree; invoked the first time the view is displayed
     //
     viewer.getTree().addControlListener(new ControlAdapter () {
        // Packs the second column, then widens it to fill the client width left after the first
        // column, minus a vertical scrollbar when rows overflow. Example: client width 800 with
        // border 1 gives 798; with a 17 pixel scrollbar 781; minus 300 gives at least 481.
        public void controlResized (ControlEvent e) {
        	
  		   // Skip resizing while hidden, except for the initial resize
  		   if ( !parent.isVisible() && !doInitialResize)
  		   {
  			   return;
  		   }
  		   
  		   // Resize the column 2
  		   doInitialResize = false;
  		   
           Tree tree = viewer.getTree();
           TreeColumn col2 = column2.getColumn();
           col2.pack();
       	
 		   
           Rectangle area = tree.getClientArea ();
           Point preferredSize = tree.computeSize (SWT.DEFAULT, SWT.DEFAULT);
           int width = area.width - 2*tree.getBorderWidth ();
           if (preferredSize.y > area.height + tree.getHeaderHeight ()) {
               // Subtract the scrollbar width from the total column width
               // if a vertical scrollbar will be required
               Point vBarSize = tree.getVerticalBar ().getSize ();
               width -= vBarSize.x;
           }
           if (col2.getWidth() < width - column.getColumn().getWidth())
           {
               col2.setWidth(width - column.getColumn().getWidth());
           }
        }
     });
     
     // Track check state changes of the tree items
     viewer.addCheckStateListener(new CheckStateListener());
 
     // Enable tool tips for the tree
     ColumnViewerToolTipSupport.enableFor(viewer, ToolTip.NO_RECREATE);

     //
     // Content Data Provider
     //
     viewer.setContentProvider(cp);
     // Constructing the root input creates the six category nodes and assigns the category fields
     // that internalize later fills.
     viewer.setInput(new RootInputModel(viewer.getTree()));     
     
     //  Configure the grid bag data for the widget      
     GridDataFactory.fillDefaults().grab(true, true).applyTo(viewer.getControl());
     
     //
     // Configure the overwrite files button
     //
     overwriteFilesButton = new Button( composite, SWT.CHECK);
     overwriteFilesButton.setText(Messages.PolicyAttachmentWidget_OverwriteButtonLabel);
     // Saves the choice to the plugin preference store as well as the field.
     overwriteFilesButton.addSelectionListener( new SelectionAdapter (){
        public void widgetSelected(SelectionEvent e)
        {
            overwriteFile = overwriteFilesButton.getSelection();

            // Put the value in the preference subsystem
            Activator.getDefault().getPreferenceStore().setValue("com.ibm.ast.ws.jaxws.tools.policyattachment.overwrite", overwriteFile); //$NON-NLS-1$
        }
     });

     //  Configure the grid bag data for the widget      
     data = new GridData();
     data.verticalAlignment = SWT.FILL;
     data.horizontalAlignment = SWT.BEGINNING;
     data.horizontalSpan = 2;
     data.grabExcessHorizontalSpace = false;
     data.grabExcessVerticalSpace = false;
     overwriteFilesButton.setLayoutData(data);
     
     PlatformUI.getWorkbench().getHelpSystem()
        .setHelp(overwriteFilesButton, "com.ibm.ast.ws.jaxws.tools.JWSC0100"); //$NON-NLS-1$

	 Dialog.applyDialogFont(parent);
		   

     // The parent class builds its own result from the same parent and listener.
     return super.addControls(parent, statusListener);
  }

  /**
   * Returns the filter box text, or null while filterText is unassigned.
   */
  protected String getFilterString() {
		return this.filterText != null ? this.filterText.getText() : null;
  }
  
  /**
   * Checks run in this order: a missing definition is an error; the first checked wrapper with a
   * non-OK status returns that status; a checked endpoint left as the placeholder or blank is an
   * error; unmatched attachment expressions give a warning; otherwise an empty error when nothing
   * counts as selected.
   */
  @Override
  public IStatus getStatus()
  {
	// Check that a definition was parsed
    if ( definition == null )
    {
       return new Status ( IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", Messages.PolicyAttachmentWidget_NullDefinitionError); //$NON-NLS-1$
    }
    
    int                    numberOfActualCheckedExpressions = 0;
    // Uses the viewer's checked elements rather than currentCheckedItems.
    Object[]               checkedElements = viewer.getCheckedElements();
    int                    length = checkedElements.length;

    // Check that at least one expression was selected; check endpoint values if any
    for ( int i = 0 ; i < length ; i++ )
    {
    	Object o = checkedElements[i];
    	if ( o instanceof WSDLElementWrapper)
    	{
    	   WSDLElementWrapper aWrapper = (WSDLElementWrapper) o;
    	   IStatus aStatus = aWrapper.getStatus(); 
    	   if ( !aStatus.isOK())
    	   {
    	       return aStatus;
    	   }
    	   numberOfActualCheckedExpressions++;
    	}
    	else if ( o instanceof IEndpoint)
    	{
    		IEndpoint enpointInterface = (IEndpoint)o;
    		String endPointValue = enpointInterface.getEndpoint();
    		// A null endpoint value passes this test and is counted, because only the placeholder
    		// text and whitespace-only values are rejected.
    		if ( Messages.PolicyAttachmentWidget_ReplaceWithActualURL.equals(endPointValue) 
    				|| ( (endPointValue != null) && (endPointValue.trim()).equals(""))) //$NON-NLS-1$
    		{
    			return new Status ( IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", Messages.PolicyAttachmentWidget_MessageProvideEndpointUrl); //$NON-NLS-1$
    		}
    		numberOfActualCheckedExpressions++;
    	}
    	else if ( o instanceof SubjectCategory )
    	{
    		SubjectCategory subjectCategory = (SubjectCategory)o;
    		if ( subjectCategory.getId().equals(SubjectCategory.Subject.DEFINITIONS))
    		{
    			// Of the categories only Definitions is a real expression; checking any other
    			// category counts only through its checked children.
    			numberOfActualCheckedExpressions++;
    		}
    	}
    }
    
    // IRI expressions not found?
    int errors = expressionsNotFound.size();
    if ( errors > 0 )
    {
        List<IStatus> stats = new ArrayList<IStatus>();
        for ( int i = 0 ; i < errors; i++ )
        {
           stats.add ( new Status ( IStatus.WARNING, "com.ibm.ast.ws.jaxws.tools", //$NON-NLS-1$
            		Messages.bind( Messages.PolicyAttachmentWidget_CannotFindExpression, expressionsNotFound.get(i))));
        }
        
        MultiStatus multiStatus =  new MultiStatus( "com.ibm.ast.ws.jaxws.tools", IStatus.WARNING, stats.toArray(new IStatus[0]), Messages.PolicyAttachmentWidget_MismatchDescription, null); //$NON-NLS-1$
        return multiStatus;
    }
    // No expressions selected
    else if ( numberOfActualCheckedExpressions == 0 )
    {
        // An error with an empty message marks the page incomplete without showing text.
        return new Status ( IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools",""); //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    return super.getStatus();        
  }

    /**
     * Called in response to a internalize operation
     * 
     * @see org.eclipse.wst.command.internal.env.ui.widgets.SimpleWidgetDataContributor#internalize()
     */
    @Override
    public void internalize() 
    {
       // Per-call state is rebuilt here; the domain expression lists were created in addControls
       // and are added to here.
       currentCheckedItems = new ArrayList();
       knownPolicyAttachmentElements = new ArrayList<PolicyAttachmentElement>();
       List<PolicyScopeExpression> initialEndpointExpressions = new ArrayList<PolicyScopeExpression>();       
       List<PolicyScopeExpression> initialIRIExpressions = new ArrayList<PolicyScopeExpression>();
       
       treePaths = new ArrayList<TreePath>();
       
       // Shows any value given earlier through setOverwriteFile.
       overwriteFilesButton.setSelection(overwriteFile);
       currentTreePathsChecked = new ArrayList<TreePath>();
       
       // The dialog is opened before run; run(true, true) loads on a separate thread and allows
       // cancel. A cancel or failure is logged as a warning and leaves definition null, which
       // skips tree building.
       ProgressMonitorDialog dialog = new ProgressMonitorDialog(Display.getDefault().getActiveShell());
       dialog.create();
       dialog.open();

       try {
           // wsInfo must be set through setWSInfo before this call, since isStarted is read from
           // it here and properties are read from it in the runnable.
           GetWSDLRunnable prog = new GetWSDLRunnable ( wsInfo.isStarted(), webservice);
           dialog.run(true, true, prog);
           definition = prog.getDefinition();
       } catch (InterruptedException ie) {
           Activator.getDefault().getLog().log(new Status(IStatus.WARNING, "com.ibm.ast.ws.jaxws.tools", ie.getMessage(), ie)); //$NON-NLS-1$
       } catch (InvocationTargetException e) {
           Activator.getDefault().getLog().log(new Status(IStatus.WARNING, "com.ibm.ast.ws.jaxws.tools", e.getMessage(), e)); //$NON-NLS-1$
       }
       
       // Parse the definition of the WSDL file
       if ( definition != null )
       {
           definition.getExtensibilityElements();
           wsdlNamespace = definition.getTargetNamespace();
           // The model takes the WSDL namespace even when no attachment file exists.
           this.model.setTargetNamespace(wsdlNamespace);

       //
       // Process the existing policy attachment if any
       //
       if ((attachmentFile != null) && attachmentFile.exists())
       {
          try
          {        	   
             InputStream is = attachmentFile.getContents();
             // Parses the whole attachment file into elements; the stream is closed once parsing
             // returns.
             knownPolicyAttachmentElements  = PolicyAttachUtil.getValuesFromPolicyAttachmentFile(is);
             is.close();

             // Search for the existing policy attachment for the WSDL target namespace
             for ( PolicyAttachUtil.PolicyAttachmentElement paElement : knownPolicyAttachmentElements )            	
             {
                String tns = paElement.getTargetNamespace();                 
                 
                if ((tns != null ) && tns.equals(wsdlNamespace))
                {
                   this.currentPolicyAttachmentElement = paElement;                 
                   initialEndpointExpressions.addAll(paElement.getEndpoints());
                   initialIRIExpressions.addAll(paElement.getIRIs());
                   model.setTemplateName(paElement.getTemplateFileName());
                   model.setTargetNamespace(wsdlNamespace);
                }
             }
             
             // Only the current element is removed, so the known list keeps the file's other
             // elements.
             if (knownPolicyAttachmentElements.contains(currentPolicyAttachmentElement))
             {
                 knownPolicyAttachmentElements.remove(currentPolicyAttachmentElement);
             }
          }
          catch(Exception ex)
          {            
             Activator.getDefault().getLog().
                log(new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", ex.getMessage(), ex)); //$NON-NLS-1$
          }          
       }
       
       //
       // Process all of the Endpoints, Services and Ports
       //
       List<IEndpoint> fromWSDL = new ArrayList();
       Map services = definition.getServices();
       Iterator iter = services.values().iterator();
       while (iter.hasNext()) {
          Object next = iter.next();
          if (next instanceof Service) {
             Service service = (Service) next;
             // Each service goes under Services, and addToCheckedItems matches it and its
             // descendants against the attachment IRIs, starting from path [Services].
             ServiceWrapper serviceWrapper = new ServiceWrapper(service, servicesCategory);                 
             servicesCategory.addTreeItem(serviceWrapper);             
             List path = new ArrayList();                 
             path.add(servicesCategory);
             addToCheckedItems(initialIRIExpressions,serviceWrapper,path);
             location = ""; //$NON-NLS-1$
             Map portsMap = service.getPorts();
             Set keySet = portsMap.keySet();
             Iterator portsIterator2 = keySet.iterator();
             while (portsIterator2.hasNext()) {
                Object nextKey = portsIterator2.next();
                Object value = portsMap.get(nextKey);
                if (value instanceof Port) {
                   Port portValue = (Port) value;
                   List portExtensibilityElements = portValue.getExtensibilityElements();
                   Iterator actElements = portExtensibilityElements.iterator();
                   while (actElements.hasNext()) {
                      Object oee = actElements.next();
                      if (oee instanceof ExtensibilityElement) {
                         ExtensibilityElement ee = (ExtensibilityElement) oee;                            
                         IEndpoint endpoint = null;
                         // SOAP 1.2, HTTP and SOAP 1.1 port addresses each become an endpoint,
                         // SOAP 1.2 as a SoapEndpoint too. The literal REPLACE_WITH_ACTUAL_URL and
                         // empty addresses become the placeholder message, which getStatus rejects
                         // while checked.
                         if (ee instanceof SOAP12Address) {
                            SOAP12Address sa = (SOAP12Address) ee;
                            location = sa.getLocationURI();
                            if ("REPLACE_WITH_ACTUAL_URL".equals(location) || "".equals(location)) //$NON-NLS-1$
                            {
                               location = Messages.PolicyAttachmentWidget_ReplaceWithActualURL;
                            }
                            endpoint = endpointsCategory.new SoapEndpoint( location, ee );
                            fromWSDL.add( endpoint );
                         } else if (ee instanceof HTTPAddress) {
                            location = ((HTTPAddress) ee).getLocationURI();
                            if ("REPLACE_WITH_ACTUAL_URL".equals(location) || "".equals(location)) //$NON-NLS-1$
                            {
                               location = Messages.PolicyAttachmentWidget_ReplaceWithActualURL;
                            }
                            endpoint = endpointsCategory.new HttpEndpoint( location, ee );
                            fromWSDL.add( endpoint );
                         } else if (ee instanceof SOAPAddress) {
                            SOAPAddress sa = (SOAPAddress) ee;
                            location = sa.getLocationURI();
                            if ("REPLACE_WITH_ACTUAL_URL".equals(location) || "".equals(location)) //$NON-NLS-1$
                            {
                               location = Messages.PolicyAttachmentWidget_ReplaceWithActualURL;
                            }
                            endpoint = endpointsCategory.new SoapEndpoint( location, ee );
                            fromWSDL.add( endpoint );
                         }
                         
                         // Each existing endpoint expression equal (case-sensitive) to this port's
                         // address checks the endpoint, records path [Endpoints] and adds an
                         // endpoint reference. Non-address elements leave endpoint null and are
                         // skipped.
                         for ( PolicyAttachUtil.PolicyScopeExpression expr : initialEndpointExpressions )
                         {
                            // Does this Endpoint match one of the known endpoints
                            String endpt = expr.getEndpointReference();
                            if ( endpoint != null && endpt.equals( location ) )
                            {
                               this.currentCheckedItems.add( endpoint );
                               this.treePaths.add( new TreePath( new Object [] { endpointsCategory} ));
                               
                               // Add this entry to the domain endpoint expressions
                               this.domainEndpointExpressions.add( PolicyAttachUtil.PolicyScopeExpression.createEndpointReference(endpt));
                            }                                            
                         }
                      }
                   }                             
                }
             }
          }
       }
       
       //
       // Now add endpoint items that exist in the policy attachment that were
       // not defined in the WSDL
       //
       int wsdlEndpts = fromWSDL.size();
       // Endpoint expressions from the file that equal no WSDL address become checked SOAP 1.1
       // endpoints without a WSDL element, so the user can keep or uncheck them.
       for ( PolicyAttachUtil.PolicyScopeExpression expr : initialEndpointExpressions )
       {
          // See if this expression exist in the WSDL endpoint fromWSDL array                             
          String endpt = expr.getEndpointReference();
          boolean found = false;
          for ( IEndpoint endptFromWSDL: fromWSDL )
          {
             String str = endptFromWSDL.getEndpoint();
             if ( endpt.equals( str ))
             {
                found = true;
                break;
             }
          }
          if (!found)
          {
              //
              // Create a default SOAP.1.1 endpoint
              //
              IEndpoint endpoint = endpointsCategory.new SoapEndpoint(endpt, null );
              this.currentCheckedItems.add( endpoint );
              this.endpointsCategory.addSoapEndpoint(endpoint);
              this.treePaths.add( new TreePath( new Object [] { endpointsCategory} ));
              
              // Add this entry to the domain endpoint expressions
              this.domainEndpointExpressions.add( PolicyAttachUtil.PolicyScopeExpression.createEndpointReference(endpt));
         }                                             
       }
              
       //
       //  Add the endpts from the WSDL if not added already
       //
       int i = 0;
       {
          // WSDL endpoints are added after the file-only ones, so the file-only entries come first
          // under Endpoints; each goes into the list matching its concrete type.
          for ( IEndpoint endpoint : fromWSDL )
          {
             if ( i < wsdlEndpts )
             {
                 if ( endpoint instanceof EndpointCategory.SoapEndpoint )
                 {
                    this.endpointsCategory.addSoapEndpoint(endpoint);
                 }
                 else if ( endpoint instanceof EndpointCategory.HttpEndpoint )
                 {
                    this.endpointsCategory.addHttpEndpoint(endpoint);
                 }
                 i++;
             }
          }
       }
       
       // Select the definitions node if an expression targets the whole definition
       for ( PolicyAttachUtil.PolicyScopeExpression expr : initialIRIExpressions )
       {
          if ( expr.getIRI().endsWith("wsdl11.definitions()")) { //$NON-NLS-1$
             this.currentCheckedItems.add(definitionsCategory);
             this.domainIriExpressions.add( PolicyAttachUtil.PolicyScopeExpression.createIRIExpression(expr.getIRI()));
             break;
          }
       }
       
       //
       // Iterate through all messages and build nodes
       //
       {            
          // Each message is wrapped, matched against the IRIs with path [Messages], then added
          // under Messages; port types and bindings follow the same pattern below.
          Map messages = definition.getMessages();
          Iterator messagesIter = messages.values().iterator();
          while (messagesIter.hasNext()) {
             Object next = messagesIter.next();
             if (next instanceof WSDLElement) {
                WSDLElementWrapper wrapper = new MessageWrapper((Message) next, messagesCategory);                    
                List path = new ArrayList();                 
                path.add(messagesCategory);
                addToCheckedItems(initialIRIExpressions,wrapper,path);
                messagesCategory.addTreeItem( wrapper );
                
             }
          }                     
       }

       //
       // Iterate through all port types and build nodes
       //
       {            
          Map portTypes = definition.getPortTypes();
          Iterator portTypesIter = portTypes.values().iterator();
          while (portTypesIter.hasNext()) {
             Object next = portTypesIter.next();
             if (next instanceof WSDLElement) {
                PortType portType = (PortType) next;
                WSDLElementWrapper wrapper = new PortTypeWrapper(portType, portTypesCategory);
                List path = new ArrayList();                 
                path.add(portTypesCategory);
                addToCheckedItems(initialIRIExpressions,wrapper,path);
                portTypesCategory.addTreeItem( wrapper );
             }
          }
       }                 
       
       //
       // Iterate through all bindings and build nodes
       //
       {
       
        // If there's an existing policy attachment file, get all the binding names
        // from the attachment file, and then check that all are found in the WSDL file.
        Map bindings = definition.getBindings();
        // Warns once when a binding name in the attachment's IRIs is not a binding local name in
        // the WSDL. The name runs from after the prefix to the next "/" or ")": binding(B) gives
        // B, and bindingOperation(B/op) gives B.
        if (currentPolicyAttachmentElement != null && bindings != null) {
            ArrayList<String> wsdlFileBindingNames = new ArrayList<String>();
            for (Object qn : bindings.keySet()) {
                wsdlFileBindingNames.add(((QName) qn).getLocalPart());
            }
            String[] policyAttachmentBindingNamePrefixes = new String[] {".binding(", ".bindingOperation(", ".bindingOperation.input(", ".bindingOperation.output(", ".bindingOperation.fault("};
            // Warn only once about a mismatch
            checkBindingNames:
            for (PolicyScopeExpression pse : currentPolicyAttachmentElement.getIRIs()) {
                for (String prefix: policyAttachmentBindingNamePrefixes) { 
                    if (pse.getIRI().contains(prefix)){
                        int start = pse.getIRI().indexOf(prefix) + prefix.length();
                        int end = pse.getIRI().indexOf("/", start);
                        if (end == -1) {
                            end = pse.getIRI().indexOf(")", start); 
                        }
                        String policyAttachmentFileBindingName = pse.getIRI().substring(start, end);
                        if (!wsdlFileBindingNames.contains(policyAttachmentFileBindingName)) {
                            MessageDialog.openWarning(Display.getDefault().getActiveShell(), 
                                    Messages.BINDING_NAME_MISMATCH_WARNING_TITLE,
                                    Messages.BINDING_NAME_MISMATCH_WARNING);
                            break checkBindingNames;
                        }
                    }                   
                }                      
            }
        }
        
        // Bindings are wrapped and matched the same way as messages and port types.
        Iterator bindingsIter = bindings.values().iterator();
        while (bindingsIter.hasNext()) {
           Object next = bindingsIter.next();
           if (next instanceof WSDLElement) {
              Binding binding = (Binding) next;
              WSDLElementWrapper bindingWrapper = new BindingWrapper(binding, bindingsCategory);
               
              List path = new ArrayList();
              path.add(bindingsCategory);
              addToCheckedItems(initialIRIExpressions,bindingWrapper,path);
              bindingsCategory.addTreeItem( bindingWrapper );                 
           }
        }
      }
       }
              
      
      // Does an attachment file exist in this project
      if ((attachmentFile != null) && attachmentFile.exists())
      {
         // Check that all of the Endpoint expressions found in the attachment file 
         // are displayed on the screen
         if ( initialEndpointExpressions.size() > 0 
           && !currentCheckedItems.isEmpty())
         {   
            for ( PolicyScopeExpression expr : initialEndpointExpressions)
            {
               boolean foundExpression = false;
               String iri = expr.getEndpointReference();
			   Iterator i = currentCheckedItems.iterator();
			   while ( i.hasNext() )
			   {
			      Object obj = i.next();                               
		          if ( obj instanceof IEndpoint )
		          {
			         String id = ((IEndpoint )obj).getEndpoint();
			         // Check if the IRI is a match
			         if (( id != null ) && (( iri != null) && iri.toLowerCase().equals(id.toLowerCase())))
			         {
			            foundExpression = true;
			         }                                        
		          }
	           }
			   
	           if (!foundExpression)
	           {
	               //
	               // Create a default SOAP.1.1 endpoint
	               //
	               IEndpoint endpoint = endpointsCategory.new SoapEndpoint(iri, null );
	               endpointsCategory.addSoapEndpoint(endpoint);
	        	   this.currentCheckedItems.add(endpoint);
	               this.treePaths.add( new TreePath( new Object [] { endpointsCategory} ));
               
	               // Add this entry to the domain endpoint expressions
	               this.domainEndpointExpressions.add( PolicyAttachUtil.PolicyScopeExpression.createEndpointReference(iri));
	           }                              
			}
         }

         // Check that all of the IRI expressions found in the attachment file
         // are displayed on the screen
         if ( initialIRIExpressions.size() > 0 
            && !currentCheckedItems.isEmpty())
         {
            // Each IRI from the file must equal a checked wrapper's full IRI expression, ignoring
            // case, or end with wsdl11.definitions() while Definitions is checked; otherwise it is
            // kept for the warning from getStatus.
            for ( PolicyScopeExpression expr : initialIRIExpressions)
            {
               boolean foundExpression = false;
               String iri = expr.getIRI();
               Iterator i = currentCheckedItems.iterator();
               while ( i.hasNext() )
               {
                  Object obj = i.next();                               
                  if ( obj instanceof WSDLElementWrapper )
                  {
                     String id = ((WSDLElementWrapper )obj).getIRIExpression(wsdlNamespace);
                     // Check if the IRI is a match
                     if (( id != null ) && (( iri != null) && iri.toLowerCase().equals(id.toLowerCase())))
                     {
                        foundExpression = true;
                     }                                        
                  }
                  else if ( obj instanceof SubjectCategory )
                  {
                	  SubjectCategory subject = (SubjectCategory) obj;
                	  if ( subject.getId().equals( SubjectCategory.Subject.DEFINITIONS) &&
                		   iri.endsWith("wsdl11.definitions()")) //$NON-NLS-1$
                	  {
                		  foundExpression = true;
                	  }                	  
                  }                  
               }
               
               if (!foundExpression)
               {
                  expressionsNotFound.add(iri);
               }                              
            }
         }
      }                
       
      // Iterate through all checked elements and expand the corresponding
      // PATHS in the tree viewer
      if ( !currentCheckedItems.isEmpty() )
      {
         for (int i = 0; i < treePaths.size(); i++) {
            for (int j = 0; j < treePaths.get(i).getSegmentCount(); j++) {
               currentTreePathsChecked.add(treePaths.get(i));
               viewer.expandToLevel(treePaths.get(i).getSegment(j), 1);
            }
         }            
         
         // Select these checked items
         viewer.setCheckedElements( currentCheckedItems.toArray());
      }
      else
      {
         // Expand the endpoints node and set focus
         viewer.expandToLevel( endpointsCategory, 1);
         viewer.getTree().setFocus();         
      }      
      
      // Refreshes labels so the second column shows expressions for the checked items.
      viewer.refresh( true );
   }

   // Add the item to the selected item list, if it matches the IRI expression passed in
    private void addToCheckedItems(List<PolicyScopeExpression> list, WSDLElementWrapper wrapper, List path) {
        // The copy keeps the caller's path unchanged, so sibling subtrees all start from the same
        // ancestors.
        List currentNodePath = new ArrayList(path);
        for (PolicyScopeExpression expr : list) {
            if (expr.getIRI().endsWith(wrapper.getElementIdentifier())) {
                currentCheckedItems.add(wrapper);
                treePaths.add(new TreePath(path.toArray()));
                domainIriExpressions.add(PolicyScopeExpression.createIRIExpression(expr.getIRI()));
                break;
            }
        }
        Object[] children = wrapper.getChildren(wrapper);
        if (children != null && children.length > 0) {
            List tempList = new ArrayList();
            tempList.addAll(currentNodePath);
            tempList.add(wrapper);
            for (int i = 0; i < children.length; i++) {
                WSDLElementWrapper childWrapper = (WSDLElementWrapper) children[i];
                addToCheckedItems(list, childWrapper, tempList);
            }
        }
    }
    
   /**
    * Must be set before internalize; it selects how GetWSDLRunnable finds the WSDL.
    */
   public void setWebservice(Object ws) {
	   webservice = ws;
	}

   public void setWSInfo(WSInfo wsInfo) {
       this.wsInfo = wsInfo;
    }

   /**
    * Return the domain expressions
    * 
    * @return
    */
   public List<PolicyScopeExpression> getDomainExpressions() {
      return domainExpressions;
   }

   /**
    * Return the domain endpoint expressions; these are just the endpoint expressions
    * for this WSDL file
    * 
    * @return
    */
   public List<PolicyScopeExpression> getDomainEndpointExpressions() {
      return domainEndpointExpressions;
   }

   /**
    * Set the domain endpoint expressions
    * 
    * @param domainEndpointExpressions
    */
   public void setDomainEndpointExpressions(
         List<PolicyScopeExpression> domainEndpointExpressions) {
      // Replaces the list that refreshDomainExpressionsAfterChange clears and refills, so it must
      // be non-null before the first check change or endpoint edit.
      this.domainEndpointExpressions = domainEndpointExpressions;
   }

   /**
    * @return the domainIriExpressions
    */
   public List<PolicyScopeExpression> getDomainIriExpressions() {
      return domainIriExpressions;
   }

   /**
    * @param domainIriExpressions the domainIriExpressions to set
    */
   public void setDomainIriExpressions(List<PolicyScopeExpression> domainIriExpressions) {
      this.domainIriExpressions = domainIriExpressions;
   }

   /**
    * @return the currentPolicyAttachmentElement
    */
   public PolicyAttachmentElement getCurrentPolicyAttachmentElement() {
      return currentPolicyAttachmentElement;
   }

   /**
    * @param currentPolicyAttachmentElement the currentPolicyAttachmentElement to set
    */
   public void setCurrentPolicyAttachmentElement(
         PolicyAttachmentElement currentPolicyAttachmentElement) {
      this.currentPolicyAttachmentElement = currentPolicyAttachmentElement;
   }

   /**
    * @return the knownPolicyAttachmentElements
    */
   public List<PolicyAttachmentElement> getKnownPolicyAttachmentElements() {
      return knownPolicyAttachmentElements;
   }

   /**
    * @param knownPolicyAttachmentElements the knownPolicyAttachmentElements to set
    */
   public void setKnownPolicyAttachmentElements(
         List<PolicyAttachmentElement> knownPolicyAttachmentElements) {
      this.knownPolicyAttachmentElements = knownPolicyAttachmentElements;
   }

   /**
    * Set before internalize so an existing file is parsed for preselection.
    */
   public void setAttachmentFile(IFile file) {
      this.attachmentFile = file;      
   }

    /**
     * Get the attachment file
     * 
     * @return IFile
     */
    public IFile getAttachmentFile()
    {
       return attachmentFile;
    }
    
    /**
     * internalize copies this value into the overwrite checkbox.
     */
    public void setOverwriteFile(boolean flag)
    {
       this.overwriteFile = flag;
    }
    
    public boolean getOverwriteFile()
    {
       return this.overwriteFile;
    }    

    // An instance of this class is called by the framework on making a selection of the Column2 cells
    private EditingSupport createEditingSupportFor( TreeViewer viewer, TextCellEditor textCellEditor ) {
       
       // Editing applies only to endpoint rows: the editor shows the endpoint string, and
       // committing stores it, redraws the row, rebuilds the domain expressions and re-runs
       // validation.
       return new EditingSupport( viewer )  
       {
             
                protected boolean canEdit(Object element) {
                   if ( element instanceof IEndpoint )
                   {
                      return true;
                   }
                   else 
                   {
                      return false;
                   }
                }

                protected CellEditor getCellEditor(Object element) {             
                  // A new text editor is created on the tree for each edit.
                  return new TextCellEditor( viewer.getTree());
                }

                protected Object getValue(Object element) {
                    if ( element instanceof IEndpoint )
                    {
                       IEndpoint ep = (IEndpoint)element;
                       String text = ep.getEndpoint();                                       
                       return text;
                    }
                    else
                    {
                       return "";
                    }
                }

                // This is called in response to a change in the tree cell editor values
                protected void setValue(Object element, Object value) {                                                
                      if ( element instanceof IEndpoint )                     
                      {
                         IEndpoint ep = (IEndpoint)element;
                         ep.setEndpoint((String)value);
                      }                   
                      // A null property list updates every label and image of the row, so the
                      // placeholder overlay tracks the new address.
                      viewer.update(element, null); 
                      
                      // Endpoint reference expressions are built from the endpoint strings, so an
                      // edited address has to be rebuilt into them.
                      refreshDomainExpressionsAfterChange();
                      statusListener.handleEvent(null);                                                       
                }

          };                 
    }
    /**
     * The label provider for the first column
     **/
    private class Column1LabelProvider extends ColumnLabelProvider {
        /**
         * Italic font built on first need and disposed with this provider.
         */
        private Font italicFont = null;

        @Override
        public void dispose() {
           if (italicFont != null) {
              italicFont.dispose();
              italicFont = null;
           }
           super.dispose();
        }
        
        @Override
        public String getText(Object element) {
           if ( element instanceof SubjectCategory ) {
              SubjectCategory category = (SubjectCategory)element;
              return category.getTitle();
           }
           else if ( element instanceof WSDLElementWrapper ) {
              WSDLElementWrapper wrapper = (WSDLElementWrapper)element;
              return wrapper.getText(element);                    
           }
           else if ( element instanceof IEndpoint ) {
              return ((IEndpoint)element).getText( element );
           }
           return null;
        }
        
        
        /**
         * Endpoints show their description and WSDL wrappers their full IRI expression for the
         * current namespace.
         */
        @Override
        public String getToolTipText(Object element) {
           String toolTipText = null;
           if ( element instanceof IEndpoint )
           {
              toolTipText = ((IEndpoint)element).getDescription();
           }
           else if ( element instanceof WSDLElementWrapper )
           {
              toolTipText = ((WSDLElementWrapper) element).getIRIExpression(wsdlNamespace);
           }
           else
           {
              toolTipText = super.getToolTipText(element);
           }
           return toolTipText;
        }
        
        /**
         * Tooltips sit 5 pixels right and below the cursor, appear after 100 ms and stay 5
         * seconds.
         */
        public Point getToolTipShift(Object object) {
           return new Point(5, 5);
        }
        
        public int getToolTipDisplayDelayTime(Object object) {
           return 100; // msec
        }
        
        public int getToolTipTimeDisplayed(Object object) {
           return 5000; // msec
        }
        
        @Override
        public void update(ViewerCell cell) {
           super.update(cell);
           
           Object element = cell.getElement();
           if ( element instanceof SubjectCategory )
           {                  
              // Category rows use the system title color so they stand out from WSDL elements.
              cell.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_FOREGROUND));
           }
        }
        /**
         * Unnamed input and output wrappers are drawn in italics; the italic font is built from
         * the first qualifying font and reused. Example: a NORMAL (0) style OR ITALIC (2) gives 2.
         */
        @Override
        public Font getFont(Object element) {
              Font font = super.getFont(element);
              
              // Fall back to the parent's font
              if (font == null){
                    font = viewer.getControl().getParent().getFont();
              }
              
              if ((element instanceof BindingInputWrapper)
                          || (element instanceof BindingOutputWrapper)
                          || (element instanceof OutputWrapper)
                          || (element instanceof InputWrapper)) {
                    WSDLElementWrapper wrapper = (WSDLElementWrapper) element;
                    // we do not have a name for this WSDLElement
                    // make italic.
                    String name = wrapper.getName();
                    if (name == null && font != null){
                          FontData[] fontData = font.getFontData().clone();
                          int len = fontData.length;
                          for (int i=0;i<len;i++){
                                FontData data = fontData[i];
                                int style = data.getStyle();
                                data.setStyle(style | SWT.ITALIC);
                          }
                          
                          if (italicFont == null) {
                                italicFont = new Font(font.getDevice(),fontData);
                          }
                          return italicFont;
                    }
                     
              }      
              // Other elements get the default font, which may be null, without the parent-font
              // fallback.
              return super.getFont(element);
           }
			
        /**
         * Categories use their own image. A checked wrapper whose status is not the shared
         * OK_STATUS instance gets the error overlay, and a wrapper with no tree item yet gets no
         * image. A checked endpoint still showing the placeholder also gets the overlay.
         */
        public Image getImage(Object element) {
           
           if ( element instanceof SubjectCategory  )
           {              
        	  SubjectCategory category = (SubjectCategory)element;
        	  return category.getImage();
           }
           else if ( element instanceof WSDLElementWrapper ) 
           {
        	  // Append an Error overlay
              Image image = ((WSDLElementWrapper) element).getImage(((WSDLElementWrapper)element).getWsdlElement());
              WSDLElementWrapper wrapper = (WSDLElementWrapper)element;              
              
              Widget testFindItem = viewer.testFindItem(element);
              if (testFindItem instanceof TreeItem) {
              TreeItem item = (TreeItem)testFindItem;
              boolean b = item.getChecked();
              
              // Add the error decorator if the item is checked and the wrapper status is not OK
              Image decoratorImage = getImageWithOverlay(image);
              IStatus status = wrapper.getStatus();
              return b && status != org.eclipse.core.runtime.Status.OK_STATUS ? decoratorImage : image;
              }
           }
           else if ( element instanceof IEndpoint  ) 
           {                 
               Image image = ((IEndpoint)element).getImage(element);
               
               // Set decorator to image.
               String endpoint = ((IEndpoint)element).getEndpoint();
               if (Messages.PolicyAttachmentWidget_ReplaceWithActualURL.equals(endpoint)) {
            	  Widget testFindItem = viewer.testFindItem(element);
            	  if (testFindItem instanceof TreeItem) {
                  TreeItem item = (TreeItem)testFindItem;
                  boolean b = item.getChecked();

                  Image decoratorImage = getImageWithOverlay(image);
                  return b ? decoratorImage : image;
            	  }
               }
               return image;         
           }  
           
           return null;
        }      
     }

    /**
     * Overlay images are cached in the plugin image registry under the base image's hash code
     * followed by "- " and the icon path, so each base image gets one composite image, owned by
     * the registry.
     */
    private Image getImageWithOverlay(Image image) {
        ImageDescriptor imageDescriptor = Activator.getDefault().getImageDescriptor("icons/error_overlay.gif");
        String imageCode = image.hashCode() + "- " + "icons/error_overlay.gif";
        Image decoratorImage = Activator.getDefault().getImageFromRegistry(imageCode);
        if (decoratorImage == null) {
            DecorationOverlayIcon decorationOverlayIcon = new DecorationOverlayIcon(image, imageDescriptor, IDecoration.BOTTOM_LEFT);                    
            decoratorImage = decorationOverlayIcon.createImage();
            Activator.getDefault().getImageRegistry().put(imageCode, decoratorImage);
        }
        
        return decoratorImage;
            
    }
    
    /**
     * The label provider for the second column
     **/
    private class Column2LabelProvider extends ColumnLabelProvider {
        /**
         * Endpoints always show their address. Other rows show an expression only when checked in
         * the viewer or remembered in currentCheckedItems: Definitions shows wsdl11.definitions(),
         * wrappers their element identifier, other categories nothing.
         */
        @Override
        public String getText(Object element) {
           if ( element instanceof IEndpoint ) {
              IEndpoint ep = (IEndpoint)element;
              return ep.getEndpoint();                    
           }
           if (!(viewer.getChecked(element)) && (currentCheckedItems == null || !currentCheckedItems.contains(element))){
              return null; // If the item is not checked, don't show the expression.
           }
           else if (element instanceof SubjectCategory)
           {
        	   SubjectCategory subject = (SubjectCategory) element;
        	   if ( subject.getId() == SubjectCategory.Subject.DEFINITIONS){
        		   return "wsdl11.definitions()"; //$NON-NLS-1$
        	   }
        	   else
        	   {
        		   return null;
        	   }
           }
           else if ( element instanceof WSDLElementWrapper ) {
        	  WSDLElementWrapper item = (WSDLElementWrapper) element;
        	  return item.getElementIdentifier();
           }
           
           return super.getText( element );
        }
        
        /**
         * Expression text of wrappers and Definitions is drawn in the inactive title color.
         */
        @Override
        public void update(ViewerCell cell) {
           super.update(cell);
           
           Object element = cell.getElement();
           boolean isDefinition = false;
           if ( element instanceof SubjectCategory )
           {
        	  SubjectCategory subject = (SubjectCategory) element;
        	  if ( subject.getId() == SubjectCategory.Subject.DEFINITIONS){
        		  isDefinition = true;
        	  }
           }
           if ( element instanceof WSDLElementWrapper || isDefinition )
           {              
              cell.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND));
           }
        }
        /**
         * Falls back to the parent control's font when the default provider supplies none.
         */
        @Override
        public Font getFont(Object element) {
           Font font = super.getFont(element);
           
           // Fall back to the parent's font
           if (font == null){
                 font = viewer.getControl().getParent().getFont();
           }
                           
           if (font!= null){
                 return font;
           }
           
           return super.getFont(element);
        }

     }

     /**
      *  The content provider class is responsible for providing objects to the TreeViewer
      * */
    private class MyContentProvider implements ITreeContentProvider {
        
		/**
		 * The root input yields the categories, a category its child list, and a wrapper the
		 * children of its WSDL element; anything else, such as an endpoint, yields null.
		 */
		public Object[] getElements(Object inputElement) {
			
           if ( inputElement instanceof RootInputModel ) {
              return((RootInputModel) inputElement).children.toArray();
           }
           else if ( inputElement instanceof SubjectCategory ) {
              return ((SubjectCategory)inputElement).getChildren().toArray();
           }
           else if ( inputElement instanceof WSDLElementWrapper ) {
              return ((WSDLElementWrapper)inputElement).getChildren(((WSDLElementWrapper)inputElement).getWsdlElement());
           }
           return null;
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}

		public Object[] getChildren(Object parentElement) {
		   return getElements(parentElement);
		}

		/**
		 * Only the root input and raw Service objects have parents here; wrappers, categories and
		 * endpoints get null.
		 */
		public Object getParent(Object element) {
		   if ( element == null )
		   { 
			   return null;
		   }
		   else if ( element instanceof RootInputModel )
		   {
			   return ((RootInputModel)element).parent;
		   }
		   else if ( element instanceof WSDLElement ) {
			   WSDLElement wsdlElement = (WSDLElement)element;
		       if (wsdlElement instanceof Service) {
		          return servicesCategory;
		       }
		   }		   
		   return null;
		}

		/**
		 * Child tests mirror getElements, so endpoints are always leaves.
		 */
		public boolean hasChildren(Object element) {
			
	       if ( element instanceof RootInputModel ) {
	    	  return ((RootInputModel) element).children.size() > 0;
	       }
	       else if ( element instanceof SubjectCategory ) {
	    	  return ((SubjectCategory)element).getChildren().size() > 0;
	       }
	       else if ( element instanceof WSDLElementWrapper )
	       {
	    	  WSDLElement wsdlElement = ((WSDLElementWrapper)element).getWsdlElement();
	    	  return ((WSDLElementWrapper)element).hasChildren(wsdlElement);
	       }
	       
	       return false;
		}
	}
 
 
     /**
      *  This class provides the initial input for the the TreeViewer
      * */
    private class RootInputModel {	
        /**
         * The control passed to the constructor; getParent returns it for the root.
         */
        public Control parent = null;
        private List<SubjectCategory> children = new ArrayList<SubjectCategory>();
        
        // Constructors
        public RootInputModel( Control parent ) {
                this.parent = parent;
                createSubjectCategories();
             }    	
        public void add(SubjectCategory child) {
        	this.children.add(child);
        }
        /**
         * Assigns the widget's category fields, which internalize needs; the add order fixes the
         * top-level order: Endpoints, Definitions, Services, Bindings, Port Types, Messages.
         */
        protected void createSubjectCategories() {
           endpointsCategory = new EndpointCategory(Messages.PolicyAttachmentWidget_SubjectCategoryEndpoints, SubjectCategory.Subject.ENDPOINTS);
           
           endpointsCategory.setImage(Activator.getDefault().getImage("icons/provider_endpoint.gif"));
           add (endpointsCategory);
           
           definitionsCategory = new SubjectCategory(Messages.PolicyAttachmentWidget_SubjectCategoryDefinitions, SubjectCategory.Subject.DEFINITIONS);
           definitionsCategory.setImage(WSDLEditorPlugin.getInstance().getImage("icons/wsdl_file_obj.gif")); //$NON-NLS-1$
           add ( definitionsCategory );
           
           servicesCategory = new SubjectCategory(Messages.PolicyAttachmentWidget_SubjectCategoryServices, SubjectCategory.Subject.SERVICES);
           servicesCategory.setImage(WSDLEditorPlugin.getInstance().getImage("icons/serviceheader_obj.gif")); //$NON-NLS-1$
           add ( servicesCategory );
           
           bindingsCategory = new SubjectCategory(Messages.PolicyAttachmentWidget_SubjectCategoryBindings, SubjectCategory.Subject.BINDINGS);
           bindingsCategory.setImage(WSDLEditorPlugin.getInstance().getImage("icons/bindingheader_obj.gif")); //$NON-NLS-1$
           add ( bindingsCategory );
           
           portTypesCategory = new SubjectCategory(Messages.PolicyAttachmentWidget_SubjectCategoryPortTypes, SubjectCategory.Subject.PORTTYPES);
           portTypesCategory.setImage(WSDLEditorPlugin.getInstance().getImage("icons/porttypeheader_obj.gif")); //$NON-NLS-1$
           add ( portTypesCategory );
           
           messagesCategory = new SubjectCategory( Messages.PolicyAttachmentWidget_SubjectCategoryMessages, SubjectCategory.Subject.MESSAGES);
           messagesCategory.setImage(WSDLEditorPlugin.getInstance().getImage("icons/messageheader_obj.gif")); //$NON-NLS-1$
           add ( messagesCategory );
        }
     }
    
    // This class is a listener to the selection check changed events of the tree
    private class CheckStateListener implements ICheckStateListener {
       /**
        * Checking a category expands it and copies the new state to its direct children only. The
        * element itself is then added or removed, validation runs, its row and children are
        * refreshed, and the domain expressions are rebuilt.
        */
       public void checkStateChanged(final CheckStateChangedEvent event) {
           
          // Set first so refreshes triggered below do not re-apply the old checks through
          // preservingSelection.
          isHandlingCheckChange = true;
                      
           Object element = event.getElement(); // Element that was selected
           boolean checked = event.getChecked();  // true if now checked, false if unchecked
                                                       
           // If a SubjectCategory folder was checked 
           if ( element instanceof SubjectCategory )
           {
        	  SubjectCategory category = (SubjectCategory)element;
        	  if (!viewer.getExpandedState(category))
        	  {
        	     viewer.expandToLevel( category, 1 );
        	  }
        	  
        	  // Get all of the children of this object and check/uncheck them
        	  List children = category.getChildren();        	  
        	  for ( Object child : children )
        	  {
        	     viewer.setChecked( child, checked );                         	     
        	     // Update the current checked items
        	     if ( checked ) 
        	     {
        	        if (!currentCheckedItems.contains( child ))
        	        {     
                       currentCheckedItems.add( child );
        	        }
        	     }
        	     else
        	     {
         	        currentCheckedItems.remove( child );
        	     }
        	  }
        	  
           }
          
           // Now process this element itself
           if ( checked )
           {
              currentCheckedItems.add(element);
           }
           else 
           {
              currentCheckedItems.remove(element);
           }
          
           // Reset the status
           statusListener.handleEvent(null);
           
           viewer.refresh( element );
                                 
           // Update the domain expressions
           refreshDomainExpressionsAfterChange(); 

           isHandlingCheckChange  = false;           
       }
    }    
    
    /**
     * Rebuilds both expression lists and the tree paths from currentCheckedItems. An endpoint
     * gives a reference and path [Endpoints]; a wrapper gives namespace#identifier and the path up
     * to its category. Example: operation op of binding B gives [Bindings, B, op]. Definitions
     * with namespace T gives T#wsdl11.definitions().
     */
    private void refreshDomainExpressionsAfterChange() {
       int length = currentCheckedItems.size();
       // Clear out the domain expressions before every update
       domainEndpointExpressions.clear();
       domainIriExpressions.clear();
       
       WSDLElementWrapper wrapper = null;
       treePaths = new ArrayList();
       
       // Iterate over all selected items; here we are updating the domain
       // expressions from the currently selected items
       for ( int i = 0 ; i < length; i++ )
       {
          Object object = currentCheckedItems.get(i);
          if ( object instanceof IEndpoint )
          {
             domainEndpointExpressions.add(PolicyScopeExpression.createEndpointReference(((IEndpoint)object).getEndpoint()));
             treePaths.add( new TreePath( new Object [] { endpointsCategory} ));
          }
          else if ( object instanceof WSDLElementWrapper )
          {
             wrapper = (WSDLElementWrapper) object;
             domainIriExpressions.add(PolicyScopeExpression.createIRIExpression( wsdlNamespace + "#" + wrapper.getElementIdentifier())); //$NON-NLS-1$
             List tmp = new ArrayList();
             tmp.add(0, wrapper);
             // The walk ends only when a SubjectCategory parent is reached, so every wrapper chain
             // must lead to a category.
             while(wrapper != null){
               Object parent = wrapper.getParent(wrapper);
               if (parent instanceof WSDLElementWrapper){
                  WSDLElementWrapper parentWrapper = (WSDLElementWrapper) parent;
                  wrapper = parentWrapper;
                  tmp.add(0, wrapper);
               }
               else if (parent instanceof SubjectCategory){
                  tmp.add(0, parent);
                  break;
               }
             }
             treePaths.add( new TreePath( tmp.toArray()));
          }
          else if ( object instanceof SubjectCategory )
          {
        	  SubjectCategory category = (SubjectCategory)object;
        	  if ( category.getId() == SubjectCategory.Subject.DEFINITIONS )
        	  {
        		  domainIriExpressions.add(PolicyScopeExpression.createIRIExpression(wsdlNamespace + "#" + "wsdl11.definitions()")); //$NON-NLS-1$ //$NON-NLS-2$
        	  }
          }
       }
       
       // If no expressions selected, then set the subject flag to false
       if ( !domainIriExpressions.isEmpty() || !domainEndpointExpressions.isEmpty() )
       {
          model.setPolicySubjectSelected(true);
       }
       else
       {
          model.setPolicySubjectSelected(false);
       }       

       statusListener.handleEvent(null);
    }
    
    /**
     * Loads the WSDL Definition on the dialog's worker thread; getDefinition returns null when
     * loading failed.
     */
    private class GetWSDLRunnable implements IRunnableWithProgress {
        private Definition definition;
        private Object webservice;
        private boolean isStarted;

        public GetWSDLRunnable(boolean isStarted, Object webservice ) {
            this.webservice = webservice;
            this.isStarted = isStarted;
        }

        public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
            WSDLPolicyUtil util = null;
            try {
            // For ServiceData: when no workspace file adapts or the service is started, the WSDL
            // URI string is loaded first. If that gives no definition, the fallback is the adapted
            // file, then the _wsdl_location_ property, then a temporary WSDL from the locator.
            if (webservice instanceof ServiceData) {
                monitor.beginTask(Messages.PolicyAttachmentWidget_LoadingWSDL, 10);
                IFile file = (IFile)Platform.getAdapterManager().loadAdapter(webservice, IFile.class.getName());
                if ( file == null || isStarted){
                    monitor.worked(20);

                    String wsdl = Platform.getAdapterManager().getAdapter(webservice, String.class);
                    URI uri = new URI(wsdl);
                    monitor.worked(30);
                    String scheme = uri.getScheme();
                    // Any scheme starting with http, https included, is loaded by full URI; other
                    // URIs by their path only.
                    if ( scheme != null && scheme.toLowerCase().startsWith("http")) //$NON-NLS-1$
                    {
                       util = new WSDLPolicyUtil(uri.toString());
                    }
                    else
                    {
                    util = new WSDLPolicyUtil(uri.getPath());
                    }
                    monitor.worked(30);
                    definition = util.getDefinition();
        		}

                if (definition == null){
                    // Fall back to a local WSDL file
                    File wsdlFile = null;
                    if (file != null) {
                        wsdlFile = new File(file.getLocation().toOSString());
                    }
                    else{
                        String wsdlLocation = wsInfo.getProperty("_wsdl_location_"); //$NON-NLS-1$
                        if (wsdlLocation != null){
                            wsdlFile = new File(wsdlLocation);
                        }
                        else{
                            WasServiceDataWsdlLocator wsdlLocator = new WasServiceDataWsdlLocator((ServiceData) webservice);
                            String wsdl = wsdlLocator.getTempWsdl();
                            URI uri = new URI(wsdl);
                            wsdlFile = new File(uri.getPath());
                        }
                    }
                    util = new WSDLPolicyUtil(wsdlFile.getPath());
                    definition = util.getDefinition();
                }
                monitor.worked(20);
            } else {
                // For other services the _portable_wsdl_ workspace path is resolved to a file
                // location; when that file does not exist, or the property is absent, the
                // _wsdl_location_ property is used instead.
                String wsdl = wsInfo.getProperty("_portable_wsdl_"); //$NON-NLS-1$
                monitor.worked(20);
        		File wsdlFile = null;
        		if (wsdl != null) {
                    IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(wsdl));
                    if (file != null) {
                        wsdlFile = new File(file.getLocation().toOSString());
                        if (!wsdlFile.exists()) {
							wsdl = wsInfo.getProperty("_wsdl_location_"); //$NON-NLS-1$
							wsdlFile = new File(wsdl);
                        }
                    }
                    else
                    {
                       wsdlFile = new File(wsdl);
                    }
				}
				else{
        			// Fall back on the WSDL location
					wsdl = wsInfo.getProperty("_wsdl_location_"); //$NON-NLS-1$
        			wsdlFile = new File(wsdl);
        		}
                monitor.worked(30);

        		util = new WSDLPolicyUtil(wsdlFile.getPath());
        		definition = util.getDefinition();
                monitor.worked(50);
        	}
			} catch (Exception e) {
				// Any failure is logged as an error and leaves definition null, which internalize
				// and getStatus treat as no definition.
				Activator.getDefault().getLog().log(new Status(IStatus.ERROR, "com.ibm.ast.ws.jaxws.tools", e.getMessage(), e)); //$NON-NLS-1$
			}
        }

        public Definition getDefinition() {
            return definition;
        }
    }
  }
