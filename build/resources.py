#!/usr/bin/env python3
"""Run by Maven at initialize: unpacks the AARs that copy-dependencies put in target/aars, puts their
classes into target/classes (javac and kotlinc read them there), and runs Debian's aapt once over the
app's res and every AAR's res. That makes R for com.app.bharat, com.prisavan, com.pelbevik.aepslib and
each AAR package, and the resources package that Robolectric reads (test_config.properties)."""
import glob, os, re, subprocess, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(root, "target")
classes = os.path.join(target, "classes")
r_sources = os.path.join(target, "generated-sources", "r")
manifest = os.path.join(root, "src", "main", "AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")
framework = "/usr/share/android-framework-res/framework-res.apk"

res_dirs, packages = [os.path.join(root, "src", "main", "res")], []
for aar in sorted(glob.glob(os.path.join(target, "aars", "*.aar"))):
    out = os.path.join(target, "aar", os.path.basename(aar)[:-4])
    if not os.path.isdir(out):
        with zipfile.ZipFile(aar) as z:
            z.extractall(out)
        for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
            if os.path.isfile(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(classes, [n for n in z.namelist() if not n.startswith("META-INF/")])
    if glob.glob(os.path.join(out, "res", "*", "*")):
        res_dirs.append(os.path.join(out, "res"))
    with open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8") as f:
        packages.append(re.search(r'package="([^"]+)"', f.read()).group(1))

os.makedirs(r_sources, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest, "-I", framework,
       "-J", r_sources, "-F", apk,
       "--extra-packages", ":".join(packages + ["com.prisavan", "com.pelbevik.aepslib"])]
for d in res_dirs:
    cmd += ["-S", d]
subprocess.run(cmd, check=True)

config = os.path.join(target, "test-classes", "com", "android", "tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w") as f:
    f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.app.bharat\n"
            % (apk, manifest))
