#!/usr/bin/env bash
# Makes R (target/generated-sources/r) and the resource APK (target/resources.ap_) with Debian's aapt
# from src/main/res and the res/ of every AAR; called by the pom in generate-sources.
# usage: aapt.sh AAR_DIR TARGET_DIR
set -euo pipefail
aars=$1; target=$2
rm -rf "$target/aar-res" "$target/generated-sources/r"
mkdir -p "$target/aar-res" "$target/generated-sources/r"
res=(); pkgs=(com.studio.tool.recyclerviewhelper)
for f in "$aars"/*.aar; do
  d="$target/aar-res/$(basename "$f" .aar)"
  unzip -q -o "$f" 'res/*' AndroidManifest.xml R.txt -d "$d" 2>/dev/null || true
  [ -d "$d/res" ] && res+=(-S "$d/res")
  # a library whose code reads its own R gets an R in its package
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -F "$target/resources.ap_"
