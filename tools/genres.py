#!/usr/bin/env python3
"""Writes, in src/main/res, each resource that the code reads through R (or R2) and that neither
src/main/res nor an AAR holds yet, in its plainest working form:
- layouts with just the views that the classes inflating them look up or bind, of the type that
  each one casts to (findViewById casts, typed fields, *_ViewBinding, @BindView, adapter helpers);
- ids, strings (format arguments where the caller passes them), colours and dimens read from the
  name where it holds them, styles, styleables with attrs in the format that the view reads,
  anims, arrays;
- art: a small solid PNG a drawable (a selector of two where the name says it has states).
Files already in src/main/res are left as they are, but for layouts that still carry the line that
marks them as made by this tool: those are made again from the code. Needs one `mvn compile` first (unpacked AARs).
Usage: tools/genres.py"""
import collections, hashlib, os, re, struct, sys, zlib, glob, urllib.parse

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(base, "src/main/res")
sys.path.insert(0, os.path.join(base, "tools"))
from part import part

ROOTS = ["src/main/java", "stubs/java"]
files = {}
for root in ROOTS:
    for d, _, fs in os.walk(os.path.join(base, root)):
        for f in fs:
            if f.endswith((".java", ".kt")):
                p = os.path.relpath(os.path.join(d, f), base)
                files[p] = open(os.path.join(base, p), encoding="utf-8", errors="replace").read()

# ---- numbers: resources that the code names by number (findViewById(2131231208), setContentView(2130903059),
# "android.resource://../2131755032") keep those numbers: src/main/res/values/public.xml pins each to a name.
# Pins written by hand stay; a number of a built file that no pin holds yet is pinned here, in the section
# between PINS_BEGIN and PINS_END, to the type that its use and its type id mean. aapt gives a type one type
# id, so a view id whose type id another type holds (an older numbering) becomes an entry of that type, which
# the made layout gives its view as android:id. The code's numbers are then read as the names pinned.
PUBLIC = os.path.join(res, "values/public.xml")
PINS_BEGIN = "    <!-- pinned by tools/genres.py: numbers of built files that no pin above holds -->\n"
PINS_END = "    <!-- end of the pins made by tools/genres.py -->\n"
VALUE_TYPES = {"integer": "{n}", "bool": "false", "color": "#9E9E9E", "dimen": "0dp", "string": "{name}"}
USES = [("id", r"findViewById\(\s*N|\bcase\s+N\s*:|@BindView\(\s*N|@OnClick\([^)]*\bN|find\w*View\w*\(\s*\w+\s*,\s*N|setId\(\s*N|getId\(\)\s*==\s*N"),
        ("layout", r"setContentView\(\s*N|inflate\([^;]*\bN"),
        ("raw", r"android\.resource://[^;]*N"),
        ("color", r"getColor\w*\(\s*N"),
        ("drawable", r"(?:Resource|Drawable)\(\s*N"),
        ("string", r"(?:setText|getString|setTitle|show)\([^;]*\bN|WMDialog\([^;]*\bN|ItemStrings\([^;]*\bN")]
foreign_ids = {}  # a view id pinned as an entry of another type: name -> type
def out_of_build_files():
    out = set()
    for f in glob.glob(os.path.join(base, "excluded/*.txt")):
        out |= {l.split("#")[0].strip() for l in open(f) if l.strip() and not l.startswith("#")}
    return out
def snake(name):
    return re.sub(r"([a-z0-9])([A-Z])", r"\1_\2", name).lower()
def pin_numbers():
    xml = open(PUBLIC, encoding="utf-8").read() if os.path.exists(PUBLIC) else "<resources>\n</resources>\n"
    if PINS_BEGIN in xml:
        xml = xml[:xml.index(PINS_BEGIN)] + xml[xml.index(PINS_END) + len(PINS_END):]
    pins = re.findall(r'<public type="(\w+)" name="(\w+)" id="(0x[0-9a-f]+)"', xml)
    by_num = {int(num, 16): (t, n) for t, n, num in pins}
    claimed = {int(num, 16) >> 16 & 0xff: t for t, n, num in pins}
    taken = {(t, n) for t, n, num in pins}
    made, unpinned = [], []
    for p in sorted(set(files) - out_of_build_files()):
        src, cls = files[p], os.path.basename(p).rsplit(".", 1)[0].split("$")[0]
        for m in re.finditer(r"\b213\d{7}\b", src):
            num = int(m.group(0))
            if num in by_num or num >> 24 != 0x7f:
                continue
            tid = num >> 16 & 0xff
            line = src[src.rfind("\n", 0, m.start()) + 1:src.find("\n", m.end())]
            use = next((k for k, pat in USES if re.search(pat.replace("N", m.group(0)), line)), None)
            kind = claimed.get(tid)
            if use is None or (kind and kind != use and (use != "id" or kind not in VALUE_TYPES)):
                unpinned.append(f"{p}: {m.group(0)} ({use or 'use not known'}, type id 0x{tid:02x}: {kind or '-'})")
                continue
            if kind is None:
                kind = use if use not in claimed.values() else \
                    next((t for t in VALUE_TYPES if t not in claimed.values()), None) if use == "id" else None
                if kind is None:
                    unpinned.append(f"{p}: {m.group(0)} ({use}, its type holds another type id)")
                    continue
                claimed[tid] = kind
            var = re.search(r"(\w+)\s*=\s*(?:\(\s*[\w.<>]+\s*\)\s*)?[\w.()]*?\b" + m.group(0), line)
            back = re.search(r"\bcase\s+" + m.group(0) + r"\s*:\s*(?:this\.)?(?:finish|onBackPressed|goBack)\(", src)
            word = var.group(1) if var else "video" if use == "raw" and "Video" in src else "back" if back else str(num)
            name = re.sub(r"_(activity|fragment)$", "", snake(cls)) + "_" + snake(word)
            if use == "id" and kind != "id":
                foreign_ids[name] = kind
            by_num[num] = (kind, name)
            if (kind, name) not in taken:
                taken.add((kind, name))
                made.append(f'    <public type="{kind}" name="{name}" id="0x{num:08x}" />\n')
    if made:
        xml = xml.replace("</resources>", PINS_BEGIN + "".join(sorted(made, key=lambda l: l.split('id="')[1])) + PINS_END + "</resources>")
    open(PUBLIC, "w", encoding="utf-8").write(xml)
    for u in unpinned:
        print("not pinned:", u)
    return {str(num): "R." + ("id" if n in foreign_ids else t) + "." + n for num, (t, n) in by_num.items()}
pinned = pin_numbers()
for p in files:
    files[p] = re.sub(r"\b213\d{7}\b", lambda m: pinned.get(m.group(0), m.group(0)), files[p])

REF = re.compile(r"(?<![\w.])(?:[a-z][\w]*\.)*R2?\s*\.\s*(\w+)\s*\.\s*(\w+)")
ANDROID_REF = re.compile(r"android\.R\.\w+\.\w+")
refs = collections.defaultdict(lambda: collections.defaultdict(list))  # type -> name -> [files]
for p, src in files.items():
    s = ANDROID_REF.sub("", src)
    for m in REF.finditer(s):
        full = m.group(0)
        if full.startswith("android.") or m.group(2) == "class":
            continue
        refs[m.group(1)][m.group(2)].append(p)

# What the AARs and src/main/res already define
have = collections.defaultdict(set)
attr_have = set()
def scan_res(d):
    for f in glob.glob(os.path.join(d, "*/*")):
        folder = os.path.basename(os.path.dirname(f))
        kind = folder.split("-")[0]
        if kind == "values":
            txt = open(f, encoding="utf-8", errors="replace").read()
            for t, n in re.findall(r"<(string|color|dimen|style|integer|bool|string-array|integer-array|array|plurals|drawable|fraction)\s[^>]*name=\"([^\"]+)\"", txt):
                t = {"string-array": "array", "integer-array": "array"}.get(t, t)
                have[t].add(n.replace(".", "_"))
            for t, n in re.findall(r"<item\s[^>]*type=\"(\w+)\"[^>]*name=\"([^\"]+)\"", txt):
                have[t].add(n)
            for n in re.findall(r"<item\s[^>]*name=\"([^\"]+)\"[^>]*type=\"id\"", txt):
                have["id"].add(n)
            for n in re.findall(r"<declare-styleable\s+name=\"([^\"]+)\"", txt):
                have["styleable"].add(n)
            for n in re.findall(r"<attr\s[^>]*name=\"([\w:]+)\"", txt):
                attr_have.add(n)
                have["attr"].add(n)
        else:
            have[kind].add(os.path.basename(f).split(".")[0])
            if kind == "layout":
                txt = open(f, encoding="utf-8", errors="replace").read()
                for n in re.findall(r"@\+id/(\w+)", txt):
                    have["id"].add(n)
for d in glob.glob(os.path.join(base, "target/aar/main/*/res")):
    scan_res(d)
aar_attrs = set(attr_have)
own = collections.defaultdict(set)
if os.path.isdir(res):
    before = {k: set(v) for k, v in have.items()}
    scan_res(res)
    for k, v in have.items():
        own[k] = v - before.get(k, set())

def need(kind):
    return sorted(n for n in refs[kind] if n not in have[kind])

def area(kind, name):
    return part(sorted(refs[kind][name])[0])

def words(name):
    w = re.sub(r"([a-z])([A-Z])", r"\1 \2", name).replace("_", " ").strip()
    return (w[:1].upper() + w[1:]) if w else name

def esc(text):
    return text.replace("&", "&amp;").replace("<", "&lt;").replace("'", "\\'").replace('"', '\\"')

def hue_color(name, light):
    h = int(hashlib.md5(name.encode()).hexdigest()[:6], 16)
    hue = (h % 360) / 360.0
    import colorsys
    r, g, b = colorsys.hls_to_rgb(hue, 0.85 if light else 0.42, 0.55)
    return "#%02X%02X%02X" % (int(r * 255), int(g * 255), int(b * 255))

NAMED = {"white": "#FFFFFF", "black": "#000000", "transparent": "#00000000", "red": "#E53935",
         "green": "#43A047", "blue": "#1E88E5", "yellow": "#FDD835", "orange": "#FB8C00",
         "pink": "#EC407A", "purple": "#8E24AA", "gray": "#9E9E9E", "grey": "#9E9E9E",
         "main": "#FF5A5F", "theme": "#FF5A5F", "primary": "#FF5A5F", "divider": "#E0E0E0",
         "line": "#E0E0E0"}

def color_of(name):
    m = re.search(r"(?<![0-9a-fA-F])([0-9a-fA-F]{8}|[0-9a-fA-F]{6})(?![0-9a-fA-F])", name)
    if m:
        return "#" + m.group(1).upper()
    m = re.search(r"(?<![0-9a-fA-F])([0-9a-fA-F]{3})(?![0-9a-fA-F])", name)
    if m and re.search(r"(^|_)(c|color)_?[0-9a-fA-F]{3}($|_)", name):
        return "#" + "".join(c * 2 for c in m.group(1).upper())
    for w in re.split(r"[_\d]+", name.lower()):
        if w in NAMED:
            return NAMED[w]
    light = any(k in name.lower() for k in ("bg", "background", "light", "mask"))
    return hue_color(name, light)

def png(path, rgba, w=24, h=24):
    raw = b"".join(b"\x00" + bytes(rgba) * w for _ in range(h))
    def chunk(t, d):
        c = struct.pack(">I", len(d)) + t + d
        return c + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 6, 0, 0, 0)) \
        + chunk(b"IDAT", zlib.compress(raw)) + chunk(b"IEND", b"")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "wb").write(data)

def rgba_of(color):
    c = color.lstrip("#")
    if len(c) == 6:
        c = "FF" + c
    a, r, g, b = (int(c[i:i + 2], 16) for i in (0, 2, 4, 6))
    return (r, g, b, a)

def write_values(filename, body_lines):
    if not body_lines:
        return
    path = os.path.join(res, "values", filename)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    old = ""
    if os.path.exists(path):
        old = open(path, encoding="utf-8").read().replace("</resources>\n", "").rstrip() + "\n"
    else:
        old = '<?xml version="1.0" encoding="utf-8"?>\n<resources>\n'
    open(path, "w", encoding="utf-8").write(old + "".join("    " + l + "\n" for l in body_lines) + "</resources>\n")

def by_area(kind, make):
    groups = collections.defaultdict(list)
    for n in need(kind):
        line = make(n)
        if line:
            groups[area(kind, n)].append(line)
    return groups

# ---- ids
ids_needed = set(need("id"))

# ---- strings: count format arguments where a caller passes them
def string_args(name):
    best = 0
    for p in refs["string"][name]:
        src = files[p]
        for m in re.finditer(r"getString\(\s*(?:[\w.]*\.)?R\.string\." + name + r"\b", src):
            i = m.end()
            depth, args, j = 1, 0, i
            while j < len(src) and depth:
                ch = src[j]
                if ch in "([{":
                    depth += 1
                elif ch in ")]}":
                    depth -= 1
                elif ch == "," and depth == 1:
                    args += 1
                j += 1
            best = max(best, args)
        for m in re.finditer(r"format\(\s*[\w.()]*getString\(\s*(?:[\w.]*\.)?R\.string\." + name + r"\)", src):
            i = m.end()
            depth, args, j = 1, 0, i
            while j < len(src) and depth:
                ch = src[j]
                if ch in "([{":
                    depth += 1
                elif ch in ")]}":
                    depth -= 1
                elif ch == "," and depth == 1:
                    args += 1
                j += 1
            best = max(best, args)
    return best

def make_string(n):
    k = string_args(n)
    text = esc(words(n)) + "".join(" %%%d$s" % (i + 1) for i in range(k))
    extra = ' formatted="false"' if k else ""
    return f'<string name="{n}"{extra}>{text}</string>'

for a, lines in by_area("string", make_string).items():
    write_values(f"strings_{a}.xml", lines)
for a, lines in by_area("color", lambda n: f'<color name="{n}">{color_of(n)}</color>').items():
    write_values(f"colors_{a}.xml", lines)

def make_dimen(n):
    m = re.search(r"(\d+)", n)
    v = int(m.group(1)) if m else 8
    unit = "sp" if re.search(r"(^|_)(sp|text|font)($|_)|text_size|textsize", n) else "dp"
    if "height" in n and not m:
        v = 48
    return f'<dimen name="{n}">{v}{unit}</dimen>'
for a, lines in by_area("dimen", make_dimen).items():
    write_values(f"dimens_{a}.xml", lines)

def make_style(n):
    low = n.lower()
    if "anim" in low:
        return (f'<style name="{n}">'
                f'<item name="android:windowEnterAnimation">@android:anim/fade_in</item>'
                f'<item name="android:windowExitAnimation">@android:anim/fade_out</item></style>')
    if "dialog" in low or "popup" in low or "fen_qi" in low:
        return (f'<style name="{n}" parent="Theme.AppCompat.Light.Dialog">'
                f'<item name="android:windowNoTitle">true</item>'
                f'<item name="windowNoTitle">true</item></style>')
    if "text" in low:
        return f'<style name="{n}" parent="TextAppearance.AppCompat" />'
    if "." in n or n[:1].isupper():
        return f'<style name="{n}" parent="AppTheme" />'
    return f'<style name="{n}" />'
style_needed = [n for n in need("style")]
for a, lines in by_area("style", make_style).items():
    write_values(f"styles_{a}.xml", lines)

# ---- arrays: string arrays of a few items named after the array
def make_array(n):
    items = "".join(f"<item>{esc(words(n))} {i}</item>" for i in range(1, 6))
    if any(re.search(r"getIntArray\(\s*(?:[\w.]*\.)?R\.array\." + n + r"\b", files[p]) for p in refs["array"][n]):
        return f'<integer-array name="{n}">' + "".join(f"<item>{i}</item>" for i in range(1, 6)) + "</integer-array>"
    return f'<string-array name="{n}">{items}</string-array>'
for a, lines in by_area("array", make_array).items():
    write_values(f"arrays_{a}.xml", lines)

# ---- styleables and attrs
GETTER_FORMAT = {"getColor": "color|reference", "getColorStateList": "color|reference",
                 "getDimension": "dimension", "getDimensionPixelSize": "dimension",
                 "getDimensionPixelOffset": "dimension", "getLayoutDimension": "dimension",
                 "getInt": "integer", "getInteger": "integer", "getBoolean": "boolean",
                 "getString": "string", "getText": "string", "getNonResourceString": "string",
                 "getFloat": "float", "getFraction": "fraction", "getResourceId": "reference",
                 "getDrawable": "reference", "getTextArray": "reference"}
styleables = collections.defaultdict(dict)  # styleable -> attr -> format
attr_formats = collections.defaultdict(set)
for n in refs["styleable"]:
    if "_" not in n:
        styleables.setdefault(n, {})
for n, ps in refs["styleable"].items():
    parents = [s for s in refs["styleable"] if "_" not in s and n.startswith(s + "_")] or \
              [s for s in refs["styleable"] if n.startswith(s + "_")]
    if not parents:
        continue
    parent = max(parents, key=len)
    attr = n[len(parent) + 1:]
    fmt = set()
    for p in ps:
        for m in re.finditer(r"\.(get\w+)\(\s*(?:[\w.]*\.)?R\.styleable\." + n + r"\b", files[p]):
            if m.group(1) in GETTER_FORMAT:
                fmt.add(GETTER_FORMAT[m.group(1)])
    if attr.startswith("android_"):
        attr = "android:" + attr[len("android_"):]
    styleables[parent][attr] = fmt
    attr_formats[attr] |= fmt
for n in refs["attr"]:
    attr_formats.setdefault(n, set()).add("reference")
# A styleable that the code reads only by number (ta.getColor(3, ..)) gets attrs enough for the
# highest index, named <styleable>_attrNN so that their ids, and so the array's order, follow the
# index: an index past the array's end reads a pooled array's stale data.
for s in list(styleables):
    if styleables[s] or s in have["styleable"]:
        continue
    by_index = collections.defaultdict(set)
    for p in refs["styleable"].get(s, []):
        for m in re.finditer(r"(\w+)\s*=\s*[\w.?()!]*obtainStyledAttributes\([^;]*?R\.styleable\." + s + r"\s*[,)]", files[p]):
            for g in re.finditer(r"\b" + m.group(1) + r"[?!]*\.(get\w+)\(\s*(\d+)\s*[,)]", files[p]):
                if g.group(1) in GETTER_FORMAT:
                    by_index[int(g.group(2))].add(GETTER_FORMAT[g.group(1)])
    for i in range(max(by_index) + 1 if by_index else 0):
        styleables[s]["%s_attr%02d" % (s, i)] = by_index.get(i, set())
        attr_formats["%s_attr%02d" % (s, i)] |= by_index.get(i, set())

def fmt_str(fs):
    flags = []
    for f in fs:
        for x in f.split("|"):
            if x not in flags:
                flags.append(x)
    return "|".join(flags) or "string|reference|color|dimension|integer|boolean|float"

attr_lines = []
for a in sorted(attr_formats):
    if a.startswith("android:") or a in attr_have:
        continue
    attr_lines.append(f'<attr name="{a}" format="{fmt_str(attr_formats[a])}" />')
for s in sorted(styleables):
    if s in have["styleable"]:
        continue
    inner = "".join(f'<attr name="{a}" />' for a in sorted(styleables[s]))
    attr_lines.append(f'<declare-styleable name="{s}">{inner}</declare-styleable>')
write_values("attrs.xml", attr_lines)

# ---- anims
def anim_xml(n):
    low = n.lower()
    if "rotate" in low:
        return ('<rotate xmlns:android="http://schemas.android.com/apk/res/android" android:duration="1000" '
                'android:fromDegrees="0" android:toDegrees="360" android:pivotX="50%" android:pivotY="50%" '
                'android:repeatCount="infinite" />')
    if "layout_animation" in low:
        return ('<layoutAnimation xmlns:android="http://schemas.android.com/apk/res/android" '
                'android:delay="0.1" android:animation="@android:anim/fade_in" />')
    frm, to = ("0", "1") if re.search(r"in|enter|show|up", low) and not re.search(r"out|exit|hide", low) else ("1", "0")
    if "standby" in low:
        frm, to = "1", "1"
    return (f'<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="300" '
            f'android:fromAlpha="{frm}" android:toAlpha="{to}" />')
for n in need("anim"):
    path = os.path.join(res, "anim", n + ".xml")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write('<?xml version="1.0" encoding="utf-8"?>\n' + anim_xml(n) + "\n")

# ---- drawables and mipmaps: a small solid PNG; a selector of two where the name says it has states
for kind in ("drawable", "mipmap"):
    for n in need(kind):
        color = color_of(n)
        if kind == "drawable" and re.search(r"selector|_sel(_|$)|_state", n):
            on = color_of(n + "_on")
            d = os.path.join(res, "drawable", n + ".xml")
            os.makedirs(os.path.dirname(d), exist_ok=True)
            open(d, "w").write(
                '<?xml version="1.0" encoding="utf-8"?>\n'
                '<selector xmlns:android="http://schemas.android.com/apk/res/android">\n'
                f'    <item android:state_selected="true"><shape><solid android:color="{on}" /></shape></item>\n'
                f'    <item android:state_checked="true"><shape><solid android:color="{on}" /></shape></item>\n'
                f'    <item android:state_pressed="true"><shape><solid android:color="{on}" /></shape></item>\n'
                f'    <item><shape><solid android:color="{color}" /></shape></item>\n'
                '</selector>\n')
            continue
        if kind == "drawable" and re.search(r"^anim_|_animation$", n):  # a frame animation (the code casts it to AnimationDrawable)
            d = os.path.join(res, "drawable", n + ".xml")
            os.makedirs(os.path.dirname(d), exist_ok=True)
            open(d, "w").write(
                '<?xml version="1.0" encoding="utf-8"?>\n'
                '<animation-list xmlns:android="http://schemas.android.com/apk/res/android" android:oneshot="false">\n'
                f'    <item android:duration="200"><shape><solid android:color="{color}" /></shape></item>\n'
                f'    <item android:duration="200"><shape><solid android:color="{color_of(n + "_on")}" /></shape></item>\n'
                '</animation-list>\n')
            continue
        png(os.path.join(res, kind if kind == "mipmap" else "drawable", n + ".png"), rgba_of(color))
if os.path.isdir(os.path.join(res, "mipmap")):
    os.rename(os.path.join(res, "mipmap"), os.path.join(res, "mipmap-mdpi"))

# ---- layouts
FRAMEWORK = {"View", "ViewGroup", "TextView", "ImageView", "Button", "ImageButton", "EditText", "CheckBox",
             "RadioButton", "RadioGroup", "LinearLayout", "RelativeLayout", "FrameLayout", "ScrollView",
             "HorizontalScrollView", "ListView", "GridView", "ProgressBar", "SeekBar", "RatingBar", "Switch",
             "ToggleButton", "CheckedTextView", "ViewStub", "WebView", "SurfaceView", "TextureView",
             "VideoView", "Space", "TableLayout", "TableRow", "Chronometer", "ViewFlipper", "ViewSwitcher",
             "ImageSwitcher", "TextSwitcher", "AutoCompleteTextView", "MultiAutoCompleteTextView", "Spinner",
             "ExpandableListView", "GridLayout", "NumberPicker", "DatePicker", "TimePicker", "CalendarView",
             "AbsListView", "AdapterView", "CompoundButton", "AbsoluteLayout", "ViewAnimator", "Toolbar",
             "SearchView", "TabHost", "TabWidget", "MediaController"}
ABSTRACT = {"ViewGroup": "FrameLayout", "AbsListView": "ListView", "AdapterView": "ListView",
            "CompoundButton": "CheckBox", "ViewAnimator": "ViewFlipper"}
ANDROID_PREFIXES = ("android.widget.", "android.view.", "android.webkit.")

def imports_of(src):
    out = {}
    for q in re.findall(r"^\s*import\s+([\w.]+)\s*;?\s*$", src, re.M):
        out[q.split(".")[-1]] = q
    return out

def pkg_of(src):
    m = re.search(r"^\s*package\s+([\w.]+)", src, re.M)
    return m.group(1) if m else ""

# files that stay out of the build (excluded/*.txt): their view types give way to those of built files
out_of_build = set()
for f in glob.glob(os.path.join(base, "excluded/*.txt")):
    out_of_build |= {l.split("#")[0].strip() for l in open(f) if l.strip() and not l.startswith("#")}

known_classes = {}
by_path_early = {}
for p, src in files.items():
    name = os.path.basename(p).rsplit(".", 1)[0]
    by_path_early[pkg_of(src) + "." + name] = p
    known_classes.setdefault(name.split("$")[0], []).append(pkg_of(src) + "." + name.split("$")[0])

# values that a wrong reading of a line can take for a view's type (a call's result, not the view)
NOT_VIEW = re.compile(r"(Observer|Animator|Animation|Listener|LayoutParams|Drawable|Bitmap|Callback|Handler|Builder)$")

def tag_for(t, src):
    tag = tag_for_any(t, src)
    return None if tag and NOT_VIEW.search(tag) else tag

def tag_for_any(t, src):
    if not t:
        return "View"
    t = re.sub(r"<.*", "", t).strip().rstrip("?")
    if t in ABSTRACT:
        return ABSTRACT[t]
    imported = imports_of(src).get(t)
    if t in FRAMEWORK and not (imported and not imported.startswith(ANDROID_PREFIXES)):
        return t
    for pre in ANDROID_PREFIXES:
        if t.startswith(pre):
            s = t[len(pre):]
            return ABSTRACT.get(s, s)
    if "." in t and t[0].islower():
        return t
    imps = imports_of(src)
    head = t.split(".")[0]
    if head in imps:
        q = imps[head]
        if q.startswith(ANDROID_PREFIXES):
            s = q.split(".")[-1]
            return ABSTRACT.get(s, s)
        # an import of one of the project's own classes that no file holds: the class of that name that is there
        own = q.startswith(("com.torlelia.", "com.selledex.", "unnamed."))
        if not (own and (q not in known_classes.get(head, []) or by_path_early.get(q) in out_of_build)):
            return q + (("$" + t.split(".", 1)[1].replace(".", "$")) if "." in t else "")
        if head not in known_classes:
            return None
    if head in known_classes:
        pk = pkg_of(src) + "." + head
        built = [c for c in known_classes[head] if by_path_early.get(c) not in out_of_build]
        if not built:
            return None  # only files that stay out hold a class of that name: inflating it would fail
        q = pk if pk in built else built[0]
        return q + (("$" + t.split(".", 1)[1].replace(".", "$")) if "." in t else "")
    return None

def var_type(src, var):
    for pat in (r"\b([A-Z][\w.]*(?:<[^;=()]*?>)?)\s+(?:\w+\s*,\s*)*" + re.escape(var) + r"\s*[;=,)]",
                r"\b(?:val|var)\s+" + re.escape(var) + r"\s*:\s*([A-Z][\w.]*)"):
        m = re.search(pat, src)
        if m:
            return m.group(1)
    return None

def view_types(p, text=None):
    """id -> view type (as written) in one file (or in the part of it that text holds)."""
    src = files[p] if text is None else text
    out = {}
    def put(i, t):
        if t and (i not in out or out[i] in (None, "View")):
            out[i] = t
    R = r"(?:[\w.]*\.)?R2?\.id\.(\w+)"
    for m in re.finditer(r"find(?:Required|Optional)ViewAsType\([^,]+,\s*" + R + r"\s*,[^;]*?,\s*([\w.]+)\.class\)", src):
        put(m.group(1), m.group(2))
    for m in re.finditer(r"castView\([^,]+,\s*" + R + r"\s*,[^;]*?,\s*([\w.]+)\.class\)", src):
        put(m.group(1), m.group(2))
    for m in re.finditer(r"\(\s*([A-Z][\w.]*)\s*\)\s*(?:[\w.()\[\]]*\.)?(?:findViewById|findRequiredView|getView|findView|castView)\(\s*(?:[^,()]+,\s*)?" + R, src):
        put(m.group(2), m.group(1))
    for m in re.finditer(r"(?:findViewById|getView)<\s*([\w.]+)\s*>\(\s*" + R, src):
        put(m.group(2), m.group(1))
    for m in re.finditer(r"(?:findViewById|findRequiredView|findView)\(\s*" + R + r"\s*\)\s*as\??\s+([A-Z][\w.]*)", src):
        put(m.group(1), m.group(2))
    for m in re.finditer(r"@Bind(?:View)?\(\s*" + R + r"\s*\)\s*(?:\w+\s+)*([A-Z][\w.]*)", src):
        put(m.group(1), m.group(2))
    for m in re.finditer(r"<\s*([A-Z][\w.]*)\s*>\s*castView\(\s*[^,()]+,\s*" + R, src):
        put(m.group(2), m.group(1))
    # (the view itself is assigned: not a value that a call on it or around it gives, e.g.
    # ObjectAnimator.ofFloat(findViewById(R.id.x), ...) or findViewById(R.id.x).getViewTreeObserver())
    for m in re.finditer(r"(\w+)\s*=\s*(?:\([^)]*\)\s*)?(?:[\w\[\]]+(?:\(\))?\.)*(?:findViewById|findRequiredView|getView)\(\s*(?:[^,()]+,\s*)?" + R + r"(?=\s*(?:,[^;()]*)?\)\s*(?:;|\n|\r|\}|//|\)))", src):
        put(m.group(2), var_type(files[p], m.group(1)))
    for m in re.finditer(r"\.(setText|setTextColor|setImageResource|setImageBitmap|setImageDrawable|setChecked|setImageUrl)\(\s*" + R, src):
        put(m.group(2), {"setText": "TextView", "setTextColor": "TextView", "setChecked": "CheckBox"}.get(m.group(1), "ImageView"))
    for m in re.finditer(r"(?:\.replace|\.add|\breplaceFragment\w*|\baddFragment\w*)\(\s*" + R, src):
        put(m.group(1), "FrameLayout")
    for i in re.findall(R, src):
        out.setdefault(i, None)
    return out

HINTS = [(r"^(tv|txt|text)_|_(tv|txt)(_|$)", "TextView"), (r"^(iv|img|image)_|_(iv|img)(_|$)", "ImageView"),
         (r"^(et|edit)_|_et(_|$)", "EditText"), (r"^btn_|_btn(_|$)", "Button"), (r"^ll_|_ll(_|$)", "LinearLayout"),
         (r"^rl_|_rl(_|$)", "RelativeLayout"), (r"^fl_|container", "FrameLayout"), (r"^cb_", "CheckBox")]

def hinted(i):
    for pat, tag in HINTS:
        if re.search(pat, i):
            return tag
    return "View"

def companions(p):
    d, f = os.path.split(p)
    stem = f.rsplit(".", 1)[0]
    out = [p]
    for q in files:
        qd, qf = os.path.split(q)
        if qd == d and (qf.startswith(stem + "_ViewBinding") or qf.startswith(stem + "$")
                        or qf.startswith(stem + "$$ViewBinder")):
            out.append(q)
    return out

by_path = {}
for p0, src0 in files.items():
    by_path[(pkg_of(src0) + "." + os.path.basename(p0).rsplit(".", 1)[0]).lstrip(".")] = p0

def supers(p, depth=0):
    """The project's superclasses of the class in p (and their binding classes): the views that a
    base class looks up live in its subclasses' layouts."""
    src = files[p]
    m = re.search(r"\bclass\s+\w+(?:<[^{]*?>)?\s+extends\s+([\w.]+)", src) or \
        re.search(r"\bclass\s+\w+[^{:]*?\)?\s*:\s*([\w.]+)\s*[(<]", src)
    if not m or depth > 4:
        return []
    name = m.group(1)
    q = imports_of(src).get(name.split(".")[0], pkg_of(src) + "." + name) if "." not in name or name[0].isupper() else name
    sp = by_path.get(q)
    return companions(sp) + supers(sp, depth + 1) if sp and sp != p else []

# A subclass that names no layout of its own (no loadLayoutId, setContentView, onCreateView) shows
# its base class's layout: the views that it and its binding classes look up live there too.
OWN_LAYOUT = re.compile(r"\b(loadLayoutId|getLayoutId|setContentView|onCreateView|getLayoutResId)\b")
subclasses = collections.defaultdict(list)
for p0 in files:
    if p0.endswith(("_ViewBinding.java", "$$ViewBinder.java")) or OWN_LAYOUT.search(files[p0]):
        continue
    for q0 in supers(p0):
        subclasses[q0].append(p0)

# A layout handed to another class's constructor (new ItemAdapter(context, R.layout.x), Kotlin
# ItemAdapter(R.layout.x)) holds the views that that class (an adapter, its holders) looks up.
HANDED = re.compile(r"(?<![\w.])(?:new\s+)?([A-Z]\w*(?:\.[A-Z]\w*)*)\s*(?:<[^;(]*?>)?\s*\(([^;{}]*?\bR\.layout\.(\w+)[^;{}]*?)\)")
handed = collections.defaultdict(set)  # (layout, file naming it) -> files of the class it is handed to
for p0, src0 in files.items():
    for m in HANDED.finditer(src0):
        q0 = by_path.get((tag_for(m.group(1), src0) or "").split("$")[0])
        if q0 and q0 != p0:
            handed[(m.group(3), p0)].update(companions(q0) + supers(q0))


# ---- scopes: a file split into its named class bodies (top-level and nested; anonymous classes and
# lambdas stay with the class around them). A layout named in class C holds the views looked up in C's
# body and in its nested classes that name no layout of their own (holders), but for the unqualified
# findViewById(R.id.x) of such a class (the activity's own), which stay with C.
def masked(src):
    """src with string, char and comment contents blanked (same length, newlines kept)."""
    return re.sub(r'"""[\s\S]*?"""|"(?:\\.|[^"\\\n])*"|' + r"'(?:\\.|[^'\\\n])*'|//[^\n]*|/\*[\s\S]*?\*/",
                  lambda m: re.sub(r"[^\n]", " ", m.group(0)), src)

def class_tree(p):
    """[(name, body start, body end, parent index, declaration start)], index 0 the whole file."""
    if p in _trees:
        return _trees[p]
    src = masked(files[p])
    nodes = [("", 0, len(src), None, 0)]
    kw = "class|interface|object" if p.endswith(".kt") else "class|interface|enum"
    for m in re.finditer(r"(?<![\w.@])(?:" + kw + r")\s+(?!class\b)([A-Za-z_]\w*)", src):
        i, depth = m.end(), 0
        while i < len(src):
            c = src[i]
            if c in "(<":
                depth += 1
            elif c in ")>" and src[i - 1:i + 1] != "->":
                depth -= 1
            elif depth <= 0 and c in ";}=":
                i = None
                break
            elif depth <= 0 and c == "{":
                break
            elif depth <= 0 and c == "\n" and p.endswith(".kt") and not re.match(r"\s*(?:[:{,(]|where\b|constructor\b)", src[i:]) \
                    and not re.search(r"[,:(]\s*$", src[:i]):
                i = None
                break
            i += 1
        if i is None or i >= len(src):
            continue
        j, d = i, 0
        while j < len(src):
            d += {"{": 1, "}": -1}.get(src[j], 0)
            if d == 0:
                break
            j += 1
        parent = max((k for k, n in enumerate(nodes) if n[1] <= m.start() and j <= n[2]), key=lambda k: nodes[k][1])
        nodes.append((m.group(1), i, j, parent, m.start()))
    _trees[p] = nodes
    return nodes
_trees = {}

UNQUALIFIED = re.compile(r"(?:\(\s*[A-Z][\w.]*\s*\)\s*)?(?<![\w.])findViewById(?:<[\w.<>]+>)?\(\s*(?:[\w.]*\.)?R2?\.id\.\w+\s*\)(?:\s*as\??\s+[A-Z][\w.]*)?")

def scope_of(p, k):
    """(text, class indexes) of class k of file p: its body with its nested classes that name no
    layout, and the file's other such classes that it names (a holder beside its adapter); of the
    nested ones that name a layout, only their unqualified findViewById calls."""
    nodes, src = class_tree(p), files[p]
    kids = lambda k: [c for c, n in enumerate(nodes) if n[3] == k]
    def own(k):
        parts, at = [], nodes[k][1]
        for c in kids(k):
            parts.append(src[at:nodes[c][4]])
            at = nodes[c][2]
        return "".join(parts) + src[at:nodes[k][2]]
    names_layout = lambda c: re.search(r"\bR2?\.layout\.\w", own(c))
    text, inside, todo = [], [], [k]
    while todo:
        t = todo.pop()
        inside.append(t)
        text.append(own(t))
        for c in kids(t):
            if names_layout(c):
                text.extend(m.group(0) for m in UNQUALIFIED.finditer(src[nodes[c][1]:nodes[c][2]]))
            else:
                todo.append(c)
        if not todo:
            todo = [c for c, nd in enumerate(nodes) if c and c not in inside and c not in todo and not names_layout(c)
                    and re.search(r"\b" + nd[0] + r"\b", "".join(text))][:1]
    return "\n".join(text), inside

def layout_scopes(p, n, skip=()):
    """The classes of file p that name layout n: innermost named class around each R.layout.n (but those
    at skip, the arguments of an anonymous class)."""
    nodes = class_tree(p)
    return sorted({max((k for k, c in enumerate(nodes) if c[1] <= m.start() < c[2]), key=lambda k: nodes[k][1])
                   for m in re.finditer(r"\bR2?\s*\.\s*layout\s*\.\s*" + n + r"\b", files[p]) if m.start() not in skip})

def anon_bodies(p, n=r"\w+"):
    """An anonymous class handed layout n (new BaseQuickAdapter<..>(R.layout.x, data) { .. }, Kotlin
    object : X(R.layout.x) { .. }) holds the lookups of its body alone: [(body, position of R.layout.n)]."""
    key = (p, n)
    if key in _anon:
        return _anon[key]
    src, out = masked(files[p]), []
    for m in re.finditer(r"\bR2?\s*\.\s*layout\s*\.\s*" + n + r"\b", files[p]):
        i, depth = m.start(), 0
        while i > 0:
            i -= 1
            if src[i] == ")":
                depth += 1
            elif src[i] == "(":
                if depth == 0:
                    break
                depth -= 1
            elif src[i] in ";{}" and depth == 0:
                i = 0
        if i <= 0 or not re.search(r"(?:\bnew\s+[\w.]+\s*(?:<[^;{}()]*>)?|\bobject\s*:\s*[\w.]+\s*(?:<[^;{}()]*>)?)\s*$", src[max(0, i - 200):i]):
            # (or one that names the layout in its body: object : BaseQuickAdapter<..>(null) { init { registerItemType(1, R.layout.x) } })
            b, depth = m.start(), 0
            while b > 0:
                b -= 1
                depth += {"}": 1, "{": -1}.get(src[b], 0)
                if depth < 0:
                    head = src[max(0, b - 300):b]
                    if re.search(r"\b(?:class|interface|enum|fun|void|public|private|protected)\b[^{};]*$", head) and \
                            not re.search(r"(?:\bnew\s+[\w.]+\s*(?:<[^;{}()]*>)?\s*\([^;{}]*\)|\bobject\s*:\s*[\w.]+\s*(?:<[^;{}()]*>)?\s*(?:\([^;{}]*\))?)\s*$", head):
                        break
                    if re.search(r"(?:\bnew\s+[\w.]+\s*(?:<[^;{}()]*>)?\s*\([^;{}]*\)|\bobject\s*:\s*[\w.]+\s*(?:<[^;{}()]*>)?\s*(?:\([^;{}]*\))?)\s*$", head):
                        e, d = b, 0
                        while e < len(src):
                            d += {"{": 1, "}": -1}.get(src[e], 0)
                            if d == 0:
                                break
                            e += 1
                        out.append((files[p][b:e + 1], m.start()))
                        break
                    depth = 0
            continue
        j, depth = i, 0
        while j < len(src):
            depth += {"(": 1, ")": -1}.get(src[j], 0)
            if depth == 0:
                break
            j += 1
        brace = re.match(r"\s*\{", src[j + 1:])
        if not brace:
            continue
        b = e = j + brace.end()
        d = 0
        while e < len(src):
            d += {"{": 1, "}": -1}.get(src[e], 0)
            if d == 0:
                break
            e += 1
        out.append((files[p][b:e + 1], m.start()))
    _anon[key] = out
    return out
_anon = {}

def scoped_companions(p, inside):
    """The binding files beside p (Stem$Inner_ViewBinding, Stem$$ViewBinder) of the classes in inside."""
    nodes, out = class_tree(p), []
    for q in companions(p)[1:]:
        path = re.sub(r"(_ViewBinding|\$\$ViewBinder)\w*$", "", os.path.basename(q).rsplit(".", 1)[0]).split("$")[1:]
        k = 0
        for name in path:
            k = next((c for c, nd in enumerate(nodes) if nd[3] == k and nd[0] == name), k)
        k = k if k else next((c for c, nd in enumerate(nodes) if nd[3] == 0), 0)
        if k in inside or (k and nodes[k][3] == 0 and 0 in inside):
            out.append(q)
    return out

# ---- which layout a lookup reads: in a class that inflates several layouts, a view found through what
# one inflation returns (a local or field assigned from inflate(R.layout.x), a view holder built from
# it) belongs to that layout alone; one found through the class itself (findViewById, this, getView(),
# its bound fields, its base classes') to its content layout (setContentView, loadLayoutId, onCreateView's
# return). Lookups that the code doesn't tie to one inflation go to every layout that the class names.
LOOKUP_ID = r"\(\s*(?:[\w.]*\.)?R2?\.id\.(\w+)"
QUAL = re.compile(r"(?<![\w.])(\w+)(?:\s*[?!]*\.\s*(?:getRoot\(\)|root|itemView))?\s*[?!]*\.\s*findViewById(?:<[^>()]*>)?" + LOOKUP_ID)
SELF = re.compile(r"(?:(?<![\w.])|\bthis\s*\.\s*|\b(?:getView|requireView)\(\)\s*[?!]*\.\s*)findViewById(?:<[^>()]*>)?" + LOOKUP_ID)
ASSIGN = re.compile(r"(?<![\w.])(\w+)\s*=(?![=>])")
PARAM = re.compile(r"[(,]\s*(?:@\w+\s+)*(?:final\s+)?(?:[A-Z][\w.]*(?:<[^()]*?>)?\s+(\w+)|(\w+)\s*:\s*[A-Z][\w.]*\??)\s*(?=[,)=])")
DECLARED = re.compile(r"(?:\b[A-Z][\w.]*(?:<[^;=()]*?>)?|\b(?:val|var))\s+$")

def attribution(p, k, text, inside, sups):
    """{file: {id: set of layouts}} for the lookups that class k of p ties to one inflation; None when
    the class names one layout only."""
    nodes, src = class_tree(p), files[p]
    # (a nested class that names its layout in its declaration, e.g. an adapter's BaseQuickAdapter(R.layout.x))
    headed = {c: set(re.findall(r"\bR2?\.layout\.(\w+)", masked(src[nodes[c][4]:nodes[c][1]]))) for c in inside if c}
    named = set(re.findall(r"\bR2?\.layout\.(\w+)", masked(text))).union(*headed.values())
    if len(named) < 2:
        return None
    t = masked(text)
    events = []  # (pos, var, layouts or None (another value), declaration)
    for m in ASSIGN.finditer(t):
        stmt = re.match(r"[^;]*?(?=;|\n(?!\s*[.?:)])|$)", t[m.end():m.end() + 400]).group(0)
        lays = re.findall(r"\bR2?\.layout\.(\w+)", stmt) if re.search(r"\b(?:inflate|setContentView)\b", stmt) else []
        via = re.match(r"\s*(?:\(\s*[\w.]+\s*\)\s*)?(\w+)\s*[?!]*\.\s*findViewById\b", stmt)
        lays = set(lays) or (("via", via.group(1)) if via and via.group(1) not in ("this", m.group(1)) else None)
        events.append((m.start(), m.group(1), lays, bool(DECLARED.search(t[max(0, m.start() - 80):m.start()]))))
    for m in PARAM.finditer(t):
        events.append((m.start(), m.group(1) or m.group(2), None, True))
    events.sort(key=lambda e: e[0])
    def bound(var, at, depth=0):
        out = set()
        for pos, v, lays, decl in reversed([e for e in events if e[0] < at and e[1] == var]):
            if isinstance(lays, tuple):  # a view found in another: that one's layout
                lays = bound(lays[1], pos, depth + 1) if depth < 4 else None
            if lays is None:
                return out or None
            out |= lays
            if decl:
                break
        return out or None
    content = set(re.findall(r"\bsetContentView\([^;()]*?\bR\.layout\.(\w+)", t))
    content |= set(re.findall(r"\breturn\s+R\.layout\.(\w+)", t))
    content |= set(re.findall(r"\bfun\s+\w+\(\)\s*(?::\s*Int\s*)?=\s*R\.layout\.(\w+)", t))
    content |= set(re.findall(r"\bget\(\)\s*=\s*R\.layout\.(\w+)", t))
    for m in re.finditer(r"\bonCreateView\s*\(", t):
        end = re.search(r"\n\s*(?:@Override|(?:public|protected|private)\s+\w|override\s+fun)\b", t[m.end():])
        body = t[m.end():m.end() + (end.start() if end else len(t))]
        for r in re.finditer(r"\breturn\s+(?:[\w.]+\.)?inflate\([^;]*?\bR\.layout\.(\w+)", body):
            content.add(r.group(1))
        for r in re.finditer(r"\breturn\s+(\w+)\s*[;\n]", body):
            content |= bound(r.group(1), m.end() + r.start()) or set()
    for m in re.finditer(r"\bonViewCreated\s*\(\s*(?:@\w+\s+)?(?:final\s+)?(?:View\s+(\w+)|(\w+)\s*:\s*View)", t):
        if content:
            events.append((m.start(), m.group(1) or m.group(2), set(content), True))
    events.sort(key=lambda e: e[0])
    owner = collections.defaultdict(lambda: collections.defaultdict(set))
    for m in QUAL.finditer(t):
        lays = bound(m.group(1), m.start()) if m.group(1) not in ("this", "super") else content
        if lays:
            owner[p][m.group(2)] |= lays
    # (Kotlin: an unqualified lookup inside x.apply { } / run { } / with(x) { } reads x: the layout that
    # x's inflation names, else it is not the class's own)
    opens, pairs = [], []
    for i, ch in enumerate(t):
        if ch == "{":
            opens.append(i)
        elif ch == "}" and opens:
            pairs.append((opens.pop(), i))
    for m in SELF.finditer(t):
        lays = content
        if p.endswith(".kt"):
            for o, c in sorted((pr for pr in pairs if pr[0] < m.start() < pr[1]), reverse=True):
                head = t[max(0, o - 400):o]
                if re.search(r"\bfun\b[^{}]*$|\b(?:class|object|init)\b[^{}]*$", head):
                    break
                if re.search(r"(?:\.(?:apply|run)|\bwith\s*\([^{}]*\))\s*$", head):
                    inflated = re.search(r"\binflate\([^;{}]*?\bR\.layout\.(\w+)[^{};]*$", head)
                    lays = {inflated.group(1)} if inflated else set()
                    break
        if lays:
            owner[p][m.group(1)] |= lays
    # view holders built from an inflation: what they look up (and their binding classes) is that layout's
    holders = collections.defaultdict(set)
    for c, lays in headed.items():
        if lays and c != k:
            holders[nodes[c][0]] |= lays
    for m in re.finditer(r"(?<![\w.])(?:new\s+)?([A-Z]\w*)\s*\(([^;{}]*?)\)", t):
        args = m.group(2)
        lays = set(re.findall(r"\bR2?\.layout\.(\w+)", args)) if "inflate" in args else set()
        first = re.match(r"\s*(\w+)\s*(?:[,)]|$)", args)
        if not lays and first:
            lays = bound(first.group(1), m.start()) or set()
        if lays:
            holders[m.group(1)] |= lays
    for c, nd in enumerate(nodes):
        if c and nd[0] in holders and c in inside:
            for i in view_types(p, src[nd[1]:nd[2]]):
                owner[p][i] |= holders[nd[0]]
    for q in scoped_companions(p, inside):
        path = re.sub(r"(_ViewBinding|\$\$ViewBinder)\w*$", "", os.path.basename(q).rsplit(".", 1)[0]).split("$")[1:]
        lays = holders.get(path[-1]) if path else content
        for i in (view_types(q) if lays else ()):
            owner[q][i] |= lays
    if content:
        for q in sups:
            for i in view_types(q):
                owner[q][i] |= content
        # (the class's own @BindView fields: its content's, not its holders')
        body = src[nodes[k][1]:nodes[k][2]]
        for c in sorted((c for c, nd in enumerate(nodes) if nd[3] == k), key=lambda c: -nodes[c][4]):
            body = body[:nodes[c][4] - nodes[k][1]] + body[nodes[c][2] - nodes[k][1]:]
        for i in re.findall(r"@BindView\(\s*R2?\.id\.(\w+)", body):
            owner[p][i] |= content
    return owner

BOUND = re.compile(r"@BindView\(\s*R2?\.id\.(\w+)\s*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|final)\s+)*[\w.<>, ]+?\s+(\w+)\s*;")
BINDING = re.compile(r"target\.(\w+)\s*=\s*Utils\.find\w+\(\s*source,\s*R\.id\.(\w+)")

def rebound(p):
    """@BindView ids of p's fields that the binding class beside it binds under another id (the binding runs)."""
    if p not in _rebound:
        annotated = {n: i for i, n in BOUND.findall(files[p])}
        binding = {n: i for n, i in BINDING.findall(files.get(p[:-5] + "_ViewBinding.java", ""))}
        _rebound[p] = {i for n, i in annotated.items() if n in binding and binding[n] != i}
    return _rebound[p]
_rebound = {}

MARK = "<!-- made by tools/genres.py: remove this line to keep changes made by hand -->"
ACTIVITY_LOOKUP = re.compile(r"(?:\bgetActivity\(\)|\brequireActivity\(\)|(?<![\w.])activity|(?<![\w.])(?!this\b)\w+\s*[?!]*\.\s*(?:getView|requireView)\(\))"
                             r"\s*[?!]*\.\s*findViewById(?:<[^>()]*>)?\(\s*(?:[\w.]*\.)?R2?\.id\.(\w+)")
_activity_only = {}
def activity_only(p):
    """The ids that file p finds only in its activity or in another page's view."""
    if p not in _activity_only:
        found = collections.Counter(ACTIVITY_LOOKUP.findall(files[p]))
        _activity_only[p] = {i for i, c in found.items() if len(re.findall(r"\bR2?\.id\." + i + r"\b", files[p])) == c}
    return _activity_only[p]
_own_ids = {}
def own_ids(tag):
    """The ids of the layouts that a view class of the project inflates into itself."""
    if tag not in _own_ids:
        src = files.get(by_path_early.get(tag.split("$")[0], ""), "")
        _own_ids[tag] = {i for n in set(re.findall(r"\bR\.layout\.(\w+)", src))
                         for f in [os.path.join(res, "layout", n + ".xml")] if os.path.exists(f)
                         for i in re.findall(r'android:id="@\+id/(\w+)"', open(f, encoding="utf-8").read())}
    return _own_ids[tag]
layout_refs = refs["layout"]
def made_by_tool(n):
    path = os.path.join(res, "layout", n + ".xml")
    return os.path.exists(path) and MARK in open(path, encoding="utf-8").read()
for n in sorted(set(need("layout")) | {n for n in layout_refs if made_by_tool(n)}):
    views = {}
    # Views that an earlier run gave the layout (Kotlin synthetic views, which the code names without
    # R.id) stay, as they were typed then.
    old_path = os.path.join(res, "layout", n + ".xml")
    kept = {}
    if os.path.exists(old_path):
        for m in re.finditer(r'    <(view class="[^"]+"|[\w.$]+) android:id="@\+id/(\w+)"', open(old_path, encoding="utf-8").read()):
            tag = m.group(1)
            tag = tag[len('view class="'):-1] if tag.startswith("view class=") else tag
            if tag.startswith(("com.torlelia.", "com.selledex.", "unnamed.")) and \
                    by_path_early.get(tag.split("$")[0], "") in out_of_build | {""}:
                continue  # a class of the project's that no built file holds
            if NOT_VIEW.search(tag):
                continue
            kept[m.group(2)] = tag
    left_out = set()  # ids that the code looks up only through another layout's inflation
    for p in sorted(set(layout_refs[n]) - out_of_build):  # (what files that stay out of the build look up shows nowhere)
        anon = anon_bodies(p, n)
        for body, _ in anon:
            for i, t in view_types(p, body).items():
                tag = tag_for(t, files[p]) if t else None
                if i not in views or (views[i] in (None, "View") and tag):
                    views[i] = tag
        for k in layout_scopes(p, n, {at for _, at in anon}):
            text, inside = scope_of(p, k)
            for body, _ in anon_bodies(p):  # (not the lookups of an anonymous class's own layout)
                text = text.replace(body, "")
            top = k == next((c for c, nd in enumerate(class_tree(p)) if nd[3] == 0), 0) or k == 0
            sups = supers(p) + [c for sub in subclasses.get(p, []) for c in companions(sub)] if top else []
            others = scoped_companions(p, inside) + sorted(handed.get((n, p), ())) + sups
            owner = attribution(p, k, text, inside, sups)
            for q, txt in [(p, text)] + [(q, None) for q in others if q not in out_of_build]:
                for i, t in view_types(q, txt).items():
                    if i in rebound(q):
                        continue
                    if owner and i in owner.get(q, {}) and n not in owner[q][i]:
                        left_out.add(i)
                        continue
                    tag = tag_for(t, files[q]) if t else None
                    if i not in views or (views[i] in (None, "View") and tag):
                        views[i] = tag
    left_out -= set(views)
    # (but not the ids that the files naming the layout look up only outside the classes that name it)
    named = {i for p in layout_refs[n] for q in companions(p) for i in re.findall(r"\bR2?\.id\.(\w+)", files[q])}
    for i, tag in kept.items():
        if i not in views and (i in named or i in left_out):
            continue
        if i not in views or (views[i] in (None, "View") and tag != "View"):
            views[i] = tag
    # a view that the code finds in the page's activity (getActivity().findViewById) or in another page's view
    # (current.getView().findViewById) is that one's; one that it makes itself (setId(R.id.x)) is no layout's
    for i in [i for i in views if i in set().union(*(activity_only(q) for p in layout_refs[n] for q in companions(p)))]:
        if all(i in activity_only(q) or not re.search(r"\bR2?\.id\." + i + r"\b", files[q]) for p in layout_refs[n] for q in companions(p)):
            del views[i]
    for i in set(views) & {i for p in layout_refs[n] for i in re.findall(r"\.setId\(\s*(?:[\w.]*\.)?R2?\.id\.(\w+)\s*\)", files[p])}:
        del views[i]
    # a view class that inflates this very layout into itself can't sit in it (the inflation would never end)
    for i, tag in list(views.items()):
        own = files.get(by_path_early.get((tag or "").split("$")[0], ""), "")
        if own and re.search(r"\bR\.layout\." + n + r"\b", own):
            views[i] = None
    lines = ['<?xml version="1.0" encoding="utf-8"?>', MARK,
             '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
             '    android:layout_width="match_parent"',
             '    android:layout_height="match_parent"',
             '    android:orientation="vertical">']
    # a view class whose own layout holds ids of this one comes after the others: the page's lookups find its own
    for i in sorted(views, key=lambda i: (bool(own_ids(views[i] or "") & set(views)), i)):
        tag = views[i] or hinted(i)
        attrs = f'android:id="@+id/{i}" android:layout_width="match_parent" android:layout_height="wrap_content"'
        if "$" in tag:
            lines.append(f'    <view class="{tag}" {attrs} />')
        else:
            lines.append(f'    <{tag} {attrs} />')
        ids_needed.discard(i)
    lines.append("</LinearLayout>")
    path = os.path.join(res, "layout", n + ".xml")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("\n".join(lines) + "\n")

# ---- a layout whose inflated view the code casts to a plain widget is that widget alone, e.g. a tag
# chip: (CheckedTextView) View.inflate(context, R.layout.x, null). The ids that the other passes gave
# it (views of another layout that the same file inflates) go to the ids file.
LEAF_CAST = re.compile(r"\(\s*(CheckedTextView|TextView|ImageView|CheckBox|RadioButton|Button|EditText)\s*\)\s*\(?\s*"
                       r"(?:View\.inflate\(\s*[\w.]+(?:\(\))?\s*,|[\w.]+(?:\([^()]*\))?\.inflate\()\s*R\.layout\.(\w+)")
dropped = set()
for layout, tag in sorted({l: t for p, src in files.items() for t, l in LEAF_CAST.findall(src)}.items()):
    path = os.path.join(res, "layout", layout + ".xml")
    if not os.path.exists(path) or MARK not in open(path, encoding="utf-8").read():
        continue
    dropped.update(re.findall(r'android:id="@\+id/(\w+)"', open(path, encoding="utf-8").read()))
    open(path, "w").write("\n".join(['<?xml version="1.0" encoding="utf-8"?>', MARK,
        f'<{tag} xmlns:android="http://schemas.android.com/apk/res/android"',
        '    android:layout_width="wrap_content"', '    android:layout_height="wrap_content" />']) + "\n")

defined = set()
for f in glob.glob(os.path.join(res, "layout", "*.xml")):
    defined.update(re.findall(r'android:id="@\+id/(\w+)"', open(f, encoding="utf-8").read()))
for f in glob.glob(os.path.join(res, "values", "*.xml")):
    defined.update(re.findall(r'<item type="id" name="(\w+)"', open(f, encoding="utf-8").read()))
# (and those of built files that a layout made again no longer holds)
ids_needed.update((dropped | {i for i, ps in refs["id"].items() if set(ps) - out_of_build}) - defined)

# ids that no generated layout holds
id_groups = collections.defaultdict(list)
for i in sorted(ids_needed):
    id_groups[area("id", i)].append(f'<item type="id" name="{i}" />')
for a, lines in id_groups.items():
    write_values(f"ids_{a}.xml", lines)

# raw files: empty files of the kind the name says
for n in need("raw"):
    ext = ".json" if any(k in n for k in ("guide", "json", "lottie", "anim")) and not n.endswith("_video") else (".glsl" if "shader" in n else ".ogg")
    path = os.path.join(res, "raw", n + ext)
    os.makedirs(os.path.dirname(path), exist_ok=True)
    open(path, "w").write("{}\n" if ext == ".json" else "")

print({k: len(need(k)) for k in sorted(refs)})

# ---- views that Kotlin files read through kotlinx.android.synthetic (no R.id in the code): the
# names the compiler can't resolve (tools/check.sh's kotlin.txt), typed by how the file uses them.
USES = [(r"\.(adapter|layoutManager|addItemDecoration|scrollToPosition|smoothScrollToPosition)\b", "androidx.recyclerview.widget.RecyclerView"),
        (r"\.(addTextChangedListener|setSelection|hint)\b", "EditText"),
        (r"\.(text|setText|textSize|setTextColor|setTextSize|paint|typeface|maxLines|gravity|setCompoundDrawables\w*)\b", "TextView"),
        (r"\.(setImageResource|setImageBitmap|setImageDrawable|scaleType|setImageURI)\b", "ImageView"),
        (r"\.(isChecked|setOnCheckedChangeListener)\b", "CheckBox"),
        (r"\.(currentItem|offscreenPageLimit|addOnPageChangeListener)\b", "androidx.viewpager.widget.ViewPager"),
        (r"\.(progress|max)\b", "ProgressBar"),
        (r"\.(loadUrl|settings)\b", "WebView"),
        (r"\.(addView|removeAllViews|childCount|getChildAt|orientation)\b", "LinearLayout")]
SOFT = {"not", "it", "also", "let", "apply", "run", "with", "field", "value", "get", "set"}
kt_errors = os.path.join(base, "target/check/kotlin.txt")
if os.path.exists(kt_errors):
    unresolved = collections.defaultdict(set)
    for line in open(kt_errors, errors="replace"):
        m = re.match(r"^(?:e: )?(?:file://)?\S*?/check/src/(\S+?\.kt):(\d+):(\d+): error: unresolved reference '(\w+)'", line.strip())
        if m:
            unresolved[m.group(1)].add((int(m.group(2)), int(m.group(3)), m.group(4)))
    for p, src in files.items():
        imps = re.findall(r"^import\s+kotlinx\.android\.synthetic\.main\.(\w+)(?:\.view)?\.\*", src, re.M)
        if not imps:
            continue
        has_view_import = re.search(r"^import\s+kotlinx\.android\.synthetic\.main\.\w+\.view\.\*", src, re.M)
        rel = p.split("/", 3)[3] if p.startswith("src/main/java/") else p.split("/", 2)[2]
        lines_ = src.split("\n")
        imported = set(imports_of(src))
        names = set()
        for ln, col, name in unresolved.get(rel, ()):
            text = lines_[ln - 1] if ln - 1 < len(lines_) else ""
            before = text[:col - 1].rstrip()
            # after a dot only with a .view import (a view's child read as view.child_id)
            dotted = before.endswith(".") or before.endswith("?")
            if not name[0].islower() or name in imported or (dotted and not has_view_import):
                continue
            if name in SOFT or re.search(r"\b(fun|val|var)\s+" + name + r"\b", src):
                continue
            if not re.search(r"\b" + name + r"\??\.(visibility|setOnClickListener|isVisible|isSelected|isEnabled|"
                             r"layoutParams|post|alpha|setBackground\w*|setVisibility|setPadding|measuredHeight|"
                             r"height|width|startAnimation|animate|isGone|tag|setOnTouchListener)\b", src) and \
                    not any(re.search(r"\b" + name + r"\??" + pat, src) for pat, _ in USES):
                continue
            names.add(name)
        for layout in imps:
            path = os.path.join(res, "layout", layout + ".xml")
            if not os.path.exists(path):
                continue
            xml = open(path, encoding="utf-8").read()
            add = []
            for name in sorted(names):
                if f'@+id/{name}"' in xml:
                    continue
                tag = "View"
                for pat, t in USES:
                    if re.search(r"\b" + name + r"\??" + pat, src):
                        tag = t
                        break
                add.append(f'    <{tag} android:id="@+id/{name}" android:layout_width="match_parent" android:layout_height="wrap_content" />')
            if add:
                xml = xml.replace("</LinearLayout>", "\n".join(add) + "\n</LinearLayout>")
                open(path, "w").write(xml)

# ---- view types that the code's use shows but the scan above can't read (Kotlin synthetic views
# passed to typed parameters): layout -> id -> view class
ROUNDED = "com.makeramen.roundedimageview.RoundedImageView"
TYPES = {
    "activity_search_result": {"tabLayout": "com.selledex.common.view.tablayout.GMTabLayout",
                               "viewPager": "androidx.viewpager.widget.ViewPager",
                               "searchLayout": "com.torlelia.zhensuo.common.view.CommonSearchLayout"},
    "activity_search_home_gray": {"searchLayout": "com.torlelia.zhensuo.common.view.CommonSearchLayout",
                                  "bv_slides": "com.torlelia.zhensuo.common.view.GradualBannerView",
                                  "hotFlowLayout": "com.torlelia.zhensuo.common.view.FlowLayout"},
    "layout_search_all_diary": {"gif_card_user_avatar": "ImageView"},
    "listitem_topic_diary7230": {"gif_card_user_avatar": "ImageView", "gif_user_type_tag": "com.selledex.live.utils.GifImageView",
                                 "riv_card_pic_before": ROUNDED, "riv_card_pic_after": ROUNDED},
    "listitem_topic_post7230": {"gif_card_user_avatar": "ImageView", "gif_user_type_tag": "com.selledex.live.utils.GifImageView",
                                "riv_card_pic": ROUNDED},
    "layout_search_shop_service": {"head_image": "ImageView"},
    "view_search_hospital_sug": {"search_keyword_portrait": "ImageView", "welfare_detail_new_hospital_br_rating": "RatingBar"},
    "layout_search_operation_view": {"icon": "ImageView", "btnOperation": "ImageView"},
    "item_search_question": {"ivAvatar": "ImageView"},
    "layout_search_hospital": {"topDivider": "View"},
    "fragment_audience": {"fl_no_data": "View", "tv_empty_text": "TextView"},
    "fragment_anchor_coupon": {"ly_tab_second": "View", "fl_no_data": "View", "tv_empty_text": "TextView"},
    "fragment_anchor_goods": {"search_rl_content": "View", "fl_no_data": "View"},
    "activity_video_gallery": {"recycler_view": "androidx.recyclerview.widget.RecyclerView",
                               "swipe_layout": "com.scwang.smartrefresh.layout.SmartRefreshLayout"},
    "layout_search_service": {"singleService": "com.torlelia.zhensuo.module.search.view.SearchContentServiceDefaultItem"},
}
# more of the same, one file a part: tools/layout-types/<part>.tsv, lines "layout<TAB>id<TAB>view class",
# with further columns "in=<parent id>" where the code looks the view up inside that parent view, "root"
# where the view is the layout's root, and "ns:attr=value" for an attribute the view starts with
NESTED = collections.defaultdict(dict)  # layout -> id -> parent id
TSV_ROOTS = {}  # layout -> id
TSV_ATTRS = collections.defaultdict(lambda: collections.defaultdict(dict))  # layout -> id -> attr -> value
for f in sorted(glob.glob(os.path.join(base, "tools/layout-types/*.tsv"))):
    for line in open(f, encoding="utf-8"):
        cols = line.split("#")[0].split()
        if len(cols) >= 3:
            TYPES.setdefault(cols[0], {})[cols[1]] = cols[2]
        for col in cols[3:]:
            if col.startswith("in="):
                NESTED[cols[0]][cols[1]] = col[3:]
            elif col == "root":  # the view is the layout's root (the code casts the inflated view)
                TSV_ROOTS[cols[0]] = cols[1]
            elif ":" in col and "=" in col:  # an attribute the view starts with (android:visibility=gone)
                TSV_ATTRS[cols[0]][cols[1]][col.split("=", 1)[0]] = urllib.parse.unquote(col.split("=", 1)[1])  # (%20: a space)
for layout, types in TYPES.items():
    path = os.path.join(res, "layout", layout + ".xml")
    if not os.path.exists(path) or MARK not in open(path, encoding="utf-8").read():
        continue
    xml = open(path, encoding="utf-8").read()
    for vid, tag in types.items():
        line = (f'    <{tag} android:id="@+id/{vid}" android:layout_width="match_parent" '
                f'android:layout_height="wrap_content" />')
        new, n = re.subn(r'    <[\w.$]+ android:id="@\+id/' + vid + r'"[^>]*/>', line, xml)
        xml = new if n else xml.replace("</LinearLayout>", line + "\n</LinearLayout>")
    open(path, "w", encoding="utf-8").write(xml)

# ---- a view whose layout params the code casts to a layout's own params gets a parent of that
# layout (the made layouts put every view straight under one LinearLayout)
PARENT_CAST = [re.compile(r"\(\s*(RelativeLayout|FrameLayout|ConstraintLayout|Toolbar)\.LayoutParams\s*\)\s*(?:[\w.]+\.)?(\w+)\.getLayoutParams\(\)"),
               re.compile(r"(\w+)\??\.layoutParams\s+as\??\s+(RelativeLayout|FrameLayout|ConstraintLayout)\.LayoutParams")]
SUPER_BOUND = re.compile(r"Utils\.find\w+\(\s*source,\s*R\.id\.(\w+),\s*\"field '(\w+)'")
FOUND = re.compile(r"(\w+)\s*=\s*(?:\([\w.<>]+\)\s*)?(?:([\w.]+)\.)?findViewById(?:<[\w.<>]+>)?\(\s*R\.id\.(\w+)\s*\)")
def field_ids(src):
    """field or variable name -> the id that the file binds it by (@BindView) or finds it by (findViewById)"""
    ids = {n: i for i, n in BOUND.findall(src)}
    # (not a local that shadows the view it is found in: View rootView = this.rootView.findViewById(...))
    ids.update({n: i for n, r, i in FOUND.findall(src) if r.split(".")[-1] != n})
    # (and a holder's views: ImageView iv = helper.getView(com.x.R.id.iv_avatar))
    ids.update({n: i for n, i in re.findall(r"(\w+)\s*=\s*(?:\([\w.]+\)\s*)?\w+\.getView\(\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*\)", src) if n not in ids})
    return ids

parents = collections.defaultdict(dict)  # layout -> id -> parent tag (layouts that the same file inflates)
for p, src in files.items():
    layouts = set(re.findall(r"\bR\.layout\.(\w+)", src))
    ids = field_ids(src)
    # fields that a base class looks up (e.g. a login page's icons, cast in the subclass)
    for q in supers(p):
        for n, i in field_ids(files[q]).items():
            ids.setdefault(n, i)
        # and the one layout the base class inflates for it, when the file names none
        base_layouts = set(re.findall(r"\bR\.layout\.(\w+)", files[q]))
        if not layouts and len(base_layouts) == 1:
            layouts = base_layouts
    # the *_ViewBinding beside the file binds at run time, where its id may differ from the annotation's
    bound = {n: i for n, i in BINDING.findall(files.get(p[:-5] + "_ViewBinding.java", ""))}
    # a screen that names no layout shows its base class's (loadLayoutId there), with the views
    # that the base's binding finds ("field 'name'" in its description)
    if not re.search(r"\bR\.layout\.", src):
        for q in supers(p):
            layouts |= set(re.findall(r"\bR\.layout\.(\w+)", files[q]))
            for i, n in SUPER_BOUND.findall(files[q]):
                bound.setdefault(n, i)
    casts = [(m.group(2), m.group(1)) for m in PARENT_CAST[0].finditer(src)]
    # params of a parent's kind set on a view: x.setLayoutParams(new RelativeLayout.LayoutParams(..)),
    # or through a variable declared of that kind; findViewById(R.id.x).setLayoutParams(..) names the id
    # (the variable's kind is that of its nearest declaration above the call: a name may be declared
    # of several kinds in one file)
    declared = [(d.start(), d.group(2), d.group(1)) for d in re.finditer(r"\b(\w+)\.LayoutParams\s+(\w+)\s*=", src)]
    for m in re.finditer(r"(?:(\w+)|findViewById\(\s*R\.id\.(\w+)\s*\))\.setLayoutParams\(\s*(?:new\s+(RelativeLayout|FrameLayout|ConstraintLayout)\.LayoutParams\b|(\w+)\s*\))", src):
        above = [k for at, v, k in declared if v == m.group(4) and at < m.start()]
        kind = m.group(3) or (above[-1] if above and above[-1] in ("RelativeLayout", "FrameLayout", "ConstraintLayout") else None)
        if kind:
            casts.append((m.group(1) or m.group(2), kind))
    casts += [(m.group(1), m.group(2)) for m in PARENT_CAST[1].finditer(src)]
    # (and in two steps: val p = v.layoutParams, then p as ConstraintLayout.LayoutParams)
    held = dict(re.findall(r"\bval\s+(\w+)\s*=\s*(\w+)\.layoutParams\b", src))
    casts += [(held[v], kind) for v, kind in re.findall(r"\b(\w+)\s+as\??\s+(RelativeLayout|FrameLayout|ConstraintLayout)\.LayoutParams", src) if v in held]
    # params of a layout's own kind set on a view unqualified, inside a subclass of that layout
    own_kind = re.search(r"\bclass\s+\w+\s+extends\s+(RelativeLayout|FrameLayout)\b", src)
    if own_kind:
        casts += [(n, own_kind.group(1)) for n in re.findall(r"(\w+)\.setLayoutParams\(\s*new\s+LayoutParams\(", src)]
        casts += [(n, own_kind.group(1)) for n in re.findall(r"\(\s*LayoutParams\s*\)\s*(\w+)\.getLayoutParams\(\)", src)]
    for name, kind in casts:
        tag = kind
        if kind == "Toolbar":
            tag = "android.support.v7.widget.Toolbar" if "android.support.v7.widget.Toolbar" in src \
                else "androidx.appcompat.widget.Toolbar"
        if kind == "ConstraintLayout":
            tag = "android.support.constraint.ConstraintLayout" if "android.support.constraint" in src \
                else "androidx.constraintlayout.widget.ConstraintLayout"
        for layout in layouts:
            parents[layout][ids.get(name, name)] = tag
            if name in bound:
                parents[layout][bound[name]] = tag
for path in glob.glob(os.path.join(res, "layout", "*.xml")):
    xml = open(path, encoding="utf-8").read()
    if MARK not in xml:
        continue
    new = xml
    for vid, tag in parents[os.path.basename(path)[:-4]].items():
        new = re.sub(r'(?m)^    (<[\w.$]+ android:id="@\+id/' + vid + r'"[^>]*/>)$',
                     lambda m: f'    <{tag} android:layout_width="match_parent" android:layout_height="wrap_content">\n'
                               f'        {m.group(1)}\n    </{tag}>', new)
    if new != xml:
        open(path, "w", encoding="utf-8").write(new)

# ---- a view whose layout params the code casts to RecyclerView.LayoutParams is a list row's root:
# the made layout's root becomes that view (its type and id), holding the rest
ROW_CAST = re.compile(r"\(\s*RecyclerView\.LayoutParams\s*\)\s*(\w+)\.getLayoutParams\(\)")
VIEW_OF = re.compile(r"(\w+)\s*=\s*(?:\([\w.]+\)\s*)?\w+\.getView\(\s*R\.id\.(\w+)\s*\)")
row_roots = {}  # layout -> id
for p, src in files.items():
    layouts = set(re.findall(r"\bR\.layout\.(\w+)", src))
    if len(layouts) != 1:
        continue
    ids = field_ids(src)
    ids.update({n: i for n, i in VIEW_OF.findall(src)})
    for name in ROW_CAST.findall(src):
        if name in ids:
            row_roots[next(iter(layouts))] = ids[name]
row_roots.update(TSV_ROOTS)
for layout, vid in row_roots.items():
    path = os.path.join(res, "layout", layout + ".xml")
    if not os.path.exists(path):
        continue
    xml = open(path, encoding="utf-8").read()
    m = re.search(r'(?m)^    <([\w.$]+) android:id="@\+id/' + vid + r'"[^>]*/>\n', xml)
    if MARK not in xml or not m or not xml.rstrip().endswith("</LinearLayout>"):
        continue
    tag = m.group(1)
    xml = xml[:m.start()] + xml[m.end():]
    xml = xml.replace("<LinearLayout xmlns:android=", f'<{tag} android:id="@+id/{vid}" xmlns:android=', 1)
    xml = xml.rstrip()[:-len("</LinearLayout>")] + f"</{tag}>\n"
    open(path, "w", encoding="utf-8").write(xml)

# ---- a ViewStub that the code inflates gets a layout of its own (stub_<id>): the root of the type the
# code casts the inflated view to, with the views that the code then looks up in it
STUB = re.compile(r"(\w+)\s*=\s*\(*\s*\(\s*(\w+)\s*\)\s*\(\s*\(\s*ViewStub\s*\)\s*findViewById\(\s*R\.id\.(\w+)\s*\)\s*\)\s*\.inflate\(\)")
stubs = {}
for p, src in files.items():
    for var, root, sid in STUB.findall(src):
        views = stubs.setdefault(sid, [root, {}])[1]
        for m in re.finditer(r"\(\s*([A-Z][\w.]*)\s*\)\s*" + var + r"\.findViewById\(\s*R\.id\.(\w+)\s*\)", src):
            views[m.group(2)] = tag_for(m.group(1), src) or "View"
        for i in re.findall(r"\b" + var + r"\.findViewById\(\s*R\.id\.(\w+)\s*\)", src):
            views.setdefault(i, hinted(i))
# a stub that a field holds (bound by id, inflated where the code needs it): a plain FrameLayout to inflate
for lp in glob.glob(os.path.join(res, "layout", "*.xml")):
    xml = open(lp, encoding="utf-8").read()
    if MARK in xml:
        for sid in re.findall(r'<ViewStub android:id="@\+id/(\w+)"(?! android:layout=)', xml):
            stubs.setdefault(sid, ["FrameLayout", {}])
for sid, (root, views) in stubs.items():
    path = os.path.join(res, "layout", "stub_" + sid + ".xml")
    if os.path.exists(path) and MARK not in open(path, encoding="utf-8").read():
        continue
    lines = ['<?xml version="1.0" encoding="utf-8"?>', MARK,
             f'<{root} xmlns:android="http://schemas.android.com/apk/res/android"',
             '    android:layout_width="match_parent"', '    android:layout_height="wrap_content">']
    lines += [f'    <{t} android:id="@+id/{i}" android:layout_width="match_parent" android:layout_height="wrap_content" />'
              for i, t in sorted(views.items())]
    open(path, "w", encoding="utf-8").write("\n".join(lines + [f"</{root}>"]) + "\n")
    for lp in glob.glob(os.path.join(res, "layout", "*.xml")):
        xml = open(lp, encoding="utf-8").read()
        new = re.sub(r'<ViewStub android:id="@\+id/' + sid + r'"(?! android:layout=)',
                     f'<ViewStub android:id="@+id/{sid}" android:layout="@layout/stub_{sid}"', xml)
        if new != xml and MARK in xml:
            open(lp, "w", encoding="utf-8").write(new)

# ---- a plain View measures to all the room its parent leaves at wrap_content height (a list after it
# would get none): made layouts give the views that the code only knows as View an empty FrameLayout
for path in glob.glob(os.path.join(res, "layout", "*.xml")):
    xml = open(path, encoding="utf-8").read()
    if MARK in xml and "<View android:id=" in xml:
        open(path, "w", encoding="utf-8").write(xml.replace("<View android:id=", "<FrameLayout android:id="))

# ---- a view that the code looks up inside another of the same layout (holder.rl.findViewById(R.id.x))
# sits in that one: the container's line opens and holds it
INSIDE = re.compile(r"\b(\w+)\.findViewById(?:<[\w.<>]+>)?\(\s*R\.id\.(\w+)\s*\)")
inside = collections.defaultdict(dict)  # layout -> child id -> container id
ADD_BACK = re.compile(r"\b(\w+)\.addView\(\s*(\w+)\s*[,)]")
for p, src in files.items():
    ids = field_ids(src)
    # holders bound by number: the _ViewBinding beside them names the ids
    for q in companions(p)[1:]:
        ids.update({n: i for n, i in BINDING.findall(files[q])})
    pairs = INSIDE.findall(src)
    # a bound view that the code puts back into a layout it empties (ll.removeAllViews(); ll.addView(tvAdd))
    pairs += [(n, ids[c]) for n, c in ADD_BACK.findall(src)
              if c in ids and re.search(r"\b" + n + r"\.removeAllViews\(\)", src)]
    for name, child in pairs:
        if name in ids and ids[name] != child:
            for layout in set(re.findall(r"\bR\.layout\.(\w+)", src)):
                inside[layout].setdefault(child, ids[name])
# the tsv's in=<parent id> lines join them: a parent of any kind at any depth, which becomes a FrameLayout
# when it was a plain View
for layout in sorted(set(inside) | set(NESTED)):
    path = os.path.join(res, "layout", layout + ".xml")
    if not os.path.exists(path):
        continue
    xml = open(path, encoding="utf-8").read()
    if MARK not in xml:
        continue
    new, pairs = xml, inside.get(layout, {})
    def depth(v, seen=()):
        return 0 if v not in pairs or v in seen else 1 + depth(pairs[v], seen + (v,))
    # containers first, the outer ones before the inner (a line moves while it is still one line), then the rest
    for child, box in sorted(pairs.items(), key=lambda kv: (kv[0] not in pairs.values(), depth(kv[0]), kv[0])):
        c = re.search(r'(?m)^[ ]*(<[\w.$]+ android:id="@\+id/' + child + r'"[^>]*/>)\n', new)
        box_line = r'(?m)^([ ]*)<([\w.$]*Layout) (android:id="@\+id/' + box + r'"[^>]*?)( />|>)\n'
        if not c or not re.search(box_line, new) or depth(box) > 8:
            continue
        new = new[:c.start()] + new[c.end():]
        b = re.search(box_line, new)
        pad = b.group(1)
        opened = f"{pad}<{b.group(2)} {b.group(3)}>\n{pad}    {c.group(1)}\n"
        new = new[:b.start()] + opened + (f"{pad}</{b.group(2)}>\n" if b.group(4) == " />" else "") + new[b.end():]
    for vid, pid in NESTED.get(layout, {}).items():
        m = re.search(r'(?m)^[ ]*(<[\w.$]+ android:id="@\+id/' + vid + r'"[^>]*/>)\n', new)
        if not m or not re.search(r'android:id="@\+id/' + pid + '"', new):
            continue
        new = new[:m.start()] + new[m.end():]
        child = m.group(1)
        closed = re.search(r'(?m)^([ ]*)<([\w.$]+)( android:id="@\+id/' + pid + r'"[^>]*?) />$', new)
        if closed:
            tag = "FrameLayout" if closed.group(2) == "View" else closed.group(2)
            pad = closed.group(1)
            if tag.endswith("ScrollView"):
                # a scroll view holds one child: the views go into a vertical LinearLayout in it
                inner = ('<LinearLayout android:layout_width="match_parent" android:layout_height="wrap_content"'
                         ' android:orientation="vertical">')
                new = (new[:closed.start()] + f"{pad}<{tag}{closed.group(3)}>\n{pad}    {inner}\n{pad}        {child}\n"
                       f"{pad}    </LinearLayout>\n{pad}</{tag}>" + new[closed.end():])
            else:
                new = new[:closed.start()] + f"{pad}<{tag}{closed.group(3)}>\n{pad}    {child}\n{pad}</{tag}>" + new[closed.end():]
        else:
            opened = re.search(r'(?m)^([ ]*)<([\w.$]+) android:id="@\+id/' + pid + r'"[^>]*>$', new)
            if opened and opened.group(2).endswith("ScrollView"):
                inner = re.compile(r'\n[ ]*<LinearLayout [^>]*android:orientation="vertical">').match(new, opened.end())
                end = new.find(f"\n{opened.group(1)}    </LinearLayout>", inner.end()) if inner else -1
                if end >= 0:  # after the views put in before, in the tsv's order
                    new = new[:end] + f"\n{opened.group(1)}        {child}" + new[end:]
            elif opened:
                pad = opened.group(1)
                new = new[:opened.end()] + f"\n{pad}    {child}" + new[opened.end():]
    if new != xml:
        open(path, "w", encoding="utf-8").write(new)

# ---- a view that the code hands to BottomSheetBehavior.from(x) is a bottom sheet: it carries that behaviour
# and sits in a CoordinatorLayout (its in=<parent id> one, else one made around it)
SHEET = re.compile(r"\bBottomSheetBehavior\.from\(\s*(\w+)\s*\)")
COORDINATOR = "androidx.coordinatorlayout.widget.CoordinatorLayout"
for p, src in files.items():
    ids = field_ids(src)
    # the screen's own layout where the file names it, as the sheet is the screen's
    own = re.findall(r"(?:\breturn|setContentView\()\s*R\.layout\.(\w+)", src)
    for vid in {ids[n] for n in SHEET.findall(src) if n in ids}:
        for layout in set(own or re.findall(r"\bR\.layout\.(\w+)", src)):
            path = os.path.join(res, "layout", layout + ".xml")
            if not os.path.exists(path) or MARK not in open(path, encoding="utf-8").read():
                continue
            xml = open(path, encoding="utf-8").read()
            m = re.search(r'(?m)^([ ]*)<([\w.$]+) (android:id="@\+id/' + vid + r'"[^>]*?)( />|>)$', xml)
            if not m or "layout_behavior" in m.group(3):
                continue
            pad = m.group(1)
            above = [l for l in xml[:m.start()].splitlines() if re.match(r"[ ]*<[\w.$]", l)
                     and len(l) - len(l.lstrip()) < len(pad)]
            sheet = (f'<{m.group(2)} {m.group(3)} xmlns:app="http://schemas.android.com/apk/res-auto" '
                     f'app:layout_behavior="com.google.android.material.bottomsheet.BottomSheetBehavior"{m.group(4)}')
            if above and above[-1].lstrip().startswith("<" + COORDINATOR):
                new = xml[:m.start()] + pad + sheet + xml[m.end():]
            elif m.group(4) == " />":
                new = (xml[:m.start()] + f'{pad}<{COORDINATOR} android:layout_width="match_parent" '
                       f'android:layout_height="wrap_content">\n{pad}    {sheet}\n{pad}</{COORDINATOR}>' + xml[m.end():])
            else:
                continue
            open(path, "w", encoding="utf-8").write(new)

# ---- a view whose background the code changes (x.getBackground().setAlpha(..)) has one: a plain colour
BACKGROUND = re.compile(r"\b(\w+)\.getBackground\(\)\.(?:setAlpha|mutate|setColorFilter|setTint)\b")
for p, src in files.items():
    ids = field_ids(src)
    for vid in {ids[n] for n in BACKGROUND.findall(src) if n in ids}:
        for layout in set(re.findall(r"\bR\.layout\.(\w+)", src)):
            path = os.path.join(res, "layout", layout + ".xml")
            if not os.path.exists(path) or MARK not in open(path, encoding="utf-8").read():
                continue
            xml = open(path, encoding="utf-8").read()
            new = re.sub(r'(<[\w.$]+ android:id="@\+id/' + vid + r'")(?![^>]*android:background)',
                         r'\1 android:background="#FFFFFFFF"', xml)
            if new != xml:
                open(path, "w", encoding="utf-8").write(new)

# ---- a data-binding layout: the binding mapper knows the layout by its root's tag ("layout/<name>_0"),
# which DataBindingUtil hands it on inflating; made layouts carry that tag on their root
bound_layouts = set()
for p, src in files.items():
    bound_layouts.update(re.findall(r'"layout/(\w+)_0"\.equals\(', src))
for name in bound_layouts:
    path = os.path.join(res, "layout", name + ".xml")
    if not os.path.exists(path):
        continue
    xml = open(path, encoding="utf-8").read()
    if MARK in xml and "android:tag=" not in xml.split(">", 2)[2].split(">", 1)[0]:
        new = re.sub(r'(?m)^(<[\w.$]+) xmlns:android="([^"]+)"',
                     lambda m: f'{m.group(1)} xmlns:android="{m.group(2)}"\n    android:tag="layout/{name}_0"', xml, count=1)
        open(path, "w", encoding="utf-8").write(new)

# ==== what the code implies about made layouts beyond their views: start states, nesting, words.
# Each rule reads what the files that name a layout do with its views (one pass a file), then the
# layout (as XML) is mended and written again where a rule changed it.
import xml.etree.ElementTree as ET
NS_A, NS_APP = "http://schemas.android.com/apk/res/android", "http://schemas.android.com/apk/res-auto"
A, APP = "{%s}" % NS_A, "{%s}" % NS_APP

def base_kind(tag, depth=0):
    """The framework (or library) kind a view class is: its own name's ending, else its superclass's."""
    simple = tag.split(".")[-1].split("$")[-1]
    for k in ("EditText", "ImageButton", "RadioButton", "CheckBox", "Button", "TextView", "ImageView", "RecyclerView",
              "ListView", "GridView", "HorizontalScrollView", "ScrollView", "WebView", "RadioGroup", "SmartRefreshLayout", "ViewPager"):
        if simple.endswith(k):
            return "ImageView" if k == "ImageButton" else k
    p = by_path_early.get(tag.split("$")[0])
    if p and depth < 6:
        m = re.search(r"\bclass\s+\w+(?:<[^{]*?>)?\s+extends\s+([\w.]+)", files[p]) or \
            re.search(r"\bclass\s+\w+[^{:]*?\)?\s*:\s*([\w.]+)\s*[(<]", files[p])
        t = tag_for_any(m.group(1), files[p]) if m else None
        if t:
            return base_kind(t, depth + 1)
    return simple

def descends(tag, name, depth=0):
    """Whether the view class is, or extends, the class of that simple name."""
    if tag.split(".")[-1].split("$")[-1] == name:
        return True
    p = by_path_early.get(tag.split("$")[0])
    m = p and depth < 6 and (re.search(r"\bclass\s+\w+(?:<[^{]*?>)?\s+extends\s+([\w.]+)", files[p]) or
                            re.search(r"\bclass\s+\w+[^{:]*?\)?\s*:\s*([\w.]+)\s*[(<]", files[p]))
    t = tag_for_any(m.group(1), files[p]) if m else None
    return bool(t) and descends(t, name, depth + 1)

def support_family(tag, depth=0):
    p = by_path_early.get(tag.split("$")[0])
    if tag.startswith("android.support."):
        return True
    return bool(p) and "import android.support.v7.widget.RecyclerView" in files[p]

KT_GET = re.compile(r"\b(?:val|var)\s+(\w+)\s*(?::\s*[\w.<>?]+)?\s*(?:get\(\)\s*)?=\s*(?:\w+\s*[?!]*\.\s*)?findViewById(?:<[^<>()]*>)?\(\s*(?:[\w.]*\.)?R2?\.id\.(\w+)\s*\)")
GOT = re.compile(r"(\w+)\s*=\s*(?:\([\w.]+\)\s*)?[\w.]+\.(?:getView|findViewById|findRequiredView)(?:<[^<>()]*>)?\(\s*(?:source,\s*)?(?:[\w.]*\.)?R2?\.id\.(\w+)\s*[,)]")
CALL = re.compile(r"(?:(?<![\w.])(?:\w+\s*[?!]*\.\s*)*?(\w+)|(?:findViewById|getView|findRequiredView|findView)(?:<[^<>()]*>)?\(\s*(?:[\w.]*\.)?R2?\.id\.(\w+)\s*\)\)?)"
                  r"\s*[?!]*\.\s*(?!(?:findViewById|getView|findRequiredView|findView)\b)(\w+)\s*(\(|=(?!=))([^;\n]{0,60})")
HELPER = re.compile(r"\.(\w+)\(\s*(?:[\w.]*\.)?R2?\.id\.(\w+)\s*(?:,([^;\n]{0,40}))?")
ARG = re.compile(r"[(,]\s*(\w+)\s*(?=[,)])")
DECLARATION = re.compile(r"(?m)^\s*(?:(?:public|private|protected|static|final)\s+)*[A-Z][\w.]*(?:<[^;=()]*>)?\s+\w+(?:\s*,\s*\w+)+\s*;")

def facts_of(p):
    """id -> set of what file p does to the view: show, enable, disable, text, image, click, pass."""
    src = masked(files[p])
    names = field_ids(files[p])
    # (ButterKnife 7's @Bind fields, and what the binders beside the file bind)
    names.update({n: i for i, n in re.findall(r"@Bind\(\s*R2?\.id\.(\w+)\s*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|final)\s+)*[\w.<>, ]+?\s+(\w+)\s*;", files[p])})
    for q in companions(p)[1:]:
        names.update({n: i for n, i in re.findall(r"target\.(\w+)\s*=\s*[^;]*?\bR2?\.id\.(\w+)", files[q])})
        names.update({n: i for n, i in BINDING.findall(files[q])})
    names.update({n: i for n, i in KT_GET.findall(src)})
    names.update({n: i for n, i in GOT.findall(files[p]) if n not in names})
    out = collections.defaultdict(set)
    def put(name, vid, fact):
        out[vid or names.get(name, name)].add(fact)
    for m in CALL.finditer(files[p]):
        name, vid, meth, op, rest = m.groups()
        if meth == "setVisibility" and re.match(r"\s*(?:View\.)?VISIBLE\s*\)", rest) or \
                meth == "visibility" and op != "(" and re.match(r"\s*(?:View\.)?VISIBLE\b(?!\s*else)", rest) or \
                meth == "isVisible" and op != "(" and re.match(r"\s*true\b", rest) or \
                meth == "isGone" and op != "(" and re.match(r"\s*false\b", rest):
            put(name, vid, "show")
        if meth == "setVisibility" and re.search(r"\b(?:GONE|INVISIBLE)\b", rest) or \
                meth == "visibility" and op != "(" and re.search(r"\b(?:GONE|INVISIBLE)\b", rest) or \
                meth == "isVisible" and op != "(" and not re.match(r"\s*true\b", rest) or \
                meth == "isGone" and op != "(" and not re.match(r"\s*false\b", rest):
            put(name, vid, "hide")
        if meth in ("setEnabled", "isEnabled") and (op == "(") == (meth == "setEnabled"):
            put(name, vid, "enable" if re.match(r"\s*true\b", rest) else "disable")
        if meth in ("setText", "text", "setHint", "hint", "append") and (op == "(" or meth in ("text", "hint")):
            put(name, vid, "text")
        if re.search(r"Image|Background|background|Drawable|Url|Uri|Gif|Avatar|Portrait|Resource|Animation|load", meth):
            put(name, vid, "image")
        if meth in ("setOnClickListener", "setOnTouchListener", "setOnLongClickListener", "onClick"):
            put(name, vid, "click")
        if meth in ("addView", "removeAllViews", "setAdapter", "inflate", "addItemView") or meth == "adapter" and op != "(":
            put(name, vid, "fill")
        if meth == "setChecked" and re.match(r"\s*true\b", rest):
            put(name, vid, "check")
    for name, vid in re.findall(r"(?:\b(\w+)|\bR2?\.id\.(\w+)\s*\)\s*[?!]*)\s*[?!]*\.\s*set(?:OnClick|OnTouch|OnLongClick)Listener\s*\{", files[p]):
        put(name, vid or None, "tap")  # a Kotlin listener lambda (a word only: no nesting from it)
    for meth, vid, rest in HELPER.findall(files[p]):
        rest = (rest or "").strip()
        if meth == "setVisible" and rest.startswith("true") or meth == "setGone" and rest.startswith("false"):
            out[vid].add("show")
        if meth == "setVisible" and not rest.startswith("true") or meth == "setGone" and not rest.startswith("false"):
            out[vid].add("hide")
        if meth in ("setText", "setHint"):
            out[vid].add("text")
        if re.search(r"Image|Background|Drawable|Url", meth):
            out[vid].add("image")
        if meth in ("addOnClickListener", "setOnClickListener", "addChildClickViewIds"):
            out[vid].add("click")
        if meth in ("findViewById", "getView", "findRequiredView") and rest:
            pass
    for vid in re.findall(r"(?:\.replace|\.add|\breplaceFragment\w*|\baddFragment\w*)\(\s*(?:[\w.]*\.)?R2?\.id\.(\w+)\s*,", files[p]):
        out[vid].add("host")  # a page's part that holds a fragment
    for name in re.findall(r"\(\s*GradientDrawable\s*\)\s*(\w+)\.getBackground\(\)|\b(\w+)\.background\s+as\??\s+GradientDrawable", files[p]):
        put(name[0] or name[1], None, "shape")
    for name, sid in re.findall(r"(\w+)\s*[?!]*\.\s*(?:getText\(\)|text)\s*[?!]*\.\s*toString\(\)\s*\.\s*equals\(\s*(?:[\w.]+\.)?getString\(\s*(?:[\w.]*\.)?R\.string\.(\w+)\s*\)", files[p]):
        put(name, None, "compare:" + sid)
    for m in re.finditer(r"\bvoid\s+onClick\s*\(\s*(?:final\s+)?View\s+\w+\s*\)\s*\{|\bfun\s+onClick\s*\(\s*\w+\s*:\s*View\??\s*\)\s*\{", files[p]):
        body = files[p][m.end():]  # the cases of a click handler (case, ==, Kotlin's when branches)
        body = body[:re.search(r"\n    [}@]|\n\t[}@]|$", body).start()]
        for vid in re.findall(r"(?:\bcase\s+|==\s*)(?:[\w.]*\.)?R2?\.id\.(\w+)\b|\bR2?\.id\.(\w+)\s*(?:,[^->\n]*)?->", body):
            out[vid[0] or vid[1]].add("click")
    for m in re.finditer(r"@OnClick\(\s*\{?([^)]*)\)", files[p]):
        for vid in re.findall(r"R2?\.id\.(\w+)", m.group(1)):
            out[vid].add("click")
    for name in ARG.findall(DECLARATION.sub("", src)):
        out[names.get(name, name)].add("pass")
    for m in re.finditer(r"(?:findViewById|getView|findRequiredView)(?:<[^<>()]*>)?\(\s*(?:[\w.]*\.)?R2?\.id\.(\w+)\s*\)\s*[,)]", files[p]):
        if not re.search(r"\(\s*\(\s*[\w.<>]+\s*\)\s*[\w.]*$", files[p][max(0, m.start() - 80):m.start()]):  # (not a cast's bracket)
            out[m.group(1)].add("pass")
    return out

# layouts each file names, made ones only, and the facts of the files naming each layout
def is_made(n):
    return made_by_tool(n)
layout_files = collections.defaultdict(set)
for p, src in files.items():
    if p in out_of_build:
        continue
    own = set(re.findall(r"\bR2?\.layout\.(\w+)", src))
    if not own and not p.endswith(("_ViewBinding.java", "$$ViewBinder.java")):
        for q in supers(p):
            own |= set(re.findall(r"\bR2?\.layout\.(\w+)", files[q]))
    for n in own:
        if is_made(n):
            layout_files[n].add(p)
            for q in companions(p)[1:]:
                layout_files[n].add(q)
            for q in supers(p):  # (what a base class does to its subclasses' views)
                layout_files[n].add(q)
_facts = {}
def layout_facts(n):
    out = collections.defaultdict(set)
    for p in layout_files.get(n, ()):
        if p not in _facts:
            _facts[p] = facts_of(p)
        for vid, fs in _facts[p].items():
            out[vid] |= fs
    return out

ROW_NAME = re.compile(r"(^|_)(item|items|listitem|cell|row)(_|$)")
content_layouts = set()
row_layouts = set()
for p, src in files.items():
    content_layouts.update(re.findall(r"\bsetContentView\(\s*(?:[\w.]*\.)?R\.layout\.(\w+)", src))
    for m in re.finditer(r"\bonCreateView\s*\(", src):
        content_layouts.update(re.findall(r"\binflate\([^;]*?\bR\.layout\.(\w+)", src[m.end():m.end() + 1500])[:1])
    row_layouts.update(re.findall(r"\b\w*(?:Adapter|Provider)\w*\s*(?:<[^;(){}]*>)?\s*\(\s*(?:[\w.]+\s*,\s*)?R\.layout\.(\w+)", src))
    row_layouts.update(re.findall(r"\bonCreateViewHolder\b[^{]*\{[^}]*?R\.layout\.(\w+)", src))

# a page's layout: what an activity or fragment shows (its content view, its loadLayoutId's)
page_layouts = set(content_layouts)
# a layout that a view class inflates into itself: a piece of the view, as high as what it holds
view_layouts = set()
for p, src in files.items():
    page_layouts.update(re.findall(r"\b(?:loadLayoutId|getLayoutId|getLayoutResId|getContentViewId)\s*\(\s*\)\s*(?::\s*Int\s*)?(?:\{\s*return|=)\s*(?:[\w.]*\.)?R\.layout\.(\w+)", src))
    view_layouts.update(re.findall(r"\bR\.layout\.(\w+)\s*,\s*(?:\w+\.)?this\s*(?:,\s*true\s*)?\)", src))

def tag_of(el):
    return el.get("class") if el.tag == "view" else el.tag

def id_words(vid):
    return [w.lower() for w in re.split(r"_|(?<=[a-z0-9])(?=[A-Z])", vid) if w]
KIND_WORDS = {"tv", "txt", "iv", "img", "ll", "rl", "fl", "cl", "lly", "rly", "btn", "bt", "et", "rv", "lv", "gv", "vp",
              "sv", "rb", "cb", "riv", "civ", "gif", "ly", "lay"}
CONTAINER_WORDS = {"root", "layout", "container", "content", "item", "items", "view", "box", "wrap", "wrapper", "parent",
                   "area", "options", "group", "panel", "info", "bg"}
PLAIN = ("LinearLayout", "RelativeLayout", "FrameLayout", "ConstraintLayout", "CardView")
def plain_container(el):
    """A layout that only holds views (no view class that inflates its own, no list or tab strip)."""
    t = tag_of(el)
    q = by_path_early.get(t.split("$")[0])
    return t.split(".")[-1].split("$")[-1].endswith(PLAIN) and not (q and re.search(r"\bR2?\.layout\.\w", files[q]))
FILLERS = ("ViewPager", "RecyclerView", "ListView", "GridView", "WebView", "SmartRefreshLayout", "ScrollView", "SwipeRefreshLayout")
LISTS = ("RecyclerView", "ListView", "GridView", "ScrollView")
def fills_itself(tag, depth=0):
    """A view class of the project's that sizes what it holds to all of itself (a content added MATCH_PARENT high)."""
    p = by_path_early.get(tag.split("$")[0])
    if not p or depth > 4:
        return False
    if re.search(r"\(\s*(?:[\w.]*\.)?MATCH_PARENT\s*,\s*(?:[\w.]*\.)?MATCH_PARENT\s*\)", files[p]):
        return True
    m = re.search(r"\bclass\s+\w+(?:<[^{]*?>)?\s+extends\s+([\w.]+)", files[p]) or re.search(r"\bclass\s+\w+[^{:]*?\)?\s*:\s*([\w.]+)\s*[(<]", files[p])
    t = tag_for_any(m.group(1), files[p]) if m else None
    return bool(t) and fills_itself(t, depth + 1)

def label(vid):
    """A plain word for a label from its id: the words after its kind (tv_, btn_, rb_ ...)."""
    parts = [w for w in re.split(r"_|(?<=[a-z])(?=[A-Z])", vid) if w]
    kinds = {"tv", "txt", "text", "btn", "bt", "button", "rb", "cb", "label", "rtv", "stv", "item", "iv", "ll", "rl", "fl", "cl", "lly", "rly"}
    at = max([i for i, w in enumerate(parts) if w.lower() in kinds] or [-1])
    rest = parts[at + 1:] or [w for w in parts if w.lower() not in kinds] or parts
    return words("_".join(w.lower() for w in rest))

def wrap(parent_of, el, kind):
    box = parent_of[el]
    i = list(box).index(el)
    new = ET.Element(kind, {A + "layout_width": "match_parent", A + "layout_height": "wrap_content"})
    box.remove(el)
    box.insert(i, new)
    new.append(el)
    parent_of[el], parent_of[new] = new, box

def serialize(root, mark):
    def attrs(el):
        out = []
        for k, v in el.attrib.items():
            k = k.replace(A, "android:").replace(APP, "app:")
            out.append(f'{k}="{v.replace("&", "&amp;").replace(chr(34), "&quot;").replace("<", "&lt;")}"')
        return out
    def tag(el):
        return f'view class="{el.get("class")}"' if el.tag == "view" else el.tag
    def line(el, pad):
        a = [x for x in attrs(el) if not x.startswith("class=")]
        head = f"{pad}<{tag(el)}" + "".join(" " + x for x in a)
        if len(el) == 0:
            return [head + " />"]
        return [head + ">"] + [l for c in el for l in line(c, pad + "    ")] + [f"{pad}</{el.tag}>"]
    uses_app = any(k.startswith(APP) for el in root.iter() for k in el.attrib)
    ns = f' xmlns:android="{NS_A}"' + (f' xmlns:app="{NS_APP}"' if uses_app else "")
    a = [x for x in attrs(root) if not x.startswith("class=")]
    head = [f"<{tag(root)}{ns}"] + [f"    {x}" for x in a]
    if len(root) == 0:
        head[-1] += " />"
        return "\n".join(['<?xml version="1.0" encoding="utf-8"?>', mark] + head) + "\n"
    head[-1] += ">"
    body = [l for c in root for l in line(c, "    ")]
    return "\n".join(['<?xml version="1.0" encoding="utf-8"?>', mark] + head + body + [f"</{root.tag}>"]) + "\n"

# the parent kind that a view class gives itself (HomeFloatLiveView sets RelativeLayout params on itself)
self_params = {}
for p, src in files.items():
    if p in out_of_build:
        continue
    m = re.search(r"\bclass\s+(\w+)(?:<[^{]*?>)?\s+extends\s+(RelativeLayout|FrameLayout|LinearLayout)\b", src)
    if not m:
        continue
    selves = {"this"} | set(re.findall(r"(\w+)\s*=\s*(?:\w+\.)?inflate\([^;]*,\s*(?:\w+\.)?this\s*\)\s*;", src))
    for who, arg in re.findall(r"(?:(\w+)\.|(?<![\w.]))setLayoutParams\(\s*(\w+)\s*\)", src):
        if (who or "this") not in selves:
            continue
        d = re.search(r"\b(RelativeLayout|FrameLayout|ConstraintLayout)\.LayoutParams\s+" + arg + r"\s*[;=]", src)
        if d:
            self_params[pkg_of(src) + "." + m.group(1)] = d.group(1)

# a list's refresh layout and its list: the code that finds both in the same place pairs them
LIST_KINDS = ("RecyclerView", "ListView", "GridView", "ScrollView", "WebView", "ViewPager")
def pair_lists(n, refreshes, lists):
    """refresh id -> list id: the list sharing most words with the refresh layout's id, then the one the
    code finds nearest to it."""
    texts = [files[p] for p in layout_files.get(n, ())]
    split = lambda i: set(re.split(r"_|(?<=[a-z])(?=[A-Z])", i.lower()))
    pairs = {}
    for r in refreshes:
        best = None
        for l in lists:
            d = 10 ** 9
            for src in texts:
                at = [m.start() for m in re.finditer(r"\bR2?\.id\." + r + r"\b", src)]
                for m in re.finditer(r"\bR2?\.id\." + l + r"\b", src):
                    d = min([d] + [abs(m.start() - x) for x in at])
            score = (len(split(r) & split(l)), -d)
            if best is None or score > best[0]:
                best = (score, l)
        if best:
            pairs[r] = best[1]
    return pairs

radio_cases = collections.defaultdict(set)  # layout -> ids the code switches on as a group's checked id
for p, src in files.items():
    if re.search(r"\bonCheckedChanged\s*\(\s*(?:final\s+)?(?:[\w.]*RadioGroup\s+\w+|\w+\s*:\s*[\w.]*RadioGroup\??)", src):
        body = src[re.search(r"\bonCheckedChanged\s*\(\s*(?:final\s+)?(?:[\w.]*RadioGroup|\w+\s*:\s*[\w.]*RadioGroup)", src).start():]
        ids = set(re.findall(r"\bcase\s+(?:[\w.]*\.)?R2?\.id\.(\w+)\s*:", body))
        ids |= set(re.findall(r"(?:[=!]=|\bin\b)\s*(?:[\w.]*\.)?R2?\.id\.(\w+)", body))
        ids |= set(re.findall(r"\bR2?\.id\.(\w+)\s*->", body))
        ids |= set(re.findall(r"\.check\(\s*(?:[\w.]*\.)?R2?\.id\.(\w+)\s*\)", src))
        for n in set(re.findall(r"\bR2?\.layout\.(\w+)", src)) | {l for q in supers(p) for l in re.findall(r"\bR2?\.layout\.(\w+)", files[q])}:
            radio_cases[n] |= ids

# a layout inflated as a view of a given layout kind: its root is that kind
root_casts = {}
for p, src in files.items():
    for kind, n in re.findall(r"\(\s*(RelativeLayout|FrameLayout|ConstraintLayout|LinearLayout)\s*\)\s*\(?\s*(?:View\.inflate\(\s*[\w.]+(?:\(\))?\s*,|[\w.]+(?:\([^()]*\))?\.inflate\()\s*R\.layout\.(\w+)", src):
        root_casts[n] = tag_for(kind, src) or kind
    for n, kind in re.findall(r"\binflate\([^;\n]*?R\.layout\.(\w+)[^;\n]*?\)\s*as\??\s*(RelativeLayout|FrameLayout|ConstraintLayout)\b", src):
        root_casts[n] = tag_for(kind, src) or kind
# params of a layout's kind that a Kotlin view reads from a child: findViewById<T>(R.id.x).layoutParams as X.LayoutParams
kt_parent = collections.defaultdict(dict)
for p, src in files.items():
    own = re.search(r"\)\s*:\s*(RelativeLayout|FrameLayout|ConstraintLayout)\s*\(", src)
    for vid, kind in re.findall(r"findViewById(?:<[^<>()]*>)?\(\s*(?:[\w.]*\.)?R\.id\.(\w+)\s*\)\s*[?!]*\.layoutParams\s+as\??\s+(?:(RelativeLayout|FrameLayout|ConstraintLayout)\.)?LayoutParams\b", src):
        kind = kind or (own.group(1) if own else "")
        if kind:
            for n in re.findall(r"\bR\.layout\.(\w+)", src):
                kt_parent[n][vid] = tag_for(kind, src) or kind

# start states (the loop "start states that the code implies" below): where and on what the code shows, hides,
# enables a view, and whether it reads the view's visibility, by id, in each file (also @Bind fields)
import bisect
OLD_BOUND = re.compile(r"@Bind\(\s*R2?\.id\.(\w+)\s*\)\s*(?:@\w+\s*)*(?:(?:public|private|protected|final)\s+)*[\w.<>, ]+?\s+(\w+)\s*;")
BOUND_IN = re.compile(r"\b\w+\.(\w+)\s*=\s*\(*(?:\([\w.]+\)\s*)?(?:Utils|finder)\.\w+\(\s*\w+\s*,\s*R2?\.id\.(\w+)")  # (a binding class's field)
METHOD = re.compile(r"\b(?:fun\s+(\w+)\s*\(|(?:void|boolean|int|long|[A-Z]\w*)\s+(\w+)\s*\([^;{)]*\)\s*(?:throws\s+[\w., ]+)?\{)")
COND = re.compile(r"\bif\s*\(((?:[^()]|\((?:[^()]|\([^()]*\))*\))*)\)\s*\{?\s*(?:(\{[^{}]*\}\s*else)\s*\{?\s*)?$")
_companions_plain, _comp = companions, {}
def companions(p):
    """(companions, remembered from here on: the start states ask for them often)"""
    if p not in _comp:
        _comp[p] = _companions_plain(p)
    return _comp[p]
_groups = {}
def group_of(p):
    """p, its binding classes and its project superclasses (with theirs)"""
    if p not in _groups:
        _groups[p] = companions(p) + supers(p)
    return _groups[p]
_named = {}
def ids_named(p):
    """the ids that p names"""
    if p not in _named:
        _named[p] = set(re.findall(r"\bR2?\.id\.(\w+)", files[p]))
    return _named[p]
_starts = {}
def starts_of(p):
    """id -> [(what, method, condition)]: what is show, hide, enable or read (its visibility read as shown); the
    condition is that of the if around the call (prefixed "not " in its else branch)."""
    if p in _starts:
        return _starts[p]
    src = masked(files[p])
    names = field_ids(files[p])
    names.update({n: i for i, n in OLD_BOUND.findall(files[p])})
    for q in companions(p)[1:]:
        names.update({n: i for n, i in BOUND_IN.findall(files[q])})
    names.update({n: i for n, i in KT_GET.findall(src)})
    names.update({n: i for n, i in GOT.findall(files[p]) if n not in names})
    methods = [(m.start(), m.group(1) or m.group(2)) for m in METHOD.finditer(src)]
    starts = [s for s, w in methods]
    out = _starts[p] = collections.defaultdict(list)
    lines = [(m.start(), m.group(0)) for m in re.finditer(r"[^\n]*\b(?:setVisibility|visibility|getVisibility|isShown|setEnabled)\b[^\n]*", src)]
    for m, off in ((m, off) for off, line in lines for m in CALL.finditer(line)):
        name, vid, meth, op, rest = m.groups()
        what = None
        if meth == "setVisibility" and op == "(" or meth == "visibility" and op != "(":
            what = "show" if re.match(r"\s*(?:View\.)?VISIBLE\b(?!\s*else)", rest) else \
                "hide" if re.match(r"\s*(?:View\.)?(?:GONE|INVISIBLE)\b", rest) else "cond"
        elif meth in ("getVisibility", "visibility") and re.match(r"\)?\s*==\s*(?:View\.)?VISIBLE\b", rest) or meth == "isShown":
            what = "read"
        elif meth == "setEnabled" and op == "(" and re.match(r"\s*true\b", rest):
            what = "enable"
        if what:
            at = off + m.start()
            cond = COND.search(src[max(0, at - 300):at])
            k = bisect.bisect_left(starts, at)
            out[vid or names.get(name, name)].append(
                (what, methods[k - 1][1] if k else "", ("not " if cond.group(2) else "") + cond.group(1) if cond else ""))
    return out

# views whose params the code takes as a frame's
frame_params = {i for lay in list(parents.values()) + list(kt_parent.values()) for i, t in lay.items() if t.endswith("FrameLayout")}
# views that the code gives a LinearLayout's params (cast, or new LinearLayout.LayoutParams set on them)
linear_params = set()
for p, src in files.items():
    if p in out_of_build:
        continue
    ids = field_ids(src)
    for q in companions(p)[1:]:
        ids.update({n: i for n, i in re.findall(r"target\.(\w+)\s*=\s*[^;]*?\bR2?\.id\.(\w+)", files[q])})
    held = set(re.findall(r"\bLinearLayout\.LayoutParams\s+(\w+)\s*=", src))
    names = re.findall(r"\(\s*LinearLayout\.LayoutParams\s*\)\s*(?:[\w.]+\.)?(\w+)\.getLayoutParams\(\)", src)
    names += re.findall(r"(\w+)\??\.layoutParams\s+as\??\s+LinearLayout\.LayoutParams", src)
    names += [x for x, v in re.findall(r"(\w+)\.setLayoutParams\(\s*(?:new\s+LinearLayout\.LayoutParams\b|(\w+)\s*\))", src) if not v or v in held]
    linear_params |= {ids.get(x, x) for x in names}
made_placeholder = False
for path in sorted(glob.glob(os.path.join(res, "layout", "*.xml"))):
    text = open(path, encoding="utf-8").read()
    if MARK not in text:
        continue
    n = os.path.basename(path)[:-4]
    root = ET.fromstring(text)
    parent_of = {c: p for p in root.iter() for c in p}
    by_id = {el.get(A + "id", "")[5:]: el for el in root.iter() if el.get(A + "id", "").startswith("@+id/")}
    facts = layout_facts(n)
    before = ET.tostring(root)
    kinds = {el: base_kind(tag_of(el)) for el in root.iter()}
    # the root: a view kind the code casts the inflated layout to; a row is as high as what it holds
    if n in root_casts and root.tag == "LinearLayout" and len(root):
        root.tag = root_casts[n]
        root.attrib.pop(A + "orientation", None)
    if (ROW_NAME.search(n) or n in row_layouts or n in view_layouts) and n not in page_layouts and not n.startswith(("activity_", "fragment_")):
        if root.get(A + "layout_height") == "match_parent":
            root.set(A + "layout_height", "wrap_content")
    # a flow layout's chip is as wide and high as what it holds (a full-width chip takes a row of its own)
    if n.startswith("flowitem_"):
        root.set(A + "layout_width", "wrap_content")
        root.set(A + "layout_height", "wrap_content")
    # tab buttons that the code switches on as a radio group's checked id sit in that group
    groups = [el for el in root.iter() if kinds[el] == "RadioGroup"]
    if len(groups) == 1:
        for vid in sorted(radio_cases.get(n, ())):
            el = by_id.get(vid)
            if el is None or el is root or el in groups[0].iter() or kinds[el] not in ("RadioButton", "FrameLayout", "View", "TextView"):
                continue
            if kinds[el] != "RadioButton":
                el.tag = "RadioButton"
                el.attrib.pop("class", None)
            parent_of[el].remove(el)
            groups[0].append(el)
            parent_of[el] = groups[0]
    # a refresh layout holds the list that its refresh reloads
    refreshes = [el for el in root.iter() if kinds[el] == "SmartRefreshLayout" and len(el) == 0]
    lists = [el for el in root.iter() if kinds[el] in LIST_KINDS and not any(kinds[a] == "SmartRefreshLayout" for a in root.iter() if el in a.iter() and a is not el)]
    if refreshes and lists:
        rid = lambda el: el.get(A + "id", "")[5:]
        pairs = pair_lists(n, [rid(r) for r in refreshes], [rid(l) for l in lists]) if len(lists) > 1 else {}
        for r in refreshes:
            target = by_id.get(pairs.get(rid(r))) if len(lists) > 1 else lists[0]
            if target is None or target in r.iter() or r in target.iter():
                continue
            outer = target
            while parent_of.get(outer) is not None and kinds.get(parent_of[outer]) == "SmartRefreshLayout":
                outer = parent_of[outer]
            parent_of[r].remove(r)
            box = parent_of[outer]
            box.insert(list(box).index(outer), r)
            box.remove(outer)
            r.append(outer)
            parent_of[r], parent_of[outer] = box, r
            for a in list(root.iter()):
                if a.get(A + "layout_height") == "wrap_content" and (a is r or a is outer):
                    a.set(A + "layout_height", "match_parent")
    # a list shows its rows through a layout manager: the layout gives one where the code may not
    for el in root.iter():
        if kinds[el] == "RecyclerView" and APP + "layoutManager" not in el.attrib:
            fam = "android.support.v7.widget" if support_family(tag_of(el)) else "androidx.recyclerview.widget"
            el.set(APP + "layoutManager", fam + ".LinearLayoutManager")
    # params of a parent's kind: a view class that sets them on itself, a Kotlin view that reads them from a child
    for el in list(root.iter()):
        want = self_params.get(tag_of(el)) or kt_parent.get(n, {}).get(el.get(A + "id", "")[5:])
        if want and el is not root and base_kind(parent_of[el].tag) != base_kind(want):
            wrap(parent_of, el, want)
    # a container that the code hides, shows or taps holds the views of its part: those whose ids carry all the
    # words of its own (but its kind and words that name a container: main_rl_menu_home holds main_iv_menu_home and
    # main_tv_menu_home); in a row, one named only as a container (rl_root, layout_item) holds the row. The narrower
    # parts first, so a wider one takes them whole.
    page = n in page_layouts or n.startswith(("activity_", "fragment_"))
    lead = collections.Counter(id_words(vid)[0] for vid in by_id if id_words(vid))
    leads = {w for w, c in lead.items() if c >= 3}
    def top(el):
        while parent_of.get(el) is not None and parent_of[el] is not root:
            el = parent_of[el]
        return el
    def named(el):  # a top-level view's id, or that of the one view that its id-less wrapper holds
        vid = el.get(A + "id", "")[5:]
        inner = [c for c in el.iter() if c.get(A + "id", "").startswith("@+id/")]
        return vid or (inner[0].get(A + "id", "")[5:] if len(inner) == 1 and len(el) == 1 else "")
    parts = []
    for vid, el in by_id.items():
        fs = facts.get(vid, set())
        stem = set(id_words(vid)) - KIND_WORDS - CONTAINER_WORDS
        if el is root or len(el) or not plain_container(el) or not fs & {"show", "hide", "click", "tap"} \
                or fs & {"fill", "host"} or (page or not fs & {"click", "tap"}) and not stem - leads:
            continue
        parts.append((-len(stem), not fs & {"show", "hide"}, vid, el, stem, set(id_words(vid)) - KIND_WORDS))
    formed = set()
    for _, _, vid, el, stem, full in sorted(parts, key=lambda t: (t[0], not t[1], t[2])):
        pending = {e for _, _, _, e, _, _ in parts if e is not el and e not in formed}
        for c in list(root):
            cid = named(c)  # (a list joins a part only by all the part's words: view_home_tablist_options holds no tab list)
            if c is top(el) or not cid or c in pending or any(p in pending for p in c.iter()) \
                    or not (full if base_kind(tag_of(c if c.get(A + "id") else c[0])) in FILLERS else stem) <= set(id_words(cid)):
                continue
            root.remove(c)
            el.append(c)
            parent_of[c] = el
        formed.add(el)
    # a word stands only on a control that is a button to the user and shows nothing of its own: a button or
    # a tapped label that the code never fills, a tapped container that holds nothing (or only such labels),
    # never on a row's target or a container of the row's views; the word is as wide as it is
    for vid, el in by_id.items():
        fs = facts.get(vid, set())
        k = kinds[el]
        if el is root or fs & {"text", "pass"} or any(f.startswith("compare:") for f in fs):
            continue
        if k in ("Button", "RadioButton") or k == "TextView" and fs & {"click", "tap"}:
            if A + "text" not in el.attrib and not len(el):
                el.set(A + "text", label(vid))
            continue
        quiet = [c for c in el if c.tag == "TextView" and A + "text" not in c.attrib and not facts.get(c.get(A + "id", "")[5:], set()) & {"text", "pass"}]
        if fs & {"click", "tap"} and plain_container(el) and len(el) == len(quiet) and not fs & {"fill", "host"} \
                and set(id_words(vid)) - KIND_WORDS - CONTAINER_WORDS - leads and not set(label(vid).lower().split()) & CONTAINER_WORDS:
            if quiet:
                quiet[0].set(A + "text", label(vid))
            else:
                ET.SubElement(el, "TextView", {A + "layout_width": "wrap_content", A + "layout_height": "wrap_content", A + "text": label(vid)})
                el.set(A + "layout_width", "wrap_content")
    # start states that the code implies: a view it shows starts hidden, where each class using the layout that
    # names the view shows it (one that names it and never shows it has it shown: another variant shows it), where
    # it shows it not only again (after an error, in a countdown, when a video ends) and not as an add button
    # while a count is below its limit (a page starts with none); a panel that the code reads as open when shown
    # and leaves a helper to show starts hidden. A control it only enables, or enables only when what the user
    # types is filled in, starts disabled.
    bases = {q for p in layout_files.get(n, ()) for q in group_of(p)[1:]}
    uses = [group_of(p) for p in layout_files.get(n, ()) if "$" not in p and not p.endswith("_ViewBinding.java") and p not in bases]
    for vid, el in by_id.items():
        fs = facts.get(vid, set())
        if el is root:
            continue
        calls = [c for p in layout_files.get(n, ()) for c in starts_of(p).get(vid, ())]
        shows = [c for c in calls if c[0] == "show"]
        variant = any(any(vid in ids_named(q) for q in use) and
                      not any("show" in _facts.get(q, {}).get(vid, ()) or any(c[0] == "show" for c in starts_of(q).get(vid, ()))
                              for q in use) for use in uses)
        again = shows and all(re.match(r"on(?:Error|Fail\w*|Tick|Completion)$", c[1]) for c in shows) and \
            not any(c[0] in ("hide", "cond") for c in calls)
        room = any(re.search(r"(?:size\(\)|getItemCount\(\)|[cC]ount)\s*<\s*[\w.]*(?:max|Max|MAX|limit|Limit|LIMIT)\w*\s*$", c[2]) for c in shows)
        if "show" in fs and A + "visibility" not in el.attrib and not (variant or again or room):
            el.set(A + "visibility", "gone")
        if calls and all(c[0] == "read" for c in calls) and "pass" in fs and A + "visibility" not in el.attrib:
            el.set(A + "visibility", "gone")
        enables = [c for c in calls if c[0] == "enable"]
        filled = enables and all(re.search(r"!\s*TextUtils\.isEmpty\(|length\(\)\s*>\s*0", c[2]) or
                                 c[2].startswith("not ") and re.search(r"(?<!!)TextUtils\.isEmpty\(|length\(\)\s*==\s*0", c[2]) for c in enables)
        if "enable" in fs and "disable" not in fs or filled:
            el.set(A + "enabled", "false")
        k = kinds[el]
        compared = sorted(f[len("compare:"):] for f in fs if f.startswith("compare:"))
        if compared and A + "text" not in el.attrib:  # a label that the code compares with a string starts as it
            el.set(A + "text", "@string/" + compared[0])
        if "shape" in fs and A + "background" not in el.attrib:  # a background that the code shapes and colours
            el.set(A + "background", "@drawable/made_shape")
            made_placeholder = True
        if k == "ImageView" and A + "src" not in el.attrib and A + "background" not in el.attrib and not fs & {"image", "pass"}:
            el.set(A + "src", "@drawable/made_placeholder")
            made_placeholder = True
        if k == "ImageView" and "image" in fs and A + "src" not in el.attrib:  # (one it fills keeps a placeholder's size while empty)
            el.set(A + "minWidth", "12dp")
            el.set(A + "minHeight", "12dp")
    # a part that starts hidden holds only the views that the code shows with it: one that the code shows on its own
    # (never where it shows the part) or that a user types in goes back beside it
    shown_in = lambda vid: {c[1] for p in layout_files.get(n, ()) for c in starts_of(p).get(vid, ()) if c[0] == "show"}
    for el in formed:
        for c in (list(el) if el.get(A + "visibility") == "gone" else ()):
            inner = c if c.get(A + "id") or len(c) != 1 else c[0]
            # (or that a class using the layout shows, where that class never shows or hides the part: another variant's)
            alone = any(starts_of(p).get(named(c)) and not starts_of(p).get(el.get(A + "id", "")[5:]) for p in layout_files.get(n, ()))
            if shown_in(named(c)) and not shown_in(named(c)) & shown_in(el.get(A + "id", "")[5:]) or alone or kinds.get(inner) == "EditText":
                el.remove(c)
                box = parent_of[el]
                box.insert(list(box).index(el) + 1, c)
                parent_of[c] = box
    # a made layout arranges what a user sees or taps so each gets room: a container of several views stacks them (a
    # relative or constraint layout lays each below the one before; a frame, which would lay them one over another,
    # holds them in a vertical LinearLayout, but those whose params the code takes as a frame's); on a page, its lists,
    # pagers, web views, fragment hosts and views that fill themselves share what the other views leave (weights), so
    # none swallows the views after it
    for el in list(root.iter()):
        kids = list(el)
        if len(kids) < 2 or not plain_container(el):
            continue
        kind = tag_of(el).split(".")[-1]
        if kind.endswith("LinearLayout"):
            el.attrib.setdefault(A + "orientation", "vertical")
        elif kind.endswith(("RelativeLayout", "ConstraintLayout")):
            below = A + "layout_below" if kind.endswith("RelativeLayout") else APP + "layout_constraintTop_toBottomOf"
            above = None
            for c in kids:
                if c.get(A + "id", "")[5:] in linear_params:  # (one that takes a LinearLayout's params: in one of its own)
                    wrap(parent_of, c, "LinearLayout")
                    c = parent_of[c]
                if above and below not in c.attrib:
                    c.set(below, "@id/" + above)
                above = c.get(A + "id", "")[5:] or above
        else:
            stack = [c for c in kids if c.get(A + "id", "")[5:] not in frame_params and not self_params.get(tag_of(c))]
            if len(stack) < 2:
                continue
            box = ET.Element("LinearLayout", {A + "layout_width": "match_parent", A + "layout_height": "wrap_content", A + "orientation": "vertical"})
            el.insert(kids.index(stack[0]), box)
            for c in stack:
                el.remove(c)
                box.append(c)
                parent_of[c] = box
            parent_of[box] = el
    # a tab strip whose titles fill its height (MagicIndicator's navigator) has a tab bar's, as a layout gives it
    for el in root.iter():
        if el is not root and el.get(A + "layout_height") == "wrap_content" and descends(tag_of(el), "MagicIndicator"):
            el.set(A + "layout_height", "44dp")
        # a view class that draws itself (a View that measures as View does) takes all the room left at wrap_content
        # height: it gets a height of its own
        elif el is not root and el.get(A + "layout_height") == "wrap_content" and base_kind(tag_of(el)) == "View" \
                and tag_of(el) != "View" and not re.search(r"\bonMeasure\b", files.get(by_path_early.get(tag_of(el).split("$")[0], ""), "x")):
            el.set(A + "layout_height", "48dp")
    if (n in page_layouts or n.startswith(("activity_", "fragment_"))) and root.tag == "LinearLayout" \
            and root.get(A + "layout_height") == "match_parent":
        fill = []
        for c in root:
            inner = c[0] if not c.get(A + "id") and len(c) == 1 else c
            fs = facts.get(inner.get(A + "id", "")[5:], set())
            tall = "match_parent" in (c.get(A + "layout_height"), inner.get(A + "layout_height"))
            k = base_kind(tag_of(inner))
            sized = inner.get(A + "layout_height") not in ("wrap_content", "match_parent")  # (a height the layout gives)
            if (k in FILLERS or "host" in fs or tall or fills_itself(tag_of(inner))) and not sized:
                fill.append((c, inner, k in LISTS and not tall))
        # the page's title bar at the top, its bottom bar at the bottom, the rest in one region between them that
        # scrolls when it doesn't fit (its lists, pagers, hosts and web views a height of their own, grown to share what
        # the region leaves; a loading view, which fills what it is given, a height of its own); a page that is one list,
        # pager or host and its bars keeps that one filling the middle
        bar = lambda c, want: (lambda w: want(w, set(w) - KIND_WORDS - {"common", "new", "left", "right"}))(id_words(named(c)))
        tops = [c for c in root if bar(c, lambda w, s: s & {"titlebar", "toolbar", "appbar", "actionbar", "statusbar"}
                                        or s & {"title", "status", "top", "header", "head", "nav"} and "bar" in s
                                        or {"left", "right"} & set(w) and set(w) & {"btn", "text", "button"}
                                        or s <= {"back", "title", "bar", "go"} and s & {"back", "bar"})]
        bottoms = [c for c in root if c not in tops and bar(c, lambda w, s: s & {"bottom", "bottombar", "footer"} and "sheet" not in s
                                                             or s & {"input", "comment"} and s & {"bar", "layout", "view"}
                                                             or s & {"commit", "submit", "confirm", "buy", "pay", "send", "publish", "save"}
                                                             and (kinds.get(c) == "Button" or A + "text" in c.attrib or len(c) == 1 and A + "text" in c[0].attrib))]
        middle = [c for c in root if c not in tops and c not in bottoms]
        if len(middle) > 1 and not any(kinds.get(c) in ("DrawerLayout", "CoordinatorLayout") and len(c) for c in middle):
            region = ET.Element("androidx.core.widget.NestedScrollView", {A + "layout_width": "match_parent",
                                A + "layout_height": "0dp", A + "layout_weight": "1", A + "fillViewport": "true"})
            box = ET.SubElement(region, "LinearLayout", {A + "layout_width": "match_parent",
                                A + "layout_height": "wrap_content", A + "orientation": "vertical"})
            for c in list(root):
                root.remove(c)
            for c in tops + [region] + bottoms:
                root.append(c)
            for c in middle:
                box.append(c)
                parent_of[c] = box
            parent_of[region], parent_of[box] = root, region
            for c in middle:  # (a loading view class fills what it is given, at wrap_content too: a height of its own)
                if tag_of(c).endswith("LoadingStatusView") and c.get(A + "layout_height") == "wrap_content":
                    c.set(A + "layout_height", "120dp")
            for c, inner, _ in fill:
                if "loading" in id_words(inner.get(A + "id", "")[5:]):
                    c.set(A + "layout_height", "120dp")
            fill = [(c, inner, False) for c, inner, _ in fill if "loading" not in id_words(inner.get(A + "id", "")[5:])]
            for el in box.iter():  # (a pager, web view, list or video that doesn't size to what it holds, deeper in it: too)
                if el.get(A + "layout_height") == "wrap_content" and (kinds.get(el) in ("ViewPager", "WebView", "ListView", "GridView")
                                                                      or tag_of(el).endswith(("VideoView", "SurfaceView", "TextureView"))):
                    el.set(A + "layout_height", "240dp")
        for c, inner, wraps in fill:  # (a list as high as its rows, then grown or shrunk to share; a pager or a host what is left)
            c.set(A + "layout_height", "240dp" if parent_of[c] is not root else "wrap_content" if wraps else "0dp")
            c.set(A + "layout_weight", "1")
            if inner is not c:
                inner.set(A + "layout_height", "match_parent")
    # what tools/layout-types says a view starts with
    for vid, attrs in TSV_ATTRS.get(n, {}).items():
        el = by_id.get(vid)
        for k, v in (attrs.items() if el is not None else ()):
            el.set(k.replace("android:", A).replace("app:", APP), v)
    if ET.tostring(root) != before:
        open(path, "w", encoding="utf-8").write(serialize(root, MARK))
if made_placeholder and not os.path.exists(os.path.join(res, "drawable", "made_shape.xml")):
    open(os.path.join(res, "drawable", "made_shape.xml"), "w").write(
        '<?xml version="1.0" encoding="utf-8"?>\n<!-- a plain shape for a background that the code shapes and colours itself -->\n'
        '<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="rectangle">\n'
        '    <solid android:color="#BDBDBD" />\n</shape>\n')
if made_placeholder and not os.path.exists(os.path.join(res, "drawable", "made_placeholder.xml")):
    open(os.path.join(res, "drawable", "made_placeholder.xml"), "w").write(
        '<?xml version="1.0" encoding="utf-8"?>\n<!-- a plain placeholder for an icon that the code never sets -->\n'
        '<shape xmlns:android="http://schemas.android.com/apk/res/android" android:shape="oval">\n'
        '    <solid android:color="#E53935" />\n    <size android:width="12dp" android:height="12dp" />\n</shape>\n')

# ---- made strings that the code fills as formats: as many placeholders as its callers pass
def string_args_kt(name):
    best = string_args(name)
    for p in refs["string"].get(name, ()):
        for var in re.findall(r"(\w+)\s*=\s*[\w.()]*getString\(\s*(?:[\w.]*\.)?R\.string\." + name + r"\s*\)\s*;", files[p]):
            for m in re.finditer(r"\bformat\(\s*" + var + r"\s*,", files[p]):
                j, depth, args = m.end(), 1, 1
                while j < len(files[p]) and depth:
                    ch = files[p][j]
                    depth += {"(": 1, ")": -1}.get(ch, 0)
                    args += ch == "," and depth == 1
                    j += 1
                best = max(best, args)
        for m in re.finditer(r"getString\(\s*(?:[\w.]*\.)?R\.string\." + name + r"\s*\)\s*\.format\(", files[p]):
            j, depth, args = m.end(), 1, 1
            while j < len(files[p]) and depth:
                ch = files[p][j]
                depth += {"(": 1, ")": -1}.get(ch, 0)
                args += ch == "," and depth == 1
                j += 1
            best = max(best, args)
    return best
USER = r"(?i:nick_?name|user_?name|author)"
for path in glob.glob(os.path.join(res, "values", "strings_*.xml")):
    xml = open(path, encoding="utf-8").read()
    def fill(m):
        name, text = m.group(1), m.group(3)
        if text.split(" %")[0] != esc(words(name)):
            return m.group(0)
        k = string_args_kt(name)
        # (a string that the code also sets as it is, setText(R.string.x), shows no marker: it stays plain)
        as_is = any(re.search(r"setText\(\s*(?:[\w.]*\.)?R\.string\." + name + r"\s*\)", files[q]) for q in refs["string"].get(name, ()))
        # (one that it formats with a user's name, or a local holding one, holds just the values, back to back)
        user = k and not as_is and any(re.search(USER, t) or any(re.search(r"\b" + w + r"\s*=[^;=]*(?:" + USER + ")", files[q]) for w in re.findall(r"\w+", t))
                                       for q in refs["string"].get(name, ()) for t in re.findall(r"R\.string\." + name + r"\b([^;]*?)\)\s*[;\n]", files[q]))
        if (k <= text.count("%") or as_is) and not user:
            return m.group(0)
        text = ("" if user else esc(words(name))) + "".join(("" if user else " ") + "%%%d$s" % (i + 1) for i in range(k))
        return f'<string name="{name}" formatted="false">{text}</string>'
    new = re.sub(r'<string name="(\w+)"( formatted="false")?>([^<]*)</string>', fill, xml)
    if new != xml:
        open(path, "w", encoding="utf-8").write(new)

# ---- view ids pinned as entries of another type (public.xml): the made layouts give them to their views, and
# values/pinned_ids.xml holds the entries, each valued its number
if foreign_ids:
    for f in glob.glob(os.path.join(res, "layout", "*.xml")) + glob.glob(os.path.join(res, "values", "ids_*.xml")):
        xml = open(f, encoding="utf-8").read()
        new = re.sub(r'android:id="@\+id/(\w+)"', lambda m: f'android:id="@{foreign_ids[m.group(1)]}/{m.group(1)}"'
                     if m.group(1) in foreign_ids else m.group(0), xml)
        new = re.sub(r' *<item type="id" name="(\w+)" />\n', lambda m: "" if m.group(1) in foreign_ids else m.group(0), new)
        if new != xml:
            open(f, "w", encoding="utf-8").write(new)
    nums = {n: num for num, r in pinned.items() for n in [r.split(".")[-1]] if n in foreign_ids}
    open(os.path.join(res, "values", "pinned_ids.xml"), "w", encoding="utf-8").write(
        '<?xml version="1.0" encoding="utf-8"?>\n<!-- view ids of an older numbering, pinned in values/public.xml as entries of the type that\n'
        '     holds their type id (tools/genres.py) -->\n<resources>\n' + "".join(
        f'    <{t} name="{n}">{VALUE_TYPES[t].format(n=nums[n], name=n)}</{t}>\n' for n, t in sorted(foreign_ids.items())) + "</resources>\n")
