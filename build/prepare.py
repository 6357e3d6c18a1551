#!/usr/bin/env python3
"""Prepares what Maven can't do for an Android app (run in generate-sources): the AARs' classes,
the resource package and R made by Debian's aapt, the protobuf classes, and the community-site
stand-in's certificate. Usage: prepare.py <android-all.jar>"""
import glob
import os
import re
import shutil
import subprocess
import sys
import zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(ROOT, "target")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
OWN_PACKAGES = ["com.salesforce.nimbus.plugin.barcodescanner"]


def unpack_aars():
    """Puts each AAR's classes on the class path; returns {res dir: package} of the main AARs."""
    res = {}
    for kind, classes in (("main", "classes"), ("test", "test-classes")):
        for aar in sorted(glob.glob(os.path.join(TARGET, "aar-files", kind, "*.aar"))):
            out = os.path.join(TARGET, "aar", os.path.basename(aar)[:-4])
            if not os.path.isdir(out):
                zipfile.ZipFile(aar).extractall(out)
            for jar in [os.path.join(out, "classes.jar")] + glob.glob(os.path.join(out, "libs", "*.jar")):
                if os.path.exists(jar):
                    zipfile.ZipFile(jar).extractall(os.path.join(TARGET, classes))
            rtxt = os.path.join(out, "R.txt")
            if kind == "main" and os.path.isdir(os.path.join(out, "res")):
                manifest = open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()
                package = re.search(r'package="([^"]+)"', manifest).group(1)
                has_r = os.path.exists(rtxt) and os.path.getsize(rtxt) > 0
                res[os.path.join(out, "res")] = package if has_r else None
    return res


def aapt1_res(src, dst):
    """Copies a res folder, rewriting aapt2-only syntax into aapt1's."""
    shutil.rmtree(dst, ignore_errors=True)
    shutil.copytree(src, dst)
    files = glob.glob(os.path.join(dst, "**", "*.xml"), recursive=True)
    macros = {}
    texts = {f: open(f, encoding="utf-8").read() for f in files}
    for f, text in texts.items():
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
            macros[name] = value.strip()
    for f, text in texts.items():
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            text = re.sub(r"<id name=", '<item type="id" name=', text)
            text = re.sub(r'<attr [^>]*name="android:[^>]*>',
                          lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
            text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                          r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        else:
            text = text.replace('"@id/', '"@+id/')
        open(f, "w", encoding="utf-8").write(text)


COMPAT_GEN = r"""
import java.lang.reflect.*;
public class Gen {
  public static void main(String[] a) throws Exception {
    for (Class<?> c : Class.forName("android.R").getClasses())
      for (Field f : c.getFields())
        if (f.getType() == int.class && Modifier.isStatic(f.getModifiers()))
          System.out.println(c.getSimpleName() + " " + f.getName() + " " + f.getInt(null));
  }
}
"""


def framework_compat(android_all):
    """A package 'android' with the public SDK-35 resources that Debian's API-29 framework lacks."""
    apk = os.path.join(TARGET, "android", "framework-compat.apk")
    if os.path.exists(apk):
        return apk
    work = os.path.join(TARGET, "android", "compat")
    os.makedirs(os.path.join(work, "res", "values"), exist_ok=True)
    open(os.path.join(work, "Gen.java"), "w").write(COMPAT_GEN)
    listing = subprocess.run(["java", "-cp", android_all, os.path.join(work, "Gen.java")],
                             check=True, capture_output=True, text=True).stdout
    have = set(re.findall(r"android:(\w+/\w+):", subprocess.run(
        ["aapt", "dump", "resources", FRAMEWORK], check=True, capture_output=True, text=True).stdout))
    values = {"attr": '<attr name="%s"/>', "color": '<color name="%s">#000</color>',
              "string": '<string name="%s">-</string>', "id": '<item type="id" name="%s"/>',
              "bool": '<bool name="%s">false</bool>', "dimen": '<dimen name="%s">0dp</dimen>',
              "integer": '<integer name="%s">0</integer>', "style": '<style name="%s"/>'}
    decl, public = [], []
    for line in listing.split("\n"):
        if not line:
            continue
        kind, name, rid = line.split()
        rid = int(rid) & 0xFFFFFFFF
        if kind not in values or (rid >> 16) == 0x01b7 or ("%s/%s" % (kind, name)) in have:
            continue
        decl.append(values[kind] % name)
        public.append('<public type="%s" name="%s" id="0x%08x"/>' % (kind, name, rid))
    with open(os.path.join(work, "res", "values", "values.xml"), "w") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(decl))
    with open(os.path.join(work, "res", "values", "public.xml"), "w") as f:
        f.write("<resources>\n%s\n</resources>\n" % "\n".join(public))
    with open(os.path.join(work, "AndroidManifest.xml"), "w") as f:
        f.write('<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>\n')
    subprocess.run(["aapt", "package", "-f", "-x", "-M", os.path.join(work, "AndroidManifest.xml"),
                    "-S", os.path.join(work, "res"), "-F", apk], check=True)
    return apk


def link(android_all, aar_res):
    res_root = os.path.join(TARGET, "res")
    os.makedirs(res_root, exist_ok=True)
    app_res = os.path.join(res_root, "app")
    aapt1_res(os.path.join(ROOT, "src/main/res"), app_res)
    dirs, packages = [app_res], list(OWN_PACKAGES)
    for src, package in aar_res.items():
        dst = os.path.join(res_root, os.path.basename(os.path.dirname(src)))
        aapt1_res(src, dst)
        dirs.append(dst)
        if package and package not in packages:
            packages.append(package)
    gen = os.path.join(TARGET, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch", "--no-version-vectors",
           "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml"), "-I", FRAMEWORK,
           "-I", framework_compat(android_all), "-J", gen, "--extra-packages", ":".join(packages),
           "-F", os.path.join(TARGET, "android", "resources.ap_")]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    for d in dirs:
        cmd += ["-S", d]
    with open(os.path.join(TARGET, "android", "aapt.log"), "w") as log:
        if subprocess.run(cmd, stdout=log, stderr=subprocess.STDOUT).returncode != 0:
            sys.exit("aapt failed: see target/android/aapt.log")


def protos():
    protos = glob.glob(os.path.join(ROOT, "src/main/proto", "*.proto"))
    out = os.path.join(TARGET, "generated-sources", "proto")
    os.makedirs(out, exist_ok=True)
    if protos:
        subprocess.run(["protoc", "--java_out=lite:" + out, "-I", os.path.join(ROOT, "src/main/proto")] + protos,
                       check=True)


def site_keys():
    """The community-site stand-in's own certificate, and a trust store holding it for the test JVM."""
    keys, trust = os.path.join(TARGET, "android", "site.p12"), os.path.join(TARGET, "android", "site-trust.p12")
    if os.path.exists(trust):
        return
    run = lambda *args: subprocess.run(["keytool", "-noprompt", "-storepass", "community"] + list(args),
                                       check=True, capture_output=True)
    run("-genkeypair", "-alias", "site", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
        "-dname", "CN=localhost", "-ext", "SAN=dns:localhost,ip:127.0.0.1", "-keystore", keys)
    run("-exportcert", "-alias", "site", "-keystore", keys, "-file", keys + ".cer")
    run("-importcert", "-alias", "site", "-file", keys + ".cer", "-keystore", trust)


def main():
    android_all = sys.argv[1]
    os.makedirs(os.path.join(TARGET, "android"), exist_ok=True)
    link(android_all, unpack_aars())
    protos()
    site_keys()


if __name__ == "__main__":
    main()
