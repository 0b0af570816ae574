/*
 * Builds the request-consumer binding part of the JEE5 bindings editor by overriding the inherited
 * section factory methods so that each nested section is created as a JEE5 subclass.
 * createCollapsableClient lays out a one-column composite, calls the create methods in display
 * order, then appends a name/value property table. The created sections are kept in inherited
 * fields. setParentPage later casts those fields back to their JEE5 types to hand each one the
 * editor page, so it must run after createCollapsableClient has filled them.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionTableViewerEditorInitializer;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wsbnd.RequestConsumerBnd;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class RequestConsumerBndJEE5 extends RequestConsumerBnd {
  /**
   * Editor page this part belongs to; in this class it is only assigned by setParentPage, which
   * also forwards the same page to every nested section.
   */
  protected EditorPage parentPage;

  /**
   * Passes all arguments straight to the inherited constructor; nothing JEE5-specific is set here,
   * so parentPage stays null until setParentPage is called.
   */
  public RequestConsumerBndJEE5(Composite parent, int style, String title, String desc, SectionControlInitializer sectionInitializer) {
    super(parent, style, title, desc, sectionInitializer);
  }

  /**
   * Returns the client area of this collapsable section. A default GridLayout has one column, so
   * each section created below takes its own row in call order, with the property table last;
   * reordering the calls reorders the page. The composite stretches to the parent's width and is
   * indented by four pixels.
   */
  protected Composite createCollapsableClient(Composite parent) {
    Composite composite = getWf().createComposite(parent, 0);
    GridLayout gl = new GridLayout();
    composite.setLayout(gl);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    gd.horizontalIndent = 4;
    composite.setLayoutData(gd);

    // Sections are: Trust Anchor, Certificate Store List, Token Consumer, Key Locator, Key Info, Signing Info, Encryption Information
    createTrustAnchorSection(composite);
    // The certificate store list follows the trust anchor, and the token consumer comes third.
    createCertStoreListSection(composite);    
    createTokenConsumerSection(composite);
    createKeyLocatorSection(composite);
    createKeyInfoSection(composite);
    createSigningInfoSection(composite);
    createEncryptionInfoSection(composite);
    
    // The property table gets default content and label providers, a visible header and grid
    // lines, and no edit button, unlike the certificate store table, which has one.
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

    // Two column headings from the plugin message bundle give the table a name column and a value
    // column.
    String[] attribs = new String[2];
    attribs[0] = ATKWASUIPlugin.getMessage("%LABEL_TABLE_NAME");
    attribs[1] = ATKWASUIPlugin.getMessage("%LABEL_TABLE_VALUE");
    propertyInitializer.setTableColumns(attribs);
    propertyInitializer.setUseDialog(false);
    
    // Stored in the inherited propertySection_ field as the JEE5 subclass, which the cast in
    // setParentPage depends on.
    propertySection_ = new SectionTableViewerEditorJEE5(composite, SWT.FLAT, ATKWASUIPlugin.getMessage("%TITLE_PROPERTY"), ATKWASUIPlugin.getMessage("%DESC_PROPERTY"), propertyInitializer);

    propertySection_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_PROPERTY"));
    // Every section in this part, including this table, is initialised with collapse state true.
    propertySection_.initCollapseState(true);
    
    // An empty label spanning three columns is added after the property table as the composite's
    // last child.
    GridData data = new GridData();
    data.horizontalSpan = 3;
    getWf().createLabel(composite, "").setLayoutData(data);

    // Border painting is requested only after every child section exists.
    getWf().paintBordersFor(parent);
    return composite;
  }

  /**
   * Uses the WAS editable-control initializer built with false; the trailing false argument is
   * passed as true for the same section in the response-generator part.
   */
  protected void createEncryptionInfoSection(Composite parent) {
    InfopopConstants infopopConstants = new InfopopConstants();
    encryptionInfo_ = new SectionEncryptionInfoJEE5(parent, SWT.FLAT, getMessage("%TITLE_ENCRYPTION_INFO"), getMessage("%DESC_ENCRYPTION_INFO"), getSectionWASEditableControlInitializer(false), false);
    encryptionInfo_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_ENCRYPTION_INFO"));
    encryptionInfo_.setInfopop(infopopConstants.getInfopopWsbndReqRecEncryptionInfo());
    encryptionInfo_.initCollapseState(true);
  }

  /**
   * Signing info gets its own initializer instead of the shared editable one: no default content
   * or label providers, but a separator and collapsing. The trailing false matches the
   * encryption-info and key-info sections of this part.
   */
  protected void createSigningInfoSection(Composite parent) {
    SectionControlInitializer signingInitializer = new SectionControlInitializer();
    signingInitializer.setShouldCreateDefaultContentProvider(false);
    signingInitializer.setShouldCreateDefaultLabelProvider(false);
    signingInitializer.setHasSeparator(true);
    signingInitializer.setCollapsable(true);
    signingInfo_ = new SectionSigningInfoMainJEE5(parent, SWT.FLAT, getMessage("%TITLE_SIGNING_INFO"), getMessage("%DESC_SIGNING_INFO"), signingInitializer, false);
    signingInfo_.initCollapseState(true);
  }

  /**
   * Trust anchor is the first row and exists only in this request-consumer part; the
   * response-generator part has no such section. Its help id comes from the
   * getInfopopWscbndRespRecTrustAnchor constant.
   */
  protected void createTrustAnchorSection(Composite parent) {
    InfopopConstants infopopConstants = new InfopopConstants();
    trustAnchor_ = new SectionTrustAnchorJEE5(parent, SWT.FLAT, getMessage("%TITLE_TRUST_ANCHOR"), getMessage("%DESC_TRUST_ANCHOR"), getSectionEditableControlInitializer());
    trustAnchor_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_TRUST_ANCHOR"));
    trustAnchor_.setInfopop(infopopConstants.getInfopopWscbndRespRecTrustAnchor());
    trustAnchor_.initCollapseState(true);
  }

  /**
   * Built with a hand-made initializer like the signing section, without default content or label
   * providers.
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
   * Key info uses the shared editable initializer and the same key-locator help id as the
   * key-locator and token-consumer sections; its trailing argument is false here and true in the
   * response-generator part.
   */
  protected void createKeyInfoSection(Composite parent) {
    InfopopConstants infopopConstants = new InfopopConstants();
    keyInfo_ = new SectionKeyInfoJEE5(parent, SWT.FLAT, getMessage("%TITLE_KEY_INFOS"), getMessage("%DESC_KEY_INFOS"), getSectionEditableControlInitializer(), false);
    keyInfo_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_KEY_INFO"));
    keyInfo_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
    keyInfo_.initCollapseState(true);
  }

  /**
   * Created fourth, between the token consumer and key info sections.
   */
  protected void createKeyLocatorSection(Composite parent) {
    InfopopConstants infopopConstants = new InfopopConstants();
    keyLocator_ = new SectionKeyLocatorJEE5(parent, SWT.FLAT, getMessage("%TITLE_KEY_LOCATORS"), getMessage("%DESC_KEY_LOCATORS"), getSectionEditableControlInitializer());
    keyLocator_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_KEY_LOCATOR"));
    keyLocator_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
    keyLocator_.initCollapseState(true);
  }
  
  /**
   * Uses the shared editable initializer and reuses the key-locator help id.
   */
  protected void createTokenConsumerSection(Composite parent) {
    InfopopConstants infopopConstants = new InfopopConstants();
    tokenConsumer_ = new SectionTokenConsumerJEE5(parent, SWT.FLAT, getMessage("%TITLE_TOKEN_CONSUMER"), getMessage("%DESC_TOKEN_CONSUMER"), getSectionEditableControlInitializer());
    tokenConsumer_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_TOKEN_CONSUMER"));
    tokenConsumer_.setInfopop(infopopConstants.getInfopopWsbndReqRecKeyLocators());
    tokenConsumer_.initCollapseState(true);
  }

  /**
   * Stores the page and hands it to each of the eight nested sections. Each cast assumes the field
   * still holds the JEE5 section created by this class, so call this after
   * createCollapsableClient; a field that is still null makes the forwarding call throw a
   * NullPointerException.
   */
  public void setParentPage(EditorPage parentPage) {
    this.parentPage = parentPage;
    // Pass the editor page to ALL wsbnd content extension objects that we created.
    ((SectionTableViewerEditorJEE5)propertySection_).setParentPage(parentPage);
    ((SectionEncryptionInfoJEE5)encryptionInfo_).setParentPage(parentPage);
    ((SectionSigningInfoMainJEE5)signingInfo_).setParentPage(parentPage);
    ((SectionCertStoreListJEE5)certStoreList_).setParentPage(parentPage);
    ((SectionTrustAnchorJEE5)trustAnchor_).setParentPage(parentPage);
    ((SectionKeyInfoJEE5)keyInfo_).setParentPage(parentPage);
    ((SectionKeyLocatorJEE5)keyLocator_).setParentPage(parentPage);
    ((SectionTokenConsumerJEE5)tokenConsumer_).setParentPage(parentPage);

  }

}
