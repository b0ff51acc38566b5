#!/usr/bin/env bash
# Android steps of the Maven build (no Android SDK here): puts the AARs' classes on the class path,
# links all resources with Debian's aapt2 into target/resources.ap_, writes the library R classes
# and Robolectric's test_config.properties. Called by maven-antrun-plugin with the target folder.
set -euo pipefail
T=$(realpath "$1")
B=$(pwd)
FW=/usr/share/android-framework-res/framework-res.apk
W=$T/android
mkdir -p "$W/aar" "$W/res-zip" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

# 1. AARs: classes.jar and libs/*.jar into the class folders; res/ kept for aapt2.
unpack() { # folder-of-aars class-folder
  for aar in "$1"/*.aar; do
    [ -e "$aar" ] || continue
    n=$(basename "$aar" .aar)
    d=$W/aar/$n
    if [ ! -d "$d" ]; then
      mkdir -p "$d" && unzip -q -o "$aar" -d "$d"
    fi
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi
    done
  done
}
unpack "$T/aars" "$T/classes"
unpack "$T/test-aars" "$T/test-classes"

# 2. Framework resources newer than framework-res.apk (Android 10): a small "android" package that
#    holds the public ids of android-all's android.R that the apk lacks.
SUP=$W/framework-supplement.apk
if [ ! -e "$SUP" ]; then
  python3 "$B/scripts/android_res.py" supplement "$T/android-all"/android-all-*.jar "$FW" "$W/supplement"
  aapt2 compile --dir "$W/supplement/res" -o "$W/supplement.zip"
  aapt2 link -x -o "$SUP" --manifest "$W/supplement/AndroidManifest.xml" -I "$FW" "$W/supplement.zip"
fi

# 3. Library resources (material's <macro> values inlined, as Debian's aapt2 knows no macros).
LIBS=() PKGS=()
for d in "$W"/aar/*/; do
  n=$(basename "$d")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  z=$W/res-zip/$n.zip
  if [ ! -e "$z" ]; then
    python3 "$B/scripts/android_res.py" macros "$d/res" "$W/res-lib/$n"
    aapt2 compile --dir "$W/res-lib/$n" -o "$z"
  fi
  LIBS+=(-R "$z") PKGS+=("$pkg")
done

# 4. App resources, linked with the hand-kept R ids kept stable.
rm -f "$W/app.zip"
aapt2 compile --dir "$B/src/main/res" -o "$W/app.zip"
python3 "$B/scripts/android_res.py" stable-ids "$W/stable-ids.txt" "$B"/src/main/java/com/fenteza/biorhythms/R.java \
  "$B"/src/main/java/androidx/cardview/R.java "$B"/src/main/java/androidx/test/core/R.java \
  "$B"/src/main/java/androidx/test/ext/junit/R.java "$B"/src/main/java/androidx/test/ext/junit/ktx/R.java
G=$T/generated-sources/r
rm -rf "$G" && mkdir -p "$G"
aapt2 link -o "$T/resources.ap_" -I "$FW" -I "$SUP" --manifest "$B/src/main/AndroidManifest.xml" \
  --auto-add-overlay "${LIBS[@]}" -R "$W/app.zip" --java "$G" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" --stable-ids "$W/stable-ids.txt" \
  --output-text-symbols "$W/R.txt"
# These R classes are kept by hand in src/main/java.
rm -f "$G"/com/fenteza/biorhythms/R.java "$G"/androidx/cardview/R.java

# 5. What Robolectric reads to load the binary resources.
mkdir -p "$T/test-classes/com/android/tools" "$W/assets"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_resource_apk=$T/resources.ap_
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_merged_assets=$W/assets
android_custom_package=com.fenteza.biorhythms
EOF
