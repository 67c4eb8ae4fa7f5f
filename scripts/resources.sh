#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AAR libraries, compiles the resources
# with Debian's aapt into R classes and target/resources.ap_, and points Robolectric at that APK.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar" "$T/assets" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"

unpack() { # $1 = folder of .aar files, $2 = where their classes go
  for f in "$1"/*.aar; do
    [[ -f $f ]] || continue
    d=$T/aar/$(basename "$f" .aar)
    [[ -d $d ]] && continue
    unzip -qo "$f" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [[ -f $j ]]; then unzip -qo "$j" -d "$2" -x 'META-INF/*' || [[ $? == 11 ]]; fi
    done
  done
}
unpack "$T/aars/main" "$T/classes"
unpack "$T/aars/test" "$T/test-classes"

# What aapt v1 rejects in some libraries' resources.
find "$T/aar" -path '*/res/*' -type d -regex '.*-v\(3[1-9]\|[4-9][0-9]\)\(-.*\)?' -prune -exec rm -rf {} +
find "$T/aar" -path '*/res/values*' -name '*.xml' -exec sed -i -E \
  -e 's/<id name=/<item type="id" name=/g' \
  -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' -e 's/<attr format="[^"]*" (name="android:)/<attr \1/g' \
  -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
find "$T/aar" -path '*/res/*' -name '*.xml' ! -path '*/res/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +

args=()
mkdir -p "$T/assets"
for d in "$T"/aar/*/; do
  if [[ -d $d/res ]]; then args+=(-S "$d/res"); fi
  if [[ -d $d/assets ]]; then cp -r "$d/assets/." "$T/assets/"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" -A "$T/assets" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_"

# One R per library package, each nested class extending the app's (made non-final for that).
app=com.drarovel.demotaxiapp
appR=$T/generated-sources/r/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$appR"
types=$(grep -oE 'public static class [a-z_]+' "$appR" | awk '{print $4}')
for m in "$T"/aar/*/AndroidManifest.xml; do
  pkg=$(grep -oE 'package="[^"]+"' "$m" | head -1 | cut -d'"' -f2)
  [[ -z $pkg || $pkg == "$app" || -f $T/generated-sources/r/${pkg//.//}/R.java ]] && continue
  mkdir -p "$T/generated-sources/r/${pkg//.//}"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app.R.$t {}"; done
    echo "}"; } > "$T/generated-sources/r/${pkg//.//}/R.java"
done
echo "android_resource_apk=$PWD/$T/resources.ap_" > "$T/test-classes/com/android/tools/test_config.properties"
