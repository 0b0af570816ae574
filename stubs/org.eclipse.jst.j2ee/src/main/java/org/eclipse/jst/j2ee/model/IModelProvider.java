/* Stand-in for the WTP interface of that name: gives the deployment descriptor model of a module project. */
package org.eclipse.jst.j2ee.model;

public interface IModelProvider {
}
