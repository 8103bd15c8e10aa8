#!/usr/bin/env bash
# Build step, run by Maven in generate-sources: unpacks the AARs that maven-dependency-plugin
# copied to target/aar, puts their classes on the class path, and has Debian's aapt write R.java
# for the app and every library, and the packaged resources that Robolectric loads.
set -euo pipefail
target="$1"
root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() {  # unpack AARs of $1 and their classes into $2
    for aar in "$target/aar/$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$target/aar-unpacked/$(basename "$aar" .aar)"
        if [ ! -d "$dir" ]; then
            mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
        fi
        if [ -f "$dir/classes.jar" ]; then
            unzip -q -o "$dir/classes.jar" -d "$2"
        fi
    done
}
unpack main "$target/classes"
unpack test "$target/test-classes"

res_args=()
packages=()
for aar in "$target/aar/main"/*.aar; do
    dir="$target/aar-unpacked/$(basename "$aar" .aar)"
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done

cp "$root/src/main/AndroidManifest.xml" "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
