package com.ibm.ast.ws.uddi.registry.command;

import com.ibm.ast.ws.uddi.registry.widgets.binding.WASPrivateUDDIRegistryType;

import org.eclipse.wst.common.frameworks.datamodel.AbstractDataModelOperation;

/**
 * Publishes the user defined categories to the registry as tModels. The command is contributed to the extension
 * point com.ibm.ast.ws.uddi.registry.PublishUserTaxonomiesType by the taxonomy plug-in of a server level.
 */
public abstract class PublishUserTaxonomiesCommand extends AbstractDataModelOperation {

    /**
     * Beyond the operation itself, implementations only receive the registry type through this
     * setter.
     */
    public abstract void setRegistryType(WASPrivateUDDIRegistryType registryType);
}
