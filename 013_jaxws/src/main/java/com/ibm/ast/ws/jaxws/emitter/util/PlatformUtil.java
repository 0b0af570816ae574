package com.ibm.ast.ws.jaxws.emitter.util;

import com.ibm.etools.webservice.was.utils.PlatformUtils;

import java.io.File;

import org.eclipse.core.resources.IProject;

/**
 * Places on this machine where the emitters write their output before it is copied into a project.
 */
public class PlatformUtil {

	/**
	 * Creates a new, empty temporary folder for the generated files of the project.
	 */
	public static File createTempDir(IProject project) {
		return PlatformUtils.createTempDir(project);
	}
}
