/* Stand-in for the profile of the maker's application server (older package): the same named profile folder as the
 * newer profile type, which it is. */
package com.ibm.ws.profile.registry;

import java.io.File;

public class Profile extends com.ibm.wsspi.profile.registry.Profile {
	public Profile(String name, File path) {
		super(name, path);
	}
}
