/* Stand-in for the WTP class of that name: what is known of a deployed web service (its WSDL's URL). */
package org.eclipse.wst.ws.internal.wsrt;

public class WebServiceInfo {
	private String wsdlURL;

	public String getWsdlURL() {
		return wsdlURL;
	}

	public void setWsdlURL(String wsdlURL) {
		this.wsdlURL = wsdlURL;
	}
}
