#!/usr/bin/env python3
"""Android part of the Maven build (run by exec-maven-plugin in generate-sources).

Unpacks the AARs that maven-dependency-plugin listed (target/aars-main.txt, target/aars-test.txt):
their classes go into target/classes (test-only AARs into target/test-classes), their resources are
compiled with aapt2 and linked with the app's against the framework given as argument 1. Writes the
app's R (final ids), one R per library package (the names of that AAR's R.txt, the linked ids), the
resource apk, and Robolectric's test_config.properties.
"""
import glob, os, re, shutil, subprocess, sys, zipfile

FRAMEWORK = sys.argv[1]
BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
AAR_DIR = os.path.join(TARGET, 'aar')
FLAT = os.path.join(TARGET, 'flat')
R_DIR = os.path.join(TARGET, 'generated-sources', 'r')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')


def aapt2():
    found = shutil.which('aapt2')
    return found or '/usr/lib/android-sdk/build-tools/debian/aapt2'


def listed(name):
    path = os.path.join(TARGET, name)
    text = open(path).read().strip() if os.path.exists(path) else ''
    return [p for p in text.split(os.pathsep) if p.endswith('.aar')]


def folder_name(aar):
    # .../repository/<group path>/<artifact>/<version>/<artifact>-<version>.aar
    parts = aar.split(os.sep)
    repo = parts.index('repository') if 'repository' in parts else len(parts) - 4
    return '.'.join(parts[repo + 1:-3]) + '_' + parts[-3]


def unpack(aar, classes_dir):
    folder = os.path.join(AAR_DIR, folder_name(aar))
    if not os.path.isdir(folder):
        with zipfile.ZipFile(aar) as z:
            z.extractall(folder)
    jars = [os.path.join(folder, 'classes.jar')] + glob.glob(os.path.join(folder, 'libs', '*.jar'))
    for jar in jars:
        if os.path.exists(jar):
            with zipfile.ZipFile(jar) as z:
                z.extractall(classes_dir)
    return folder


def library_package(folder):
    manifest = open(os.path.join(folder, 'AndroidManifest.xml')).read()
    return re.search(r'package="([^"]+)"', manifest).group(1)


def write_library_r(package, names, symbols):
    classes = {}
    for kind, name in names:
        if (kind, name) in symbols:
            classes.setdefault(kind, []).append((name, symbols[(kind, name)]))
    lines = ['package %s;' % package, '', 'public final class R {']
    for kind in sorted(classes):
        lines.append('  public static final class %s {' % kind)
        for name, (type_, value) in sorted(classes[kind]):
            lines.append('    public static final %s %s = %s;' % (type_, name, value))
        lines.append('  }')
    lines.append('}')
    out = os.path.join(R_DIR, *package.split('.'))
    os.makedirs(out, exist_ok=True)
    open(os.path.join(out, 'R.java'), 'w').write('\n'.join(lines) + '\n')


def main():
    main_aars = listed('aars-main.txt')
    test_aars = [a for a in listed('aars-test.txt') if a not in main_aars]
    classes = os.path.join(TARGET, 'classes')
    test_classes = os.path.join(TARGET, 'test-classes')
    for aar in test_aars:
        unpack(aar, test_classes)
    folders = [unpack(aar, classes) for aar in main_aars]
    for f in glob.glob(os.path.join(TARGET, '*classes', 'module-info.class')):
        os.remove(f)

    os.makedirs(FLAT, exist_ok=True)
    tool = aapt2()
    overlays = []
    for folder in reversed(folders):  # dependents come first in the list: deepest first here
        res = os.path.join(folder, 'res')
        if os.path.isdir(res) and os.listdir(res):
            flat = os.path.join(FLAT, os.path.basename(folder) + '.zip')
            if not os.path.exists(flat):
                subprocess.run([tool, 'compile', '--dir', res, '-o', flat], check=True)
            overlays.append(flat)
    app_flat = os.path.join(FLAT, 'app.zip')
    subprocess.run([tool, 'compile', '--dir', os.path.join(BASE, 'src', 'main', 'res'), '-o', app_flat], check=True)

    shutil.rmtree(R_DIR, ignore_errors=True)
    os.makedirs(R_DIR)
    symbols_file = os.path.join(TARGET, 'R.txt')
    command = [tool, 'link', '-I', FRAMEWORK, '--manifest', MANIFEST, '--auto-add-overlay',
               '--java', R_DIR, '--output-text-symbols', symbols_file,
               '-o', os.path.join(TARGET, 'resources.ap_')]
    for flat in overlays + [app_flat]:
        command += ['-R', flat]
    for assets in [os.path.join(f, 'assets') for f in folders] + [os.path.join(BASE, 'src', 'main', 'assets')]:
        if os.path.isdir(assets):
            command += ['-A', assets]
    subprocess.run(command, check=True)

    symbols = {}
    for line in open(symbols_file):
        type_, kind, name, value = line.rstrip('\n').split(' ', 3)
        symbols[(kind, name)] = (type_, value.replace('{', 'new int[]{') if type_ == 'int[]' else value)
    packages = {}
    for folder in folders:
        r_txt = os.path.join(folder, 'R.txt')
        if os.path.exists(r_txt):
            names = packages.setdefault(library_package(folder), set())
            for line in open(r_txt):
                fields = line.split()
                if len(fields) >= 3:
                    names.add((fields[1], fields[2]))
    for package, names in packages.items():
        if names and package != 'com.dratara.world':
            write_library_r(package, names, symbols)

    config = os.path.join(test_classes, 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % os.path.join(TARGET, 'resources.ap_'))
        f.write('android_custom_package=com.dratara.world\n')


if __name__ == '__main__':
    main()
