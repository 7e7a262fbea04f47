#!/usr/bin/env bash
# Android steps plain Maven cannot do; run by exec-maven-plugin in generate-sources.
#  1. explode every .aar dependency (ordered lists written by dependency:build-classpath)
#  2. unzip each aar's classes.jar (+ libs/*.jar) into target/classes (main aars) or
#     target/test-classes (test-only aars), so javac, kotlinc and surefire all see them
#  3. aapt: merge app + aar resources and assets into target/resources.ap_, and R.java with
#     constant ids for the manifest package + $EXTRA_R_PACKAGES; light R classes for aar packages
#  4. write com/android/tools/test_config.properties for Robolectric (binary resources mode)
# Needs: bash, unzip, aapt, android-framework-res (apt-get install -y aapt android-framework-res unzip)
set -euo pipefail
shopt -s inherit_errexit

: "${BASEDIR:?}" "${BUILD_DIR:?}"
AAPT=${AAPT:-aapt}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
EXTRA_R_PACKAGES=${EXTRA_R_PACKAGES:-}              # colon separated, e.g. com.example.lib
MANIFEST=${MANIFEST:-$BASEDIR/src/main/AndroidManifest.xml}
RES=$BASEDIR/src/main/res
ASSETS=$BASEDIR/src/main/assets
AAR_DIR=$BUILD_DIR/aar
GEN_R=$BUILD_DIR/generated-sources/r
GEN_TEST_RES=$BUILD_DIR/generated-test-resources/robolectric
RES_APK=$BUILD_DIR/resources.ap_

command -v "$AAPT" >/dev/null || { echo "ERROR: $AAPT not found; run: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "ERROR: $FRAMEWORK_RES missing; run: apt-get install -y android-framework-res" >&2; exit 1; }
command -v unzip >/dev/null || { echo "ERROR: unzip not found; run: apt-get install -y unzip" >&2; exit 1; }

# dependency:build-classpath output: one line, ':'-separated, in Maven resolution order
list() { [ -s "$1" ] && tr ':' '\n' < "$1" | sed '/^$/d' || true; }
mapfile -t MAIN_AARS < <(list "$AAR_DIR/main.classpath")
mapfile -t ALL_AARS < <(list "$AAR_DIR/all.classpath")

aapt1_compat() {   # $1 = exploded aar dir: rewrite the aapt2-only syntax that aapt 1 rejects
  local f
  [ -d "$1/res" ] || return 0
  for f in "$1"/res/values*/*.xml; do
    [ -f "$f" ] || continue
    sed -i -E \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
      -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' "$f"
  done
  # aapt2 accepts forward references (@id/x before @+id/x in the same file); aapt 1 does not
  find "$1/res" -name '*.xml' ! -path '*/res/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
}
explode() {   # $1 = .aar file; prints the exploded directory
  local dir=$AAR_DIR/$(basename "$1" .aar)
  if [ ! -f "$dir/.exploded" ] || [ "$1" -nt "$dir/.exploded" ] || [ "$0" -nt "$dir/.exploded" ]; then
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$1" -d "$dir"
    aapt1_compat "$dir"
    touch "$dir/.exploded"
  fi
  echo "$dir"
}
add_classes() {   # $1 = exploded aar dir, $2 = classes dir; -u skips files already up to date
  local j
  mkdir -p "$2"
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -q -u -o "$j" -d "$2" || [ $? -eq 1 ]   # 1 = warnings only (e.g. an empty classes.jar)
  done
  return 0
}

# a changed aar list leaves stale classes behind: start target/classes afresh (javac, kotlinc redo it)
if [ -f "$AAR_DIR/.classes-from" ] && ! cat "$AAR_DIR"/*.classpath | cmp -s - "$AAR_DIR/.classes-from"; then
  rm -rf "$BUILD_DIR/classes" "$BUILD_DIR/test-classes"
fi

APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
declare -A IS_MAIN=()
RES_ARGS=() ASSET_ARGS=() PKGS=()
[ -d "$RES" ] && RES_ARGS+=(-S "$RES")            # first -S wins over later ones (libraries)
[ -d "$ASSETS" ] && ASSET_ARGS+=(-A "$ASSETS")
for aar in "${MAIN_AARS[@]}"; do
  IS_MAIN[$aar]=1
  dir=$(explode "$aar")
  add_classes "$dir" "$BUILD_DIR/classes"
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && RES_ARGS+=(-S "$dir/res")
  [ -d "$dir/assets" ] && ASSET_ARGS+=(-A "$dir/assets")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
for aar in "${ALL_AARS[@]}"; do               # test-scope-only aars (androidx.test:monitor, ...)
  [ -n "${IS_MAIN[$aar]:-}" ] || add_classes "$(explode "$aar")" "$BUILD_DIR/test-classes"
done

cat "$AAR_DIR"/*.classpath > "$AAR_DIR/.classes-from"

# aapt writes a full R.java (all ids) for every --extra-packages entry: ~40 aar packages cost
# ~7 s of aapt and ~15 s of javac. So aapt gets only the app's own extra packages; each aar
# package gets an R whose nested classes extend the app's R classes (aar bytecode reads its R
# fields with getstatic, which the JVM resolves through superclasses; values stay constants).
IFS=: read -r -a EXTRA <<< "$EXTRA_R_PACKAGES"
EXTRA_PKGS=$(printf '%s\n' "${EXTRA[@]}" | sed '/^$/d' | grep -vxF "$APP_PKG" | sort -u | paste -sd: - || true)
LIB_PKGS=$(printf '%s\n' "${PKGS[@]}" | sed '/^$/d' | grep -vxF -e "$APP_PKG" ${EXTRA[@]/#/-e } | sort -u || true)

# aapt only when an input is newer than its output (build-classpath rewrites its file only on change)
if [ ! -f "$RES_APK" ] || [ ! -d "$GEN_R" ] || [ -n "$(find "$MANIFEST" "$AAR_DIR"/*.classpath "$0" \
      $( [ -d "$RES" ] && echo "$RES" ) $( [ -d "$ASSETS" ] && echo "$ASSETS" ) -newer "$RES_APK" 2>/dev/null | head -1)" ]; then
  rm -rf "$GEN_R" && mkdir -p "$GEN_R"
  echo "aapt: $(( ${#RES_ARGS[@]} / 2 )) res dirs; R for $APP_PKG${EXTRA_PKGS:+:$EXTRA_PKGS} + $(wc -w <<< "$LIB_PKGS") aar packages"
  "$AAPT" package -f -m --auto-add-overlay --no-version-vectors \
    -M "$MANIFEST" -I "$FRAMEWORK_RES" "${RES_ARGS[@]}" "${ASSET_ARGS[@]}" \
    ${EXTRA_PKGS:+--extra-packages "$EXTRA_PKGS"} -J "$GEN_R" -F "$RES_APK.tmp"
  APP_R=$GEN_R/${APP_PKG//.//}/R.java
  sed -i 's/^    public static final class /    public static class /' "$APP_R"
  INNER=$(sed -n 's/^    public static class \([A-Za-z0-9_]*\) {.*/\1/p' "$APP_R")
  for pkg in $LIB_PKGS; do
    mkdir -p "$GEN_R/${pkg//.//}"
    { echo "package $pkg;"
      echo "/** Generated by android-prep.sh: the ids of $APP_PKG.R (one merged resource table). */"
      echo "public final class R {"
      for c in $INNER; do echo "    public static final class $c extends $APP_PKG.R.$c {}"; done
      echo "}"
    } > "$GEN_R/${pkg//.//}/R.java"
  done
  mv "$RES_APK.tmp" "$RES_APK"
fi

mkdir -p "$GEN_TEST_RES/com/android/tools"
cat > "$GEN_TEST_RES/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$MANIFEST
android_resource_apk=$RES_APK
android_custom_package=$APP_PKG
EOF
