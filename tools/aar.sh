#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin, generate-sources): unpacks the AARs that
# maven-dependency-plugin listed into target/aars-*.txt, puts their classes on the class
# path (target/classes, test-only ones in target/test-classes), then runs Debian's aapt over
# the app's resources and each AAR's res/ to make R.java and target/resources.ap_.
# "tools/aar.sh glide" (process-sources) then runs Glide's annotation processor over the compiled
# @GlideModule class to write GlideApp and its API into target/generated-sources/glide.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
if [ "${1:-}" = glide ]; then
  cp=$(tr ':' '\n' < $T/compile-cp.txt | grep -v '\.aar$' | paste -sd:)
  mkdir -p $T/generated-sources/glide
  exec javac -proc:only -processorpath "$cp" -cp "$T/glide-module:$T/classes:$cp" \
    -s $T/generated-sources/glide -d $T/glide-module com.app.almawashi.internal.glide.AlmawashiAppGlideModule
fi
mkdir -p $T/classes $T/test-classes $T/aars $T/generated-sources/r
res_dirs=() packages=()
unpack() { # $1: list file, $2: class folder
  [ -f "$1" ] || return 0
  { tr ":" "\n" < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    name=$(basename "$aar" .aar); dir=$T/aars/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
      for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 2>/dev/null || true
      done
    fi
    echo "$dir"
  done
}
mapfile -t main_aars < <(unpack $T/aars-main.txt $T/classes)
unpack $T/aars-test.txt $T/test-classes > /dev/null
for dir in "${main_aars[@]}"; do
  [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] && res_dirs+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res_dirs[@]}" --extra-packages "$extra" \
  -J $T/generated-sources/r -F $T/resources.ap_
