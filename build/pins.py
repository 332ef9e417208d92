#!/usr/bin/env python3
"""Pins each resource name that res/ defines to its number in R.java, so aapt's R keeps the numbers
the code was written against; names R.java lacks get new numbers from aapt.
Usage: pins.py R.java RES_DIR OUT_DIR  (writes OUT_DIR/values/public.xml)"""
import os, re, sys
from xml.etree import ElementTree

r_java, res, out = sys.argv[1:4]
table, kind = {}, None
for line in open(r_java, encoding='utf-8'):
    m = re.match(r'\s*public static final class (\w+)', line)
    if m:
        kind = m.group(1)
        continue
    m = re.match(r'\s*public (?:static final|final static) int\s+(\w+)\s*=\s*(\w+);', line)
    if m and kind != 'styleable':
        table[(kind, m.group(1))] = int(m.group(2), 0)

defined = set()
for folder in sorted(os.listdir(res)):
    kind = folder.split('-')[0]
    for name in os.listdir(os.path.join(res, folder)):
        path = os.path.join(res, folder, name)
        if kind != 'values':
            defined.add((kind, name.split('.')[0]))
            continue
        for el in ElementTree.parse(path).getroot():
            tag = {'string-array': 'array', 'integer-array': 'array', 'item': el.get('type')}.get(el.tag, el.tag)
            if el.get('name'):
                defined.add((tag, el.get('name').replace('.', '_')))

ids = sorted(name for (kind, name) in table if kind == 'id')
rows = ['<item type="id" name="%s"/>' % name for name in ids]
rows += ['<public type="%s" name="%s" id="0x%08x"/>' % (kind, name, table[(kind, name)])
         for (kind, name) in sorted(table) if kind == 'id' or (kind, name) in defined]
os.makedirs(os.path.join(out, 'values'), exist_ok=True)
with open(os.path.join(out, 'values', 'public.xml'), 'w', encoding='utf-8') as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n%s\n</resources>\n' % '\n'.join('    ' + r for r in rows))
