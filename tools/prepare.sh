#!/usr/bin/env bash
# Prepares a build: links the sources that the build compiles, makes the native stand-in library
# and makes R (and ButterKnife's R2) with Debian's aapt. Args: BASEDIR BUILD_DIR
set -euo pipefail
base=$1; target=$2

# 1. Sources: src/main/java and stubs/java, less the files that excluded/*.txt name
#    (one path a line, relative to the repository; '#' starts a comment).
src="$target/src-main"; rm -rf "$src"; mkdir -p "$src"
cat "$base"/excluded/*.txt 2>/dev/null | sed -e 's/#.*//' -e 's/[[:space:]]*$//' | grep -v '^$' | sort -u > "$target/excluded.txt" || true
for root in src/main/java stubs/java; do
  [ -d "$base/$root" ] || continue
  (cd "$base" && find "$root" -type f \( -name '*.java' -o -name '*.kt' \)) | sort \
    | comm -23 - "$target/excluded.txt" | while IFS= read -r f; do
      rel=${f#"$root"/}; mkdir -p "$src/$(dirname "$rel")"; ln -sf "$base/$f" "$src/$rel"; done
done

# (tools/fixpoint.py relinks the sources alone between its compiles: classes go back to the
# unpacked libraries alone, so that no class of a file left out stays behind.)
if [ "${PREPARE_SOURCES_ONLY:-}" = 1 ]; then
  rm -rf "$target/classes"; cp -al "$target/lib-classes" "$target/classes"; exit 0
fi

# 2. The native stand-ins that the code loads (System.loadLibrary("msaoaidsec"), "mp3lame").
mkdir -p "$target/native"
gcc -shared -fPIC -o "$target/native/libmsaoaidsec.so" "$base/stubs/native/msaoaidsec.c"
gcc -shared -fPIC -o "$target/native/libmp3lame.so" "$base/stubs/native/mp3lame.c"

# 3. AARs: unpack classes into target/classes (test-only ones into target/test-classes), then R.
fw=/usr/share/android-framework-res/framework-res.apk
unpack() { mkdir -p "$2"; for aar in "$1"/*.aar; do [ -e "$aar" ] || continue
  if [ "$1" != "$target/aar/main" ] && [ -e "$target/aar/main/${aar##*/}" ]; then continue; fi
  d=${aar%.aar}; rm -rf "$d"; mkdir -p "$d"; unzip -q -o "$aar" -d "$d"
  if [ -d "$d/res" ]; then find "$d/res" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"/>#<attr name="\1"/>#g' {} +
    find "$d/res" -path '*/layout*/*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +; fi
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -e "$j" ]; then unzip -q -o "$j" -d "$2"; fi; done
done; }
rm -rf "$target/classes"
unpack "$target/aar/main" "$target/classes"; unpack "$target/aar/test" "$target/test-classes"
rm -rf "$target/lib-classes"; cp -al "$target/classes" "$target/lib-classes"
res_args=(-S "$base/src/main/res"); pkgs=()
for d in "$target"/aar/main/*/; do
  pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$pkg" ]; then pkgs+=("$pkg"); fi
  # The support-library AARs (android.support.*, android.arch.*) repeat androidx's resources in
  # older formats, which clash in one res tree: their R classes are made from androidx's resources.
  case "$pkg" in android.support.*|android.arch.*) continue ;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then res_args+=(-S "$d/res"); fi; done
# The in-house modules' R classes: one res tree, so every R has the same ids.
pkgs+=(com.selledex.common com.selledex.live com.selledex.album com.selledex.uikit com.selledex.share
  com.selledex.component com.selledex.ailab com.selledex.gm_flutter com.selledex.base com.selledex.hybrid
  com.selledex.qrcode com.selledex.networking com.selledex.cindy com.selledex.albumlibrary
  com.camerakit com.wonderkiln.camerakit.core)  # R of the camera library stand-ins
gen="$target/generated-sources/r"; rm -rf "$gen"; mkdir -p "$gen"; extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$base/src/main/assets" -I "$fw" \
  -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
# R2: ButterKnife's constant copy of R, for annotations.
for p in com/torlelia/zhensuo com/selledex/ailab; do
  sed -e 's/\bclass R\b/class R2/' "$gen/$p/R.java" > "$gen/$p/R2.java"; done
# View accessors that Kotlin files import from kotlinx.android.synthetic (made from the layouts).
python3 "$base/tools/synthetic.py" "$base" "$gen"
# ARouter's route table from the code's @Route/@Interceptor annotations (no annotation processor here).
python3 "$base/tools/arouter-routes.py" "$base/src/main/java" "$gen"
