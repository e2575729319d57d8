#!/usr/bin/env bash
# Development check, quicker than mvn: builds R from res/ (aapt), compiles every source (src/main/java, stubs)
# with javac and prints the errors in the files whose path matches one of the given patterns (all if none).
# Needs one `mvn generate-sources` before (it unpacks the AARs). Usage: build/check.sh [grep -E pattern]
cd "$(dirname "$0")/.."
[ -f target/cp.txt ] || mvn -q -B dependency:build-classpath -Dmdep.outputFile=target/cp.txt -Dmdep.includeScope=test >/dev/null
w=$(mktemp -d)
trap 'rm -rf $w' EXIT
# aapt stops at the first faulty file: set such files aside in a copy of res/ (and say so) until R can be made
cp -r src/main/res $w/res
for i in $(seq 1 200); do
  bash build/resources.sh $w/r $w/res > $w/aapt 2>&1 && break
  bad=$(grep -oE "^$w/res/[^:]+" $w/aapt | sort -u)
  [ -z "$bad" ] && { cat $w/aapt; break; }
  for f in $bad; do echo "aapt set aside ${f#$w/}: $(grep -m1 -F "$f" $w/aapt | cut -d: -f3-)"; rm -f "$f"; done
done
find src/main/java stubs $w/r -name '*.java' > $w/files
javac -d $w/classes -cp "target/classes:$(cat target/cp.txt)" -proc:none -implicit:none -nowarn -encoding UTF-8 \
  -Xmaxerrs 100000 -XDshould-stop.ifError=FLOW @$w/files > $w/out 2>&1
awk -v pat="${1:-.}" '/^[^ ].*\.java:[0-9]+: error:/ { keep = ($0 ~ pat); if (keep) n++ } keep { print } END { print n+0 " errors" > "/dev/stderr" }' $w/out
