package com.ibm.ast.ws.uddi.registry.v8.taxonomy.internal.command;

/**
 * The runtime stub that the v8 taxonomy command loads over the v8 server runtime: the same UDDI v3 work as the v9 one
 * (the category tModels recreated and their value sets loaded into the UDDI node).
 */
public class UpdateCategoryTModelCommand extends com.ibm.ast.ws.uddi.registry.v9.taxonomy.internal.command.UpdateCategoryTModelCommand {
}
