/*
 * Collapsible section for the request generator settings of a web service client extension in the
 * JEE5 editor. createCollapsableClient lays out, in order, the actor, integrity, confidentiality,
 * security token and add-timestamp subsections, followed by a name/value property table. The
 * integrity, confidentiality, security token and property subsections are built from JEE5 classes,
 * so setParentPage can hand the editor page down to each of them. setParentPage must run after the
 * client area is created, because it casts and calls those fields.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscext;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionTableViewerEditorJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionConfidentialityJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionIntegrityJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wscommonext.SectionSecurityTokenJEE5;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscext.RequestGeneratorExt;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class RequestGeneratorExtJEE5 extends RequestGeneratorExt {

	protected EditorPage parentPage;
	
	public RequestGeneratorExtJEE5(Composite parent, int style, String title, String desc, SectionControlInitializer sectionInitializer) {
		super(parent, style, title, desc, sectionInitializer);
	}

	/**
	 * infopopConst is created first because the integrity, confidentiality and security token
	 * builders read it for their help ids.
	 */
	protected Composite createCollapsableClient(Composite parent) {
		infopopConst = new InfopopConstants();
		Composite composite = getWf().createComposite(parent, SWT.NONE);
		composite.setLayout(new GridLayout());

		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		gd.horizontalIndent = 4;
		composite.setLayoutData(gd);
		// The creation order here is the top-to-bottom order of the subsections in the
		// single-column grid.
		createActorSection(composite);
		createIntegritySection(composite);
		createConfidentialitySection(composite);
		createSecurityTokenSection(composite);
		createAddTimestampSection(composite);

		// The property table gets default content and label providers, no dialog, no edit button,
		// buttons not on the right, a bordered table with headers and grid lines, and two columns:
		// name and value.
		SectionTableViewerEditorInitializer propertyInitializer = new SectionTableViewerEditorInitializer();
		propertyInitializer.setShouldCreateDefaultContentProvider(true);
		propertyInitializer.setShouldCreateDefaultLabelProvider(true);
		propertyInitializer.setHasSeparator(true);
		// init the property section
		propertyInitializer.setCollapsable(true);
		propertyInitializer.setButtonsOnRight(false);
		propertyInitializer.setHasEditButton(false);
		propertyInitializer.setHasBorderOnTable(true);
		propertyInitializer.setUseHyperLinks(false);
		propertyInitializer.setHeaderVisible(true);
		propertyInitializer.setGridVisible(true);

		String[] attribs = { ATKWASUIPlugin.getMessage("%LABEL_TABLE_NAME"), ATKWASUIPlugin.getMessage("%LABEL_TABLE_VALUE") };
		propertyInitializer.setTableColumns(attribs);
		propertyInitializer.setUseDialog(false);

		// The JEE5 table class is used here so that setParentPage can cast propertySection_ to it.
		propertySection_ = new SectionTableViewerEditorJEE5(composite, 8388608, ATKWASUIPlugin.getMessage("%TITLE_PROPERTY"), ATKWASUIPlugin.getMessage("%DESC_PROPERTY"), propertyInitializer);

		propertySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_PROPERTY_EXT"));

		propertySection_.initCollapseState(true);

		// An empty label spanning three columns ends the layout, and borders are then painted for
		// the whole parent.
		GridData data = new GridData();
		data.horizontalSpan = 3;

		getWf().createLabel(composite, "").setLayoutData(data);

		getWf().paintBordersFor(parent);
		
		return composite;
	}
	
	/**
	 * Each create method gets a fresh initializer from getSectionEditableControlInitializer and
	 * stores the subsection in the inherited field that setParentPage later casts.
	 */
	protected void createIntegritySection(Composite parent) {
		SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();
		integritySection_ = new SectionIntegrityJEE5(parent, 0, ATKWASUIPlugin.getMessage("%TITLE_INTEGRITY"), "", initializer);

		integritySection_.initCollapseState(true);
		integritySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_INTEGRITY_PART"));
		integritySection_.setInfopop(infopopConst.getInfoPopWSCExtReqSendIntegrity());
	}
	
	protected void createConfidentialitySection(Composite parent)
	{
		SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();
		confidentialitySection_ = new SectionConfidentialityJEE5(parent, 0, ATKWASUIPlugin.getMessage("%TITLE_CONFIDENTIALITY"), "", initializer);
		
		confidentialitySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_CONFIDENTIAL_PART"));
		confidentialitySection_.setInfopop(infopopConst.getInfopopConfidentialParts());
		confidentialitySection_.initCollapseState(true);
	}
	
	protected void createSecurityTokenSection(Composite parent)
	{
		SectionEditableControlInitializer initializer = getSectionEditableControlInitializer();
		securityTokenSection_ = new SectionSecurityTokenJEE5(parent, 0, ATKWASUIPlugin.getMessage("%TITLE_SECURITY_TOKEN"), "", initializer);
		
		securityTokenSection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_SECURITY_TOKEN"));
		securityTokenSection_.setInfopop(infopopConst.getInfopopConfidentialParts());
		securityTokenSection_.initCollapseState(true);
	}
	
	public void setParentPage(EditorPage parentPage){
		// The cast targets match the types this class creates for the four fields, so each
		// subsection receives the same page.
		this.parentPage = parentPage;
		((SectionIntegrityJEE5)integritySection_).setParentPage(parentPage);
		((SectionConfidentialityJEE5)confidentialitySection_).setParentPage(parentPage);
		((SectionSecurityTokenJEE5)securityTokenSection_).setParentPage(parentPage);
		((SectionTableViewerEditorJEE5)propertySection_).setParentPage(parentPage);
	}
}
