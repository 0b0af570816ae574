/*
 * Builds the collapsible body of a client-binding editor section for response consumption. Its
 * structure matches RequestGeneratorClientBndJEE5, with two differences: a trust anchor section
 * comes first, and a token consumer takes the place of the token generator.
 * createCollapsableClient creates the trust anchor, cert store list, token consumer, key locator,
 * key info, signing info and encryption info sections in that order, then adds the property table.
 * Each create method stores its section in an inherited field and starts it collapsed.
 * setParentPage gives all eight sections the same EditorPage and depends on those fields having
 * been filled first.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionCertStoreListJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionEncryptionInfoJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionKeyInfoJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionKeyLocatorJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionSigningInfoMainJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionTableViewerEditorJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionTokenConsumerJEE5;
import com.ibm.ast.ws.atk.was.v7.ui.wsbnd.SectionTrustAnchorJEE5;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.ResponseConsumerClientBnd;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ResponseConsumerClientBndJEE5 extends ResponseConsumerClientBnd {

	public ResponseConsumerClientBndJEE5(Composite parent, int style, String header, String description, 
			SectionControlInitializer sectionControlInitializer) {
		// Hands all arguments to ResponseConsumerClientBnd unchanged; nothing else is initialised
		// here.
		super(parent, style, header, description, sectionControlInitializer);
	}
	
	/**
	 * Stacks the subsections in one column, since the default GridLayout has a single column; the
	 * call order below therefore fixes their top-to-bottom position.
	 */
	protected Composite createCollapsableClient(Composite parent) {
		
		Composite client = getWf().createComposite(parent, SWT.NULL);
		client.setLayout(new GridLayout());
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		// Fills the parent's width and indents the body 4 pixels.
		gd.horizontalIndent = 4;
		client.setLayoutData(gd);
		
		//Trust Anchor
		createTrustAnchorSection(client);
		
		//Cert store list
		createCertStoreListSection(client);							
		
		//Token Consumer 
		createTokenConsumerSection(client);
		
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
		// Same table settings as the request generator: default providers, bordered table with
		// header and grid lines, no edit button, no hyperlinks, buttons not on the right.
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
		// Column headers are the name and value labels looked up by key through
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
		propertySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_PROPERTY"));
		propertySection_.initCollapseState(true);
		
		//fill the gap to make sure all section it align the same way
		GridData data = new GridData();
		data.horizontalSpan = 3;
		getWf().createLabel(client, "").setLayoutData(data);
		
		getWf().paintBordersFor(parent);	
		
		// Tab traversal starts at signing info and encryption info, then trust anchor, and so does
		// not follow the visual order; all eight controls are children of client, which SWT's
		// setTabList requires.
		client.setTabList(new Control[]{signingInfo_, encryptionInfo_, trustAnchor_, certStoreList_, keyInfo_, keyLocator_, tokenConsumer_, propertySection_});

		return client;
	}
	
	/**
	 * Same initializer settings as the request side, but the last constructor argument is false
	 * where RequestGeneratorClientBndJEE5 passes true.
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
								   false);
		
		signingInfo_.initCollapseState(true);
	}
	
	protected void createEncryptionInfoSection(Composite client) {
		InfopopConstants infopopConstants = new InfopopConstants();
		
		// The inherited WAS initializer is built with false, and the section's own trailing flag
		// is also false here.
		encryptionInfo_ = 
			new SectionEncryptionInfoJEE5(client, 
						   8388608, 
						   getMessage("%TITLE_ENCRYPTION_INFO"), 
						   getMessage("%DESC_ENCRYPTION_INFO"),
						   getSectionWASEditableControlInitializer(false),
						   false);		
		
		encryptionInfo_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_ENCRYPTION_INFO"));  
		encryptionInfo_.setInfopop(infopopConstants.getInfopopWsbndReqRecEncryptionInfo());
		encryptionInfo_.initCollapseState(true);
	}
	
	/**
	 * Unlike the other sections, which use getInfopopWsbndReqRecKeyLocators or the encryption-info
	 * infopop, this one uses the client-binding trust-anchor infopop.
	 */
	protected void createTrustAnchorSection(Composite client) { 
		InfopopConstants infopopConstants = new InfopopConstants();
		
		trustAnchor_ =
			new SectionTrustAnchorJEE5(client, 8388608, getMessage("%TITLE_TRUST_ANCHOR"), 
					getMessage("%DESC_TRUST_ANCHOR"), getSectionEditableControlInitializer());
		
		trustAnchor_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_TRUST_ANCHOR"));
		trustAnchor_.setInfopop(infopopConstants.getInfopopWscbndRespRecTrustAnchor());
		trustAnchor_.initCollapseState(true);
	}
	
	/**
	 * Gets a dedicated initializer with no default content or label providers; no tooltip or
	 * infopop is set on this section.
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
		
		// The trailing false mirrors the signing and encryption sections and is the value this
		// file passes wherever the request-generator variant passes true.
		keyInfo_ = 
			new SectionKeyInfoJEE5(client, 
							    8388608, 
							    getMessage("%TITLE_KEY_INFOS"), 
							    getMessage("%DESC_KEY_INFOS"),
							    getSectionEditableControlInitializer(),
							    false);
		
		keyInfo_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_KEY_INFO"));
		keyInfo_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
		keyInfo_.initCollapseState(true);
	}
	
	protected void createKeyLocatorSection(Composite client) {
		InfopopConstants infopopConstants = new InfopopConstants();
		
		keyLocator_ =
			new SectionKeyLocatorJEE5(client, 8388608, getMessage("%TITLE_KEY_LOCATORS"), 
					getMessage("%DESC_KEY_LOCATORS"), getSectionEditableControlInitializer());
		
		keyLocator_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_KEY_LOCATOR"));
		keyLocator_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
		keyLocator_.initCollapseState(true);  
	}
	
	/**
	 * Built like the request side's token generator section, with the same editable initializer
	 * and infopop, but using the consumer section type and texts.
	 */
	protected void createTokenConsumerSection(Composite client) {
		InfopopConstants infopopConstants = new InfopopConstants();
		
		tokenConsumer_ =
			new SectionTokenConsumerJEE5(client, 
					 8388608, 
					 getMessage("%TITLE_TOKEN_CONSUMER"), 
					 getMessage("%DESC_TOKEN_CONSUMER"),
					 getSectionEditableControlInitializer());
		
		tokenConsumer_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_TOKEN_CONSUMER"));
		tokenConsumer_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
		tokenConsumer_.initCollapseState(true);  
	}
	
	/**
	 * Casts each field to the JEE5 type its create method assigned; calling this before
	 * createCollapsableClient leaves the fields null and fails on the first line.
	 */
	public void setParentPage(EditorPage parentPage) {
		((SectionTableViewerEditorJEE5)propertySection_).setParentPage(parentPage);
		((SectionSigningInfoMainJEE5)signingInfo_).setParentPage(parentPage);
		((SectionEncryptionInfoJEE5)encryptionInfo_).setParentPage(parentPage);
		((SectionCertStoreListJEE5)certStoreList_).setParentPage(parentPage);
		((SectionKeyInfoJEE5)keyInfo_).setParentPage(parentPage);
		((SectionKeyLocatorJEE5)keyLocator_).setParentPage(parentPage);
		((SectionTokenConsumerJEE5)tokenConsumer_).setParentPage(parentPage);
		((SectionTrustAnchorJEE5)trustAnchor_).setParentPage(parentPage);
	}
}
