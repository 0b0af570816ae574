/* Stand-in for the configuration session of the maker's application server: the changes made in it are kept apart
 * until they are saved. */
package com.ibm.websphere.management;

public class Session {
}
