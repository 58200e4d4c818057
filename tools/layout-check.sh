#!/usr/bin/env bash
# Lays out the made pages on the host's window (tools/LayoutCheck.java) and writes target/layout-check.txt.
# Run after a build of the tests (mvn test-compile) of the layouts as they are (aapt numbers the ids in the order it
# meets them: layouts changed since need a build). Usage: tools/layout-check.sh [-Dlayouts=name,name]   (mvn: $MVN, default mvn)
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd); cd "$base"
mvn=${MVN:-mvn}
[ -s target/test-cp.txt ] || $mvn -q dependency:build-classpath -Dmdep.includeScope=test -Dmdep.outputFile=target/test-cp.txt >/dev/null
javac -nowarn -encoding UTF-8 -d target/test-classes -cp "target/classes:target/test-classes:$(cat target/test-cp.txt)" tools/LayoutCheck.java
$mvn -B -q surefire:test -Dtest=LayoutCheck -Dsurefire.failIfNoSpecifiedTests=false "$@"
