#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to target/aar-files, puts its classes on target/aar-classes and runs Debian's aapt over the app's
# res/ and the AARs' res/: com.galsavik.join.R (and each library's R) into target/generated-sources/r,
# the resource APK that Robolectric loads into target/app.ap_.
set -euo pipefail
cd "$(dirname "$0")/.."
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
t=target
mkdir -p $t/aars $t/aar-classes $t/generated-sources/r
res=() extra=()
for a in $t/aar-files/*.aar; do
  d=$t/aars/$(basename "$a" .aar)
  [ -d "$d" ] || unzip -qo "$a" -d "$d"
done
for d in $t/aars/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$j" ] && unzip -qo "$j" -d $t/aar-classes
  done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    res+=(-S "$d"res)
    extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)")
  fi
done
packages=$(IFS=:; echo "${extra[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I "$framework" -J $t/generated-sources/r ${packages:+--extra-packages "$packages"} -F $t/app.ap_
