#!/usr/bin/env bash
# Makes R.java and target/resources.ap_ with Debian's aapt (v1) from src/main/res, src/main/assets
# and the unpacked AARs' res/ (app first: the libraries' resources are overlays).
# Usage: aapt.sh <project root> <unpacked AAR dir> <app target dir>
set -euo pipefail
root=$1; aars=$2; target=$3
manifest=$target/AndroidManifest.xml
mkdir -p "$target/generated-sources/r" "$target/r-txt"
cp "$root/src/main/AndroidManifest.xml" "$manifest"
res=(-S "$root/src/main/res")
pkgs=()
for dir in $(ls -d "$aars"/*/ | sort); do
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ] && [ -f "$dir/AndroidManifest.xml" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$manifest" \
  -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" -A "$root/src/main/assets" \
  -J "$target/generated-sources/r" --extra-packages "$extra" \
  --output-text-symbols "$target/r-txt" -F "$target/resources.ap_"
