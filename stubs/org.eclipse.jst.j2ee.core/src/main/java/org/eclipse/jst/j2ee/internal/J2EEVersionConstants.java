/* Stand-in for WTP's J2EEVersionConstants: the version ids of the webservices.xml descriptor. */
package org.eclipse.jst.j2ee.internal;

public interface J2EEVersionConstants {
	int WEBSERVICES_1_2_ID = 12;
	int WEBSERVICES_1_3_ID = 13;
	int WEBSERVICES_1_4_ID = 14;
}
