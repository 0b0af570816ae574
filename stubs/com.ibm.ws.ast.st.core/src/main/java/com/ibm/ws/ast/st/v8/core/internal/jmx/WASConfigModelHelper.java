/* Stand-in for the server tools' helper of that name for v8 servers: the same folders as for v6 (see the v6
 * helper), with the profiles as the runtime's newer profile type. */
package com.ibm.ws.ast.st.v8.core.internal.jmx;

import java.util.ArrayList;
import java.util.List;

import com.ibm.wsspi.profile.registry.Profile;

public class WASConfigModelHelper {
	public static Profile[] getProfiles(String installDir) {
		List<Profile> profiles = new ArrayList<Profile>();
		for (com.ibm.ws.profile.registry.Profile p : com.ibm.ws.ast.st.v6.core.internal.jmx.WASConfigModelHelper.getProfiles(installDir))
			profiles.add(new Profile(p.getName(), p.getPath()));
		return profiles.toArray(new Profile[0]);
	}
}
