package com.ibm.ast.ws.jaxws.handlers.ui.wizard;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;

/**
 * The wizard of the handler pages: Finish applies each page.
 */
public class HandlersWizard extends Wizard {

	public boolean performFinish() {
		boolean done = true;
		for (IWizardPage page : getPages()) {
			if (page instanceof HandlersWizardPage)
				done &= ((HandlersWizardPage) page).doFinish();
		}
		return done;
	}
}
