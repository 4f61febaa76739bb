#!/usr/bin/env bash
# Android part of the Maven build (run in generate-sources by exec-maven-plugin):
# unpacks the AARs copied to target/aar, compiles src/main/res with theirs through Debian's aapt into
# target/resources.ap_ and the R classes, and writes Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")"
t=target
work=$t/aar-unpacked
rm -rf "$work" && mkdir -p "$work" $t/classes $t/test-classes/com/android/tools $t/generated-sources/r

unpack() { # $1 aar, $2 classes folder; prints the aar's package
  local dir=$work/$(basename "$1" .aar)
  unzip -qo "$1" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$2"
  sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1
}

packages=com.sydato.attendees:com.sydato.chat:com.sydato.survey:com.sydato.chameleon:com.sydato.ui
res_args=()
for aar in $t/aar/*.aar; do
  pkg=$(unpack "$aar" $t/classes)
  res=$work/$(basename "$aar" .aar)/res
  if [ -d "$res" ] && [ -n "$(ls -A "$res")" ]; then
    # The three things Debian's aapt does not accept in newer AAR resources.
    find "$res" -path '*/values*/*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"\s+(name="android:)#<attr \1#g' {} +
    find "$res" -path '*/layout*/*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res_args+=(-S "$res")
  fi
  packages=$packages:$pkg
done
for aar in $t/aar-test/*.aar; do unpack "$aar" $t/test-classes > /dev/null; done

aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ \
  --extra-packages "$packages"

cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.sydato.android
EOF
