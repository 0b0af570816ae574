package com.ibm.etools.webservice.atk.was.v6.ui.editor.wscbnd;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

import com.ibm.etools.webservice.atk.ui.editor.common.SectionControlInitializer;
import com.ibm.etools.webservice.atk.ui.editor.common.SectionDetails;

/** Stand-in for the maker's SectionWSCBndPortQNameBndDetails: endpoint, timeout, basic authentication and SSL of a port QName binding. */
public class SectionWSCBndPortQNameBndDetails extends SectionDetails {
	protected Text portQNameOverridenEndpointURLText_;
	protected Text syncTimeoutText_;
	protected Text basicAuthIdText_;
	protected Text basicAuthPasswordText_;
	protected Text sslConfigText_;

	public SectionWSCBndPortQNameBndDetails(Composite parent, int style, String title, String description, SectionControlInitializer initializer) {
		super(parent, style, title, description, initializer);
	}

	protected String[] getFieldNames() {
		return new String[] { "overriddenEndpointURI", "syncTimeout", "basicAuthUserid", "basicAuthPassword", "sslConfig" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
	}

	protected Composite createCollapsableClient(Composite parent) {
		Composite client = super.createCollapsableClient(parent);
		portQNameOverridenEndpointURLText_ = texts_[0];
		syncTimeoutText_ = texts_[1];
		basicAuthIdText_ = texts_[2];
		basicAuthPasswordText_ = texts_[3];
		sslConfigText_ = texts_[4];
		return client;
	}
}
