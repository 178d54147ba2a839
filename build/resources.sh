#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files, puts its classes on target/aar-classes, and
# runs Debian's aapt2 over the app's res/, the AARs' res/ and res-defaults/: com.galsavik.join.R (and
# each library's R) into target/generated-sources/r, the resource APK that Robolectric loads into
# target/app.ap_ with src/main/assets. Priority: src/main/res over the libraries over src/main/res-defaults.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
rm -rf $t/res-compiled
mkdir -p $t/aars $t/aar-classes $t/res-compiled $t/generated-sources/r
for a in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$a" .aar)
  [ -d "$d" ] && continue
  unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/aar-classes
  done
done
overlays=() extra=()
for d in $t/aars/*/; do
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    z=$t/res-compiled/$(basename "$d").zip
    aapt2 compile --dir "$d"res -o "$z"
    overlays+=(-R "$z")
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)")
  fi
done
aapt2 compile --dir src/main/res-defaults -o $t/res-compiled/defaults.zip
aapt2 compile --dir src/main/res -o $t/res-compiled/app.zip
packages=$(IFS=:; echo "${extra[*]}")
assets=()
[ -d src/main/assets ] && assets=(-A src/main/assets)
aapt2 link -o $t/app.ap_ -I "$framework" --manifest src/main/AndroidManifest.xml --auto-add-overlay "${assets[@]}" \
  --java $t/generated-sources/r ${packages:+--extra-packages "$packages"} \
  $t/res-compiled/defaults.zip "${overlays[@]}" -R $t/res-compiled/app.zip
