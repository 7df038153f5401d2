#!/usr/bin/env bash
# Unpacks the AARs that Maven copied into target/aars, puts their classes on the class path
# (target/classes), and runs aapt over the app's and the libraries' resources to make R and
# target/resources.ap_. Writes Robolectric's test_config.properties that points at both.
set -euo pipefail
cd "$(dirname "$0")/.."
top=$(pwd)
aars=target/aars
gen=target/generated-sources/r
mkdir -p "$gen" target/classes target/test-classes
res_args=()
pkgs=ui.animation
for aar in "$aars"/*.aar; do
  dir="${aar%.aar}"
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d target/classes -x 'META-INF/*'
  done
  if [ -d "$dir/res" ]; then
    # aapt 1 rejects a format on android: attrs inside styleables (constraintlayout 2).
    find "$dir/res" -path '*values*' -name '*.xml' -exec sed -i -E 's/(<attr [^>]*name="android:[^"]*")[^>]*format="[^"]*"/\1/g; s/(<attr [^>]*)format="[^"]*"([^>]*name="android:)/\1\2/g' {} +
    res_args+=(-S "$dir/res")
  fi
  if [ -d "$dir/res" ] || [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    pkgs="$pkgs:$pkg"
  fi
done
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  "${assets[@]}" --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$gen" -F target/resources.ap_
mkdir -p target/test-classes/com/android/tools
cat > target/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$top/target/resources.ap_
android_custom_package=bridelix.ringlight
PROPS
