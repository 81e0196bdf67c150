#!/usr/bin/env bash
# Does the Android part of the build that Maven cannot: puts the unpacked AARs' classes on the
# class path, makes R with Debian's aapt and tells Robolectric where the packaged resources are.
set -euo pipefail
target=$(realpath -m "${1:-target}")
framework=/usr/share/android-framework-res/framework-res.apk
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# Each AAR is unpacked, and its classes.jar joins the output it serves (main or test).
for scope in main test; do
  out=$target/classes; [ $scope = test ] && out=$target/test-classes
  for aar in "$target"/aar-files/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$target/aars/$scope/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$out"; fi
  done
  rm -rf "$out/META-INF"
done

# R for the app and for every AAR package whose classes read their own R.
res_args=() packages=com.sb.fitness
for dir in "$target"/aars/main/*; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_args+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages=$packages:$pkg
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -A src/main/assets -I "$framework" -J "$gen" -F "$target/app.ap_" --extra-packages "$packages"
# The checked-in Manifest.java is the app's own; aapt's copy of it would be a second class.
rm -f "$gen/com/sb/ultrafitnessnew/Manifest.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=com.sb.ultrafitnessnew
PROPS
