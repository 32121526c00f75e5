#!/usr/bin/env bash
# Run by Maven in generate-sources. Unpacks the AARs that Maven copied: the classes of the app's
# reach target/classes, those of the test AARs target/test-aar-classes; each res/ and assets/ goes to
# Debian's aapt with the app's, which makes R for the app and each AAR package and the resources
# package that Robolectric loads through com/android/tools/test_config.properties.
set -e
cd "$(dirname "$0")/.."
t=target
rm -rf $t/aar $t/assets $t/generated-sources/r
mkdir -p $t/classes $t/test-aar-classes $t/assets $t/generated-sources/r $t/test-classes/com/android/tools
res=(-S src/main/res)
packages=()
for aar in $t/aars/*.aar; do
  d=$t/aar/$(basename "$aar" .aar)
  mkdir -p "$d" && unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $t/classes
  done
  [ -d "$d/res" ] && res+=(-S "$d/res")
  [ -d "$d/assets" ] && cp -r "$d/assets/." $t/assets/
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
done
for aar in $t/test-aars/*.aar; do
  unzip -p "$aar" classes.jar > $t/test-aar.jar
  unzip -qo $t/test-aar.jar -d $t/test-aar-classes
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A $t/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$t/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.evrevia.skinfinderminecraft
PROPS
