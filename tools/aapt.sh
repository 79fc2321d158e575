#!/bin/bash
# Unpacks the AAR dependencies' classes into target/classes and links all resources with aapt into
# one R for the app package and, through --extra-packages, the module packages and each AAR's own.
set -e
T=target; rm -rf $T/aar-x; mkdir -p $T/classes $T/aar-x $T/generated-sources/r
S=(-S src/main/res); P=(com.zaldenex.modulelogin com.zaldenex.moduleliveplayer com.zaldenex.modulemyclass com.calsalia.baseproject)
for a in $T/aar/*.aar; do
  n=$(basename $a .aar); d=$T/aar-x/$n; mkdir -p $d; unzip -qo $a -d $d
  [ -f $d/classes.jar ] && { unzip -qo $d/classes.jar -d $T/classes -x 'META-INF/*' || [ $? = 11 ]; } >/dev/null 2>&1
  if [ -d $d/res ] && [ -n "$(ls -A $d/res)" ]; then S+=(-S $d/res); P+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)); fi
done
extra=$(IFS=:; echo "${P[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${S[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J $T/generated-sources/r --extra-packages $extra -F $T/resources.ap_
mkdir -p $T/classes/com/android/tools
cat > $T/classes/com/android/tools/test_config.properties <<P
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_custom_package=com.zaldenex.boaoclassroom
P
