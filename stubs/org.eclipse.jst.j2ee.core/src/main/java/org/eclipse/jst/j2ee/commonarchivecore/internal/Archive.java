package org.eclipse.jst.j2ee.commonarchivecore.internal;

/**
 * Stand-in for WTP's archive type: a module archive, known by its URI in the enterprise application.
 */
public interface Archive {
	String getURI();
}
