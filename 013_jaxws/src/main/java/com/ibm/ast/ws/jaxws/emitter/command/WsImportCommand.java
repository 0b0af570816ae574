/*
 * Gathers wsimport options through its setters. execute then asks EmitterManager for the
 * IWsimportCommand of the emitter that matches the project and server ids, copies every stored
 * option onto it and runs it. The emitter's command is kept after execute, and the result getters
 * read from it, so they return null until execute has found an emitter. No option reaches the
 * emitter before execute, so setters called afterwards only affect a later run.
 */
package com.ibm.ast.ws.jaxws.emitter.command;

import com.ibm.ast.ws.jaxws.emitter.manager.EmitterManager;
import com.ibm.ast.ws.jaxws.emitter.messages.Messages;
import com.ibm.ast.ws.jaxws.emitter.util.StatusUtils;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

import javax.xml.namespace.QName;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;

/**
 * Abstracts the way the wsimport command is called: configures and runs the IWsimportCommand of
 * the emitter that the EmitterManager picks for the project or the given server, and hands back
 * its results.
 */
public class WsImportCommand extends AbstractEmitterCommand {
	/**
	 * Null until execute, and null again after an execute that found no emitter; every result
	 * getter checks it.
	 */
	private IWsimportCommand wsimportCmd = null;

	private String wsdlURI;
	private String outputSrcLocation;
	private String targetPackage;
	private String[] bindingFiles;
	private boolean asyncMapping;
	private String asyncMappingFile;
	private boolean disableWrapperStyle;
	private String disableWrapperStyleFile;
	private boolean genSerializable;
	private String genSerializableFile;
	private boolean copyWsdl;
	private String wsdlLocation;
	private boolean wsimportExtension;
	private String targetVersion;
	private boolean addExtension;
	@SuppressWarnings("rawtypes")
	private Hashtable portAddressMap;
	private IProject project;
	private String serverFactoryId;
	private String serverInstanceId;

	/**
	 * Initializes the emitter's wsimport command and runs it; an error when no emitter serves the
	 * project or server.
	 */
	public IStatus execute(IProgressMonitor monitor, IAdaptable info) {
		// Fetched anew on every execute, so each run uses the emitter that matches the current
		// project and ids.
		wsimportCmd = EmitterManager.getWsimportCommand(project, serverInstanceId, serverFactoryId);
		if (wsimportCmd == null) {
			// Returns before any option is copied, leaving wsimportCmd null, so the result getters
			// still answer null.
			return StatusUtils.errorStatus(Messages.MSG_ERR_WAS61_EMITTER_MISSING);
		}
		// The environment, project and stub-runtime flag go first; useStubRuntimeForCodeGen and
		// getEnvironment come from the superclass, not from this class.
		wsimportCmd.setEnvironment(getEnvironment());
		wsimportCmd.setProject(project);
		wsimportCmd.setUseStubRuntimeForCodeGen(useStubRuntimeForCodeGen);
		wsimportCmd.setWsdlURI(wsdlURI);
		wsimportCmd.setOutputSrcLocation(outputSrcLocation);
		wsimportCmd.setTargetPackage(targetPackage);
		wsimportCmd.setBindingFiles(bindingFiles);
		wsimportCmd.setAsyncMapping(asyncMapping);
		wsimportCmd.setAsyncMappingFile(asyncMappingFile);
		wsimportCmd.setDisableWrapperStyle(disableWrapperStyle);
		wsimportCmd.setDisableWrapperStyleFile(disableWrapperStyleFile);
		wsimportCmd.setGenSerializable(genSerializable);
		wsimportCmd.setGenSerializableFile(genSerializableFile);
		wsimportCmd.setCopyWSDL(copyWsdl);
		wsimportCmd.setWsdlLocation(wsdlLocation);
		wsimportCmd.setWsimportExtension(wsimportExtension);
		wsimportCmd.setTargetVersion(targetVersion);
		wsimportCmd.setAddExtension(addExtension);
		wsimportCmd.setPortAddressMap(portAddressMap);
		// The emitter's status is passed back unchanged; its results are then read through the
		// getters below.
		return wsimportCmd.execute(monitor, info);
	}

	public void setWsdlURI(String wsdlURI) {
		this.wsdlURI = wsdlURI;
	}

	public void setOutputSrcLocation(String outputSrcLocation) {
		this.outputSrcLocation = outputSrcLocation;
	}

	public void setTargetPackage(String targetPackage) {
		this.targetPackage = targetPackage;
	}

	public void setBindingFiles(String[] bindingFiles) {
		this.bindingFiles = bindingFiles;
	}

	public void setAsyncMapping(boolean asyncMapping) {
		this.asyncMapping = asyncMapping;
	}

	public void setAsyncMappingFile(String asyncMappingFile) {
		this.asyncMappingFile = asyncMappingFile;
	}

	public void setDisableWrapperStyle(boolean disableWrapperStyle) {
		this.disableWrapperStyle = disableWrapperStyle;
	}

	public void setDisableWrapperStyleFile(String disableWrapperStyleFile) {
		this.disableWrapperStyleFile = disableWrapperStyleFile;
	}

	public void setGenSerializable(boolean genSerializable) {
		this.genSerializable = genSerializable;
	}

	public void setGenSerializableFile(String genSerializableFile) {
		this.genSerializableFile = genSerializableFile;
	}

	public void setCopyWSDL(boolean copyWsdl) {
		this.copyWsdl = copyWsdl;
	}

	public Boolean getCopyWSDL() {
		// Before execute this echoes the stored option; after execute it gives whatever the
		// emitter reports.
		return wsimportCmd != null ? wsimportCmd.getCopyWSDL() : Boolean.valueOf(copyWsdl);
	}

	public void setWsdlLocation(String wsdlLocation) {
		this.wsdlLocation = wsdlLocation;
	}

	/** The location the emitter used, after execute. */
	public String getWsdlLocation() {
		// Gives null before execute even when setWsdlLocation was called, because the stored value
		// is never returned here.
		return wsimportCmd != null ? wsimportCmd.getWsdlLocation() : null;
	}

	public void setWsimportExtension(boolean wsimportExtension) {
		this.wsimportExtension = wsimportExtension;
	}

	public void setTargetVersion(String targetVersion) {
		this.targetVersion = targetVersion;
	}

	public void setAddExtension(boolean addExtension) {
		this.addExtension = addExtension;
	}

	@SuppressWarnings("rawtypes")
	public void setPortAddressMap(Hashtable portAddressMap) {
		this.portAddressMap = portAddressMap;
	}

	/**
	 * This and the next three getters give the emitter's own results from the last run, or null
	 * before execute or when no emitter was found.
	 */
	public Hashtable<QName, List<QName>> getServicePortsMapping() {
		return wsimportCmd != null ? wsimportCmd.getServicePortsMapping() : null;
	}

	public Hashtable<QName, String> getPortSEIMapping() {
		return wsimportCmd != null ? wsimportCmd.getPortSEIMapping() : null;
	}

	public Hashtable<QName, String> getServiceClassNameMapping() {
		return wsimportCmd != null ? wsimportCmd.getServiceClassNameMapping() : null;
	}

	public HashSet<String> getMethodParameterClasses() {
		return wsimportCmd != null ? wsimportCmd.getMethodParameterClasses() : null;
	}

	@Override
	public void setProject(IProject project) {
		this.project = project;
	}

	public void setServerFactoryId(String serverFactoryId) {
		this.serverFactoryId = serverFactoryId;
	}

	/** An existing server whose runtime's emitter is used; it wins over the factory id. */
	public void setServerInstanceId(String serverInstanceId) {
		this.serverInstanceId = serverInstanceId;
	}
}
