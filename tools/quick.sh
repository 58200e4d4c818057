#!/usr/bin/env bash
# Quick look at a few Java files between two check.sh runs: compiles them against the classes of the last
# tools/check.sh run (other sources come from src/main/java and stubs/java as needed) and prints their errors.
# Usage: tools/quick.sh path/To/File.java ...   (Kotlin changes show only in the next check.sh)
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd); c=$base/target/check
out=$(mktemp -d)
javac -J-Xmx3g -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW -implicit:none \
  -sourcepath "$base/src/main/java:$base/stubs/java:$base/target/generated-sources/r" -d "$out" \
  -cp "$c/kt:$c/java:$base/target/lib-classes:$(cat "$c/cp.txt")" "$@" 2>&1 | grep -A2 -F "$(printf '%s\n' "$@" | sed 's#.*/##')" | grep -v '^--$'
rm -rf "$out"
