#!/usr/bin/env python3
"""Rewrite pom.xml's left-out Java list and Kotlin file list.
genpom.py BUILDABLE_OUT KTBUILD_OUT  (outputs of buildable.py and ktbuild.py); also rewrites README's left-out list"""
import re, sys
left = sorted(set(l.split(':')[0] for l in open(sys.argv[1]) if re.match(r'^\S+\.java:', l)))
kout = open(sys.argv[2]).read().splitlines()
kts = sorted(set(l[6:].strip() for l in kout if l.startswith('BUILD ')))
kleft = {}
for l in kout:
    m = re.match(r'^LEFT (?:e: )?(?:file://)?(?:src/main/java/)?(\S+?\.kt):\d+:\d+:? (?:error: )?(.*)$', l)
    if m: kleft[m.group(1)] = m.group(2)
p = open('pom.xml').read()
def sub(p, tag, body, ind):
    a = p.index('<!-- BEGIN ' + tag + ' -->'); b = p.index(ind + '<!-- END ' + tag + ' -->')
    a = p.index('\n', a) + 1
    return p[:a] + body + p[b:]
p = sub(p, 'java files left out', ''.join(f'          <exclude>{f}</exclude>\n' for f in left), '          ')
p = sub(p, 'kotlin files that build', ''.join(f'              <arg value="${{project.basedir}}/{k}"/>\n' for k in kts), '              ')
open('pom.xml', 'w').write(p)
print(len(left), 'java left out;', len(kts), 'kt in build')
# README: the left-out list with each file's first error
r = open('README.md').read()
mark = '<!-- left-out list (written from buildable.py) -->'
lines = {}
for l in open(sys.argv[1]):
    m = re.match(r'^(\S+\.java):\d+: (.*)$', l.rstrip())
    if m: lines[m.group(1)] = m.group(2)
lines.update(kleft)
body = ''.join(f'- `{f}`: {lines[f]}\n' for f in sorted(lines))
if mark in r:
    r = r[:r.index(mark)]
r = r.rstrip('\n') + '\n\n' + mark + '\n' + body
open('README.md', 'w').write(r)
