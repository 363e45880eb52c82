#!/usr/bin/env python3
"""Which .kt files build, given what buildable.py printed (its left-out Java files).
ktbuild.py BUILDABLE_OUTPUT|--all-java OUTDIR [FOLDER ...]
  BUILDABLE_OUTPUT: a file holding the output of `python3 ../shared/buildable.py` (all Java files not
  named there as left out are passed to kotlinc for resolution). OUTDIR: where classes go (a temp dir).
  FOLDER: only try .kt files under these folders (paths below src/main/java); default all.
kc.cp beside this file: the class path of org.jetbrains.kotlin:kotlin-compiler-embeddable:2.2.21
(`mvn dependency:build-classpath` on a pom naming it).
Prints 'BUILD path' for each .kt that compiles, 'LEFT <first error>' for the others. Run from the project root."""
import os, re, subprocess, sys
javalist, out = sys.argv[1], sys.argv[2]
home = os.path.expanduser("~/.m2/repository/org/jetbrains/kotlin")
def jar(a, v="2.2.21"): return f"{home}/{a}/{v}/{a}-{v}.jar"
ccp = open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "kc.cp")).read().strip()
plugin = jar("kotlin-serialization-compiler-plugin-embeddable")
cp = open("target/classpath.txt").read().strip() + ":target/classes"
leftj = set() if javalist == "--all-java" else set(l.split(":")[0] for l in open(javalist) if re.match(r"^\S+\.java:", l))
java = sorted(os.path.join(d, f) for d, _, fs in os.walk("src/main/java") for f in fs
              if f.endswith(".java") and os.path.relpath(os.path.join(d, f), "src/main/java") not in leftj)
java += sorted(os.path.join(d, f) for d, _, fs in os.walk("stubs") for f in fs if f.endswith(".java"))
only = [o.strip("/") for o in sys.argv[3:]]
kts = sorted(os.path.join(d, f) for d, _, fs in os.walk("src/main/java") for f in fs if f.endswith(".kt")
             and (not only or any(os.path.relpath(os.path.join(d, f), "src/main/java").startswith(o + "/") for o in only)))
left = {}
ERR = re.compile(r"^(?:e: )?(?:file://)?(\S+?\.kt):(\d+):(\d+):? (?:error: )?(.*)$")
while kts:
    with open(out + ".args", "w") as f:
        f.write("\n".join(["-d", out, "-cp", cp, "-jvm-target", "17", "-no-stdlib", "-no-reflect", "-nowarn", "-Xplugin=" + plugin] + kts + java))
    r = subprocess.run(["java", "-Xmx4g", "-cp", ccp, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler", "@" + out + ".args"], capture_output=True, text=True)
    errs = {}
    for line in (r.stdout + r.stderr).splitlines():
        m = ERR.match(line)
        if m and ("error" in line or line.startswith("e: ")):
            errs.setdefault(os.path.relpath(m.group(1)), line)
    if not errs:
        if r.returncode: print("kotlinc failed:", (r.stdout + r.stderr)[-3000:])
        break
    left.update(errs)
    kts = [k for k in kts if os.path.relpath(k) not in errs]
for k, e in sorted(left.items()): print("LEFT", e[:300])
for k in kts: print("BUILD", k)
print(len(kts), "kt build;", len(left), "left out")
