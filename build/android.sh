#!/bin/bash
# Android build steps that Maven has no plugin for: the AAR classes on a class path, and Debian's aapt
# making every R class and the resource package that Robolectric reads.
# usage: android.sh <src/main> <aar dir> <test aar dir> <build dir> <generated sources dir>
set -e
main=$1 aars=$2 test_aars=$3 build=$4 gen=$5
for pair in "$aars:aar-classes" "$test_aars:test-aar-classes"; do
  mkdir -p "$build/${pair#*:}"
  for aar in "${pair%%:*}"/*.aar; do
    rm -rf "${aar%.aar}" && unzip -qo "$aar" -d "${aar%.aar}"
    unzip -qo "${aar%.aar}/classes.jar" -d "$build/${pair#*:}" -x 'META-INF/*'
  done
done
res=() packages=()
for aar in "$aars"/*/; do
  [ -d "$aar/res" ] && res+=(-S "$aar/res")
  [ -s "$aar/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml")")
done
rm -rf "$gen" && mkdir -p "$gen"
aapt package -f -m --auto-add-overlay -M "$main/AndroidManifest.xml" -S "$main/res" "${res[@]}" -A "$main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$build/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"
