#!/usr/bin/env python3
"""Writes build/sources.txt, the compiled set: every source under src/main/java and stubs/ (with the
generated R classes) that compiles against the others. Run after `mvn -q generate-sources`; it
compiles all sources with javac, drops the files that have errors, and repeats until none is left.
Usage: build/compiled-set.py [-v]   (-v prints the errors of each round)
"""
import glob, os, re, subprocess, sys, tempfile

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
roots = ["src/main/java", "stubs", "target/generated-sources/r"]
cpfile = "target/compile-classpath.txt"
if not os.path.exists(cpfile):
    subprocess.run(["mvn", "-q", "-o", "dependency:build-classpath", "-Dmdep.outputFile=" + cpfile], check=True)
cp = open(cpfile).read().strip() + os.pathsep + "target/aar-classes"
srcs = {s for r in roots for s in glob.glob(r + "/**/*.java", recursive=True)}
out = tempfile.mkdtemp()
rounds = 0
while True:
    rounds += 1
    with open(os.path.join(out, "srcs.txt"), "w") as f:
        f.write("\n".join(sorted(srcs)))
    run = subprocess.run(["javac", "-nowarn", "-proc:none", "-XDshould-stop.ifError=FLOW", "-Xmaxerrs", "1000000",
                          "-encoding", "UTF-8", "--release", "17", "-d", out, "-cp", cp, "@" + os.path.join(out, "srcs.txt")],
                         capture_output=True, text=True)
    bad = {m.group(1) for m in re.finditer(r"^(\S+?\.java):\d+: error:", run.stderr, re.M)}
    if "-v" in sys.argv:
        print(run.stderr)
    print(f"round {rounds}: {len(srcs)} sources, {len(bad)} with errors", file=sys.stderr)
    if run.returncode == 0:
        break
    if not bad & srcs:
        sys.exit("javac failed without naming a source:\n" + run.stderr[-3000:])
    srcs -= bad
rel = sorted(os.path.relpath(s, next(r for r in roots if s.startswith(r + "/"))) for s in srcs)
with open("build/sources.txt", "w") as f:
    f.write("\n".join(rel) + "\n")
print(f"build/sources.txt: {len(rel)} files", file=sys.stderr)
