#!/usr/bin/env python3
"""Declares in src/main/AndroidManifest.xml each activity, service, receiver and provider class
in the build (a source file that excluded/*.txt doesn't name; found by walking each class's superclasses up to the Android type), between the
markers <!-- components --> and <!-- /components -->. An activity that app links (selledex://<host>) name gets
the intent-filter that lets the system resolve them: a routed one its @Route's host (RouteAliasProvider names the
hosts of the other route groups), and the pages in LINKS, which read links that no route names. A receiver gets
the actions that its code compares with the intent's action. The launcher
activity and entries written by hand above the markers are left as they are. Usage: tools/genmanifest.py"""
import os, re

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
manifest = os.path.join(base, "src/main/AndroidManifest.xml")
KINDS = {"Activity": "activity", "AppCompatActivity": "activity", "FragmentActivity": "activity",
         "ComponentActivity": "activity", "ListActivity": "activity", "FlutterActivity": "activity",
         "SlidingFragmentActivity": "activity",
         "Service": "service", "IntentService": "service", "JobService": "service",
         "JobIntentService": "service", "LifecycleService": "service",
         "BroadcastReceiver": "receiver", "ContentProvider": "provider", "FileProvider": "provider"}

LINKS = {"com.selledex.live.player.PLVideoTextureActivity": ["live_player"],
         "com.selledex.live.player.LivePlaybackActivity": ["live_playback"],
         "com.selledex.cindy.TakePhotoActivity": ["face_take_picture"],
         "com.selledex.cindy.FaceScanResultActivity": ["face_analyze_result"],
         "com.selledex.album.core.AlbumActivity": ["open_album"]}
aliases = dict((p, h) for h, p in re.findall(r'aliases\.put\("(\w+)", "([^"]+)"\)',
               open(os.path.join(base, "src/main/java/unnamed/RouteAliasProvider.java")).read()))
hosts = dict(LINKS)
# stand-ins under stubs/ (not walked) that the app starts: KeepLiveManager's keep-alive job service
STUB_SERVICES = {"com.fanjun.keeplive.service.JobHandlerService": "android.permission.BIND_JOB_SERVICE"}
actions = {}

excluded = set()
for f in os.listdir(os.path.join(base, "excluded")):
    excluded.update(l.split("#")[0].strip() for l in open(os.path.join(base, "excluded", f)) if l.split("#")[0].strip())
parent, abstract, fq, built = {}, set(), {}, set()
for root in ("src/main/java", "stubs/java"):
    for d, _, fs in os.walk(os.path.join(base, root)):
        for f in fs:
            if not f.endswith((".java", ".kt")) or ".2." in f:
                continue
            src = open(os.path.join(d, f), encoding="utf-8", errors="replace").read()
            m = re.search(r"^\s*package\s+([\w.]+)", src, re.M)
            pkg = m.group(1) if m else ""
            for path, name in re.findall(r'@Route\(\s*path\s*=\s*"([^"]+)"[^)]*\)\s*(?:(?:public|open|final|internal)\s+)*'
                                         r'class\s+(\w+)', src):
                host = path[len("/selledex/"):] if path.startswith("/selledex/") else aliases.get(path)
                if host:
                    hosts.setdefault((pkg + "." if pkg else "") + name, []).append(host)
            for name in re.findall(r"class\s+(\w+)\s+extends\s+BroadcastReceiver", src):
                actions[(pkg + "." if pkg else "") + name] = re.findall(r'"([\w.]+)"\.equals\(intent\.getAction\(\)\)', src)
            imports = {q.split(".")[-1]: q for q in re.findall(r"^\s*import\s+([\w.]+)\s*;?\s*$", src, re.M)}
            for mods, name, sup in re.findall(
                    r"^(?:public\s+|internal\s+|open\s+|final\s+)*((?:abstract\s+)?)class\s+(\w+)(?:<(?:[^<>{]|<[^<>{]*>)*>)?"
                    r"(?:\s*(?:extends\s+|:\s*)([\w.]+))?", src, re.M):
                q = (pkg + "." if pkg else "") + name
                if root == "stubs/java":
                    continue
                fq[q] = root
                if os.path.relpath(os.path.join(d, f), base) not in excluded:
                    built.add(q)
                if mods.strip() or re.search(r"\babstract\s+class\s+" + name + r"\b", src):
                    abstract.add(q)
                if sup:
                    sq = imports.get(sup.split(".")[0], sup if "." in sup else (pkg + "." + sup if pkg else sup))
                    parent[q] = sq

def kind(q, seen=()):
    if q in seen:
        return None
    simple = q.split(".")[-1]
    if simple in KINDS and q not in fq:
        return KINDS[simple]
    if q in parent:
        return kind(parent[q], seen + (q,))
    return None

entries = []
text = open(manifest, encoding="utf-8").read()
head, _, rest = text.partition("<!-- components -->")
for q in sorted(fq):
    k = kind(q)
    if not k or q in abstract or q not in built or re.search(r'android:name="%s"' % re.escape(q.replace("com.torlelia.zhensuo.", ".")), head) \
            or re.search(r'android:name="%s"' % re.escape(q), head):
        continue
    name = q.replace("com.torlelia.zhensuo.", ".", 1) if q.startswith("com.torlelia.zhensuo.") else q
    if k == "provider":
        entries.append(f'        <provider android:name="{name}" android:authorities="{q}" android:exported="false" />')
    elif k == "activity" and q in hosts:
        entries.append(f'        <activity android:name="{name}" android:exported="false">\n'
                       '            <intent-filter>\n'
                       '                <action android:name="android.intent.action.VIEW" />\n'
                       '                <category android:name="android.intent.category.DEFAULT" />\n'
                       + "".join(f'                <data android:scheme="selledex" android:host="{h}" />\n' for h in hosts[q])
                       + '            </intent-filter>\n        </activity>')
    elif k == "receiver" and actions.get(q):
        entries.append(f'        <receiver android:name="{name}" android:exported="false">\n            <intent-filter>\n'
                       + "".join(f'                <action android:name="{a}" />\n' for a in actions[q])
                       + '            </intent-filter>\n        </receiver>')
    else:
        entries.append(f'        <{k} android:name="{name}" android:exported="false" />')
for q, permission in STUB_SERVICES.items():
    if not re.search(r'android:name="%s"' % re.escape(q), head):
        entries.append(f'        <service android:name="{q}" android:exported="false" android:permission="{permission}" />')
tail = rest.partition("<!-- /components -->")[2] if rest else "\n    </application>\n</manifest>\n"
if not rest:
    head = text.replace("    </application>\n</manifest>\n", "")
open(manifest, "w", encoding="utf-8").write(
    head + "<!-- components -->\n" + "\n".join(entries) + "\n        <!-- /components -->" + tail)
print(len(entries), "components")
