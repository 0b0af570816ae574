/*
 * Builds the response-generator binding part of the JEE5 bindings editor, matching the
 * request-consumer part but with six security sections: no trust anchor, and a token generator
 * where the consumer has a token consumer. The inherited section factory methods are overridden to
 * create JEE5 subclasses. createCollapsableClient calls them in display order and appends a
 * name/value property table, and setParentPage later casts the inherited fields back to pass the
 * editor page on, so it needs those fields already filled.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd.ResponseGeneratorBnd;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ResponseGeneratorBndJEE5 extends ResponseGeneratorBnd {
  /**
   * Editor page this part belongs to; only assigned in setParentPage, which forwards the same page
   * to the nested sections.
   */
  protected EditorPage parentPage;

  /**
   * Delegates entirely to the inherited constructor, so parentPage is null until setParentPage
   * runs.
   */
  public ResponseGeneratorBndJEE5(Composite parent, int style, String title, String desc, SectionControlInitializer sectionInitializer) {
    super(parent, style, title, desc, sectionInitializer);
  }
  
  /**
   * Returns the client area; the default one-column GridLayout stacks the sections in call order,
   * with the property table last, and the composite fills the width with a four-pixel indent.
   */
  protected Composite createCollapsableClient(Composite parent) {
    Composite composite = getWf().createComposite(parent, 0);
    GridLayout gl = new GridLayout();
    composite.setLayout(gl);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.horizontalIndent = 4;
    composite.setLayoutData(gd);

    // Sections are: Certificate Store List, Token Generator, Key Locator, Key Info, Signing Info, Encryption Information
    createCertStoreListSection(composite);
    // Token generator is the second row, directly after the certificate store list.
    createTokenGeneratorSection(composite);
    createKeyLocatorSection(composite);
    createKeyInfoSection(composite);
    createSigningInfoSection(composite);
    createEncryptionInfoSection(composite);

    // Same property-table settings as the request-consumer part: default providers, visible header
    // and grid lines, and no edit button.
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

    // Name and value column headings come from the plugin message bundle.
    String[] attribs = new String[2];
    attribs[0] = ATKWASUIPlugin.getMessage("%LABEL_TABLE_NAME");
    attribs[1] = ATKWASUIPlugin.getMessage("%LABEL_TABLE_VALUE");
    propertyInitializer.setTableColumns(attribs);
    propertyInitializer.setUseDialog(false);
    
    // Must be the JEE5 subclass, because setParentPage casts propertySection_ back to it.
    propertySection_ = new SectionTableViewerEditorJEE5(composite, SWT.FLAT, ATKWASUIPlugin.getMessage("%TITLE_PROPERTY"), ATKWASUIPlugin.getMessage("%DESC_PROPERTY"), propertyInitializer);

    propertySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_PROPERTY"));
    propertySection_.initCollapseState(true);
    
    // An empty label spanning three columns ends the composite after the property table.
    GridData data = new GridData();
    data.horizontalSpan = 3;
    getWf().createLabel(composite, "").setLayoutData(data);

    // Borders are painted only once every section has been created.
    getWf().paintBordersFor(parent);
    return composite;
  }

  
  /**
   * Hand-made initializer without default content or label providers, but with a separator and
   * collapsing.
   */
  protected void createCertStoreListSection(Composite parent) {
    SectionControlInitializer certStoreListInitializer = new SectionControlInitializer();
    certStoreListInitializer.setShouldCreateDefaultContentProvider(false);
    certStoreListInitializer.setShouldCreateDefaultLabelProvider(false);
    certStoreListInitializer.setHasSeparator(true);
    certStoreListInitializer.setCollapsable(true);
    certStoreList_ = new SectionCertStoreListJEE5(parent, SWT.FLAT, getMessage("%TITLE_CERT_STORE"), getMessage("%DESC_CERT_STORE"), certStoreListInitializer);
    certStoreList_.initCollapseState(true);
  }

  /**
   * Same initializer settings as the request-consumer signing section, but the trailing argument
   * is true here and false there.
   */
  protected void createSigningInfoSection(Composite parent) {
    SectionControlInitializer signingInitializer = new SectionControlInitializer();
    signingInitializer.setShouldCreateDefaultContentProvider(false);
    signingInitializer.setShouldCreateDefaultLabelProvider(false);
    signingInitializer.setHasSeparator(true);
    signingInitializer.setCollapsable(true);
    signingInfo_ = new SectionSigningInfoMainJEE5(parent, SWT.FLAT, getMessage("%TITLE_SIGNING_INFO"), getMessage("%DESC_SIGNING_INFO"), signingInitializer, true);
    signingInfo_.initCollapseState(true);
  }

  /**
   * Trailing argument true, where the request-consumer part passes false; the help id is the same
   * getInfopopWsbndReqRecEncryptionInfo constant used there.
   */
  protected void createEncryptionInfoSection(Composite parent) {
    InfopopConstants infopopConstants = new InfopopConstants();
    encryptionInfo_ = new SectionEncryptionInfoJEE5(parent, SWT.FLAT, getMessage("%TITLE_ENCRYPTION_INFO"), getMessage("%DESC_ENCRYPTION_INFO"), getSectionWASEditableControlInitializer(false), true);
    encryptionInfo_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_ENCRYPTION_INFO"));
    encryptionInfo_.setInfopop(infopopConstants.getInfopopWsbndReqRecEncryptionInfo());
    encryptionInfo_.initCollapseState(true);
  }

  /**
   * Key info also passes true as its trailing argument and shares the key-locator help id.
   */
  protected void createKeyInfoSection(Composite parent) {
    InfopopConstants infopopConstants = new InfopopConstants();
    keyInfo_ = new SectionKeyInfoJEE5(parent, SWT.FLAT, getMessage("%TITLE_KEY_INFOS"), getMessage("%DESC_KEY_INFOS"), getSectionEditableControlInitializer(), true);
    keyInfo_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_KEY_INFO"));
    keyInfo_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
    keyInfo_.initCollapseState(true);
  }

  /**
   * Identical to the request-consumer key-locator section, including its initializer and help id.
   */
  protected void createKeyLocatorSection(Composite parent) {
    InfopopConstants infopopConstants = new InfopopConstants();
    keyLocator_ = new SectionKeyLocatorJEE5(parent, SWT.FLAT, getMessage("%TITLE_KEY_LOCATORS"), getMessage("%DESC_KEY_LOCATORS"), getSectionEditableControlInitializer());
    keyLocator_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_KEY_LOCATOR"));
    keyLocator_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
    keyLocator_.initCollapseState(true);
  }

  /**
   * Uses the shared editable initializer and the key-locator help id, like the other token and key
   * sections.
   */
  protected void createTokenGeneratorSection(Composite parent) {
    InfopopConstants infopopConstants = new InfopopConstants();
    tokenGenerator_ = new SectionTokenGeneratorJEE5(parent, SWT.FLAT, getMessage("%TITLE_TOKEN_GENERATOR"), getMessage("%DESC_TOKEN_GENERATOR"), getSectionEditableControlInitializer());
    tokenGenerator_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_TOKEN_GENERATOR"));
    tokenGenerator_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
    tokenGenerator_.initCollapseState(true);
  }

  /**
   * Forwards the page to the seven nested sections created here; each cast needs
   * createCollapsableClient to have run first, or the null field throws a NullPointerException.
   */
  public void setParentPage(EditorPage parentPage) {
    this.parentPage = parentPage;
    // Pass the editor page to ALL wsbnd content extension objects that we created.
    ((SectionTableViewerEditorJEE5)propertySection_).setParentPage(parentPage);
    ((SectionEncryptionInfoJEE5)encryptionInfo_).setParentPage(parentPage);
    ((SectionSigningInfoMainJEE5)signingInfo_).setParentPage(parentPage);
    ((SectionCertStoreListJEE5)certStoreList_).setParentPage(parentPage);
    ((SectionKeyInfoJEE5)keyInfo_).setParentPage(parentPage);
    ((SectionKeyLocatorJEE5)keyLocator_).setParentPage(parentPage);
    ((SectionTokenGeneratorJEE5)tokenGenerator_).setParentPage(parentPage);
  }

}
