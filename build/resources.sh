#!/bin/sh
# Unpacks the AARs that maven-dependency-plugin copied to target/aar: their classes go into
# target/classes, their resources are linked with the app's by aapt, which writes R.java for the
# app and each library and the resource package that Robolectric loads (target/app.ap_).
set -e
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
if ! command -v aapt >/dev/null || [ ! -f $FRAMEWORK ]; then
  apt-get update -qq && apt-get install -y -qq aapt android-framework-res
fi
rm -rf target/aar-x target/generated-sources/r
mkdir -p target/classes target/generated-sources/r
RES="-S src/main/res"
PACKAGES=""
for aar in target/aar/*.aar; do
  dir=target/aar-x/$(basename "$aar" .aar)
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && (cd target/classes && unzip -q -o "../../$dir/classes.jar")
  [ -d "$dir/res" ] && RES="$RES -S $dir/res"
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    PACKAGES="$PACKAGES${PACKAGES:+:}$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I $FRAMEWORK $RES \
  ${PACKAGES:+--extra-packages $PACKAGES} -J target/generated-sources/r -F target/app.ap_
