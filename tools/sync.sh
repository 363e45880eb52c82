#!/bin/sh
# copy /work/main's working tree (no target, no .git) to /work/verify
rm -rf /work/verify && mkdir -p /work/verify && cd /work/main && tar --exclude=./target --exclude=./.git -cf - . | (cd /work/verify && tar xf -)
