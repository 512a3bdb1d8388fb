#!/usr/bin/env bash
# Prepares the Android side of the build: unpacks the AARs (classes onto the class path, res
# patched for aapt v1), merges the manifests, collects the assets, runs Debian's aapt to make R
# and the resource apk, and writes Robolectric's test_config.properties.
# Usage: android-prepare.sh <basedir> <android-dir> <package> <test-classes-dir> <classes-dir>
set -euo pipefail
base=$1 out=$2 pkg=$3 testclasses=$4 classes=$5
aars=$out/aars
mkdir -p "$aars" "$classes" "$testclasses/com/android/tools" "$out/r" "$out/assets"

unpack() { # zip, destination
    if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && jar xf "$1"); fi
}

for aar in "$out"/aar-files/*.aar; do
    name=$(basename "$aar" .aar) dir=$aars/$name
    [ "$dir/.done" -nt "$aar" ] && continue
    rm -rf "$dir" && mkdir -p "$dir"
    unpack "$aar" "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unpack "$(cd "$(dirname "$jar")" && pwd)/$(basename "$jar")" "$classes"
    done
    if [ -d "$dir/res" ]; then
        # aapt v1 knows no <id> tag, no format on a redefined android: attr, no forward @id.
        find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i \
            -e 's/<id name=/<item type="id" name=/g' \
            -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
            -e 's/\(<attr name="android:[A-Za-z_]*"\) format="[^"]*"/\1/g' {} +
        if [ -s "$dir/R.txt" ]; then
            mkdir -p "$dir/res/values"
            { echo '<?xml version="1.0" encoding="utf-8"?>'; echo '<resources>'
              awk '$1 == "int" && $2 == "id" { print "    <item type=\"id\" name=\"" $3 "\"/>" }' "$dir/R.txt"
              echo '</resources>'; } > "$dir/res/values/aapt1-ids.xml"
        fi
    fi
    touch "$dir/.done"
done

java "$base/src/build/ManifestMerge.java" "$pkg" "$out/AndroidManifest.xml" \
    "$base/src/main/AndroidManifest.xml" "$aars"/*/AndroidManifest.xml

rm -rf "$out/assets" && mkdir -p "$out/assets"
for dir in "$aars"/*/assets "$base/src/main/assets"; do
    [ -d "$dir" ] && cp -r "$dir"/. "$out/assets/"
done

resargs=(-S "$base/src/main/res") extra=()
for dir in "$aars"/*; do
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then resargs+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
done
rm -rf "$out/r" && mkdir -p "$out/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$out/AndroidManifest.xml" \
    -I /usr/share/android-framework-res/framework-res.apk \
    "${resargs[@]}" \
    -A "$out/assets" \
    -J "$out/r" \
    --extra-packages "$(IFS=:; echo "${extra[*]}")" \
    --custom-package "$pkg" \
    -F "$out/resources.ap_"

cat > "$testclasses/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$out/AndroidManifest.xml
android_merged_assets=$out/assets
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
PROPS
