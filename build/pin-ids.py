#!/usr/bin/env python3
"""Writes res/values/public.xml, which pins the resource numbers that the code holds as constants
(unnamed.ResourceIds: attr, BottomSheetIds: bool, DrawableIds: drawable, ViewIds and ViewIds2: id,
StringResources and ResourceIds3: string), and res-defaults/values/defaults.xml, the plainest form of
each pinned resource that neither src/main/res nor a library defines. aapt reads res-defaults last,
so a resource written in src/main/res or a library's wins over its default.
Run it after `mvn -q generate-sources` (it reads the unpacked AARs' res) and when src/main/res changes."""
import colorsys, glob, hashlib, os, re

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
java = "src/main/java/unnamed/"
sources = {"attr": ["ResourceIds"], "bool": ["BottomSheetIds"], "drawable": ["DrawableIds"],
           "id": ["ViewIds", "ViewIds2"], "string": ["StringResources", "ResourceIds3"]}
pinned = {}
for kind, classes in sources.items():
    for c in classes:
        for name, value in re.findall(r"(?:static\s+final|final\s+static)\s+int\s+(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", open(java + c + ".java").read()):
            pinned[(kind, name)] = int(value, 0)

defined = set()
for res in ["src/main/res"] + glob.glob("target/aars/*/res"):
    for path in glob.glob(res + "/*/*"):
        folder = os.path.basename(os.path.dirname(path)).split("-")[0]
        if folder != "values":
            defined.add((folder, os.path.splitext(os.path.basename(path))[0].split(".")[0]))
        text = open(path, errors="replace").read() if path.endswith(".xml") else ""
        for tag, name in re.findall(r'<(attr|bool|drawable|string)\b[^>]*?\bname="([^"]+)"', text):
            defined.add((tag, name))
        for item in re.findall(r'<item\b[^>]*>', text):
            kind, name = re.search(r'type="(\w+)"', item), re.search(r'name="([^"]+)"', item)
            if kind and name:
                defined.add((kind.group(1), name.group(1)))
        defined.update(("id", n) for n in re.findall(r'@\+id/(\w+)', text))


def colour(name):
    hue = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65535.0
    r, g, b = colorsys.hsv_to_rgb(hue, 0.45, 0.85)
    return "#%02X%02X%02X" % (int(r * 255), int(g * 255), int(b * 255))


def text(name):
    words = re.sub(r"([a-z])([A-Z])", r"\1 \2", name).replace("_", " ").split()
    return " ".join(words).capitalize().replace("'", "\\'").replace("@", "\\@").replace("?", "\\?")


default = {
    "attr": lambda n: f'    <attr name="{n}" format="reference|color|dimension|boolean|integer|float|string|fraction" />',
    "bool": lambda n: f'    <bool name="{n}">false</bool>',
    "drawable": lambda n: f'    <drawable name="{n}">{colour(n)}</drawable>',
    "id": lambda n: f'    <item type="id" name="{n}" />',
    "string": lambda n: f'    <string name="{n}">{text(n)}</string>',
}
head = '<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by build/pin-ids.py. -->\n<resources>\n'
with open("src/main/res/values/public.xml", "w") as f:
    f.write(head)
    for (kind, name), value in sorted(pinned.items(), key=lambda kv: kv[1]):
        f.write(f'    <public type="{kind}" name="{name}" id="0x{value:08x}" />\n')
    f.write("</resources>\n")
os.makedirs("src/main/res-defaults/values", exist_ok=True)
with open("src/main/res-defaults/values/defaults.xml", "w") as f:
    f.write(head)
    for kind, name in sorted(pinned):
        if (kind, name) not in defined and not (kind == "drawable" and (("drawable", name) in defined or ("mipmap", name) in defined)):
            f.write(default[kind](name) + "\n")
    f.write("</resources>\n")
