#!/bin/bash
# Unpacks every AAR that Maven copied to target/aars: its classes (and libs/*.jar) into
# target/classes (androidx.test ones into target/test-classes), then links the app's resources
# with every AAR's resources through aapt into R classes and target/resources.ap_.
set -e
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/test-classes $T/aar-unpacked $T/generated-sources/r
RES=(-S src/main/res)
PKGS=()
for aar in $T/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$T/aar-unpacked/$name
  out=$T/classes
  case "$name" in androidx.test.*) out=$T/test-classes ;; esac
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] || continue
      unzip -qo "$jar" -x 'META-INF/*' -d $out || [ $? -eq 11 ]
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then RES+=(-S "$dir/res"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
  -J $T/generated-sources/r -F $T/resources.ap_ "${RES[@]}"
