#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aars/<scope>/,
# extracts their classes.jar (and libs/*.jar) contents into target/aar-classes
# (test-scope AARs: target/aar-test-classes), compiles resources with aapt into
# target/resources.ap_ + R.java, and writes Robolectric's test_config.properties.
set -euo pipefail
basedir="${1:?basedir}"
app_package="${2:?app package}"
cd "$basedir"
t=target
fw=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "$fw missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$t/aar" "$t/aar-classes" "$t/aar-test-classes" "$t/generated-sources/r"
mkdir -p "$t/aar" "$t/aar-classes" "$t/aar-test-classes" "$t/generated-sources/r" "$t/generated-test-resources/com/android/tools"

res_args=()
asset_args=()
[ -d src/main/assets ] && asset_args+=(-A src/main/assets)
pkgs=()
for scope_dir in "$t"/aars/*/; do
  scope=$(basename "$scope_dir")
  for aar in "$scope_dir"*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar)
    dir="$t/aar/$scope/$name"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ "$scope" = test ]; then classes_out="$t/aar-test-classes"; else classes_out="$t/aar-classes"; fi
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$classes_out" -x 'META-INF/*'
    for j in "$dir"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$classes_out" -x 'META-INF/*'; done
    # test-only AARs (androidx.test:monitor, ...) contribute classes only
    [ "$scope" = test ] && continue
    [ -d "$dir/assets" ] && asset_args+=(-A "$dir/assets")
    if [ -d "$dir/res" ]; then
      res_args+=(-S "$dir/res")
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
      [ -n "$pkg" ] && pkgs+=("$pkg")
    fi
  done
done

extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  "${asset_args[@]}" \
  ${extra:+--extra-packages "$extra"} \
  -I "$fw" \
  -J "$t/generated-sources/r" \
  -F "$t/resources.ap_"

abs=$(pwd)
cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$abs/src/main/AndroidManifest.xml
android_resource_apk=$abs/$t/resources.ap_
android_custom_package=$app_package
PROPS
echo "android-resources: ${#pkgs[@]} AAR resource dirs, R for $app_package:$extra"
