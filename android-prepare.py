#!/usr/bin/env python3
"""Does at generate-sources what an Android build would: puts each AAR's classes on the class path
(main AARs in target/classes, test-only ones in target/test-classes), then has Debian's aapt make the
R classes of the app and of every library package that reads one, and the resource apk that
Robolectric loads (named in com/android/tools/test_config.properties)."""
import glob, os, re, shutil, subprocess, zipfile

BASE = os.path.dirname(os.path.abspath(__file__))
TARGET = os.path.join(BASE, "target")
MANIFEST = os.path.join(BASE, "src", "main", "AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
# The first commit holds these two R classes itself.
OWN_R = {"androidx.loader", "androidx.viewpager"}


def unpack_jar(data, into, prefix):
    with zipfile.ZipFile(data) as jar:
        for entry in jar.infolist():
            name = entry.filename
            if entry.is_dir() or name == "META-INF/MANIFEST.MF":
                continue
            if name.startswith("META-INF/") and name.endswith(".kotlin_module"):
                # Every AAR names its module file alike; a prefix keeps each one.
                name = "META-INF/%s_%s" % (prefix, os.path.basename(name))
            path = os.path.join(into, name)
            os.makedirs(os.path.dirname(path), exist_ok=True)
            with open(path, "wb") as out:
                out.write(jar.read(entry))


def fix_res(text):
    # Debian's framework-res predates android:lStar, and aapt v1 takes no <id name="x"/>.
    text = re.sub(r'[ \t]*<item name="android:lStar">[^<]*</item>\n?', "", text)
    text = re.sub(r'[ \t]*<attr name="android:lStar"\s*/>\n?', "", text)
    text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
    return re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)


def unpack_aar(aar, classes):
    stem = os.path.basename(aar)[:-4]
    res_dir = os.path.join(TARGET, "aar", "res", stem)
    shutil.rmtree(res_dir, ignore_errors=True)
    package = None
    with zipfile.ZipFile(aar) as zf:
        for entry in zf.infolist():
            name = entry.filename
            if name == "classes.jar" or (name.startswith("libs/") and name.endswith(".jar")):
                with zf.open(entry) as data:
                    unpack_jar(data, classes, stem.replace(".", "_"))
            elif name.startswith("res/") and not entry.is_dir():
                path = os.path.join(res_dir, name[4:])
                os.makedirs(os.path.dirname(path), exist_ok=True)
                data = zf.read(entry)
                if name.endswith(".xml"):
                    data = fix_res(data.decode("utf-8")).encode("utf-8")
                with open(path, "wb") as out:
                    out.write(data)
        names = zf.namelist()
        if "R.txt" in names and zf.read("R.txt").strip():
            package = re.search(r'package="([^"]+)"', zf.read("AndroidManifest.xml").decode()).group(1)
    return (res_dir if os.path.isdir(res_dir) else None), package


def main():
    main_aars = sorted(glob.glob(os.path.join(TARGET, "aar", "main", "*.aar")))
    main_names = {os.path.basename(a) for a in main_aars}
    test_aars = [a for a in sorted(glob.glob(os.path.join(TARGET, "aar", "test", "*.aar")))
                 if os.path.basename(a) not in main_names]
    res_dirs, packages, test_packages = [], [], []
    for aars, classes, into in ((main_aars, "classes", packages), (test_aars, "test-classes", test_packages)):
        for aar in aars:
            res_dir, package = unpack_aar(aar, os.path.join(TARGET, classes))
            if res_dir:
                res_dirs.append(res_dir)
            if package and package not in OWN_R and package not in packages + test_packages:
                into.append(package)

    r_dir = os.path.join(TARGET, "generated-sources", "r")
    test_r_dir = os.path.join(TARGET, "generated-test-sources", "r")
    apk = os.path.join(TARGET, "resources.ap_")
    for d in (r_dir, test_r_dir):
        shutil.rmtree(d, ignore_errors=True)
        os.makedirs(d)
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", MANIFEST, "-I", FRAMEWORK, "-S", os.path.join(BASE, "src", "main", "res")]
    for res_dir in res_dirs:
        command += ["-S", res_dir]
    command += ["--extra-packages", ":".join(packages + test_packages), "-J", r_dir, "-F", apk]
    subprocess.run(command, check=True)
    # R classes of test-only libraries are compiled with the tests.
    for package in test_packages:
        sub = package.replace(".", os.sep)
        os.makedirs(os.path.join(test_r_dir, sub), exist_ok=True)
        shutil.move(os.path.join(r_dir, sub, "R.java"), os.path.join(test_r_dir, sub, "R.java"))

    config = os.path.join(TARGET, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as out:
        out.write("android_merged_manifest=%s\nandroid_resource_apk=%s\n"
                  "android_custom_package=com.zenvetro.MergeBloomHexaPuzzle\n" % (MANIFEST, apk))


if __name__ == "__main__":
    main()
