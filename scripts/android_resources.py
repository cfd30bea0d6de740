#!/usr/bin/env python3
"""Build step: unpack the AAR dependencies (classes onto the class path, res for aapt), then let Debian's aapt
make R.java and the resource package that Robolectric loads. Run by Maven (generate-sources) with the framework apk.
Like Android's Jetifier, it points the library classes that still name support-library types at the AndroidX ones."""
import os
import re
import struct
import subprocess
import sys
import zipfile

JETIFIER = [
    (b'android/support/annotation/', b'androidx/annotation/'),
    (b'android/support/v4/content/ContextCompat', b'androidx/core/content/ContextCompat'),
    (b'android/support/v4/view/NestedScrolling', b'androidx/core/view/NestedScrolling'),
    (b'android/support/v4/view/ScrollingView', b'androidx/core/view/ScrollingView'),
    (b'android/support/v4/view/ViewCompat', b'androidx/core/view/ViewCompat'),
    (b'android/support/v4/view/ViewPager', b'androidx/viewpager/widget/ViewPager'),
    (b'android/support/v4/widget/NestedScrollView', b'androidx/core/widget/NestedScrollView'),
    (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
    (b'android/support/design/widget/AppBarLayout', b'com/google/android/material/appbar/AppBarLayout'),
    (b'android/support/design/widget/CoordinatorLayout', b'androidx/coordinatorlayout/widget/CoordinatorLayout'),
]
CLASSES_ONLY = ('support-compat', 'material-')  # their classes are called, their resources are not
SIZES = {3: 4, 4: 4, 5: 8, 6: 8, 7: 2, 8: 2, 9: 4, 10: 4, 11: 4, 12: 4, 15: 3, 16: 2, 17: 4, 18: 4, 19: 2, 20: 2}


def jetify(data):
    """Rewrites the class file's UTF-8 constants by the table above."""
    count = struct.unpack('>H', data[8:10])[0]
    out, at, index = [data[:10]], 10, 1
    while index < count:
        tag = data[at]
        if tag == 1:
            length = struct.unpack('>H', data[at + 1:at + 3])[0]
            text = data[at + 3:at + 3 + length]
            for old, new in JETIFIER:
                text = text.replace(old, new)
            out.append(bytes([1]) + struct.pack('>H', len(text)) + text)
            at += 3 + length
        else:
            out.append(data[at:at + 1 + SIZES[tag]])
            at += 1 + SIZES[tag]
        index += 2 if tag in (5, 6) else 1
    out.append(data[at:])
    return b''.join(out)


framework = sys.argv[1]
target = 'target'
classes = os.path.join(target, 'classes')
unpacked = os.path.join(target, 'aar')
os.makedirs(classes, exist_ok=True)

res_dirs, packages = [], []
for name in sorted(os.listdir(os.path.join(target, 'aars'))):
    if not name.endswith('.aar'):
        continue
    home = os.path.join(unpacked, name[:-4])
    with zipfile.ZipFile(os.path.join(target, 'aars', name)) as aar:
        for entry in aar.namelist():
            if entry == 'classes.jar' or (entry.startswith('libs/') and entry.endswith('.jar')):
                with aar.open(entry) as jar_file, zipfile.ZipFile(jar_file) as jar:
                    for member in jar.namelist():
                        if member.endswith('.class') and not member.endswith('module-info.class'):
                            data = jar.read(member)
                            if b'android/support/' in data and not name.startswith(CLASSES_ONLY):
                                data = jetify(data)
                            path = os.path.join(classes, member)
                            os.makedirs(os.path.dirname(path), exist_ok=True)
                            with open(path, 'wb') as out:
                                out.write(data)
            elif not name.startswith(CLASSES_ONLY) and (entry.startswith('res/') or entry == 'AndroidManifest.xml'):
                aar.extract(entry, home)
    res = os.path.join(home, 'res')
    if os.path.isdir(res) and os.listdir(res):
        for folder, _, files in os.walk(res):
            for file in files:
                if folder.endswith(os.sep + 'values') or os.path.basename(folder).startswith('values'):
                    path = os.path.join(folder, file)
                    text = open(path, encoding='utf-8').read()
                    fixed = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    if fixed != text:
                        open(path, 'w', encoding='utf-8').write(fixed)
        res_dirs.append(res)
        manifest = open(os.path.join(home, 'AndroidManifest.xml'), encoding='utf-8').read()
        package = re.search(r'package="([^"]+)"', manifest).group(1)
        if package not in packages:
            packages.append(package)

generated = os.path.join(target, 'generated-sources', 'r')
os.makedirs(generated, exist_ok=True)
command = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', 'src/main/AndroidManifest.xml',
           '-S', 'src/main/res'] + [arg for res in res_dirs for arg in ('-S', res)] + [
           '-I', framework, '-J', generated, '-F', os.path.join(target, 'resources.ap_'),
           '--extra-packages', ':'.join(packages)]
subprocess.run(command, check=True)

config = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, 'test_config.properties'), 'w') as out:
    out.write('android_resource_apk=%s\n' % os.path.abspath(os.path.join(target, 'resources.ap_')))
    out.write('android_merged_manifest=%s\n' % os.path.abspath('src/main/AndroidManifest.xml'))
    out.write('android_custom_package=com.bellevex.jpktapp\n')
