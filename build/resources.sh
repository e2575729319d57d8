#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes on the class path
# (target/classes), and runs Debian's aapt over the app's and the AARs' resources: R.java for the app, truffle
# and each AAR package, and the resource APK that Robolectric loads (com/android/tools/test_config.properties).
# With an argument (build/check.sh) it only writes R.java into that folder.
set -e
cd "$(dirname "$0")/.."
T=$(mkdir -p "${BUILD_DIR:-target}" && cd "${BUILD_DIR:-target}" && pwd)
if [ -z "$1" ]; then
  rm -rf $T/aars $T/generated-sources/r
  mkdir -p $T/aars $T/classes $T/test-classes/com/android/tools
  for aar in $T/aar/*.aar; do
    d=$T/aars/$(basename "$aar" .aar)
    mkdir -p "$d" && (cd "$d" && unzip -qo "$aar")
    [ -f "$d/classes.jar" ] && (cd $T/classes && unzip -qo "$d/classes.jar")
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && (cd $T/classes && unzip -qo "$j"); done
  done
  # AARs that only the tests use (Robolectric's androidx.test): their classes go on the test class path
  for aar in $T/aar-test/*.aar; do
    [ -f "$T/aar/$(basename "$aar")" ] && continue
    unzip -p "$aar" classes.jar > $T/test.jar && (cd $T/test-classes && unzip -qo $T/test.jar)
  done
fi
res=() pkgs=com.brarerix.truffle
for d in $T/aars/*; do
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    res+=(-S "$d/res")
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
  fi
done
out=${1:-$T/generated-sources/r}
mkdir -p "$out"
aapt package -f -m --auto-add-overlay --min-sdk-version 21 --target-sdk-version 34 \
  -M src/main/AndroidManifest.xml -S ${2:-src/main/res} "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out" --extra-packages "$pkgs" \
  $([ -z "$1" ] && echo "-F $T/resources.ap_")
[ -n "$1" ] && exit 0
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.brarerix.android
P
