#!/usr/bin/env bash
# Android's part of the build, which Maven has no plug-in for here: puts the classes of the
# AndroidX AARs (copied by Maven into target/aars and target/test-aars) onto the class path,
# makes R.java for the app and for each AAR's package with Debian's aapt, and the resource APK
# that Robolectric reads (named in com/android/tools/test_config.properties).
set -euo pipefail
target=$(realpath "$1")
base=$(dirname "$target")
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

res=(-S "$base/src/main/res")
pkgs=()
for aar in "$target"/aars/*.aar "$target"/test-aars/*.aar; do
  [ -f "$aar" ] || continue
  dir=${aar%.aar}/
  rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
  # aapt 1 reads ids declared as <item type="id">, not the newer <id> tag
  [ -f "${dir}res/values/values.xml" ] && sed -i 's/<id name=/<item type="id" name=/g' "${dir}res/values/values.xml"
  case "$dir" in "$target"/test-aars/*) out=$target/test-classes ;; *) out=$target/classes ;; esac
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
  done
  [ "$out" = "$target/classes" ] || continue
  [ -d "${dir}res" ] && res+=(-S "${dir}res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "${dir}AndroidManifest.xml" | head -n 1)")
done

aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -J "$gen" -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=es.vellanor.educativo
PROPS
