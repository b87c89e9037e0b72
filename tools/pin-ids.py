#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins each resource that the numeric id classes name (Id, Strings, Anim,
...) to the value they hold, for every such resource that is defined in the given res folders, so that aapt's R
and the id classes agree. Usage: pin-ids.py APP_RES [LIBRARY_RES ...]"""
import os, re, sys
import xml.etree.ElementTree as ET

CLASSES = {'jsbridge/Id': 'id', 'general/IdResources': 'id', 'jsbridge/Strings': 'string', 'jsbridge/Anim': 'anim',
           'general/AnimResources': 'anim', 'jsbridge/Mipmap': 'mipmap', 'jsbridge/Raw': 'raw',
           'jsbridge/Dimen': 'dimen', 'jsbridge/IntegerIds': 'integer', 'jsbridge/MenuIds': 'menu'}
SRC = 'src/main/java/co/rentenor/shell/'

def wanted():
    pins = {}
    for cls, rtype in CLASSES.items():
        text = open(SRC + cls + '.java', encoding='utf-8').read()
        for name, value in re.findall(r'\b(\w+)\s*=\s*(0x7f[0-9a-fA-F]{6}|21[0-9]{8})\b', text):
            pins[(rtype, name)] = int(value, 0)
    return pins

def defined(res_dirs):
    found = set()
    for res in res_dirs:
        for sub in os.listdir(res):
            rtype, path = sub.split('-')[0], os.path.join(res, sub)
            for f in os.listdir(path):
                full = os.path.join(path, f)
                if rtype != 'values':
                    found.add((rtype, f.split('.')[0]))
                if not f.endswith('.xml'):
                    continue
                text = open(full, encoding='utf-8', errors='replace').read()
                found.update(('id', n) for n in re.findall(r'@\+id/(\w+)', text))
                if rtype == 'values' and f != 'public.xml':
                    for e in ET.fromstring(text):
                        kind = e.get('type') if e.tag == 'item' else e.tag
                        found.add((kind, e.get('name')))
    return found

def main():
    app_res = sys.argv[1]
    have = defined(sys.argv[1:])
    lines = ['<?xml version="1.0" encoding="utf-8"?>',
             '<!-- Written by tools/pin-ids.py at each build: the values come from the id classes. -->', '<resources>']
    for (rtype, name), value in sorted(wanted().items(), key=lambda p: (p[1], p[0])):
        if (rtype, name) in have:
            if rtype == 'id':  # aapt reads public.xml before the layouts' @+id, so the id is declared here too
                lines.append('    <item type="id" name="%s"/>' % name)
            lines.append('    <public type="%s" name="%s" id="0x%08x"/>' % (rtype, name, value))
    lines.append('</resources>')
    out = os.path.join(app_res, 'values', 'public.xml')
    text = '\n'.join(lines) + '\n'
    if not os.path.exists(out) or open(out, encoding='utf-8').read() != text:
        os.makedirs(os.path.dirname(out), exist_ok=True)
        open(out, 'w', encoding='utf-8').write(text)

main()
