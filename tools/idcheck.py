#!/usr/bin/env python3
"""Resource numbers: run from project root after a build.
1. Each resource named in res/values/*.xml <public> has the number the Java id classes give that name.
2. Each resource id that a built class reads (a number inlined from an id class, or a field of an id class
   set in a static block) is in the table that the app packages (aapt dump resources target/resources.ap_),
   under a name the id classes give it: prints MISSING (no such number) or OTHER (number held by another
   name; the name's own number follows)."""
import os, re, glob, struct, subprocess, collections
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
ID = r'(0x7f[0-9a-fA-F]{6}|21\d{8})'
fromR = {}                       # (class, field) -> (type, name) of an R field it copies
fields = {}                      # (class, field) -> number, from the sources (fields and static blocks)
byval = collections.defaultdict(set)  # number -> field names that carry it
srcs = {}                     # (package dir, file name) of every source that builds into target/classes
bad = 0
for root in ('src/main/java', 'stubs'):
    for d, _, fs in os.walk(root):
        for fn in fs:
            if not fn.endswith(('.java', '.kt')): continue
            p = os.path.join(d, fn); s = open(p, encoding='utf-8', errors='replace').read()
            pk = re.search(r'^\s*package\s+([\w.]+)', s, re.M)
            srcs[((pk.group(1).replace('.', '/') if pk else ''), fn)] = p
            if not fn.endswith('.java'): continue
            for m in re.finditer(r'static\s+final\s+int\s+(\w+)\s*=\s*' + ID + r'\s*;', s):
                n, v = m.group(1), int(m.group(2), 0)
                if n in names and all(v != i for t, i in names[n]):
                    tv = (v >> 16) & 0xff
                    if any(((i >> 16) & 0xff) == tv for t, i in names[n]):
                        print('MISMATCH', p, n, hex(v), [(t, hex(i)) for t, i in names[n]]); bad += 1
            cls = p.split('/', 3)[-1][:-5] if root == 'src/main/java' else p.split('/', 1)[-1][:-5]
            for m in re.finditer(r'\b(\w+)\s*=\s*' + ID + r'\s*[;,]', s):
                v = int(m.group(2), 0)
                fields[(cls, m.group(1))] = v; byval[v].add(m.group(1))
            for m in re.finditer(r'\b(\w+)\s*=\s*(?:[\w.]+\.)?R\.(\w+)\.(\w+)\s*;', s):
                fromR[(cls, m.group(1))] = (m.group(2), m.group(3))
print(len(pub), 'public entries;', bad, 'mismatches')

table, tname = {}, {}
if os.path.exists('target/resources.ap_'):
    out = subprocess.run(['aapt', 'dump', 'resources', 'target/resources.ap_'], capture_output=True, text=True).stdout
    for m in re.finditer(r'spec resource (0x7f[0-9a-f]{6}) [\w.]+:(\w+)/(\S+):', out):
        table[int(m.group(1), 16)] = (m.group(2), m.group(3)); tname[(m.group(2), m.group(3))] = int(m.group(1), 16)
# The type numbers the id classes use (aapt here keeps 0x01 for attr and numbers the others as it finds them).
ORIG = {1: 'anim', 2: 'animator', 3: 'array', 4: 'attr', 5: 'bool', 6: 'color', 7: 'dimen', 8: 'drawable', 9: 'id',
        10: 'integer', 11: 'interpolator', 12: 'layout', 18: 'string', 19: 'style'}

def parse(path):
    """Returns (source file, integer constants read, field refs read) of a class file."""
    b = open(path, 'rb').read(); n = struct.unpack('>H', b[8:10])[0]; cp = [None] * n; i, k = 10, 1
    while k < n:
        tag = b[i]
        if tag == 1: ln = struct.unpack('>H', b[i+1:i+3])[0]; cp[k] = ('u', b[i+3:i+3+ln].decode('utf-8', 'replace')); i += 3 + ln
        elif tag == 3: cp[k] = ('i', struct.unpack('>i', b[i+1:i+5])[0]); i += 5
        elif tag in (4,): i += 5
        elif tag in (5, 6): i += 9; k += 1
        elif tag in (7, 8, 16, 19, 20): cp[k] = ('c', struct.unpack('>H', b[i+1:i+3])[0]); i += 3
        elif tag in (9, 10, 11, 12, 17, 18): cp[k] = ('r' if tag == 9 else 'n' if tag == 12 else '-', struct.unpack('>HH', b[i+1:i+5])); i += 5
        elif tag == 15: i += 4
        else: raise ValueError(path)
        k += 1
    u = lambda j: cp[j][1]
    i += 6; this = u(cp[struct.unpack('>H', b[i-4:i-2])[0]][1]); ni = struct.unpack('>H', b[i:i+2])[0]; i += 2 + 2 * ni
    consts = set(); src = None
    def attrs(i, owner):
        nonlocal src
        na = struct.unpack('>H', b[i:i+2])[0]; i += 2
        for _ in range(na):
            an, al = struct.unpack('>HI', b[i:i+6]); nm = u(an)
            if nm == 'ConstantValue': consts.add(struct.unpack('>H', b[i+6:i+8])[0])
            if nm == 'SourceFile' and owner: src = u(struct.unpack('>H', b[i+6:i+8])[0])
            i += 6 + al
        return i
    for _ in range(2):
        nf = struct.unpack('>H', b[i:i+2])[0]; i += 2
        for _ in range(nf): i = attrs(i + 6, False)
    attrs(i, True)
    ints = {v for j, e in enumerate(cp) if e and e[0] == 'i' and j not in consts for v in [e[1]]}
    refs = set()
    for e in cp:
        if e and e[0] == 'r':
            c, nt = e[1]; refs.add((u(cp[c][1]), u(cp[nt][1][0])))
    return this, src, ints, refs

reads = collections.defaultdict(set)  # number -> readers
rreads = collections.defaultdict(set)  # (type, name) copied from R by an id class -> readers
text = {}
for d, _, fs in os.walk('target/classes'):
    for fn in fs:
        if not fn.endswith('.class'): continue
        this, src, ints, refs = parse(os.path.join(d, fn))
        key = (this.rsplit('/', 1)[0] if '/' in this else '', src)
        if key not in srcs: continue
        text[this] = open(srcs[key], encoding='utf-8', errors='replace').read()
        own = {v for (c, f), v in fields.items() if c == this.split('$')[0]}
        for v in ints - own:
            if v >> 24 == 0x7f and (v >> 16 & 0xff) in ORIG and v & 0xffff < 0xf000: reads[v].add(this)
        for r in refs:
            if r in fields and r[0] != this: reads[fields[r]].add(this)
            if r in fromR and r[0] != this: rreads[fromR[r]].add(this)
miss = other = 0
for v in sorted(reads):
    t = ORIG[v >> 16 & 0xff]
    if v in table and table[v][0] == t and table[v][1].replace('.', '_') in byval.get(v, {table[v][1].replace('.', '_')}): continue
    # a number inlined from R (the source names R.type.name) is right by construction
    # (or from an id class field that copies R, named in the source)
    rn = table[v][1].replace('.', '_') if v in table else None
    pat = None if v not in table else r'\b%s\b' % rn if table[v] in fromR.values() else r'\bR\.%s\.%s\b' % (table[v][0], rn)
    who = sorted(c for c in reads[v] if v not in table or not re.search(pat, text.get(c, '')))
    if not who: continue
    w = ' '.join(who[:3]) + (' ...' if len(who) > 3 else '')
    ns = sorted(byval.get(v, ['?']))
    if v not in table:
        miss += 1; print('MISSING', hex(v), t + '/' + ','.join(ns), 'read by', w)
    else:
        other += 1; at = [hex(tname[(t, n)]) for n in ns if (t, n) in tname]
        print('OTHER', hex(v), t + '/' + ','.join(ns), 'is', '/'.join(table[v]), 'here;', 'name at', ','.join(at) or '-', 'read by', w)
for (t, n), who in sorted(rreads.items()):
    if (t, n) not in tname: miss += 1; print('MISSING R', t + '/' + n, 'read by', ' '.join(sorted(who)[:3]))
named = collections.defaultdict(set)
for c, s in ((c, s) for c, s in text.items() if "$" not in c):
    for m in re.finditer(r'getIdentifier\(\s*"([^"]+)"\s*,\s*"(\w+)"\s*,\s*([^;]*?)\)\s*;', s):
        if '"android"' not in m.group(3) and (m.group(2), m.group(1)) not in tname: named[(m.group(2), m.group(1))].add(c)
for (t, n), who in sorted(named.items()):
    print('NAMED', t + '/' + n, 'read by', ' '.join(sorted(who)[:3]))
print(len(named), 'resources looked up by name that the table lacks')
print(len(reads), 'resource numbers read by built classes;', miss, 'missing,', other, 'numbered otherwise')
