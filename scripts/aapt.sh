#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks the AARs that Maven copied to target/aar,
# their classes into target/classes and their res/ for aapt, then makes R and resources.ap_ with
# Debian's aapt against the framework-res.apk given.
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
rm -rf "$target/aar-x" "$target/generated-sources/r"
mkdir -p "$target/aar-x" "$target/classes" "$target/generated-sources/r"
res_args=() packages=()
for aar in "$target"/aar/*.aar; do
  dir="$target/aar-x/$(basename "$aar" .aar)"
  unzip -qo "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
  [ -d "$dir/res" ] || continue
  # aapt 1 rejects a format on android: attributes and <id name=".."/> in values XML.
  find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -pi -e \
    's{<attr\b[^>]*>}{my $t = $&; $t =~ s/\s*format="[^"]*"//g if $t =~ /name="android:/; $t}ge;
     s{<id name=("[^"]*")\s*/>}{<item type="id" name=$1/>}g' {} +
  res_args+=(-S "$dir/res")
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" \
  "${res_args[@]}" -I "$framework" -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
