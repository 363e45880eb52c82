#!/bin/sh
# compile stubs/ into target/classes (so buildable.py sees them). Run from the project root.
[ -d stubs ] || exit 0
find stubs -name '*.java' > /tmp/stubs-$$.txt
javac -nowarn -encoding UTF-8 -proc:none -d target/classes -cp "$(cat target/classpath.txt):target/classes" @/tmp/stubs-$$.txt && echo stubs ok
