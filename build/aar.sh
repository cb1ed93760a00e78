#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied into target/aar, puts their classes on
# the class paths, and runs Debian's aapt once to make R for the app and every library package.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
t="$base/target"
aar="$t/aar"
mkdir -p "$t/classes" "$t/test-classes" "$t/generated-sources/aapt" "$aar/x"
fw=/usr/share/android-framework-res/framework-res.apk

gen=${1:-$t/generated-sources/aapt}; apk=${2:-$t/resources.ap_}; config=${3:-$t/test-classes}

# 1. each AAR: unzip once, fix what aapt v1 can't read, classes onto the class path
for f in $([ $# -eq 0 ] && echo "$aar"/*.aar); do
  name=$(basename "$f" .aar); d="$aar/x/$name"
  if [ ! -f "$d/.done" ] || [ "$f" -nt "$d/.done" ]; then
    rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d"
    if [ -d "$d/res" ]; then
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} +
    fi
    touch "$d/.done"
  fi
  case "$name" in test-*) out="$aar/classes-test";; *) out="$aar/classes-main";; esac
  if [ -f "$d/classes.jar" ] && [ ! -f "$out/.aar-$name" ]; then
    mkdir -p "$out"; unzip -qo "$d/classes.jar" -d "$out"; rm -rf "$out/META-INF"; touch "$out/.aar-$name"
  fi
done
[ $# -gt 0 ] || { cp -r "$aar/classes-main/." "$t/classes/"; cp -r "$aar/classes-test/." "$t/test-classes/"; }

# 2. framework attrs newer than Debian's framework-res (API 29), pinned to their real ids
x="$aar/x/extra-framework"
if [ ! -f "$x/android.apk" ]; then
  mkdir -p "$x/res/values"
  cat > "$x/AndroidManifest.xml" <<'XML'
<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>
XML
  cat > "$x/res/values/attrs.xml" <<'XML'
<resources>
  <attr name="lStar" format="float"/>
  <attr name="usesPermissionFlags"><flag name="neverForLocation" value="0x10000"/></attr>
  <public type="attr" name="lStar" id="0x01010647"/>
  <public type="attr" name="usesPermissionFlags" id="0x01010644"/>
</resources>
XML
  aapt package -f -x -M "$x/AndroidManifest.xml" -S "$x/res" -I "$fw" -F "$x/android.apk" >/dev/null 2>&1
fi

# 3. one aapt run: the app's res first, then each AAR's res
res=(-S "$base/src/main/res"); pkgs=()
for d in "$aar"/x/*/; do
  [ -f "$d/AndroidManifest.xml" ] || continue
  case "$(basename "$d")" in test-*|extra-framework) continue;; esac
  [ -d "$d/res" ] && res+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$gen" "$apk"; mkdir -p "$gen" "$gen-symbols"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$fw" -I "$x/android.apk" -J "$gen" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  --output-text-symbols "$gen-symbols" -F "$apk" 2>&1 | grep -v "warning\|ResourceType W\|^$" || true
[ -f "$apk" ] || { echo "aapt failed"; exit 1; }
# the hand-written com.telrovex.common.R and com.telrovex.sdk.R are the project's own
rm -rf "$gen/com/telrovex/common" "$gen/com/telrovex/sdk"

# 4. what Robolectric reads
mkdir -p "$config/com/android/tools"
cat > "$config/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.telrovex.tobacco
P
