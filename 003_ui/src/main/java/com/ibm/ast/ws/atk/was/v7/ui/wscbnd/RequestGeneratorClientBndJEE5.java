/*
 * Builds the collapsible body of a client-binding editor section for request generation. It stacks
 * six sections in one column in this order: cert store list, token generator, key locator, key
 * info, signing info and encryption info, with a name/value property table below them.
 * createCollapsableClient calls one create method per section, and each method stores its section
 * in an inherited field and starts it collapsed. setParentPage then passes one EditorPage to all
 * seven sections, so it must run only after createCollapsableClient has filled those fields.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionCertStoreListJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionEncryptionInfoJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionKeyInfoJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionKeyLocatorJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionSigningInfoMainJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionTableViewerEditorJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionTokenGeneratorJEE5;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.RequestGeneratorClientBnd;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class RequestGeneratorClientBndJEE5 extends RequestGeneratorClientBnd {

	public RequestGeneratorClientBndJEE5(Composite parent, int style, String header, String description, 
			SectionControlInitializer sectionControlInitializer) {
		// Passes every argument straight to the parent constructor and sets no state of its own.
		super(parent, style, header, description, sectionControlInitializer);
	}
	
	/**
	 * Returns the composite that holds every subsection; the no-argument GridLayout has one
	 * column, so sections appear top to bottom in the order their create calls run below.
	 */
	protected Composite createCollapsableClient(Composite parent) {
		
		Composite client = getWf().createComposite(parent, SWT.NULL);
		client.setLayout(new GridLayout());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Fills the parent's width and shifts the whole body right by 4 pixels.
		gd.horizontalIndent = 4;
		client.setLayoutData(gd);
		
		//Cert store list
		createCertStoreListSection(client);							
		
		//Token Generator 
		createTokenGeneratorSection(client);
		
		//Key locator  
		createKeyLocatorSection(client);
		
		//Key Info  
		createKeyInfoSection(client);
		
		//Signing Info section
		createSigningInfoSection(client);

		//Encryption Info section
		createEncryptionInfoSection(client);
		
		//Property section
		SectionTableViewerEditorInitializer propertyInitializer = new SectionTableViewerEditorInitializer();
		// The property table gets default content and label providers, a bordered table with
		// visible header and grid lines, no edit button, no hyperlinks, and buttons not placed on
		// the right.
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
		// Two column headers, name first and value second, each looked up by key through
		// ATKWASUIPlugin.getMessage.
		String[] attribs = new String[2];
		attribs[0] = ATKWASUIPlugin.getMessage("%LABEL_TABLE_NAME");
		attribs[1] = ATKWASUIPlugin.getMessage("%LABEL_TABLE_VALUE");
		propertyInitializer.setTableColumns(attribs);
		propertyInitializer.setUseDialog(false);		
		//Property
		propertySection_ = 
			new SectionTableViewerEditorJEE5(client, 
					8388608, 
					ATKWASUIPlugin.getMessage("%TITLE_PROPERTY"), 
					ATKWASUIPlugin.getMessage("%DESC_PROPERTY"),
					propertyInitializer);
		// Unlike the other sections, which use the inherited getMessage for title and description,
		// the property section reads all its texts from ATKWASUIPlugin.getMessage.
		propertySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_PROPERTY"));
		propertySection_.initCollapseState(true);
		
		//fill the gap to make sure all section it align the same way
		GridData data = new GridData();
		data.horizontalSpan = 3;
		getWf().createLabel(client, "").setLayoutData(data);
		
		getWf().paintBordersFor(parent);	
		
		// Keyboard traversal order differs from the visual order: it starts at signing info and
		// encryption info, then goes up to cert store list. SWT only accepts children of client
		// here, which every listed section is because each was created with client as parent.
		client.setTabList(new Control[]{signingInfo_, encryptionInfo_, certStoreList_, keyInfo_, keyLocator_, tokenGenerator_, propertySection_});

		return client;
	}
	
	/**
	 * Gives the signing section its own initializer with no default providers; the final true is
	 * where this class differs from ResponseConsumerClientBndJEE5, which passes false.
	 */
	protected void createSigningInfoSection(Composite client) {
		//Signing Info section
		SectionControlInitializer signingInitializer = new SectionControlInitializer();
		signingInitializer.setShouldCreateDefaultContentProvider(false);
		signingInitializer.setShouldCreateDefaultLabelProvider(false);
		signingInitializer.setHasSeparator(true);
		signingInitializer.setCollapsable(true);
		
		signingInfo_ = 
			new SectionSigningInfoMainJEE5(client, 
								   8388608, 
								   getMessage("%TITLE_SIGNING_INFO"), 
								   getMessage("%DESC_SIGNING_INFO"),
								   signingInitializer,
								   true);
		
		signingInfo_.initCollapseState(true);
	}
	
	protected void createEncryptionInfoSection(Composite client) {
		InfopopConstants infopopConstants = new InfopopConstants();
		
		// Uses the inherited getSectionWASEditableControlInitializer(false) rather than a local
		// initializer, and again passes true as the last argument where the response-consumer
		// variant passes false.
		encryptionInfo_ = 
			new SectionEncryptionInfoJEE5(client, 
							   8388608, 
							   getMessage("%TITLE_ENCRYPTION_INFO"), 
							   getMessage("%DESC_ENCRYPTION_INFO"),
							   getSectionWASEditableControlInitializer(false),
							   true);		
		
		encryptionInfo_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_ENCRYPTION_INFO"));  
		encryptionInfo_.setInfopop(infopopConstants.getInfopopWsbndReqRecEncryptionInfo());
		encryptionInfo_.initCollapseState(true);
	}
	
	/**
	 * The only section here built with no tooltip and no infopop; its initializer matches the
	 * signing one, with no default providers, a separator and collapsing enabled.
	 */
	protected void createCertStoreListSection(Composite client) {
		SectionControlInitializer certStoreListInitializer = new SectionControlInitializer();
		certStoreListInitializer.setShouldCreateDefaultContentProvider(false);
		certStoreListInitializer.setShouldCreateDefaultLabelProvider(false);
		certStoreListInitializer.setHasSeparator(true);
		certStoreListInitializer.setCollapsable(true);
		certStoreList_ = 
			new SectionCertStoreListJEE5(client, 
								   8388608, 
								   getMessage("%TITLE_CERT_STORE"), 
								   getMessage("%DESC_CERT_STORE"),
								   certStoreListInitializer);
		certStoreList_.initCollapseState(true);
	}	
	
	protected void createKeyInfoSection(Composite client) {
		InfopopConstants infopopConstants = new InfopopConstants();
		
		// Key info, key locator and token generator all take their initializer from
		// getSectionEditableControlInitializer(); key info alone also gets the trailing true flag.
		keyInfo_ = 
			new SectionKeyInfoJEE5(client, 
							    8388608, 
							    getMessage("%TITLE_KEY_INFOS"), 
							    getMessage("%DESC_KEY_INFOS"),
							    getSectionEditableControlInitializer(),
							    true);
		
		keyInfo_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_KEY_INFO"));  
		keyInfo_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
		keyInfo_.initCollapseState(true);
	}
	
	protected void createKeyLocatorSection(Composite client) {
		InfopopConstants infopopConstants = new InfopopConstants();
		
		keyLocator_ = 
			new SectionKeyLocatorJEE5(client, 
							   8388608, 
							   getMessage("%TITLE_KEY_LOCATORS"), 
							   getMessage("%DESC_KEY_LOCATORS"),
							   getSectionEditableControlInitializer());
		
		keyLocator_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_KEY_LOCATOR"));
		keyLocator_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
		keyLocator_.initCollapseState(true);  
	}
	
	protected void createTokenGeneratorSection(Composite client) {
		InfopopConstants infopopConstants = new InfopopConstants();
		
		tokenGenerator_ =
			new SectionTokenGeneratorJEE5(client, 
					 8388608, 
					 getMessage("%TITLE_TOKEN_GENERATOR"), 
					 getMessage("%DESC_TOKEN_GENERATOR"),
					 getSectionEditableControlInitializer());
		
		tokenGenerator_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_TOKEN_GENERATOR"));
		tokenGenerator_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
		tokenGenerator_.initCollapseState(true);  
	}
	
	/**
	 * Every cast assumes the field holds the JEE5 type assigned by this class's create methods; if
	 * createCollapsableClient has not run, the fields are null and the first call fails.
	 */
	public void setParentPage(EditorPage parentPage) {
		((SectionTableViewerEditorJEE5)propertySection_).setParentPage(parentPage);
		((SectionSigningInfoMainJEE5)signingInfo_).setParentPage(parentPage);
		((SectionEncryptionInfoJEE5)encryptionInfo_).setParentPage(parentPage);
		((SectionCertStoreListJEE5)certStoreList_).setParentPage(parentPage);
		((SectionKeyInfoJEE5)keyInfo_).setParentPage(parentPage);
		((SectionKeyLocatorJEE5)keyLocator_).setParentPage(parentPage);
		((SectionTokenGeneratorJEE5)tokenGenerator_).setParentPage(parentPage);
		
	}
}
