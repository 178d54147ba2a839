#!/usr/bin/env python3
"""Writes res/values/public.xml, which pins the resource numbers that the code holds as constants
(unnamed.ResourceIds: attr, BottomSheetIds: bool, DrawableIds: drawable, ViewIds and ViewIds2: id,
StringResources and ResourceIds3: string), and res-defaults, the plainest form of each pinned resource
that neither src/main/res nor a library defines: values/defaults.xml (attrs, bools, ids, text from
its name) and, for art, res-defaults/drawable: a 24 px solid PNG per name, or for a name that holds
a control's states (..._selector, ..._checkbox, ..._radiobutton, ..._toggle) a selector of solid
24 dp shapes, one shade a state. The hue comes from the name without its state words (so a thing's
states share it), the shade from the state: pressed pale, selected, checked or on deep, disabled
grey; all light enough for dark text. aapt reads res-defaults last, so a resource written in
src/main/res or a library's wins over its default.
Run it after `mvn -q generate-sources` (it reads the unpacked AARs' res) and when src/main/res changes."""
import colorsys, glob, hashlib, os, re, struct, zlib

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


state_words = {"pressed", "focused", "selected", "checked", "on", "active", "activated", "highlighted",
               "disabled", "normal", "off", "unselected", "inactive", "enabled"}
shades = {"base": (0.45, 0.80), "pressed": (0.30, 0.90), "on": (0.65, 0.62), "disabled": (0.05, 0.82)}


def colour(name, state=None):
    words = name.split("_")
    stem = [w for w in words if w not in state_words] or words
    hue = int(hashlib.md5("_".join(stem).encode()).hexdigest()[:4], 16) / 65535.0
    if state is None:
        tail = set(words[-2:])
        state = ("disabled" if "disabled" in tail else "on" if tail & {"selected", "checked", "on", "active", "activated", "highlighted"}
                 else "pressed" if tail & {"pressed", "focused"} else "base")
    saturation, lightness = shades[state]
    return tuple(int(c * 255) for c in colorsys.hls_to_rgb(hue, lightness, saturation))


def png(rgb, size=24):
    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))
    rows = (b"\0" + bytes(rgb) * size) * size
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 2, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def selector(name):
    shape = lambda state: ('<shape><solid android:color="#%02X%02X%02X"/><size android:width="24dp" android:height="24dp"/></shape>'
                           % colour(name, state))
    items = [('android:state_enabled="false"', "disabled"), ('android:state_pressed="true"', "pressed")] + [
        (f'android:state_{s}="true"', "on") for s in ("checked", "selected", "activated")] + [("", "base")]
    return ('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by build/pin-ids.py. -->\n'
            '<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
            + "".join(f"    <item {a}>{shape(s)}</item>\n".replace("<item >", "<item>") for a, s in items) + "</selector>\n")


def text(name):
    words = re.sub(r"([a-z])([A-Z])", r"\1 \2", name).replace("_", " ").split()
    return " ".join(words).capitalize().replace("'", "\\'").replace("@", "\\@").replace("?", "\\?")


default = {
    "attr": lambda n: f'    <attr name="{n}" format="reference|color|dimension|boolean|integer|float|string|fraction" />',
    "bool": lambda n: f'    <bool name="{n}">false</bool>',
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
art = "src/main/res-defaults/drawable"
os.makedirs(art, exist_ok=True)
for path in glob.glob(art + "/*"):
    os.remove(path)
with open("src/main/res-defaults/values/defaults.xml", "w") as f:
    f.write(head)
    for kind, name in sorted(pinned):
        if (kind, name) in defined or (kind == "drawable" and (("drawable", name) in defined or ("mipmap", name) in defined)):
            continue
        if kind != "drawable":
            f.write(default[kind](name) + "\n")
        elif re.search(r"(selector|checkbox|radiobutton|toggle)$", name):
            open(f"{art}/{name}.xml", "w").write(selector(name))
        else:
            open(f"{art}/{name}.png", "wb").write(png(colour(name)))
    f.write("</resources>\n")
