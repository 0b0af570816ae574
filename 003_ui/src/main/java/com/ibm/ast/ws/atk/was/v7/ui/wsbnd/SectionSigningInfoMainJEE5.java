/*
 * Builds the collapsible body of the signing-info part of the binding editor. The body is a
 * composite holding three stacked table sections: one for signing entries, one for their part
 * references and one for their transforms. Each section is a JEE5 subclass that marks the editor
 * page dirty on changes, and all three share one tooltip and one infopop. setParentPage then
 * forwards the editor page to the three sections, so it has to run after createCollapsableClient
 * has created them.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wsbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionEditableControlInitializer;
import com.ibm.etools.webservice.atk.was.ui.constants.InfopopConstants;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscommonbnd.SectionSigningInfoMain;
import com.ibm.etools.webservice.atk.was.v6.ui.plugin.ATKWASUIPlugin;
import com.ibm.etools.webtools.flatui.WidgetFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SectionSigningInfoMainJEE5 extends
		SectionSigningInfoMain {
	
	protected EditorPage parentPage;

	public SectionSigningInfoMainJEE5(Composite parent, int flags,
			String title, String info,
			SectionControlInitializer initializer, boolean generator) {
		super(parent, flags, title, info, initializer, generator);
	}
	
	protected Composite createCollapsableClient(Composite parent) {
		// Lays the sections out in a single-column grid with a 5-pixel margin on every side,
		// filling the width of the parent.
		WidgetFactory wf_ = getWf();
		Composite composite = wf_.createComposite(parent);
		GridLayout gl = new GridLayout();
		gl.marginWidth = 5;
		gl.marginHeight = 5;
		composite.setLayout(gl);
		GridData gd = new GridData(GridData.FILL_HORIZONTAL);
		composite.setLayoutData(gd);
		InfopopConstants c = new InfopopConstants();
		// initialize signing info 
		SectionEditableControlInitializer signingInfoInit = new SectionEditableControlInitializer();
		signingInfoInit.setShouldCreateDefaultContentProvider(true);
		signingInfoInit.setShouldCreateDefaultLabelProvider(true);
		signingInfoInit.setHasSeparator(false);		
		signingInfoInit.setCollapsable(false);	
		signingInfoInit.setButtonsOnRight(false);
		signingInfoInit.setHasEditButton(true);
		signingInfoInit.setHasBorderOnTable(true);
		signingInfoInit.setUseHyperLinks(false);
		// Its handlers dereference parentPage, so the page must be supplied via setParentPage
		// before the user edits anything.
		signingInfo_ = new SectionSigningInfoJEE5(composite, SWT.FLAT, null, null, 
				signingInfoInit);
		signingInfo_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_SIGNING_INFO"));
		signingInfo_.setInfopop(c.getInfopopWsbndReqRecSigningInfo());
		// initialize signing info reference
		SectionEditableControlInitializer signingInfoRefInit = new SectionEditableControlInitializer();
		signingInfoRefInit.setShouldCreateDefaultContentProvider(true);
		signingInfoRefInit.setShouldCreateDefaultLabelProvider(true);
		signingInfoRefInit.setHasSeparator(false);		
		// Only the reference and transform initializers enable collapsing; both sections then call
		// initCollapseState(true).
		signingInfoRefInit.setCollapsable(true);		
		signingInfoRefInit.setButtonsOnRight(false);
		signingInfoRefInit.setHasEditButton(true);
		signingInfoRefInit.setHasBorderOnTable(true);
		signingInfoRefInit.setUseHyperLinks(false);
		signingInfoRef_ = new SectionSigningInfoRefJEE5(composite, SWT.FLAT,
				getMessage("%TITLE_REFERENCE"),
				getMessage("%DESC_REFERENCE"),
				signingInfoRefInit);
		signingInfoRef_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_SIGNING_INFO"));
		signingInfoRef_.setInfopop(c.getInfopopWsbndReqRecSigningInfo());
		signingInfoRef_.initCollapseState(true);
		// initialize signing info transform
		SectionEditableControlInitializer signingInfoTsfInit = new SectionEditableControlInitializer();
		signingInfoTsfInit.setShouldCreateDefaultContentProvider(true);
		signingInfoTsfInit.setShouldCreateDefaultLabelProvider(true);
		signingInfoTsfInit.setHasSeparator(false);		
		signingInfoTsfInit.setCollapsable(true);	
		signingInfoTsfInit.setButtonsOnRight(false);
		signingInfoTsfInit.setHasEditButton(true);
		signingInfoTsfInit.setHasBorderOnTable(true);
		signingInfoTsfInit.setUseHyperLinks(false);
		signingInfoTsf_ = new SectionSigningInfoTsfJEE5(composite, SWT.FLAT,
				getMessage("%TITLE_TRANSFORM"),
				getMessage("%DESC_TRANSFORM"),
				signingInfoTsfInit);
		signingInfoTsf_.setToolTipText(ATKWASUIPlugin.getMessage("%TOOLTIP_SECTION_SIGNING_INFO"));
		signingInfoTsf_.setInfopop(c.getInfopopWsbndReqRecSigningInfo());
		signingInfoTsf_.initCollapseState(true);
		// Tab traversal follows the creation order: signing info, then reference, then transform.
		composite.setTabList(new Control[] {
				signingInfo_, signingInfoRef_, signingInfoTsf_
		});		
		return composite;
	}

	public void setParentPage(EditorPage parentPage_) {
		// The casts rely on the three sections built in createCollapsableClient being JEE5
		// subclasses. Through them, each section receives the same page and can mark it dirty.
		parentPage = parentPage_;
		((SectionSigningInfoJEE5) signingInfo_).setParentPage(parentPage);
		((SectionSigningInfoRefJEE5) signingInfoRef_).setParentPage(parentPage);
		((SectionSigningInfoTsfJEE5) signingInfoTsf_).setParentPage(parentPage);
	}
}
