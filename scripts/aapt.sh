#!/bin/bash
# Build step (run by Maven in generate-sources): puts each unpacked AAR's classes on the class path
# (those of androidx.test's monitor, which comes with Robolectric, on the test class path only),
# links the app's resources with every AAR's through Debian's aapt (R.java for the app and each library
# package, and the resource APK), and writes the config Robolectric reads in binary resources mode.
set -e
cd "$(dirname "$0")/.."
root=$(pwd); t=target; gen=$t/generated-sources/r
mkdir -p $t/aar $gen $t/classes $t/test-classes/com/android/tools
res=(); pkgs=()
for f in $t/aar-files/*.aar; do
  d=$t/aar/$(basename "$f" .aar)
  [ -d "$d" ] || unzip -qo "$f" -d "$d"
done
for d in $t/aar/*/; do
  dest=$t/classes
  case "$d" in *monitor*) dest=$t/test-classes ;; esac
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $dest
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
done
extra=$(printf '%s\n' "${pkgs[@]}" | grep -v '^$' | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -J $gen -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$extra" -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<CFG
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$root/$t/resources.ap_
android_merged_assets=$root/src/main/assets
android_custom_package=com.galretix
CFG
