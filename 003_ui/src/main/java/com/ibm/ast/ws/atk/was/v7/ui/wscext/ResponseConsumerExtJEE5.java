/*
 * Builds the collapsible body of the JEE5 response-consumer extension section. It creates one
 * composite holding required integrity, required confidentiality, required security token and
 * add-timestamp sections, then a name/value property table and a spacer label.
 * createCollapsableClient drives construction: it calls the four create methods in order, then
 * builds the property table itself, storing each section in fields inherited from
 * ResponseConsumerExt. setParentPage has to run after that, because it forwards the editor page to
 * the JEE5 sections held in those fields by casting them.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionTableViewerEditorJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionRequiredConfidentialityJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionRequiredIntegrityJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionRequiredSecurityTokenJEE5;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext.ResponseConsumerExt;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionAddTimestamp;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ResponseConsumerExtJEE5 extends ResponseConsumerExt {

	/**
	 * Set by setParentPage, which also hands the same page to the JEE5 child sections.
	 */
	protected EditorPage parentPage;

	public ResponseConsumerExtJEE5(Composite parent, int style, String title,
			String desc, SectionControlInitializer sectionInitializer) {
		super(parent, style, title, desc, sectionInitializer);		 
	}
	
	/**
	 * Returns the new composite. The default GridLayout has one column, so the sections stack top
	 * to bottom in the order they are created below.
	 */
	protected Composite createCollapsableClient(Composite parent){
	    // Has to be assigned before createRequiredSecurityTokenSection runs, because that method
	    // reads this field instead of making its own InfopopConstants.
	    infopopConst = new InfopopConstants();
		Composite composite = getWf().createComposite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalIndent = 4;
		composite.setLayoutData(gd);
		
		// Creation order fixes display order: integrity, confidentiality, security token,
		// timestamp, then the property table.
		createReqIntegritySection(composite);
		createRequiredConfidentialitySection(composite);
        createRequiredSecurityTokenSection(composite);
        createAddTimestampSection(composite);

		
		// The property table gets default content and label providers, a bordered table with
		// visible header and grid, no edit button and no hyperlinks, and its buttons are not
		// placed on the right.
		SectionTableViewerEditorInitializer propertyInitializer = new SectionTableViewerEditorInitializer();
	    propertyInitializer.setShouldCreateDefaultContentProvider(true);
	    propertyInitializer.setShouldCreateDefaultLabelProvider(true);
	    propertyInitializer.setHasSeparator(true);
	    propertyInitializer.setCollapsable(true);
	    propertyInitializer.setButtonsOnRight(false);
	    propertyInitializer.setHasEditButton(false);
	    propertyInitializer.setHasBorderOnTable(true);
	    propertyInitializer.setUseHyperLinks(false); 
	    propertyInitializer.setHeaderVisible(true);
	    propertyInitializer.setGridVisible(true);
	    
	    String[] attribs = new String[2];
	    // Name column 
	    attribs[0] = ATKWASUIPlugin.getMessage("%LABEL_TABLE_NAME"); //$NON-NLS-1$
	    // Value column
	    attribs[1] = ATKWASUIPlugin.getMessage("%LABEL_TABLE_VALUE"); //$NON-NLS-1$
	    // Index 0 becomes the first column header and index 1 the second.
	    propertyInitializer.setTableColumns(attribs);
	    propertyInitializer.setUseDialog(false);
	    // Stored in the inherited propertySection_ field as a SectionTableViewerEditorJEE5, which
	    // the cast in setParentPage depends on.
	    propertySection_ = new SectionTableViewerEditorJEE5(composite, 8388608,
	    		                            ATKWASUIPlugin.getMessage("%TITLE_PROPERTY"),  //$NON-NLS-1$
                                            ATKWASUIPlugin.getMessage("%DESC_PROPERTY"),  //$NON-NLS-1$
                                            propertyInitializer);
	    propertySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_PROPERTY_EXT"));
	    // Called with true, as on every other section built here, so all sections share the same
	    // initial collapse state.
	    propertySection_.initCollapseState(true);

	    // add half line before the next row
	    GridData data = new GridData();
	    data.horizontalSpan = 3;
	    getWf().createLabel(composite,"").setLayoutData(data); //$NON-NLS-1$
	    getWf().paintBordersFor(parent);
	    
		return composite;
	}
	
    protected void createReqIntegritySection(Composite parent) {

        // Uses a local InfopopConstants rather than the infopopConst field, so this method does
        // not depend on createCollapsableClient having assigned it.
        InfopopConstants infopopConstants = new InfopopConstants();
        // create the required  integrity section 
        SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();
        // Shares the superclass's editable-control initializer and passes an empty description, as
        // the confidentiality and security token sections also do.
        requiredIntegritySection_ = new SectionRequiredIntegrityJEE5(parent, SWT.NONE,
                ATKWASUIPlugin.getMessage("%TITLE_REQUIRED_INTEGRITY"), "", //$NON-NLS-1$ //$NON-NLS-2$
                initializer);
        requiredIntegritySection_.initCollapseState(true);
        requiredIntegritySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_INTEGRITY_PART")); //$NON-NLS-1$
        requiredIntegritySection_.setInfopop(infopopConstants.getInfoPopWSCExtRespRecRequiredIntegrity());
    }
	
    protected void createRequiredConfidentialitySection(Composite parent) {

        InfopopConstants infopopConstants = new InfopopConstants();
        // create the required  confidentiality section 
        SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();
        requiredConfidentialitySection_ = new SectionRequiredConfidentialityJEE5(parent, SWT.NONE,
                ATKWASUIPlugin.getMessage("%TITLE_REQUIRED_CONFIDENTIALITY"), "", //$NON-NLS-1$ //$NON-NLS-2$
                initializer);
        requiredConfidentialitySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_CONFIDENTIAL_PART")); //$NON-NLS-1$
        requiredConfidentialitySection_.setInfopop(infopopConstants.getInfopopConfidentialParts());
        requiredConfidentialitySection_.initCollapseState(true);
    }

    protected void createRequiredSecurityTokenSection(Composite parent) {

        // create the required Security Token  section 
        SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();
        requiredSecurityTokenSection_ = new SectionRequiredSecurityTokenJEE5(parent, SWT.NONE,
                ATKWASUIPlugin.getMessage("%TITLE_REQUIRED_SECURITY_TOKEN"), "", //$NON-NLS-1$ //$NON-NLS-2$
                initializer);
        requiredSecurityTokenSection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_SECURITY_TOKEN")); //$NON-NLS-1$
        // Reads the infopopConst field, which createCollapsableClient assigns before calling this
        // method.
        requiredSecurityTokenSection_.setInfopop(infopopConst.getInfopopConfidentialParts());
        requiredSecurityTokenSection_.initCollapseState(true);
    }
	
	 protected void createAddTimestampSection(Composite parent) {
	  // create the "Add timestamp" section
        
        SectionControlInitializer initializer = new SectionControlInitializer();
        initializer.setShouldCreateDefaultContentProvider(false);
        initializer.setShouldCreateDefaultLabelProvider(false);
        initializer.setHasSeparator(true);
        initializer.setCollapsable(true);
        
        sectionTimeStamp_ = 
        	new SectionAddTimestamp(parent, 8388608,
	                    ATKWASUIPlugin.getMessage("%TITLE_EXT_ADD_TIMESTAMP"), //$NON-NLS-1$
	                    		                "", //$NON-NLS-1$
	                    		                initializer);
        sectionTimeStamp_.initCollapseState(true);
        
	 }
	 
	 /**
	  * The timestamp section is not given the page. Each cast assumes the field holds the JEE5
	  * section created above. Calling this before the sections exist, or after a subclass create
	  * method has stored another section type, makes these lines throw.
	  */
	 public  void setParentPage(EditorPage parentPage)
	   {
	      this.parentPage = parentPage;  
	      ((SectionRequiredIntegrityJEE5)requiredIntegritySection_).setParentPage(parentPage);
	      ((SectionRequiredConfidentialityJEE5)requiredConfidentialitySection_).setParentPage(parentPage);
	      ((SectionRequiredSecurityTokenJEE5)requiredSecurityTokenSection_).setParentPage(parentPage);
	      ((SectionTableViewerEditorJEE5)propertySection_).setParentPage(parentPage);
	   }
}
