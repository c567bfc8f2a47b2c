#!/bin/bash
# Run by Maven (exec-maven-plugin, phase generate-sources) in the project folder, after
# maven-dependency-plugin:copy-dependencies has put every AAR into target/aar/<groupId>.<artifactId>.aar.
#  1. unpack each AAR into target/aar/<name>/; its classes.jar (and libs/*.jar) into target/classes
#  2. aapt: app res + each AAR's res -> R.java with final ids (app + library packages) and target/app.ap_
#     (compiled manifest + resources.arsc + res + assets), which Robolectric loads.
set -eu
FW=/usr/share/android-framework-res/framework-res.apk   # apt-get install aapt android-framework-res
res=() pkgs=() assets=()
for f in target/aar/*.aar; do
  d=${f%.aar}
  rm -rf "$d" && mkdir -p "$d" && unzip -qo "$f" -d "$d"
  unzip -qo "$d/classes.jar" -d target/classes
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qo "$j" -d target/classes; done
  [ -n "$(ls -A "$d/res" 2>/dev/null)" ] && res+=(-S "$d/res")
  # a library whose code reads its own R (android.support.v7.appcompat.R, ...) needs an R in its package
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  if unzip -p "$d/classes.jar" | grep -a "${p//.//}/R\\$" >/dev/null; then pkgs+=("$p"); fi
done
[ -d src/main/assets ] && assets=(-A src/main/assets)
mkdir -p target/generated-sources/r
pkgs+=(com.yancy.gallerypick)   # GalleryPick reads its own R (R.mipmap.gallery_pick_photo)
extra=$(IFS=:; echo "${pkgs[*]}")
echo "aapt: $((${#res[@]} / 2)) library res folders; R also for $extra"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" "${assets[@]}" -I $FW \
  -J target/generated-sources/r --extra-packages "$extra" -F target/app.ap_
