#!/usr/bin/env python3
"""Writes build/sources.txt, the compiled set: every source under src/main/java and stubs/ (with the
generated R classes) that compiles against the others, less the files that build/left-out.txt keeps
out. Run after `mvn -q generate-sources`. Each round compiles the Kotlin files of the set with kotlinc
(the Java files of the set beside them for reference), then the Java files with javac against the
Kotlin classes, and drops the files that have errors, until a round drops none.
Usage: build/compiled-set.py [-v]   (-v prints the errors of each round)
"""
import glob, os, re, shutil, subprocess, sys, tempfile

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
roots = ["src/main/java", "stubs", "target/generated-sources/r"]


def classpath(name, *args):
    path = f"target/{name}-classpath.txt"
    if not os.path.exists(path):
        subprocess.run(["mvn", "-q", "-o", *args, "-Dmdep.outputFile=" + os.path.abspath(path)], check=True)
    return open(path).read().strip()


cp = classpath("compile", "dependency:build-classpath", "-DincludeScope=compile") + os.pathsep + "target/aar-classes"
left_out = [row.split("\t")[0] for row in open("build/left-out.txt") if row.strip() and not row.startswith("#")]
srcs = {s for r in roots for s in glob.glob(r + "/**/*.java", recursive=True) + glob.glob(r + "/**/*.kt", recursive=True)
        if not any(s.startswith("src/main/java/" + p) for p in left_out)}
work = tempfile.mkdtemp()
kout, jout = os.path.join(work, "kotlin"), os.path.join(work, "java")


def run(tool, files, args):
    with open(os.path.join(work, "args.txt"), "w") as f:
        f.write("\n".join(args + sorted(files)))
    done = subprocess.run(tool + ["@" + os.path.join(work, "args.txt")], capture_output=True, text=True)
    if "-v" in sys.argv:
        print(done.stderr)
    bad = {m.group(1) for m in re.finditer(r"^(?:e: file://" + re.escape(top) + "/)?(\\S+?\\.(?:java|kt)):\\d+:(?:\\d+:)? error:",
                                           done.stderr, re.M)}
    if done.returncode and not bad & files:
        sys.exit("compiler failed without naming a source:\n" + done.stderr[-3000:])
    return bad & files


rounds = 0
while True:
    rounds += 1
    kts = {s for s in srcs if s.endswith(".kt")}
    javas = srcs - kts
    shutil.rmtree(kout, ignore_errors=True)
    dropped = set()
    if kts:
        kotlinc = ["java", "-Xmx3g", "-cp", classpath("kotlinc", "dependency:build-classpath", "-f", "build/kotlinc.xml"),
                   "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler"]
        dropped = run(kotlinc, srcs, ["-no-stdlib", "-no-reflect", "-jvm-target", "17", "-nowarn", "-d", kout, "-cp", cp])
    if not dropped:
        shutil.rmtree(jout, ignore_errors=True)
        dropped = run(["javac", "-J-Xmx3g"], javas, ["-nowarn", "-processor", "lombok.launch.AnnotationProcessorHider$AnnotationProcessor", "-XDshould-stop.ifError=FLOW", "-Xmaxerrs",
                                                      "1000000", "-encoding", "UTF-8", "--release", "17", "-d", jout,
                                                      "-cp", cp + os.pathsep + kout])
    print(f"round {rounds}: {len(javas)} Java and {len(kts)} Kotlin sources, {len(dropped)} with errors", file=sys.stderr)
    if not dropped:
        break
    srcs -= dropped
shutil.rmtree(work)
rel = sorted(os.path.relpath(s, next(r for r in roots if s.startswith(r + "/"))) for s in srcs)
with open("build/sources.txt", "w") as f:
    f.write("\n".join(rel) + "\n")
print(f"build/sources.txt: {len(rel)} files", file=sys.stderr)
