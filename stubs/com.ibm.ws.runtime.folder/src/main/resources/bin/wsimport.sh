#!/bin/sh
# Stand-in for the server's wsimport: the JAX-WS RI's, on the JVM of JAVA_HOME.
D=$(cd "$(dirname "$0")/.." && pwd)
exec "${JAVA_HOME:-/usr}/bin/java" -cp "$D/lib/*" com.sun.tools.ws.WsImport "$@"
