#!/usr/bin/env python3
"""Android build step, run by Maven in generate-sources (see pom.xml).

Puts the classes of the AAR libraries on the class path, compiles the app's and the libraries'
resources with aapt into the resource package that Robolectric loads, writes R for the app and
for each library, and tells Robolectric where that package is.
Usage: android_build.py BASEDIR TARGETDIR (the AAR lists come from maven-dependency-plugin).
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile

FRAMEWORK_RES = '/usr/share/android-framework-res/framework-res.apk'
# material-dialogs' support libraries keep their classes only: AndroidX holds the same resources.
CLASSES_ONLY = re.compile(r'/(com/android/support|android/arch)/')


def listed(path):
    if not os.path.exists(path):
        return []
    return [p for p in open(path).read().strip().split(os.pathsep) if p]


def unpack_classes(aar, out):
    with zipfile.ZipFile(aar) as z:
        for name in z.namelist():
            if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
                with z.open(name) as f, zipfile.ZipFile(f) as jar:
                    for entry in jar.namelist():
                        if not entry.endswith('/'):
                            jar.extract(entry, out)


def rewrite(path, text):
    """What aapt 1 rejects in aapt2-era library resources, written the old way."""
    if '/values' in path:
        text = re.sub(r'<id (name="[^"]+")\s*/>', r'<item type="id" \1/>', text)
        text = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', text)
        text = re.sub(r'<attr format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                      r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
    if '/layout' in path:
        text = text.replace('"@id/', '"@+id/')
    return text


def unpack_res(aar, out):
    """Copies the AAR's res/ to out (if given); returns (package, R.txt text)."""
    with zipfile.ZipFile(aar) as z:
        names = z.namelist()
        manifest = z.read('AndroidManifest.xml').decode()
        symbols = z.read('R.txt').decode() if 'R.txt' in names else ''
        for name in names:
            if out is None or not name.startswith('res/') or name.endswith('/'):
                continue
            version = re.search(r'-v(\d+)/', name)
            if version and int(version.group(1)) >= 30:
                continue
            data = z.read(name)
            if name.endswith('.xml'):
                data = rewrite(name, data.decode()).encode()
            dest = os.path.join(out, name)
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            with open(dest, 'wb') as f:
                f.write(data)
    return re.search(r'package="([^"]+)"', manifest).group(1), symbols


def symbol_lines(text):
    """(java type, resource type, name, value) for each line of an R.txt."""
    for line in text.splitlines():
        parts = line.split(' ', 3)
        if len(parts) == 4:
            yield parts[0], parts[1], parts[2], parts[3]


def write_r(package, lines, app_values, out_dir):
    types = {}
    for jtype, rtype, name, value in lines:
        jtype, value = app_values.get((rtype, name), (jtype, value))
        types.setdefault(rtype, {})[name] = (jtype, value.replace('{', '').replace('}', '').strip())
    body = ['package %s;' % package, '', 'public final class R {']
    for rtype in sorted(types):
        body.append('    public static final class %s {' % rtype)
        for name, (jtype, value) in sorted(types[rtype].items()):
            if jtype == 'int[]':
                value = 'new int[] { %s }' % value
            body.append('        public static %s %s = %s;' % (jtype, name, value))
        body.append('    }')
    body.append('}')
    folder = os.path.join(out_dir, *package.split('.'))
    os.makedirs(folder, exist_ok=True)
    with open(os.path.join(folder, 'R.java'), 'w') as f:
        f.write('\n'.join(body) + '\n')


def main():
    base, target = sys.argv[1], sys.argv[2]
    classes = os.path.join(target, 'classes')
    test_classes = os.path.join(target, 'test-classes')
    work = os.path.join(target, 'android')
    r_dir = os.path.join(target, 'generated-sources', 'r')
    for d in (work, r_dir):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)

    main_aars = listed(os.path.join(target, 'aar-main.txt'))
    test_aars = [a for a in listed(os.path.join(target, 'aar-test.txt')) if a not in main_aars]
    for aar in main_aars:
        unpack_classes(aar, classes)
    for aar in test_aars:
        unpack_classes(aar, test_classes)

    libraries = []
    res_args = ['-S', os.path.join(base, 'src/main/res')]
    for i, aar in enumerate(main_aars):
        if CLASSES_ONLY.search(aar.replace(os.sep, '/')):
            libraries.append(unpack_res(aar, None))
            continue
        out = os.path.join(work, 'lib%02d' % i)
        libraries.append(unpack_res(aar, out))
        if os.path.isdir(os.path.join(out, 'res')):
            res_args += ['-S', os.path.join(out, 'res')]

    # Play Core ships no R.txt: aapt writes its R.
    extra = [p for p, symbols in libraries if not symbols and p.startswith('com.google.android.play')]
    apk = os.path.join(target, 'resources.ap_')
    subprocess.run(['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
                    '-M', os.path.join(base, 'src/main/AndroidManifest.xml')] + res_args +
                   ['-A', os.path.join(base, 'src/main/assets'), '-I', FRAMEWORK_RES,
                    '-J', r_dir, '--output-text-symbols', work,
                    '--extra-packages', ':'.join(extra), '-F', apk], check=True)

    app_values = {(rtype, name): (jtype, value) for jtype, rtype, name, value
                  in symbol_lines(open(os.path.join(work, 'R.txt')).read())}
    merged = {}
    for package, symbols in libraries:
        merged.setdefault(package, []).extend(symbol_lines(symbols))
    for package, lines in merged.items():
        if lines:
            write_r(package, lines, app_values, r_dir)

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_resource_apk=%s\n' % apk)


if __name__ == '__main__':
    main()
