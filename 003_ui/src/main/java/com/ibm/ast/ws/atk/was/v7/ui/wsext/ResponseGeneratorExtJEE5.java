package com.ibm.ast.ws.atk.was.v7.ui.wsext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionTableViewerEditorJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionConfidentialityJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionIntegrityJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionSecurityTokenJEE5;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonext.SectionAddTimestamp;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext.ResponseGeneratorExt;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsext.ServiceActorSection;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Editor section for the response generator extension that builds an actor section plus JEE5
 * integrity, confidentiality, token, timestamp and property sections.
 */
public class ResponseGeneratorExtJEE5 extends ResponseGeneratorExt {

	/** The parent page.  This is the Overview page. */
	protected EditorPage parentPage;

	/**
	 * This constructor creates a common ResponseGenerator
	 * Extension that is understood/defined by WebSphere AE.
	 * 
	 * @param parent  The parent composite to display in.
	 * @param style   The style to display in.
	 * @param title   The name of the parent itself.
	 * @param desc    The parent description.
	 * @param sectionInitializer  The section initializer object.
	 */
	public ResponseGeneratorExtJEE5(Composite parent, int style, String title, String desc, SectionControlInitializer sectionInitializer) {
		super(parent, style, title, desc, sectionInitializer);
	}

	/**
	 * This method creates the ResponseGeneratorExt content that displays the
	 * properties for creating custom response generator extensions.
	 * 
	 * @param parent  The parent composite.
	 */
	protected Composite createCollapsableClient(Composite parent) {
		
		// This must be assigned before the section helpers run, because they read infopopConst for
		// their infopop references.
		infopopConst = new InfopopConstants();

		//Create composite
		Composite composite = getWf().createComposite(parent, SWT.NULL);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalIndent = 4;
		composite.setLayoutData(gd);

		// The actor section comes first and is not passed a parent page later.
		createActorSection(composite);

		createIntegritySection(composite);

		createConfidentialitySection(composite);

		createSecurityTokenSection(composite);

		createAddTimestampSection(composite);

		// Create the property section.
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
		String[] attribs = { ATKWASUIPlugin.getMessage("%LABEL_TABLE_NAME"),
                             ATKWASUIPlugin.getMessage("%LABEL_TABLE_VALUE") };
		propertyInitializer.setTableColumns(attribs);
		propertyInitializer.setUseDialog(false);

		// This must be the JEE5 table editor, because setParentPage casts propertySection_ to that
		// type.
		propertySection_ = new SectionTableViewerEditorJEE5(composite, 
														  8388608, 
														  ATKWASUIPlugin.getMessage("%TITLE_PROPERTY"),
														  ATKWASUIPlugin.getMessage("%DESC_PROPERTY"), 
														  propertyInitializer);
		propertySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_PROPERTY"));
		propertySection_.initCollapseState(true);

		//Adding to fill in a label
		GridData data = new GridData();
		// The empty label spans 3 columns inside a one column grid, so it only pads the space
		// below the property table.
		data.horizontalSpan = 3;
		getWf().createLabel(composite, "").setLayoutData(data);

		//Paint border for the expandable composites
		getWf().paintBordersFor(parent);

		return composite;
	}

	/**
	 * This method creates the Actor section.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createActorSection(Composite parent) {
		// The actor section uses its own plain initializer with no default providers, not the
		// shared editable one.
		SectionControlInitializer initializer = new SectionControlInitializer();
		initializer.setShouldCreateDefaultContentProvider(false);
		initializer.setShouldCreateDefaultLabelProvider(false);
		initializer.setHasSeparator(true);
		initializer.setCollapsable(true);

		actorSection_ = new ServiceActorSection(
				parent,
				8388608,
				ATKWASUIPlugin.getMessage("%TITLE_EXT_DETAILS"),
				ATKWASUIPlugin.getMessage("%DESC_WSCEXT_CSCD"),
				initializer);
		actorSection_.initCollapseState(true);
	}

	/**
	 * This method creates the Integrity section.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createIntegritySection(Composite parent) {
		SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();

		// Create the Integrity section container.
		integritySection_ = new SectionIntegrityJEE5
			(parent, 
			 SWT.NULL, 
			 ATKWASUIPlugin.getMessage("%TITLE_INTEGRITY"), 
			 "", 
			 initializer);
		integritySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_INTEGRITY_PORT"));
		// Integrity uses the references infopop, while the confidentiality and token sections use
		// the confidential parts infopop.
		integritySection_.setInfopop(infopopConst.getInfopopReferences());
		integritySection_.initCollapseState(true);
	}

	/**
	 * This method creates the Confidentiality section.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createConfidentialitySection(Composite parent) {
		SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();

		// Create the Confidential part section container.
		confidentialitySection_ = new SectionConfidentialityJEE5
			(parent, 
			 SWT.NULL, 
			 ATKWASUIPlugin.getMessage("%TITLE_CONFIDENTIALITY"), 
			 "", 
			 initializer);
		confidentialitySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_CONFIDENTIAL_PORT"));
		confidentialitySection_.setInfopop(infopopConst.getInfopopConfidentialParts());
		confidentialitySection_.initCollapseState(true);
	}

	/**
	 * This method creates the Security Token section.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createSecurityTokenSection(Composite parent) {
		SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();

		// Create the Security Token section container.
		securityTokenSection_ = new SectionSecurityTokenJEE5
			(parent, 
			 SWT.NULL, 
			 ATKWASUIPlugin.getMessage("%TITLE_SECURITY_TOKEN"), 
			 "", 
			 initializer);
		securityTokenSection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_SECURITY_TOKEN_PORT"));
		securityTokenSection_.setInfopop(infopopConst.getInfopopConfidentialParts());
		securityTokenSection_.initCollapseState(true);
	}

	/**
	 * This method creates the Add Timestamp section.
	 * 
	 * @param parent The parent composite.
	 */
	protected void createAddTimestampSection(Composite parent) {
		// Same plain initializer setup as the actor section, so neither section gets default
		// providers.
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
		// The actor and timestamp sections are not given the page. The casts require that
		// createCollapsableClient has already run.
		this.parentPage = parentPage;
		((SectionIntegrityJEE5)integritySection_).setParentPage(parentPage);
		((SectionConfidentialityJEE5)confidentialitySection_).setParentPage(parentPage);
		((SectionSecurityTokenJEE5)securityTokenSection_).setParentPage(parentPage);
		((SectionTableViewerEditorJEE5)propertySection_).setParentPage(parentPage);
	}
}
