#!/usr/bin/env bash
# Compiles every source file, listed in excluded/ or not, and writes each file's errors:
# target/check/errors.txt ("path: line: message"), target/check/by-file.txt (errors a file).
# Java goes on to flow analysis despite errors, so each file's whole list shows at once.
# Kotlin classes that fail leave Java references to them unresolved. Run after one `mvn compile`.
set -uo pipefail
base=$(cd "$(dirname "$0")/.." && pwd); t=$base/target; c=$t/check
[ -d "$t/lib-classes" ] || (cd "$base" && mvn -q generate-sources)
# At most three checks at once on one machine: each takes several GB.
exec 8>"/tmp/zhensuo-check.$(( $$ % 3 )).lock"; flock 8
rm -rf "$c"; mkdir -p "$c/src" "$c/kt" "$c/java"
(cd "$base" && mvn -q dependency:build-classpath -Dmdep.includeScope=provided -Dmdep.outputFile="$c/cp.txt" >/dev/null)
for root in src/main/java stubs/java; do
  [ -d "$base/$root" ] || continue
  (cd "$base" && find "$root" -type f \( -name '*.java' -o -name '*.kt' \)) | while IFS= read -r f; do
    rel=${f#"$root"/}; mkdir -p "$c/src/$(dirname "$rel")"; ln -sf "$base/$f" "$c/src/$rel"; done
done
cp="$t/lib-classes:$(cat "$c/cp.txt")"
# R, and the Kotlin synthetic view accessors typed by every source's view classes (not only the build's).
mkdir -p "$c/gen"; cp -r "$t/generated-sources/r/." "$c/gen/"; rm -rf "$c/gen/kotlinx"
SYNTHETIC_ALL=1 python3 "$base/tools/synthetic.py" "$base" "$c/gen"
m2=~/.m2/repository; kv=2.1.0
kc="$m2/org/jetbrains/kotlin/kotlin-compiler-embeddable/$kv/kotlin-compiler-embeddable-$kv.jar"
# the Kotlin compiler that this check runs (a new machine's ~/.m2 has only the Maven plugin's)
[ -f "$kc" ] || (cd "$base" && mvn -q dependency:get -Dartifact=org.jetbrains.kotlin:kotlin-compiler-embeddable:$kv >/dev/null)
for j in kotlin-stdlib/$kv/kotlin-stdlib-$kv kotlin-script-runtime/$kv/kotlin-script-runtime-$kv \
    kotlin-reflect/1.6.10/kotlin-reflect-1.6.10 kotlin-daemon-embeddable/$kv/kotlin-daemon-embeddable-$kv; do
  kc="$kc:$m2/org/jetbrains/kotlin/$j.jar"; done
kc="$kc:$m2/org/jetbrains/annotations/13.0/annotations-13.0.jar"
kc="$kc:$m2/org/jetbrains/intellij/deps/trove4j/1.0.20200330/trove4j-1.0.20200330.jar"
kc="$kc:$m2/org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm/1.6.4/kotlinx-coroutines-core-jvm-1.6.4.jar"
# Kotlin compiles all or nothing: while files fail, take them out (their errors stay in kotlin.txt) and
# compile the rest again, so that Java sees the Kotlin classes that do compile.
: > "$c/kotlin.txt"
for pass in 1 2 3 4 5 6; do
  rm -rf "$c/kt"; mkdir -p "$c/kt"
  java -Xmx6g -cp "$kc" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler -nowarn -no-stdlib -no-reflect -Xnullability-annotations=@android.annotation:warn \
    -jvm-target 17 -cp "$cp" -d "$c/kt" "$c/src" "$c/gen" > "$c/kotlin.$pass.txt" 2>&1 && break
  bad=$(grep -oE "^(e: )?(file://)?\S*target/check/src/\S+\.kt" "$c/kotlin.$pass.txt" | sed -E 's#^.*target/check/src/#'"$c"'/src/#' | sort -u)
  [ -n "$bad" ] || break
  cat "$c/kotlin.$pass.txt" >> "$c/kotlin.txt"
  for f in $bad; do rel=${f#"$c/src/"}; mkdir -p "$c/out/$(dirname "$rel")"; mv "$f" "$c/out/$rel"; done
done
find "$c/src" "$c/gen" -name '*.java' > "$c/java-files.txt"
javac -J-Xmx6g -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 1000000 -XDshould-stop.ifError=FLOW \
  -implicit:none -d "$c/java" -cp "$c/kt:$cp" @"$c/java-files.txt" > "$c/javac.txt" 2>&1
python3 - "$c" "$base" <<'PY'
import re, sys, collections, os
c, base = sys.argv[1], sys.argv[2]
out = []
for line in open(f"{c}/kotlin.txt", errors="replace"):
    m = re.match(r"^(?:e: )?(?:file://)?(\S+?\.kt):(\d+):\d+:? (?:error: )?(.*)", line.strip())
    if m and "warning" not in line[:10]: out.append((m.group(1), m.group(2), m.group(3)))
for line in open(f"{c}/javac.txt", errors="replace"):
    m = re.match(r"^(\S+\.java):(\d+): error: (.*)", line.rstrip())
    if m: out.append((m.group(1), m.group(2), m.group(3)))
def real(p):
    p = re.sub(r"^.*?target/check/(src|out)/", "", p)
    for root in ("src/main/java", "stubs/java"):
        if os.path.exists(f"{base}/{root}/{p}"): return f"{root}/{p}"
    return p
count = collections.Counter()
with open(f"{c}/errors.txt", "w") as f:
    for p, l, m in out:
        p = real(p); count[p] += 1; f.write(f"{p}:{l}: {m}\n")
with open(f"{c}/by-file.txt", "w") as f:
    for p, n in count.most_common(): f.write(f"{n}\t{p}\n")
print(f"{sum(count.values())} errors in {len(count)} files: {c}/errors.txt, {c}/by-file.txt")
PY
