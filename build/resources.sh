#!/usr/bin/env bash
# generate-sources: unpacks the aars' classes, and makes R and the resources apk with Debian's aapt.
set -e
t=target
mkdir -p $t/generated-sources/r $t/classes $t/test-classes/com/android/tools $t/aar-res
res=(-S src/main/res)
pkgs=()
sums=()
for a in $t/aars/*.aar; do
  n=$(basename "$a" .aar)
  unzip -p "$a" classes.jar > $t/aar.jar && unzip -oq $t/aar.jar -d $t/classes
  if unzip -l "$a" 'res/*' 2>/dev/null | grep -q 'res/.*/'; then
    rm -rf $t/aar-res/$n && unzip -oq "$a" 'res/*' AndroidManifest.xml -d $t/aar-res/$n
    # a library shipped twice (support 28 and its androidx twin) has the same resources: add them once
    sum=$(cd $t/aar-res/$n/res && find . -type f | sort | xargs cat | md5sum | cut -c1-32)
    case " ${sums[*]} " in *" $sum "*) ;; *) sums+=($sum); res+=(-S $t/aar-res/$n/res) ;; esac
    pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $t/aar-res/$n/AndroidManifest.xml | head -1))
  fi
done
for a in $t/test-aars/*.aar; do
  [ -e "$a" ] || continue
  unzip -p "$a" classes.jar > $t/aar.jar && unzip -oq $t/aar.jar -d $t/test-classes
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay ${extra:+--extra-packages $extra} -J $t/generated-sources/r \
  -M src/main/AndroidManifest.xml "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\n' "$PWD/$t/resources.ap_" "$PWD/src/main/AndroidManifest.xml" \
  > $t/test-classes/com/android/tools/test_config.properties
