#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in the initialize phase):
# unpacks each AAR that maven-dependency-plugin copied (its classes into target/classes, which is on the
# compile and test class paths; its res/ for aapt), then makes R for zenvoza.cloudpick, com.cloudpick.zenvoza.sg, com.quamera.nofsdk,
# com.caldefen.android
# and each library, and the resource package Robolectric loads, with Debian's aapt.
# Usage: build-android.sh BASEDIR TARGETDIR FRAMEWORK_RES_APK
set -euo pipefail
base=$1; target=$2; framework=$3
mkdir -p "$target/generated-sources/r"
res=(-S "$base/src/main/res")
pkgs=com.cloudpick.zenvoza.sg:com.quamera.nofsdk:com.caldefen.android
for aar in "$target"/aar/*.aar; do
  lib=${aar%.aar}
  [ -d "$lib" ] || unzip -q -o "$aar" -d "$lib"
  stamp="$target/classes/META-INF/aar/$(basename "$lib")"
  if [ ! -f "$stamp" ]; then
    [ -f "$lib/classes.jar" ] && unzip -q -o "$lib/classes.jar" -x 'META-INF/*' -d "$target/classes"
    mkdir -p "$(dirname "$stamp")" && touch "$stamp"
  fi
  [ -d "$lib/res" ] && res+=(-S "$lib/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$lib/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
done
mkdir -p "$target/classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I "$framework" -J "$target/generated-sources/r" --extra-packages "$pkgs" -F "$target/resources.ap_"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=zenvoza.cloudpick
PROPS
