#!/bin/bash
# Packs the app's resources with the AARs' resources (Debian's aapt), makes R for the app and for every
# package whose code uses its own R, and tells Robolectric where the packed resources are.
set -e
target="$1"
cd "$(dirname "$0")/.."
# Each AAR: classes.jar into the classes folder (on every class path), res/ and its package to aapt.
mkdir -p "$target/classes"
for aar in "$target"/aar-files/*.aar; do
  dir="$target/aar/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && (cd "$dir" && jar xf "$aar")
    # This aapt reads <item type="id">, not the later <id> tag.
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    [ -f "$dir/classes.jar" ] && (cd "$target/classes" && jar xf "$dir/classes.jar" && rm -rf META-INF)
  fi
done
res=(-S src/main/res)
packages=()
for dir in "$target"/aar/*/; do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages+=("$pkg")
done
# Packages of the project's own code that use R of their own.
packages+=(cn.gov.brinevo.flutter.plugins.face_collection com.example.app_barcode_scanner_plugin
           com.example.app_zc_image_picker_plugin)
mkdir -p "$target/src-main" "$target/classes/com/android/tools"
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/src-main" -F "$target/app.ap_" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")"
cat > "$target/classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_resource_apk=$target/app.ap_
android_custom_package=cn.gov.brinevo.gpcclient
PROPS
