#!/usr/bin/env python3
"""../shared/buildable.py with annotation processing on (javac finds Lombok on the class path, as the
Maven build does), so that files needing only Lombok's generated members count as building.
javac skips annotation processing for the whole compile when any file has an error it can't recover
from before processing (anything but an unresolved name), so each javac call first finds those files
with -proc:only and compiles the others without them; their errors are reported as they are."""
import os, re, runpy, subprocess, sys

_run = subprocess.run
ERR = re.compile(r"^(/\S+?\.java):\d+: error: (.*)$")
RECOVERABLE = re.compile(r"cannot find symbol|package \S+ does not exist|static import only")


def run(cmd, *args, **kwargs):
    if not (cmd and cmd[0] == "javac"):
        return _run(cmd, *args, **kwargs)
    cmd = [c for c in cmd if c != "-proc:none"]
    listfile = [c for c in cmd if c.startswith("@")][0][1:]
    files = open(listfile).read().split("\n")
    first = _run(cmd + ["-proc:only"], *args, **kwargs)
    lines = first.stdout.splitlines() + first.stderr.splitlines()
    bad = set()
    for line in lines:
        m = ERR.match(line)
        if m and not RECOVERABLE.search(m.group(2)):
            bad.add(m.group(1))
    if not bad:
        return _run(cmd, *args, **kwargs)
    with open(listfile, "w") as f:
        f.write("\n".join(p for p in files if os.path.abspath(p) not in bad and p not in bad))
    second = _run(cmd, *args, **kwargs)
    with open(listfile, "w") as f:
        f.write("\n".join(files))
    # keep the three lines after each kept error (buildable reads the symbol line from them)
    out = []
    for i, l in enumerate(lines):
        if any(l.startswith(b + ":") for b in bad):
            out.extend(lines[i:i + 4])
    second.stderr = second.stderr + "\n" + "\n".join(out) + "\n"
    if not second.returncode:
        second.returncode = 1
    return second


subprocess.run = run
sys.argv[0] = "../shared/buildable.py"
runpy.run_path("../shared/buildable.py", run_name="__main__")
