#!/usr/bin/env bash
# Quick compile check without Maven, for work in progress: bash build/check.sh NAME [test]
# Needs one `mvn -o generate-sources` and target/classpath.txt (see README). Makes R for the app
# package alone, then compiles src/main/java and stubs/java (with "test": the test sources too)
# into /tmp/check-NAME; errors go to /tmp/check-NAME/errors.txt, a count per file is printed.
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd); t="$base/target"; out=/tmp/check-${1:-x}
rm -rf "$out"; mkdir -p "$out/gen" "$out/classes"
res=(-S "$base/src/main/res")
for d in "$t"/aar/x/*/; do case "$(basename "$d")" in test-*|extra-framework) continue;; esac; [ -d "$d/res" ] && res+=(-S "$d/res"); done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -I "$t/aar/x/extra-framework/android.apk" -J "$out/gen" 2>&1 \
  | grep -v "warning\|ResourceType W\|^$" | tee "$out/aapt.txt"
rm -rf "$out/gen/com/telrovex/common" "$out/gen/com/telrovex/sdk"
dirs=("$base/src/main/java" "$base/stubs/java" "$out/gen")
[ "${2:-}" = test ] && dirs+=("$base/src/test/java" "$base/stubs/server/java")
find "${dirs[@]}" -name '*.java' 2>/dev/null > "$out/sources.txt"
javac -encoding UTF-8 -proc:none -nowarn -Xmaxerrs 100000 -d "$out/classes" \
  -cp "$(cat "$t/classpath.txt"):$t/aar/classes-main:$t/aar/classes-test" @"$out/sources.txt" > "$out/errors.txt" 2>&1
echo "javac exit $?; errors per file (full list: $out/errors.txt):"
grep -oE '^[^ ]+\.java:[0-9]+: error' "$out/errors.txt" | sed -E 's/:[0-9]+: error//; s|.*/java/||' | sort | uniq -c | sort -rn | head -100
tail -1 "$out/errors.txt"
