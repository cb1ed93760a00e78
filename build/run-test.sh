#!/usr/bin/env bash
# Runs test classes without Maven, for work in progress: bash build/run-test.sh NAME TestClass...
# (class names with package). Needs one Maven build first. Works in /tmp/run-NAME, which is also the
# working directory of the run; R is remade only when the resources change.
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd); t="$base/target"; name=$1; shift; out=/tmp/run-$name
mkdir -p "$out"
hash=$(find "$base/src/main/res" "$base/src/main/AndroidManifest.xml" -type f | sort | xargs cat | md5sum | cut -c1-32)
if [ "$(cat "$out/res.hash" 2>/dev/null)" != "$hash" ]; then
  rm -rf "$out/r-classes"; mkdir -p "$out/r-classes"
  bash "$base/build/aar.sh" "$out/gen" "$out/resources.ap_" "$out/config" || exit 1
  find "$out/gen" -name '*.java' > "$out/r-sources.txt"
  javac -encoding UTF-8 -proc:none -nowarn -d "$out/r-classes" @"$out/r-sources.txt" || exit 1
  echo "$hash" > "$out/res.hash"
fi
cp="$(cat "$t/classpath.txt"):$t/aar/classes-main:$t/aar/classes-test"
rm -rf "$out/classes"; mkdir -p "$out/classes"
find "$base/src/main/java" "$base/stubs/java" "$base/src/test/java" "$base/stubs/server/java" -name '*.java' > "$out/sources.txt"
javac -encoding UTF-8 -proc:none -nowarn -Xmaxerrs 100 -d "$out/classes" -cp "$out/r-classes:$cp" @"$out/sources.txt" || exit 1
cp -r "$base/src/test/resources/." "$base/stubs/server/resources/." "$out/config/." "$out/classes/"
cd "$out" && java -Drobolectric.usePreinstrumentedJars=false --add-opens=java.base/java.io=ALL-UNNAMED -Djdk.net.hosts.file="$base/stubs/hosts" \
  -Djavax.net.ssl.trustStore="$base/stubs/truststore.jks" -Djavax.net.ssl.trustStorePassword=changeit -Dstubserver.keystore="$base/stubs/server/keystore.jks" -Dlog4j2.loggerContextFactory=org.apache.logging.log4j.simple.SimpleLoggerContextFactory -Xmx2g \
  -cp "$out/classes:$out/r-classes:$cp" org.junit.runner.JUnitCore "$@"
