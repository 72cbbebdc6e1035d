#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources, after maven-dependency-plugin has copied
# the AARs to <build dir>/aars/{compile,test}/*.aar.
#   - unpacks each AAR to <build dir>/aar/<groupId>.<artifactId>/
#   - extracts classes.jar (and libs/*.jar) into target/classes, or target/test-classes for
#     test-scope AARs, which puts them on Maven's compile and test class paths
#   - runs aapt: R.java for the app and for every library package, and the resource apk
#     (<build dir>/dalvomex.ap_) that Robolectric loads (see test_config.properties)
set -euo pipefail

base=$1
out=$2
framework=$3

unpacked=$out/aar
rm -rf "$unpacked" "$out/generated-sources/r"
mkdir -p "$unpacked" "$out/classes" "$out/test-classes" "$out/generated-sources/r"

res_dirs=(-S "$base/src/main/res")   # first -S wins: app resources override the libraries'
packages=()
for aar in "$out"/aars/*/*.aar; do
  scope=$(basename "$(dirname "$aar")")
  dir=$unpacked/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"

  classes=$out/classes
  if [ "$scope" = test ]; then classes=$out/test-classes; fi
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -q -o "$jar" -d "$classes"; fi
  done

  if [ "$scope" = test ]; then continue; fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then   # the library's code reads <its package>.R
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

set -x
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" \
  -I "$framework" \
  "${res_dirs[@]}" "${assets[@]}" \
  --extra-packages "$extra" \
  -J "$out/generated-sources/r" \
  -F "$out/dalvomex.ap_"
