#!/usr/bin/env bash
# Compiles Android resources with Debian's aapt (v1) and puts AAR classes on the class path.
# Run by Maven (exec-maven-plugin, phase generate-sources) with the build directory as its argument, after maven-dependency-plugin
# (copy-dependencies, includeTypes=aar) has copied the AAR dependencies to
# target/aar-files/ (compile+runtime scope) and target/aar-test-files/ (test scope).
# Needs: apt-get install aapt android-framework-res
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(realpath -m "${1:-target}")
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

# 1. unzip every AAR: target/aar/<artifactId-version>/{classes.jar,res/,AndroidManifest.xml,...}
rm -rf "$T/aar" "$T/aar-test"
unzip_aars() { # <from dir> <to dir>
  for a in "$1"/*.aar; do
    [ -f "$a" ] || continue
    local d="$2/$(basename "$a" .aar)"
    mkdir -p "$d" && (cd "$d" && jar xf "$a")
  done
}
unzip_aars "$T/aar-files" "$T/aar"
unzip_aars "$T/aar-test-files" "$T/aar-test"

# 2. aapt v1 does not know the short <id name="x"/> tag (lifecycle/savedstate AARs use it)
find "$T/aar" -path '*/res/values*/*.xml' -exec \
  sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g; s#<id name="([^"]+)"[[:space:]]*>[[:space:]]*</id>#<item type="id" name="\1"/>#g' {} +

# 3. one aapt run: app res first (first -S wins), every AAR's res as overlay; R.java for the
#    app package and for every library package (--extra-packages), and the resource APK.
res_args=() pkgs=()
for d in "$T"/aar/*/; do
  d=${d%/}
  if [ -d "$d/res" ]; then res_args+=(-S "$d/res"); fi
  if [ -f "$d/AndroidManifest.xml" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
    if [ -n "$p" ]; then pkgs+=("$p"); fi
  fi
done
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay \
  -M src/main/AndroidManifest.xml \
  -S src/main/res "${res_args[@]}" \
  -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" \
  --extra-packages "$extra" \
  -F "$T/resources.ap_"

# 4. AAR classes: compile-scope ones into target/classes (on the compile and test class path),
#    test-scope ones into target/test-classes.
extract_classes() { # <aar dir> <class dir>
  mkdir -p "$2"
  for j in "$1"/*/classes.jar "$1"/*/libs/*.jar; do
    [ -f "$j" ] || continue
    (cd "$2" && jar xf "$j")
  done
  rm -rf "$2/META-INF"
}
extract_classes "$T/aar" "$T/classes"
extract_classes "$T/aar-test" "$T/test-classes"
