#!/usr/bin/env bash
# Builds, starts the backend stand-in and the app under Robolectric, and reads commands from standard input.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd); cd "$base"
mvn -B -q test-compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt -Dmdep.includeScope=test </dev/null >&2
cd target
exec java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -Djdk.net.hosts.file="$base/stubs/hosts" \
  -Djavax.net.ssl.trustStore="$base/stubs/truststore.jks" -Djavax.net.ssl.trustStorePassword=changeit -Dstubserver.keystore="$base/stubs/server/keystore.jks" \
  -cp "$base/target/test-classes:$base/target/classes:$(cat classpath.txt)" com.telrovex.tobacco.AppLauncher
