#!/bin/sh
# Unpacks the AARs that Maven copied to TARGET/aar (their classes go beside the compiled ones), then
# makes R for the app and each library package, and the binary resources, with Debian's aapt.
# Usage: sh res.sh TARGET R_DIR FRAMEWORK_RES_APK
set -e
target=$1
unpack() { # AAR, classes dir
    d=$target/aar/unpacked/$(basename "$1" .aar)
    mkdir -p "$d" "$2"
    (cd "$d" && jar xf "$1")
    [ ! -f "$d/classes.jar" ] || (cd "$2" && jar xf "$d/classes.jar")
}
res=
packages=
for aar in "$target"/aar/main/*.aar; do
    unpack "$aar" "$target/classes"
    [ ! -d "$d/res" ] || res="$res -S $d/res"
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"
done
for aar in "$target"/aar/test/*.aar; do
    unpack "$aar" "$target/test-classes"
done
mkdir -p "$2"
aapt package -f -m --auto-add-overlay --extra-packages "${packages#:}" -J "$2" \
    -M src/main/AndroidManifest.xml -S src/main/res $res -I "$3" -F "$target/resources.ap_"
