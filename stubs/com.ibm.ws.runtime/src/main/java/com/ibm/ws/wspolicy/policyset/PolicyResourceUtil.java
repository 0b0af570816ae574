/* Stand-in for the server's policy resource utility: reads the parts of a standardized resource key,
   "type=WebService:/,module=m.war,component=c,service={ns}S,serviceRef=r,endpoint=p,operation=o". */
package com.ibm.ws.wspolicy.policyset;

public class PolicyResourceUtil {
	public static class StandardizedPolicyResourceKeyImpl {
		private final String key;

		public StandardizedPolicyResourceKeyImpl(String key) {
			this.key = key;
		}

		/** The value of the part, null when the key has none. */
		private String part(String name) {
			for (String part : key.split(",")) //$NON-NLS-1$
				if (part.startsWith(name + "=")) //$NON-NLS-1$
					return part.substring(name.length() + 1);
			return null;
		}

		public String getModuleName() {
			return part("module"); //$NON-NLS-1$
		}

		public String getServiceName() {
			return part("service"); //$NON-NLS-1$
		}
	}
}
