#!/usr/bin/env bash
# Unpacks the AAR dependencies (classes onto the class path, res/ for aapt) and runs Debian's
# aapt to generate R for the app and the libraries, and the resource package Robolectric loads.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$(realpath -m "${1:-target}")
mkdir -p $t/classes $t/test-classes $t/exploded
rm -rf $t/merged-assets $t/generated-sources/r
mkdir -p $t/merged-assets $t/generated-sources/r
res=() pkgs=()
unpack() { # aar, classes folder, keep res
    local d=$t/exploded/$(basename "$1" .aar)
    rm -rf "$d"; mkdir -p "$d"
    (cd "$d" && jar xf "$1")
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then (cd "$2" && jar xf "$j"); fi
    done
    rm -rf "$2/META-INF"
    if [ "$3" = yes ]; then
        [ -d "$d/res" ] && res+=(-S "$d/res")
        [ -d "$d/assets" ] && cp -r "$d/assets/." $t/merged-assets/
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
}
for a in $t/aar/*.aar; do [ -f "$a" ] && unpack "$a" $t/classes yes; done
for a in $t/aar-test/*.aar; do [ -f "$a" ] && unpack "$a" $t/test-classes no; done
[ -d $t/jar-assets/assets ] && cp -r $t/jar-assets/assets/. $t/merged-assets/
[ -d src/main/assets ] && cp -r src/main/assets/. $t/merged-assets/
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    -A $t/merged-assets -J $t/generated-sources/r --custom-package com.bralerex.master \
    --extra-packages "$extra" -F $t/resources.ap_
