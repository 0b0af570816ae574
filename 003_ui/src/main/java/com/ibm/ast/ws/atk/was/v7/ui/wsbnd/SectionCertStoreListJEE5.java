/*
 * Builds the certificate store list section of the JEE5 bindings editor, whose only child is a
 * table of collection certificate stores. createCollapsableClient creates that child as a
 * SectionCollectCertStoreJEE5 and stores it in the inherited collectionCertStore_ field.
 * setParentPage later casts the field back to forward the editor page, so the page must be set
 * after the client exists.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionCertStoreList;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;
import com.ibm.etools.webtools.flatui.WidgetFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SectionCertStoreListJEE5 extends SectionCertStoreList {

  /**
   * Editor page stored by setParentPage; this class only forwards it to the collection certificate
   * store table.
   */
  protected EditorPage parentPage;

  public SectionCertStoreListJEE5(Composite parent, int style, String aTitle, String formInfo, SectionControlInitializer initializer) {
    super(parent, style, aTitle, formInfo, initializer);
  }

  /**
   * One-column grid with five-pixel margins on every side, stretched to the parent's width.
   */
  protected Composite createCollapsableClient(Composite parent) {
    WidgetFactory wf = getWf();
    Composite composite = wf.createComposite(parent);
    GridLayout gl = new GridLayout();
    gl.marginWidth = 5;
    gl.marginHeight = 5;
    composite.setLayout(gl);
    GridData gd = new GridData(GridData.FILL_HORIZONTAL);
    composite.setLayoutData(gd);

  
    InfopopConstants infopopConstants = new InfopopConstants();

    // The child table gets default content and label providers and an edit button, which
    // SectionCollectCertStoreJEE5 answers by opening its dialog.
    SectionEditableControlInitializer collectionCertStoreInitializer = new SectionEditableControlInitializer();
    collectionCertStoreInitializer.setShouldCreateDefaultContentProvider(true);
    collectionCertStoreInitializer.setShouldCreateDefaultLabelProvider(true);
    collectionCertStoreInitializer.setHasSeparator(true);
    collectionCertStoreInitializer.setCollapsable(true);
    collectionCertStoreInitializer.setButtonsOnRight(false);
    collectionCertStoreInitializer.setHasEditButton(true);
    collectionCertStoreInitializer.setHasBorderOnTable(true);
    collectionCertStoreInitializer.setUseHyperLinks(false);
    
    // Kept in the inherited field as the JEE5 subclass so that setParentPage can cast it back.
    collectionCertStore_ = new SectionCollectCertStoreJEE5(composite, SWT.FLAT, getMessage("%TITLE_COLLECTION_CERT_STORE"), getMessage("%DESC_COLLECTION_CERT_STORE"), collectionCertStoreInitializer);
    collectionCertStore_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_CERT_STORE"));
    collectionCertStore_.setInfopop(infopopConstants.getInfopopWsbndCollCertStore());
    
    // set the tab list to override the default tab order (otherwise, an empty section
    // might get focus first)
    composite.setTabList(new Control[]{ collectionCertStore_ });

    return composite;
  }
  
  /**
   * The cast assumes createCollapsableClient already ran; with a null field the forwarding call
   * throws a NullPointerException.
   */
  public void setParentPage(EditorPage parentPage) {
    this.parentPage = parentPage;
    ((SectionCollectCertStoreJEE5)collectionCertStore_).setParentPage(parentPage);
  }

}
