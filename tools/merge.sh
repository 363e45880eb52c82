#!/bin/bash
# Snapshot /work/main into /work/verify, find what builds (Java and Kotlin together, to a fixpoint),
# rewrite pom/README there, run mvn test there.
set -e
T=/work/main/tools
$T/sync.sh
cd /work/verify
mvn -B -q initialize > /tmp/m-init.log 2>&1
cp target/classpath.txt /tmp/m-cp.txt
$T/stubs.sh
# R classes (aapt.sh writes them under target/generated-sources/r) so files that read resources count as building
sh aapt.sh > /tmp/m-aapt.log 2>&1 && find target/generated-sources/r -name '*.java' > /tmp/m-r.txt && javac -nowarn -encoding UTF-8 -proc:none -d target/classes @/tmp/m-r.txt
cp -r target/classes /tmp/m-base-classes.tmp; rm -rf /tmp/m-base-classes; mv /tmp/m-base-classes.tmp /tmp/m-base-classes
rm -rf /tmp/kt-new; python3 $T/ktbuild.py --all-java /tmp/kt-new > /tmp/m-kt.txt 2>&1; tail -1 /tmp/m-kt.txt
for i in 1 2 3 4; do
  rm -rf target/classes; cp -r /tmp/m-base-classes target/classes; cp -r /tmp/kt-new/. target/classes/
  python3 $T/buildable_lombok.py > /tmp/m-b.txt 2>&1; tail -1 /tmp/m-b.txt
  rm -rf target/classes; cp -r /tmp/m-base-classes target/classes
  cp /tmp/m-kt.txt /tmp/m-kt-last.txt
  rm -rf /tmp/kt-new; python3 $T/ktbuild.py /tmp/m-b.txt /tmp/kt-new > /tmp/m-kt.txt 2>&1; tail -1 /tmp/m-kt.txt
  if diff -q <(grep '^BUILD' /tmp/m-kt.txt) <(grep '^BUILD' /tmp/m-kt-last.txt) >/dev/null; then break; fi
done
rm -rf /tmp/kt-prev; cp -r /tmp/kt-new /tmp/kt-prev
python3 $T/genpom.py /tmp/m-b.txt /tmp/m-kt.txt
rm -rf target
mvn -B -q test > /tmp/m-test.log 2>&1 && echo MVN OK || { echo MVN FAIL; tail -60 /tmp/m-test.log; }
