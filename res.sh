#!/bin/bash
# Run by the build (pom.xml): unpacks the AARs that Maven copied to target/aars, puts their classes on
# the class path and compiles the app's and the AARs' resources with Debian's aapt (R classes, resources.ap_).
set -e
cd target
rm -rf aar && mkdir -p aar gen classes
res=() pkgs=()
for f in aars/*.aar; do
  d=aar/$(basename "$f" .aar)
  mkdir -p "$d" && (cd "$d" && jar xf "../../$f")
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && (cd classes && jar xf "../$j"); done
  if [ -n "$(ls -A "$d/res" 2>/dev/null)" ]; then
    find "$d/res" -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g' {} +
    res+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")")
  fi
done
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J gen -F resources.ap_ \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
