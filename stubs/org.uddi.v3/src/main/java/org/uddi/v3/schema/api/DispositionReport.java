/* Stand-in for the UDDI v3 API fault of that name: the error a UDDI node reports. */
package org.uddi.v3.schema.api;

public class DispositionReport extends Exception {
	private static final long serialVersionUID = 1L;

	public DispositionReport(String message) {
		super(message);
	}
}
