#!/usr/bin/env python3
"""Rewrites excluded/<part>.txt so that the build takes every file that compiles.
Reads target/check/by-file.txt (run tools/check.sh first): a file with errors stays out, and so
does each file that refers to one that stays out (by import, or by name in its package). Then
`mvn compile` checks the result; files that still fail go out too, until the build passes.
Usage: tools/fixpoint.py [--no-verify]"""
import os, re, sys, subprocess, collections
base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
sys.path.insert(0, os.path.join(base, "tools"))
from part import part
ROOTS = ["src/main/java", "stubs/java"]
# a class that stands twice is built once: the other copy stays out, with why
COPIES = {"src/main/java/unnamed/ToStringSerializer.java":
          "compiles; a copy of fastjson's serializer.ToStringSerializer, which the build takes; nothing calls it",
          "src/main/java/com/torlelia/utils/push/OppoPushClickActivity.java":
          "copy of com/torlelia/zhensuo/utils/push/OppoPushClickActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/zone/ui/AllWikiActivity.java":
          "namesake of com/torlelia/zhensuo/module/consult/ui/AllWikiActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/common/mvp/view/lce/MvpLceFragment.java":
          "older copy of com/selledex/common/mvp/view/lce/MvpLceFragment.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/common/mvp/view/lce/MvpLceListActivity.java":
          "older copy of com/selledex/common/mvp/view/lce/MvpLceListActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/bytedance/presenter/DetectContract$Presenter$IFragmentGenerator.java":
          "namesake of module/bytedance/presenter/contract/DetectContract$Presenter$IFragmentGenerator.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/base/BaseHybridActivity.java":
          "namesake of com/selledex/common/base/webview/BaseHybridActivity.java, the one the build takes (every hybrid screen extends it)",
          "src/main/java/com/torlelia/zhensuo/ui/OrderConfirmActivity.java":
          "older copy of com/torlelia/zhensuo/module/welfare/ui/OrderConfirmActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/LoginActivity.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/LoginActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/PersonalInviteFriendsActivity.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/PersonalInviteFriendsActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/PersonalInputInviteCodeActivity.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/PersonalInputInviteCodeActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/PersonalWebViewGetPointsActivity.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/PersonalWebViewGetPointsActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/fragment/PersonalStoreExpertFragment.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/fragment/PersonalStoreExpertFragment.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/fragment/PersonalStoreTopicFragment.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/fragment/PersonalStoreTopicFragment.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/PersonalTopicFavoredActivity.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/PersonalTopicFavoredActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/app/BaseApplication.java":
          "older copy of com/torlelia/zhensuo/base/BaseApplication.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/ExpertDemosActivity.java":
          "older copy of com/torlelia/zhensuo/module/expert/ui/ExpertDemosActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/ExpertDemosPicDetailActivity.java":
          "older copy of com/torlelia/zhensuo/module/expert/ui/ExpertDemosPicDetailActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/ExpertTopicActivity.java":
          "older copy of com/torlelia/zhensuo/module/expert/ui/ExpertTopicActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/MsgChatActivity.java":
          "older copy of com/torlelia/zhensuo/module/msg/ui/MsgChatActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/OrderDetailActivity.java":
          "older copy of com/torlelia/zhensuo/module/order/ui/OrderDetailActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/PersonalAboutUsActivity.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/PersonalAboutUsActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/PersonalMyStoreActivity.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/PersonalMyStoreActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/PersonalMyTopicActivity.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/PersonalMyTopicActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/PersonalWebViewActivity.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/PersonalWebViewActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/SplashActivity.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/SplashActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/TopicAddMosaicActivity.java":
          "older copy of com/torlelia/zhensuo/module/topic/ui/TopicAddMosaicActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/TopicDetailActivity.java":
          "older copy of com/torlelia/zhensuo/module/topic/ui/TopicDetailActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/WelcomeActivity.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/WelcomeActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/ui/fragment/PersonalStoreServiceFragment.java":
          "older copy of com/torlelia/zhensuo/module/personal/ui/fragment/PersonalStoreServiceFragment.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/home/ui/fragment/HomeFragment.java":
          "namesake of unnamed/HomeFragment.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/home/ui/BaseHomeListFragment.java":
          "namesake of com/torlelia/zhensuo/module/home/ui/fragment/BaseHomeListFragment.java, the one the build is to take",
          "src/main/java/com/torlelia/zhensuo/module/home/ui/HomeDiaryFragment.java":
          "namesake of com/torlelia/zhensuo/module/home/ui/fragment/HomeDiaryFragment.java, the one the build is to take",
          "src/main/java/com/torlelia/zhensuo/module/home/ui/HomeFragment580.java":
          "namesake of com/torlelia/zhensuo/module/home/ui/fragment/HomeFragment580.java, the one the build is to take",
          "src/main/java/com/torlelia/zhensuo/module/home/ui/HomeMixFragment.java":
          "namesake of com/torlelia/zhensuo/module/home/ui/fragment/HomeMixFragment.java, the one the build is to take",
          "src/main/java/com/torlelia/zhensuo/module/home/ui/HomeTopicFragment.java":
          "namesake of com/torlelia/zhensuo/module/home/ui/fragment/HomeTopicFragment.java, the one the build is to take",
          "src/main/java/com/torlelia/zhensuo/module/home/ui/HomeVideoListFragment.java":
          "namesake of com/torlelia/zhensuo/module/home/ui/fragment/HomeVideoListFragment.java, the one the build is to take",
          "src/main/java/com/torlelia/zhensuo/module/welfare/ui/OrderDetailActivity.java":
          "namesake of com/torlelia/zhensuo/module/order/ui/OrderDetailActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/welfare/ui/OrderRefundActivity.java":
          "namesake of com/torlelia/zhensuo/module/order/ui/OrderRefundActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/welfare/ui/OrderRefundReasonActivity.java":
          "namesake of com/torlelia/zhensuo/module/order/ui/OrderRefundReasonActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/welfare/ui/fragment/OrderListFragment.java":
          "namesake of com/torlelia/zhensuo/module/order/ui/fragment/OrderListFragment.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/zone/ui/fragment/DiscoveryHomeFragment.java":
          "namesake of unnamed/DiscoveryHomeFragment.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/zone/catelist/view/CategoryDoctorFragment.java":
          "namesake of unnamed/CategoryDoctorFragment.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/zone/catelist/view/CategoryHospitalFragment.java":
          "namesake of unnamed/CategoryHospitalFragment.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/zone/catelist/view/TopicListFragment.java":
          "namesake of com/torlelia/zhensuo/module/topic/ui/fragment/TopicListFragment.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/common/view/ZoneDetailHeader.java":
          "older copy of com/torlelia/zhensuo/module/zone/ui/view/ZoneDetailHeader.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/personal/ui/PersonalMyOrderActivity.java":
          "namesake of com/torlelia/zhensuo/module/order/ui/PersonalMyOrderActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/personal/ui/utils/MsgNoticeActivity.java":
          "namesake of com/torlelia/zhensuo/module/msg/ui/MsgNoticeActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/zone/ui/WikiDetailActivity.java":
          "namesake of com/torlelia/zhensuo/module/consult/ui/WikiDetailActivity.java, the one the build takes",
          "src/main/java/com/torlelia/zhensuo/module/welfare/ui/fragment/WelfareHomeFragment.java":
          "namesake of unnamed/WelfareHomeFragment.java, the one the build takes"}

def sources():
    files = {}
    for root in ROOTS:
        for d, _, fs in os.walk(os.path.join(base, root)):
            for f in fs:
                if f.endswith((".java", ".kt")):
                    p = os.path.relpath(os.path.join(d, f), base)
                    files[p] = (root, open(os.path.join(base, p), encoding="utf-8", errors="replace").read())
    return files

def graph(files):
    cls, pkgof, bypkg = {}, {}, collections.defaultdict(dict)
    for p, (root, src) in files.items():
        m = re.search(r"^\s*package\s+([\w.]+)", src, re.M)
        pkg = m.group(1) if m else ""
        pkgof[p] = pkg
        name = os.path.basename(p).rsplit(".", 1)[0]
        if name.endswith(".2"):
            continue
        names = {name.replace("$", ".")}
        if p.endswith(".kt"):
            names |= set(re.findall(r"^\s*(?:(?:public|private|internal|open|abstract|sealed|data|enum|inner|annotation)\s+)*(?:class|interface|object)\s+(\w+)", src, re.M))
        for n in names:
            cls.setdefault((pkg + "." if pkg else "") + n, p)
            bypkg[pkg].setdefault(n, p)
    deps = {}
    for p, (root, src) in files.items():
        out, pkg = set(), pkgof[p]
        imported = set()
        for name, star in re.findall(r"^\s*import\s+(?:static\s+)?([\w.]+)(\.\*)?", src, re.M):
            if star:
                out.update(bypkg.get(name, {}).values())
                continue
            imported.add(name.split(".")[-1])
            parts = name.split(".")
            for i in range(len(parts), 1, -1):
                q = ".".join(parts[:i])
                if q in cls:
                    out.add(cls[q])
                    break
        body = re.sub(r"//[^\n]*|/\*.*?\*/", "", re.sub(r"^\s*import\s+.*$", "", src, flags=re.M), flags=re.S)
        toks = set(re.findall(r"\b[A-Z]\w*", body)) - imported
        for c, r in bypkg.get(pkg, {}).items():
            if c.split(".")[0] in toks:
                out.add(r)
        out.discard(p)
        deps[p] = out
    return deps

def write_lists(files, bad, why=None):
    lists = collections.defaultdict(list)
    for p in files:
        if p in bad or os.path.basename(p).rsplit(".", 1)[0].endswith(".2"):
            reason = (why or {}).get(p, "")
            lists[part(p)].append(p + ("  # " + reason if reason else ""))
    os.makedirs(os.path.join(base, "excluded"), exist_ok=True)
    for f in os.listdir(os.path.join(base, "excluded")):
        os.remove(os.path.join(base, "excluded", f))
    for name, ps in lists.items():
        with open(os.path.join(base, "excluded", name + ".txt"), "w") as f:
            f.write(f"# {name}: source files that stay out of the build for now (tools/fixpoint.py)\n")
            f.write("\n".join(sorted(ps)) + "\n")

def main():
    files = sources()
    deps = graph(files)
    rdeps = collections.defaultdict(set)
    for p, ds in deps.items():
        for d in ds:
            rdeps[d].add(p)
    failing, nerr, first_err = set(), {}, {}
    for line in open(os.path.join(base, "target/check/by-file.txt")):
        n, p = line.rstrip("\n").split("\t")
        if p in files:
            failing.add(p)
            nerr[p] = int(n)
    for line in open(os.path.join(base, "target/check/errors.txt"), errors="replace"):
        m = re.match(r"^(\S+?):(\d+): (.*)", line.rstrip())
        if m and m.group(1) not in first_err:
            first_err[m.group(1)] = f"line {m.group(2)}, {m.group(3)[:100]}"
    failing |= set(COPIES)
    first = True
    while True:
        # why each file stays out: its own first error, or a file it uses that stays out
        why = {p: COPIES.get(p) or f"{nerr.get(p, 1)} compile errors, first: {first_err.get(p, 'named by mvn compile')}" for p in failing}
        bad, st = set(failing), sorted(failing)
        while st:
            d = st.pop()
            for q in sorted(rdeps[d]):
                if q not in bad:
                    bad.add(q); st.append(q)
                    why[q] = "uses " + os.path.basename(d) + ", which stays out"
        for q in bad:
            # the older generation (ui/, bean/, app/, receiver/) may stay out while only itself uses it
            if part(q) == "old" and all(part(r) == "old" for r in rdeps[q]):
                why[q] = "old generation, nothing main reaches it; " + why[q]
        write_lists(files, bad, why)
        print(f"{len(files) - len(bad)} files in the build, {len(bad)} out")
        if "--no-verify" in sys.argv:
            return
        if first:
            r = subprocess.run(["mvn", "-q", "compile"], cwd=base, capture_output=True, text=True)
        else:
            subprocess.run(["bash", "tools/prepare.sh", base, os.path.join(base, "target")], cwd=base,
                           env=dict(os.environ, PREPARE_SOURCES_ONLY="1"), check=True)
            r = subprocess.run(["mvn", "-q", "compile", "-Dexec.skip=true"], cwd=base, capture_output=True, text=True)
        first = False
        if r.returncode == 0:
            print("mvn compile passes")
            return
        new = set()
        for m in re.finditer(r"(?:file://)?(/\S+?\.(?:java|kt)):\[?\d+", r.stdout + r.stderr):
            q = m.group(1).replace(os.path.join(base, "target/src-main") + "/", "")
            for root in ROOTS:
                if f"{root}/{q}" in files:
                    new.add(f"{root}/{q}")
        if not new - failing:
            print(r.stdout[-5000:], r.stderr[-3000:])
            sys.exit("mvn compile fails, and names no file that can be left out")
        failing |= new

if __name__ == "__main__":
    main()
