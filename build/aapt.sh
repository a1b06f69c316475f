#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the class path and links the app's resources with
# theirs through aapt: R for the app and each AAR's package, and the resource package that
# Robolectric loads.
set -eu
t=target
res=()
pkgs=()
mkdir -p "$t/classes" "$t/generated-sources/r"
for a in "$t"/aar/*.aar; do
    d=${a%.aar}
    [ -d "$d" ] || unzip -qo "$a" -d "$d"
    [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$t/classes"
    for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$t/classes"; done
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        # the framework-res of aapt's -I lacks android:lStar (API 31), and aapt reads no <id> tag
        grep -rlE 'android:lStar|<id ' "$d/res" | xargs -r sed -i -e '/android:lStar/d' -e 's/<id name=/<item type="id" name=/'
        res+=(-S "$d/res")
        pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" \
    -F "$t/resources.ap_" --extra-packages "$extra"
