#!/usr/bin/env bash
# Android resource + AAR step for a Maven build (run by exec-maven-plugin in generate-sources).
# usage: android-res.sh <basedir> <app-package>
#  - explodes target/aar/main/*.aar and target/aar/test/*.aar (copied there by maven-dependency-plugin)
#  - unzips each AAR's classes.jar (+ libs/*.jar) into target/classes (main) or target/test-classes (test)
#  - runs Debian's aapt once: R.java for the app package + every AAR package (--extra-packages),
#    from src/main/res + the AARs' res (--auto-add-overlay), and the resource apk for Robolectric
#  - writes com/android/tools/test_config.properties into target/test-classes
set -euo pipefail
B=$(cd "$1" && pwd); APP_PKG="$2"
T="$B/target"
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FW" ] || { echo "$FW missing: apt-get install android-framework-res" >&2; exit 1; }
EXP="$T/aar-exploded"
rm -rf "$EXP" "$T/generated-sources/r"
mkdir -p "$EXP" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r" "$T/android"

RES_ARGS=(-S "$B/src/main/res")
PKGS=()
explode() { # <dir with .aar files> <classes output dir>
  local aar name d j pkg
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar); d="$EXP/$name"; mkdir -p "$d"
    (cd "$d" && unzip -qo "$aar")
    if [ -f "$d/classes.jar" ]; then (cd "$2" && unzip -qo "$d/classes.jar"); fi
    for j in "$d"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$2" && unzip -qo "$j"); fi
    done
    rm -f "$2"/META-INF/MANIFEST.MF "$2"/META-INF/*.SF "$2"/META-INF/*.RSA "$2"/META-INF/*.DSA
    if [ -d "$d/res" ]; then RES_ARGS+=(-S "$d/res"); fi
    pkg=$(tr '\n' ' ' < "$d/AndroidManifest.xml" | sed -n 's/.*<manifest[^>]*package="\([^"]*\)".*/\1/p')
    if [ -n "$pkg" ] && [ "$pkg" != "$APP_PKG" ]; then PKGS+=("$pkg"); fi
  done
}
explode "$T/aar/main" "$T/classes"
explode "$T/aar/test" "$T/test-classes"

EXTRA=$(printf '%s\n' "${PKGS[@]}" ${EXTRA_R_PACKAGES:-} | sort -u | paste -sd: -)
ASSETS=(); [ -d "$B/src/main/assets" ] && ASSETS=(-A "$B/src/main/assets")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -I "$FW" \
  "${RES_ARGS[@]}" "${ASSETS[@]}" \
  -J "$T/generated-sources/r" ${EXTRA:+--extra-packages "$EXTRA"} \
  -F "$T/android/resources.ap_"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/android/resources.ap_
android_custom_package=$APP_PKG
PROPS
# copy-dependencies refills target/aar each run; removing it keeps renamed/removed AARs from lingering
rm -rf "$T/aar"
echo "android-res: $(find "$T/generated-sources/r" -name R.java | wc -l) R.java files, apk $(stat -c %s "$T/android/resources.ap_") bytes"
