/*
 * Adds dirty tracking to the port QName binding details section. After the inherited
 * setArtifactEdit runs, one shared listener calls setDirty on the parent page whenever any of five
 * text fields changes: overridden endpoint URL, sync timeout, basic auth id, basic auth password
 * and SSL config.
 */
package com.ibm.ast.ws.atk.was.v7.ui.wscbnd;

import com.ibm.ast.ws.atk.was.v7.ui.editor.EditorPage;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd.SectionWSCBndPortQNameBndDetails;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.wst.common.componentcore.ArtifactEdit;

/**
 * This is the details section on the ports part of the wscbnd.xml page
 */
public class SectionWSCBndPortQNameBndDetailsJEE5 extends SectionWSCBndPortQNameBndDetails
{
	protected EditorPage	parentPage;

	public SectionWSCBndPortQNameBndDetailsJEE5(Composite parent, int style, String title, String description,
		SectionControlInitializer sectionInitializer)
	{
		super(parent, style, title, description, sectionInitializer);
	}

	/**
	 * Must be called before any text change fires the listener, which dereferences parentPage.
	 */
	public void setParentPage(EditorPage parentPage)
	{
		this.parentPage = parentPage;
	}

	@Override
	public void setArtifactEdit(ArtifactEdit artifactEdit, EObject parent_)
	{
		super.setArtifactEdit(artifactEdit, parent_);
		// Each call to setArtifactEdit creates a new listener and adds it to all five fields.
		ModifyListener listener = new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				parentPage.setDirty();
			}
		};

		portQNameOverridenEndpointURLText_.addModifyListener(listener);
		syncTimeoutText_.addModifyListener(listener);
		basicAuthIdText_.addModifyListener(listener);
		basicAuthPasswordText_.addModifyListener(listener);
		sslConfigText_.addModifyListener(listener);
	}
}
