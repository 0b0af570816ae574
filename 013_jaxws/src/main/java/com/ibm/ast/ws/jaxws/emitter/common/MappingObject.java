package com.ibm.ast.ws.jaxws.emitter.common;

import com.ibm.ast.ws.jaxws.emitter.util.ChainedJob;

import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.command.internal.env.eclipse.EnvironmentManager;
import org.eclipse.wst.common.environment.IEnvironment;

/**
 * What an xjc run is given and gives back, shared by the xjc front-end, the emitter's xjc command
 * and the copy of the generated files that waits for it.
 */
public class MappingObject {
	/**
	 * Empty rather than null until setArgs is called.
	 */
	private String[] args = new String[0];
	private boolean genXsd;
	private IProject project;
	private String serverFactoryId;
	private ChainedJob xjcJob;
	private HashMap<String, String> classToXSDMap;
	private String outputSrcLocation;
	private IEnvironment environment;

	public String[] getArgs() {
		return args;
	}

	public void setArgs(String[] args) {
		// Only a "-d" that has a value after it counts, and the last such pair wins: {"-d", "gen",
		// "a.xsd"} gives "gen". A "-d" as the final argument is ignored, and null args leave the
		// output folder as it was.
		this.args = args;
		// the output folder of xjc is the value of its -d option
		for (int i = 0; args != null && i < args.length - 1; i++)
			if ("-d".equals(args[i])) //$NON-NLS-1$
				outputSrcLocation = args[i + 1];
	}

	public boolean getGenXsd() {
		return genXsd;
	}

	public void setGenXsd(boolean genXsd) {
		this.genXsd = genXsd;
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}

	public String getServerFactoryId() {
		return serverFactoryId;
	}

	public void setServerFactoryId(String serverFactoryId) {
		this.serverFactoryId = serverFactoryId;
	}

	public ChainedJob getXJCJob() {
		return xjcJob;
	}

	public void setXJCJob(ChainedJob xjcJob) {
		this.xjcJob = xjcJob;
	}

	public void setClassToXSDMap(HashMap<String, String> classToXSDMap) {
		this.classToXSDMap = classToXSDMap;
	}

	/** The folder xjc writes to (its -d argument). */
	public String getOutputSrcLocation() {
		return outputSrcLocation;
	}

	/** The environment problems of a run in a job are reported to: the workbench's own. */
	public IEnvironment getEnvironment() {
		// Created on first use and then kept, so later calls all share one environment.
		if (environment == null)
			environment = EnvironmentManager.getNewEnvironment();
		return environment;
	}
}
