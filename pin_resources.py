#!/usr/bin/env python3
"""Writes OUT/values/public.xml (and the ids it pins): each resource defined under the given res/ folders,
pinned to the number that the committed R.java gives it (aapt then builds the same table).

Usage: pin_resources.py OUT RES [RES ...]
"""
import os, re, sys
import xml.etree.ElementTree as ET

R_JAVA = "src/main/java/com/briralin/carspiner/R.java"
SKIP = {"styleable"}

def r_numbers():
    numbers, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static final int (\w+) *= *(-?\d+|0x[0-9a-fA-F]+);", line)
        if m and kind not in SKIP:
            numbers[(kind, m.group(1))] = int(m.group(2), 0) & 0xffffffff
    return numbers

VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style",
              "attr": "attr", "integer": "integer", "bool": "bool", "drawable": "drawable",
              "string-array": "array", "integer-array": "array", "array": "array",
              "plurals": "plurals"}
ID_REF = re.compile(r'@\+id/(\w+)')

def defined(res_dirs):
    found = {}
    for res in res_dirs:
        if not os.path.isdir(res):
            continue
        for folder in sorted(os.listdir(res)):
            kind = folder.split("-")[0]
            path = os.path.join(res, folder)
            for name in sorted(os.listdir(path)):
                full = os.path.join(path, name)
                if kind == "values":
                    if name == "public.xml":
                        continue
                    for el in ET.parse(full).getroot().iter():
                        tag, rname = el.tag, el.get("name")
                        if tag == "item" and el.get("type"):
                            tag = el.get("type")
                        if tag == "declare-styleable":
                            continue
                        if tag in VALUE_TAGS and rname:
                            found[(VALUE_TAGS[tag], rname)] = True
                        elif tag == "id" and rname:
                            found[("id", rname)] = True
                else:
                    found[(kind, name.split(".")[0])] = True
                    if name.endswith(".xml"):
                        for rid in ID_REF.findall(open(full, encoding="utf-8").read()):
                            found[("id", rid)] = True
    return found

def main():
    out, res_dirs = sys.argv[1], sys.argv[2:]
    numbers = r_numbers()
    lines = []
    for kind, name in sorted(defined(res_dirs)):
        number = numbers.get((kind, name.replace(".", "_")))
        if number is not None:
            if kind == "id":  # aapt pins only ids declared in values
                lines.append('    <item type="id" name="%s"/>' % name)
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (kind, name, number))
    os.makedirs(os.path.join(out, "values"), exist_ok=True)
    with open(os.path.join(out, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n%s\n</resources>\n" % "\n".join(lines))

main()
