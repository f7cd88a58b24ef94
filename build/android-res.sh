#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin), after maven-dependency-plugin
# listed every AAR dependency with its file in target/aars.txt (it cannot unpack .aar itself).
#  1. unzips each AAR's classes.jar (+ libs/*.jar) into target/classes, which is on
#     every compile/test class path (javac, kotlinc, surefire)
#  2. runs Debian's aapt v1 over src/main/res + all AAR res dirs -> R.java for the app
#     and every AAR package, and the binary resource apk target/resources.ap_
#  3. writes com/android/tools/test_config.properties for Robolectric
set -euo pipefail
base=$1; out=$2
fw=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
gen=$out/generated-sources/aapt
rm -rf "$gen"; mkdir -p "$gen" "$out/classes" "$out/test-classes/com/android/tools"
S=(-S "$base/src/main/res"); pkgs=(com.lanvifen.ekdialog com.lanvifen.ekwplugins com.syvinix.ekplayer)
rm -rf "$out/aar"; mkdir -p "$out/aar"
for f in $(grep -o '/[^:]*\.aar$' "$out/aars.txt" | sort -u); do
  d=$out/aar/$(basename "$f" .aar)
  unzip -qo "$f" -d "$d"
  # aapt2-only syntax that aapt v1 rejects: <id name=".."/> and a format on an android: attr reference
  find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
    -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} + 2>/dev/null || true
  # aapt v1 wants an id created (@+id) before a plain @id reference to it; aapt2 does not
  find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} + 2>/dev/null || true
  [ -f "$d/classes.jar" ] && unzip -qqo "$d/classes.jar" -d "$out/classes"
  for j in "$d"/libs/*.jar; do [ -f "$j" ] && unzip -qqo "$j" -d "$out/classes"; done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    S+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
rm -rf "$out/classes/module-info.class" "$out/classes/META-INF/versions"
# only the first of several definitions of one <attr> may keep its format (aapt v1)
res_dirs=(); for ((i=1; i<${#S[@]}; i+=2)); do res_dirs+=("${S[i]}"); done
python3 "$base/build/dedupe-attrs.py" "${res_dirs[@]}"
extra=$(IFS=:; echo "${pkgs[*]-}")
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors "${assets[@]}" \
  -M "$base/src/main/AndroidManifest.xml" -I "$fw" "${S[@]}" \
  -J "$gen" ${extra:+--extra-packages "$extra"} -F "$out/resources.ap_"
pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$base/src/main/AndroidManifest.xml" | head -1)
cat > "$out/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$out/resources.ap_
android_custom_package=$pkg
P
echo "aapt: ${#pkgs[@]} AAR resource sets, R for $pkg${extra:+:$extra}"
