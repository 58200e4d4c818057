#!/usr/bin/env python3
"""Names the part (excluded/<part>.txt) that owns a source path. Usage: part.py PATH..."""
import sys
RULES = [
    ("old", ["src/main/java/com/torlelia/zhensuo/ui/", "src/main/java/com/torlelia/zhensuo/bean/",
             "src/main/java/com/torlelia/zhensuo/app/", "src/main/java/com/torlelia/zhensuo/receiver/MyReceiver"]),
    ("topic-zone", ["src/main/java/com/torlelia/zhensuo/module/" + d + "/" for d in
                    ("topic", "zone", "diary", "gallery", "tag", "mark")]),
    ("welfare-order", ["src/main/java/com/torlelia/zhensuo/module/" + d + "/" for d in
                       ("welfare", "order", "filter", "consult")]),
    ("personal-login", ["src/main/java/com/torlelia/zhensuo/module/" + d + "/" for d in
                        ("personal", "login", "kyc", "userhome", "recruit", "face", "bytedance")]),
    ("home-msg-search", ["src/main/java/com/torlelia/zhensuo/module/"]),
    ("common", ["src/main/java/com/torlelia/"]),
    ("foundation-unnamed", ["src/main/java/unnamed/"]),
    ("foundation-libs", ["src/main/java/com/selledex/" + d + "/" for d in
                         ("common", "networking", "base", "uikit", "utils", "component", "hybrid", "annotation")]),
    ("feature-libs", ["src/main/java/", "stubs/java/"]),
]
def part(path):
    for name, prefixes in RULES:
        if any(path.startswith(p) for p in prefixes):
            return name
    return "feature-libs"
if __name__ == "__main__":
    for p in sys.argv[1:]:
        print(part(p))
