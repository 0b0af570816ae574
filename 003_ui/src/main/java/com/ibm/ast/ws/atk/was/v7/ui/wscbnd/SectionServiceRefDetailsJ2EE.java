/*
 * Adds dirty tracking to the service ref details section: a click on the file browse button, or
 * any edit of the deployed WSDL text, calls setDirty on the parent page, which setParentPage must
 * supply first.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.SectionServiceRefDetails;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

/**
 * This class is the details section on the service ref part of the wscbnd.xml page
 * 
 */
public class SectionServiceRefDetailsJ2EE extends SectionServiceRefDetails
{
	protected EditorPage	parentPage;

	public SectionServiceRefDetailsJ2EE(
		Composite parent,
		int style,
		String title,
		String description,
		SectionControlInitializer sectionInitializer)
	{
		super(parent, style, title, description, sectionInitializer);
	}
	
	@Override
	protected void handleFileBrowseButtonClicked(SelectionEvent e)
	{
		// The page is flagged before the inherited browse handling runs.
		parentPage.setDirty();
		super.handleFileBrowseButtonClicked(e);
	}

	public void setParentPage(EditorPage parentPage)
	{
		this.parentPage = parentPage;
	}
	
	@Override
	public void setArtifactEdit(ArtifactEdit artifactEdit, EObject parent_, EStructuralFeature childFeature, boolean dynamicDrilldown)
	{
		// The listener is attached only after the inherited setup; each call to this method adds
		// another listener to the text field.
		super.setArtifactEdit(artifactEdit, parent_, childFeature, dynamicDrilldown);
		
			ModifyListener listener = new ModifyListener()
			{
				public void modifyText(ModifyEvent event)
				{
					// SWT raises modify events for setText calls as well as for typing, so filling
					// the field in code also marks the page dirty.
					parentPage.setDirty();
				}
			};
		
		
		deployedWSDLText_.addModifyListener(listener);
		
	}
	

}
