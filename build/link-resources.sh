#!/usr/bin/env bash
# Unpacks the AAR dependencies' classes (test-scope ones too, e.g. androidx.test:monitor that
# Robolectric needs) into target/classes and links the app's and the
# AARs' resources with Debian's aapt, generating R for the app and each library package.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/aar-res $T/generated-sources/r $T/classes/com/android/tools
res_args=() pkgs=()
for a in $T/aars/*.aar; do
  name=$(basename "$a" .aar); d=$T/aars/$name
  [ "$d" -nt "$a" ] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$a" -d "$d"; }
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d $T/classes; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    rm -rf "$T/aar-res/$name"; mkdir -p "$T/aar-res/$name"; cp -r "$d/res" "$T/aar-res/$name/"
    # Old aapt rejects <id name="x"/> in values, a format on android: attributes and
    # references to ids declared further down a layout.
    find "$T/aar-res/$name/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$T/aar-res/$name/res" -path '*layout*' -name '*.xml' -exec sed -i -E 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$T/aar-res/$name/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  ${extra:+--extra-packages "$extra"} -I "$FRAMEWORK" -F $T/resources.ap_
base=$(pwd)
cat > $T/classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$base/$T/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_custom_package=com.welrivia.shopex.sharaf
PROPS
