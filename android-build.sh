#!/usr/bin/env bash
# Unpacks the AARs that Maven listed (target/aars-*.txt), puts their classes on the class paths,
# and runs aapt to make R.java and the resource APK that Robolectric loads.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
target="$base/target"
aars="$target/aars"
rm -rf "$aars"
mkdir -p "$aars" "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
n=0
list() { tr ':' '\n' < "$1" | sed '/^$/d'; }
runtime=$(list "$target/aars-runtime.txt")
for aar in $(list "$target/aars-test.txt"); do
    n=$((n + 1))
    dir="$aars/$n"
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    dest="$target/test-classes"
    if grep -qxF "$aar" <<< "$runtime"; then
        dest="$target/classes"
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_args+=(-S "$dir/res")
        fi
        pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        [ -n "$pkg" ] && packages+=("$pkg")
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$dest"
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" \
    --extra-packages "$extra" \
    -F "$target/resources.ap_"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.fenvidor.synservice
EOF
