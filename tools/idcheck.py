#!/usr/bin/env python3
"""Checks that each resource named in res/values/*.xml <public> has the number the Java id classes give that name.
Run from project root."""
import os, re, glob, collections
pub = {}
for f in glob.glob('src/main/res/values*/*.xml'):
    for m in re.finditer(r'<public\s+type="(\w+)"\s+name="([^"]+)"\s+id="(0x[0-9a-fA-F]+)"', open(f).read()):
        t, n, i = m.group(1), m.group(2), int(m.group(3), 16)
        if (t, n) in pub and pub[(t, n)][0] != i: print('DUP', t, n, hex(i), pub[(t, n)])
        pub[(t, n)] = (i, f)
byid = collections.defaultdict(list)
for (t, n), (i, f) in pub.items(): byid[i].append((t, n, f))
for i, l in byid.items():
    if len(l) > 1: print('SAME ID', hex(i), l)
names = collections.defaultdict(set)
for (t, n), (i, f) in pub.items(): names[n].add((t, i))
bad = 0
for d, _, fs in os.walk('src/main/java'):
    for fn in fs:
        if not fn.endswith('.java'): continue
        p = os.path.join(d, fn)
        for m in re.finditer(r'static\s+final\s+int\s+(\w+)\s*=\s*(0x7f[0-9a-fA-F]{6}|21\d{8})\s*;', open(p, encoding='utf-8', errors='replace').read()):
            n, v = m.group(1), int(m.group(2), 0)
            if n in names and all(v != i for t, i in names[n]):
                tv = (v >> 16) & 0xff
                if any(((i >> 16) & 0xff) == tv for t, i in names[n]):
                    print('MISMATCH', p, n, hex(v), [(t, hex(i)) for t, i in names[n]]); bad += 1
print(len(pub), 'public entries;', bad, 'mismatches')
