#!/usr/bin/env python3
"""Android part of the Maven build (there is no Gradle here).

1. Unpacks each AAR's classes.jar (and libs/*.jar) into target/classes (test-only AARs into target/test-classes).
2. Compiles the AARs' res/ and src/main/res with aapt2, cleaned for the API 29 framework-res.apk that Debian ships.
3. Links them into target/resources.ap_ with every id of the checked-in R.java files pinned (--stable-ids),
   generating the libraries' R classes into target/generated-sources/aapt.
4. Writes Robolectric's com/android/tools/test_config.properties.
Usage: android-resources.py <basedir> <target dir> <framework-res.apk>
"""
import os, re, shutil, subprocess, sys, zipfile

base, target, framework = sys.argv[1:4]
work = os.path.join(target, 'aapt')
gen_java = os.path.join(target, 'generated-sources', 'aapt')
os.makedirs(work, exist_ok=True)


def run(*cmd):
    p = subprocess.run(cmd, capture_output=True, text=True)
    if p.returncode:
        sys.exit('%s failed:\n%s%s' % (cmd[0:2], p.stdout, p.stderr))
    return p.stdout


def aars(name):
    path = os.path.join(target, name)
    text = open(path).read().strip() if os.path.exists(path) else ''
    return [a for a in text.split(os.pathsep) if a]


def unpack_classes(aar, dest):
    stamp = os.path.join(work, 'stamps', os.path.basename(aar) + '.' + os.path.basename(dest))
    if os.path.exists(stamp):
        return
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with z.open(entry) as jar, zipfile.ZipFile(jar) as j:
                    for member in j.namelist():
                        # META-INF/*.kotlin_module lets Kotlin find the libraries' top-level functions
                        if not member.endswith('/') and member != 'META-INF/MANIFEST.MF':
                            j.extract(member, dest)
    os.makedirs(os.path.dirname(stamp), exist_ok=True)
    open(stamp, 'w').close()


MACRO = re.compile(r'<macro name="([^"]+)">([^<]*)</macro>')
TOO_NEW = re.compile(r'-v(\d+)$')


def clean_library_res(aar, dest):
    """Extracts res/ of an AAR, dropping what API 29's framework cannot link."""
    shutil.rmtree(dest, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        for entry in z.namelist():
            if entry.startswith('res/') and not entry.endswith('/'):
                folder = entry.split('/')[1]
                m = TOO_NEW.search(folder)
                if m and int(m.group(1)) >= 30:
                    continue
                z.extract(entry, dest)
    res = os.path.join(dest, 'res')
    macros = {}
    for root, _, files in os.walk(res):
        for f in files:
            if f.endswith('.xml'):
                for name, value in MACRO.findall(open(os.path.join(root, f), encoding='utf-8').read()):
                    macros[name] = value.strip()
    for root, _, files in os.walk(res):
        for f in files:
            if not f.endswith('.xml'):
                continue
            path = os.path.join(root, f)
            text = open(path, encoding='utf-8').read()
            new = MACRO.sub('', text)
            new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], new)
            new = re.sub(r'\s*android:lStar="[^"]*"', '', new)
            new = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', new)
            new = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', new)
            if new != text:
                open(path, 'w', encoding='utf-8').write(new)
    return res


def package_of(aar):
    with zipfile.ZipFile(aar) as z:
        manifest = z.read('AndroidManifest.xml').decode('utf-8')
        has_r = 'R.txt' in z.namelist() and z.read('R.txt').strip()
    return re.search(r'package="([^"]+)"', manifest).group(1), bool(has_r)


def stable_ids():
    """One line per field of the checked-in R classes: every id keeps its value."""
    style_names = {}
    for root, _, files in os.walk(os.path.join(base, 'src/main/res')):
        for f in files:
            if f.endswith('.xml') and os.path.basename(root).startswith('values'):
                for name in re.findall(r'<style\s+name="([^"]+)"', open(os.path.join(root, f), encoding='utf-8').read()):
                    style_names[name.replace('.', '_')] = name
    lines = []
    src = os.path.join(base, 'src/main/java/com/talvirio/inkco')
    for rel in ('R.java', 'core/R.java', 'data/R.java', 'device/R.java'):
        kind = None
        for line in open(os.path.join(src, rel), encoding='utf-8'):
            m = re.search(r'static final class (\w+)', line)
            if m:
                kind = m.group(1)
                continue
            m = re.search(r'public static int (\w+) = (-?\d+);', line)
            if m and kind:
                name = style_names.get(m.group(1), m.group(1)) if kind == 'style' else m.group(1)
                lines.append('com.talvirio.inkco:%s/%s = 0x%08x' % (kind, name, int(m.group(2)) & 0xffffffff))
    path = os.path.join(work, 'stable-ids.txt')
    open(path, 'w').write('\n'.join(lines) + '\n')
    return path, lines


runtime = aars('aars-runtime.txt')
test_only = [a for a in aars('aars-test.txt') if a not in runtime]
for aar in runtime:
    unpack_classes(aar, os.path.join(target, 'classes'))
for aar in test_only:
    unpack_classes(aar, os.path.join(target, 'test-classes'))

flats, packages = [], []
for aar in runtime:
    key = os.path.basename(aar)[:-4]
    flat = os.path.join(work, 'libs', key + '.zip')
    pkg, has_r = package_of(aar)
    if has_r:
        packages.append(pkg)
    if not os.path.exists(flat):
        res = clean_library_res(aar, os.path.join(work, 'res', key))
        os.makedirs(os.path.dirname(flat), exist_ok=True)
        if os.path.isdir(res):
            run('aapt2', 'compile', '--dir', res, '-o', flat)
        else:
            zipfile.ZipFile(flat, 'w').close()
    if os.path.getsize(flat) > 22:
        flats.append(flat)

app_flat = os.path.join(work, 'app.zip')
if os.path.exists(app_flat):
    os.remove(app_flat)
run('aapt2', 'compile', '--dir', os.path.join(base, 'src/main/res'), '-o', app_flat)

ids_file, pinned = stable_ids()
apk = os.path.join(target, 'resources.ap_')
shutil.rmtree(gen_java, ignore_errors=True)
os.makedirs(gen_java)
cmd = ['aapt2', 'link', '-o', apk, '--manifest', os.path.join(base, 'src/main/AndroidManifest.xml'),
       '-I', framework, '--auto-add-overlay', '--no-version-vectors', '--warn-manifest-validation', '--java', gen_java,
       '--extra-packages', ':'.join(sorted(set(packages))), '--stable-ids', ids_file]
for flat in flats:
    cmd += ['-R', flat]
cmd += ['-R', app_flat]
run(*cmd)
# The checked-in R classes are the ones compiled.
os.remove(os.path.join(gen_java, 'com/talvirio/inkco/R.java'))
# androidx.core reads ColorStateListItem_android_lStar, an API 31 attribute that API 29 cannot link.
core_r = os.path.join(gen_java, 'androidx/core/R.java')
text = open(core_r).read()
if 'ColorStateListItem_android_lStar' not in text:
    text = re.sub(r'(public static (?:final )?int ColorStateListItem_lStar=(\d+);)',
                  r'\1\n    public static final int ColorStateListItem_android_lStar=\2;', text)
    open(core_r, 'w').write(text)

# Every pinned id must have landed on its value.
dump = run('aapt2', 'dump', 'resources', apk)
landed = {}
for m in re.finditer(r'resource (0x[0-9a-f]+) (\S+)', dump):
    landed[m.group(2)] = m.group(1)
wrong = []
for line in pinned:
    name, value = line.split(' = ')
    short = name.split(':', 1)[1]
    if landed.get(short) != value:
        wrong.append('%s wants %s, got %s' % (short, value, landed.get(short)))
if wrong:
    sys.exit('resource ids off their pinned values:\n' + '\n'.join(wrong[:50]))

props = os.path.join(target, 'generated-test-resources/com/android/tools')
os.makedirs(props, exist_ok=True)
with open(os.path.join(props, 'test_config.properties'), 'w') as f:
    f.write('android_merged_manifest=%s\n' % os.path.join(base, 'src/main/AndroidManifest.xml'))
    f.write('android_merged_assets=%s\n' % os.path.join(base, 'src/main/assets'))
    f.write('android_resource_apk=%s\n' % apk)
    f.write('android_custom_package=com.talvirio.inkco\n')
