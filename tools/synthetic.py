#!/usr/bin/env python3
"""Makes the view accessors that Kotlin files import from kotlinx.android.synthetic.main.<layout>
(what the retired kotlin-android-extensions plugin generated from each layout): an extension
property a view id, on Activity, Fragment and Dialog, and on View in the .view subpackage, typed
as the layout declares the view. Usage: synthetic.py BASEDIR OUTDIR"""
import os, re, sys

base, out = sys.argv[1], sys.argv[2]
FRAMEWORK_PKG = {"View": "android.view", "ViewGroup": "android.view", "SurfaceView": "android.view",
                 "TextureView": "android.view", "ViewStub": "android.view", "WebView": "android.webkit"}

layouts = set()
for root in ("src/main/java", "stubs/java"):
    for d, _, fs in os.walk(os.path.join(base, root)):
        for f in fs:
            if f.endswith(".kt"):
                src = open(os.path.join(d, f), encoding="utf-8", errors="replace").read()
                layouts.update(re.findall(r"^import\s+kotlinx\.android\.synthetic\.main\.(\w+)(?:\.view)?\.\*", src, re.M))

target = os.path.join(base, "target")

# SYNTHETIC_ALL=1 (tools/check.sh, which compiles every source) types a view by its class
# wherever the class's source is, in the build or not.
srcdirs = [f"{base}/src/main/java", f"{base}/stubs/java"] if os.environ.get("SYNTHETIC_ALL") else [f"{target}/src-main"]

def available(cls):
    """A view class in the build (its source linked into src-main) or an unpacked library's."""
    if cls.startswith(("android.view.", "android.widget.", "android.webkit.")):
        return True
    path = cls.replace(".", "/")
    while "/" in path:
        for f in [f"{d}/{path}.{e}" for d in srcdirs for e in ("java", "kt")] + [f"{target}/classes/{path}.class"]:
            if os.path.exists(f):
                return True
        path = path.rsplit("/", 1)[0]  # an inner class: look for its outer class
    return False

def view_class(tag, attrs):
    if tag == "view":
        m = re.search(r'\bclass="([^"]+)"', attrs)
        return m.group(1).replace("$", ".") if m else "android.view.View"
    if "." in tag:
        return tag
    return FRAMEWORK_PKG.get(tag, "android.widget") + "." + tag

for layout in sorted(layouts):
    path = os.path.join(base, "src/main/res/layout", layout + ".xml")
    if not os.path.exists(path):
        continue
    xml = open(path, encoding="utf-8").read()
    views = []
    for tag, attrs in re.findall(r"<([\w.$]+)(\s[^>]*?)/?>", xml):
        m = re.search(r'android:id="@\+id/(\w+)"', attrs)
        if m and tag not in ("include", "merge", "fragment"):
            cls = view_class(tag, attrs)
            views.append((m.group(1), cls if available(cls) else "android.view.View"))
    pkg = "kotlinx.android.synthetic.main." + layout
    head = "// Made by tools/synthetic.py from res/layout/%s.xml\n@file:Suppress(\"UNCHECKED_CAST\")\n" % layout
    lines = [head + "package " + pkg + "\n", "import com.torlelia.zhensuo.R\n"]
    vlines = [head + "package " + pkg + ".view\n", "import com.torlelia.zhensuo.R\n"]
    for vid, cls in views:
        lines.append(f"val android.app.Activity.{vid}: {cls} get() = findViewById<{cls}>(R.id.{vid}) as {cls}")
        lines.append(f"val androidx.fragment.app.Fragment.{vid}: {cls} get() = view?.findViewById<{cls}>(R.id.{vid}) as {cls}")
        lines.append(f"val android.app.Dialog.{vid}: {cls} get() = findViewById<{cls}>(R.id.{vid}) as {cls}")
        vlines.append(f"val android.view.View.{vid}: {cls} get() = findViewById<{cls}>(R.id.{vid}) as {cls}")
    for p, ls in ((pkg, lines), (pkg + ".view", vlines)):
        d = os.path.join(out, *p.split("."))
        os.makedirs(d, exist_ok=True)
        open(os.path.join(d, "Synthetic.kt"), "w").write("\n".join(ls) + "\n")
