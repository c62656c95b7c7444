#!/usr/bin/env bash
# Run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, puts their classes in target/aar-classes, and has Debian's aapt make R.java (for the
# app and every library package with resources) and the packaged resources from src/main/res,
# stubs/res and the AARs' res. It also writes the file through which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
target=$PWD/target
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$target/aar" "$target/aar-classes" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/aar-classes" "$target/generated-sources/r" \
    "$target/robolectric-config/com/android/tools"

res_dirs=(-S src/main/res -S stubs/res)
packages=()
for aar in "$target"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/$name
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        # unzip exits 11 for a jar that holds nothing but META-INF (support-v4 is only a POM).
        [ -f "$jar" ] && { unzip -qo "$jar" -d "$target/aar-classes" -x 'META-INF/*' || [ $? -eq 11 ]; }
    done
    if [ -d "$dir/res" ]; then
        res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_dirs[@]}" \
    -I "$framework" --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

cat > "$target/robolectric-config/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.ralrelin
EOF
