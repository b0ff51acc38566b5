#!/usr/bin/env python3
"""Resource helpers for scripts/android-build.sh (Debian's aapt2, no Android SDK).

  supplement ANDROID_ALL_JAR FRAMEWORK_APK OUT   framework ids of android-all's android.R that the apk lacks,
                                                 as an "android" resource package with those public ids
  macros RES OUT                                 copy of an AAR's res/ with every @macro/NAME inlined
  stable-ids OUT R.java...                       aapt2 --stable-ids lines for the hand-kept R classes
"""
import os, re, shutil, subprocess, sys
from xml.sax.saxutils import escape

FIELD = re.compile(r"public static final int (\w+) = (-?\w+);")


def supplement(jar, apk, out):
    dump = subprocess.run(["aapt2", "dump", "resources", apk], capture_output=True, text=True).stdout
    have = {m.group(1).replace(".", "_") for m in re.finditer(r"resource 0x[0-9a-f]{8} (\S+)", dump)}
    names = subprocess.run(["unzip", "-Z1", jar], capture_output=True, text=True).stdout.split()
    types = [n[len("android/R$"):-len(".class")] for n in names if re.fullmatch(r"android/R\$\w+\.class", n)]
    values, public = [], []
    plain = {"color": "#ff000000", "dimen": "0dp", "string": "", "bool": "false", "integer": "0",
             "drawable": "#00000000", "fraction": "0%"}
    for t in types:
        if t not in plain and t not in ("attr", "id", "style"):
            continue
        javap = subprocess.run(["javap", "-constants", "-cp", jar, f"android.R${t}"], capture_output=True, text=True)
        for name, value in FIELD.findall(javap.stdout):
            rid = int(value, 0) & 0xFFFFFFFF
            if f"{t}/{name}" in have:
                continue
            if t == "style":
                name = name.replace("_", ".")
                values.append(f'<style name="{name}"/>')
            elif t == "attr":
                values.append(f'<attr name="{name}"/>')
            elif t == "id":
                values.append(f'<item type="id" name="{name}"/>')
            else:
                values.append(f'<item type="{t}" name="{name}">{escape(plain[t])}</item>')
            public.append(f'<public type="{t}" name="{name}" id="0x{rid:08x}"/>')
    os.makedirs(f"{out}/res/values", exist_ok=True)
    with open(f"{out}/res/values/values.xml", "w") as f:
        f.write("<resources>\n" + "\n".join(values) + "\n</resources>\n")
    with open(f"{out}/res/values/public.xml", "w") as f:
        f.write("<resources>\n" + "\n".join(public) + "\n</resources>\n")
    with open(f"{out}/AndroidManifest.xml", "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')


def macros(res, out):
    macro = re.compile(r'<macro name="([^"]+)">(.*?)</macro>\s*', re.S)
    bodies = {}
    for root, _, files in os.walk(res):
        for n in files:
            if n.endswith(".xml") and os.path.basename(root).startswith("values"):
                with open(os.path.join(root, n), encoding="utf-8") as f:
                    bodies.update(macro.findall(f.read()))
    shutil.rmtree(out, ignore_errors=True)
    shutil.copytree(res, out)
    if not bodies:
        return
    ref = re.compile(r"@macro/([\w.]+)")
    for root, _, files in os.walk(out):
        for n in files:
            if not n.endswith(".xml"):
                continue
            p = os.path.join(root, n)
            with open(p, encoding="utf-8") as f:
                text = f.read()
            new = macro.sub("", text)
            while ref.search(new):
                new = ref.sub(lambda m: bodies[m.group(1)].strip(), new)
            if new != text:
                with open(p, "w", encoding="utf-8") as f:
                    f.write(new)


def stable_ids(out, *r_files):
    lines = []
    for path in r_files:
        if not os.path.exists(path):
            continue
        kind = None
        with open(path, encoding="utf-8") as f:
            for line in f:
                m = re.search(r"static final class (\w+)", line)
                if m:
                    kind = m.group(1)
                    continue
                m = FIELD.search(line)
                if m and kind not in (None, "styleable"):
                    name = m.group(1).replace("_", ".") if kind == "style" else m.group(1)
                    lines.append(f"com.fenteza.biorhythms:{kind}/{name} = 0x{int(m.group(2), 0):08x}")
    with open(out, "w") as f:
        f.write("\n".join(sorted(set(lines))) + "\n")


if __name__ == "__main__":
    {"supplement": supplement, "macros": macros, "stable-ids": stable_ids}[sys.argv[1]](*sys.argv[2:])
