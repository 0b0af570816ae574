/* Stand-in for the server tools' helper of that name for v6.1 servers: the same folders as for v6 (see the v6
 * helper), whose profiles are of the runtime's newer profile type too. */
package com.ibm.ws.ast.st.v61.core.internal.jmx;

public class WASConfigModelHelper extends com.ibm.ws.ast.st.v6.core.internal.jmx.WASConfigModelHelper {
}
