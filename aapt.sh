#!/bin/sh
# Build step run by Maven (exec-maven-plugin): unpacks the classes of each AAR that Maven copied
# into target/aars (target/test-aars for the tests), then makes R for the app and every library
# package with Debian's aapt, and packs the resources Robolectric loads (target/app.ap_).
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/aar && mkdir -p $T/aar $T/classes $T/test-classes $T/generated-sources/r
res="" pkgs=""
for a in $T/aars/*.aar $T/test-aars/*.aar; do
    d=$T/aar/$(basename "$a" .aar)
    unzip -qo "$a" -d "$d"
    case "$a" in $T/test-aars/*) out=$T/test-classes ;; *) out=$T/classes ;; esac
    [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $out -x 'META-INF/*'
    [ -d "$d/res" ] && res="$res -S $d/res"
    pkgs="$pkgs:$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J $T/generated-sources/r -F $T/app.ap_ --extra-packages "${pkgs#:}"
