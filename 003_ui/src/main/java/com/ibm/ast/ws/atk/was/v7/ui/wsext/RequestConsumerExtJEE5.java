package com.ibm.ast.ws.atk.was.v7.ui.wsext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionTableViewerEditorJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionAuthMethodJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionRequiredConfidentialityJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionRequiredIntegrityJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionRequiredSecurityTokenJEE5;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionAddTimestamp;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext.RequestConsumerExt;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Editor section for the request consumer extension that lays out JEE5 variants of its subsections
 * and passes the editor page to them so their edits can mark the page dirty.
 */
public class RequestConsumerExtJEE5 extends RequestConsumerExt {

	/** The parent page.  This is the Overview page. */
	protected EditorPage parentPage;

	/**
	 * This constructor creates a common RequestConsumer
	 * Extension that is understood/defined by WebSphere AE.
	 * 
	 * @param parent  The parent composite to display in.
	 * @param style   The style to display in.
	 * @param title   The name of the parent itself.
	 * @param desc    The parent description.
	 * @param sectionInitializer  The section initializer object.
	 */
	public RequestConsumerExtJEE5(Composite parent, int style, String title, String desc, SectionControlInitializer sectionInitializer) {
		// Subsections are built later, in createCollapsableClient, so setParentPage must not be
		// called before that has run.
		super(parent, style, title, desc, sectionInitializer);
	}

	/**
	 * This method creates the RequestConsumerExt content within the
	 * section.
	 * 
	 * @param parent  The parent composite.
	 */
	protected Composite createCollapsableClient(Composite parent) {

		// The section helpers below read infopopConst, so it is assigned before any of them is
		// called.
		infopopConst = new InfopopConstants();

		//Create composite
		Composite composite = getWf().createComposite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		// FILL_HORIZONTAL lets the container stretch across the page width, and the 4 pixel indent
		// offsets it from the section border.
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalIndent = 4;
		composite.setLayoutData(gd);

		// Subsections are created in this order and appear top to bottom in the same order in the
		// single column grid.
		createRequiredIntegritySection(composite);

		createRequiredConfidentialitySection(composite);

		createRequiredSecurityTokenSection(composite);
		
		createAuthMethodSection(composite);
		
		createAddTimestampSection(composite);

		// Create the property section.
		SectionTableViewerEditorInitializer propertyInitializer = new SectionTableViewerEditorInitializer();
		// The property table uses the default content and label providers, so no custom providers
		// are supplied here.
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
		// The column labels set the table to two columns, name first and value second.
		String[] attribs = { ATKWASUIPlugin.getMessage("%LABEL_TABLE_NAME"),
                             ATKWASUIPlugin.getMessage("%LABEL_TABLE_VALUE") };
		propertyInitializer.setTableColumns(attribs);
		propertyInitializer.setUseDialog(false);

		// This section is created as a JEE5 table editor, because setParentPage casts
		// propertySection_ to SectionTableViewerEditorJEE5.
		propertySection_ = new SectionTableViewerEditorJEE5(composite, 
														  8388608, 
														  ATKWASUIPlugin.getMessage("%TITLE_PROPERTY"),
														  ATKWASUIPlugin.getMessage("%DESC_PROPERTY"), 
														  propertyInitializer);
		propertySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_PROPERTY"));
		// Each subsection starts with initCollapseState(true), the same as the sections created
		// above.
		propertySection_.initCollapseState(true);

		//Adding to fill in a label
		GridData data = new GridData();
		// The span of 3 is wider than the default one column layout; the empty label only adds
		// space below the last section.
		data.horizontalSpan = 3;
		getWf().createLabel(composite, "").setLayoutData(data);

		//Paint border for the expandable composites
		getWf().paintBordersFor(parent);

		return composite;

	}

	/**
	 * This method creates the Required Integrity section.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createRequiredIntegritySection(Composite parent) {
		// Each editable section gets its initializer from the inherited
		// getSectionEditableControlInitializer.
		SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();

		// Create the Required Integrity section container.
		requiredIntegritySection_ = new SectionRequiredIntegrityJEE5
		  	(parent, 
		 	 SWT.NULL, 
		 	 ATKWASUIPlugin.getMessage("%TITLE_REQUIRED_INTEGRITY"), 
			 "", 
			 initializer);
		// The tooltip key ends in PORT and the infopop uses getInfopopReferences, unlike the
		// confidentiality, token and auth sections, which use getInfopopConfidentialParts.
		requiredIntegritySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_INTEGRITY_PORT"));
		requiredIntegritySection_.setInfopop(infopopConst.getInfopopReferences());
		requiredIntegritySection_.initCollapseState(true);
	}

	/**
	 * This method creates the Required Confidentiality section.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createRequiredConfidentialitySection(Composite parent) {
		SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();

		// Create the Confidential part section container.
		requiredConfidentialitySection_ = new SectionRequiredConfidentialityJEE5
			(parent, 
			 SWT.NULL, 
			 ATKWASUIPlugin.getMessage("%TITLE_REQUIRED_CONFIDENTIALITY"), 
			 "", 
			 initializer);
		requiredConfidentialitySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_CONFIDENTIAL_PORT"));
		requiredConfidentialitySection_.setInfopop(infopopConst.getInfopopConfidentialParts());
		requiredConfidentialitySection_.initCollapseState(true);
	}

	/**
	 * This method creates the Required Security Token section.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createRequiredSecurityTokenSection(Composite parent) {
		SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();

		// Create the Required Security Token section container.
		requiredSecurityTokenSection_ = new SectionRequiredSecurityTokenJEE5
			(parent, 
			 SWT.NULL, 
			 ATKWASUIPlugin.getMessage("%TITLE_REQUIRED_SECURITY_TOKEN"), 
			 "", 
			 initializer);
		requiredSecurityTokenSection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_SECURITY_TOKEN_PORT"));
		// This section shares the confidential parts infopop with the confidentiality section.
		requiredSecurityTokenSection_.setInfopop(infopopConst.getInfopopConfidentialParts());
		requiredSecurityTokenSection_.initCollapseState(true);
	}

	/**
	 * This method creates the Auth Method section.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createAuthMethodSection(Composite parent) {
		SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();

		// Create the Auth Method section container.
		authMethodSection_ = new SectionAuthMethodJEE5
			(parent, 
			 SWT.NULL, 
			 ATKWASUIPlugin.getMessage("%TITLE_AUTH_METHOD"), 
			 "", 
			 initializer);
		authMethodSection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_AUTH_METHOD_PORT"));
		// The auth method section also uses the confidential parts infopop.
		authMethodSection_.setInfopop(infopopConst.getInfopopConfidentialParts());
		authMethodSection_.initCollapseState(true);
	}

	/**
	 * This method creates the Add Timestamp section.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createAddTimestampSection(Composite parent) {
		// The timestamp section uses a plain SectionControlInitializer, not the shared editable
		// one, and creates no default providers.
		SectionControlInitializer initializer = new SectionControlInitializer();
		initializer.setShouldCreateDefaultContentProvider(false);
		initializer.setShouldCreateDefaultLabelProvider(false);
		initializer.setHasSeparator(true);
		initializer.setCollapsable(true);

		// Create the Add Timestamp section container.
		sectionTimeStamp_ = new SectionAddTimestamp(parent, 8388608,
			 											ATKWASUIPlugin.getMessage("%TITLE_EXT_ADD_TIMESTAMP"), "", initializer);
		sectionTimeStamp_.initCollapseState(true);
	}

	/**
	 * This method sets the parent page.
	 * 
	 * @param parentPage The parent page.
	 */
	public void setParentPage(EditorPage parentPage) {
		// Each cast assumes createCollapsableClient has already stored the JEE5 instances; before
		// that the fields could hold null or a base type.
		this.parentPage = parentPage;
		((SectionRequiredIntegrityJEE5)requiredIntegritySection_).setParentPage(parentPage);
		((SectionRequiredConfidentialityJEE5)requiredConfidentialitySection_).setParentPage(parentPage);
		((SectionRequiredSecurityTokenJEE5)requiredSecurityTokenSection_).setParentPage(parentPage);
		((SectionAuthMethodJEE5)authMethodSection_).setParentPage(parentPage);
		((SectionTableViewerEditorJEE5)propertySection_).setParentPage(parentPage);
	}
}
