package com.ibm.etools.webservice.was.consumption.command;

import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;
import org.eclipse.wst.server.core.IRuntime;

/**
 * Stand-in for the maker's base of the emitter commands: an operation that runs in an environment on emitter data,
 * for a server runtime where its project has none.
 */
public abstract class AbstractEmitterCommand extends AbstractDataModelOperation {
	protected Object emitterData_;

	protected IRuntime runtime;

	public void setEmitterData(Object emitterData) {
		emitterData_ = emitterData;
	}
}
