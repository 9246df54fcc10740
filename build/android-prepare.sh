#!/usr/bin/env bash
# Prepares the Android parts that Maven cannot do by itself (called from pom.xml):
#  1. unpacks each AAR that copy-dependencies put in target/aar: its classes into target/classes,
#     its res/ and manifest package kept for aapt;
#  2. lays target/generated-sources/app: src/main/java less the build's exclude list (symlinks);
#  3. runs Debian's aapt: R.java for the app and each AAR package, and the resource table
#     (target/resources.ap_) that Robolectric loads, with the config that points it there.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
EXCLUDES="${1:-}"

mkdir -p "$T/classes" "$T/aar-unpacked"
packages=()
res_dirs=()
for aar in "$T"/aar/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$T/aar-unpacked/$name"
  if [ ! -f "$dir/.done" ]; then
    rm -rf "$dir"; mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$T/classes"
    for lib in "$dir"/libs/*.jar; do
      [ -f "$lib" ] && unzip -q -o "$lib" -d "$T/classes"
    done
    [ -d "$dir/res" ] && python3 - "$dir/res" <<'PY'
# What Debian's aapt (API 29, aapt1) refuses in AAR values: <id name=x/> (written as
# <item type="id">), android:lStar (API 31), <macro> (aapt2: each @macro/x is replaced by its
# value), a format given again to an android: attribute, a fraction as a <dimen>, and an attribute listed twice in one
# declare-styleable. Folders for API 30 and later, whose attributes it does not know, go.
import glob, re, shutil, sys
for d in glob.glob(sys.argv[1] + "/*-v3[0-9]*"):
    shutil.rmtree(d)
files = glob.glob(sys.argv[1] + "/values*/*.xml")
text = {f: open(f, encoding="utf-8").read() for f in files}
macros = {}
for t in text.values():
    for m in re.finditer(r'<macro name="([^"]+)">([^<]*)</macro>', t):
        macros[m.group(1)] = m.group(2).strip()
def resolve(v, depth=0):
    m = re.fullmatch(r"@macro/(\S+)", v)
    return resolve(macros[m.group(1)], depth + 1) if m and depth < 10 else v
for f in glob.glob(sys.argv[1] + "/*/*.xml"):
    t = text.get(f) or open(f, encoding="utf-8").read()
    t0 = t
    t = re.sub(r'@macro/([\w.]+)', lambda m: resolve(m.group(0)), t)
    if f not in text:
        t = t.replace('"@id/', '"@+id/')  # an id used before it is declared
        if t != t0: open(f, "w", encoding="utf-8").write(t)
        continue
    t = re.sub(r'<id name="([^"]*)"\s*/>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<id name="([^"]*)">[^<]*</id>', r'<item type="id" name="\1"/>', t)
    t = re.sub(r'<dimen name="([^"]+)">([\d.]+%)</dimen>', r'<item type="dimen" name="\1" format="fraction">\2</item>', t)
    t = re.sub(r'[^\n]*android:lStar[^\n]*\n', '', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    t = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', t)
    def dedupe(m):
        seen = set()
        def one(a):
            if a.group(1) in seen: return ""
            seen.add(a.group(1)); return a.group(0)
        return re.sub(r'\s*<attr name="([^"]+)"\s*/>', one, m.group(0))
    t = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, t, flags=re.S)
    open(f, "w", encoding="utf-8").write(t)
PY
    touch "$dir/.done"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_dirs+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done
rm -f "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA "$T"/classes/META-INF/*.DSA "$T/classes/module-info.class"

# sources: src/main/java less the excluded paths
SRC="$T/generated-sources/app"
rm -rf "$SRC"; mkdir -p "$SRC"
( cd src/main/java && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's#^\./##' ) | sort > "$T/all-sources.txt"
printf '%s\n' $EXCLUDES | sed '/^$/d' > "$T/excludes.txt"
while read -r f; do
  skip=
  while read -r ex; do
    case "$f" in "$ex"|"$ex"/*) skip=1; break ;; esac
  done < "$T/excludes.txt"
  [ -n "$skip" ] && continue
  mkdir -p "$SRC/$(dirname "$f")"
  ln -s "$PWD/src/main/java/$f" "$SRC/$f"
done < "$T/all-sources.txt"

# resources
R="$T/generated-sources/r"
rm -rf "$R"; mkdir -p "$R"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -v '^com.calvera.app$' | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
  -I "$FRAMEWORK" -J "$R" --extra-packages "$extra" -F "$T/resources.ap_"

# android:lStar (0x01010647, API 31) was dropped from the AARs' values for this aapt, but
# androidx.core reads ColorStateListItem_android_lStar (every Material view inflates colour lists
# through it): put the attribute back into each R's ColorStateListItem, in id order.
python3 - "$R" <<'PY'
import glob, re, sys
LSTAR = 0x01010647
for f in glob.glob(sys.argv[1] + "/**/R.java", recursive=True):
    t = open(f, encoding="utf-8").read()
    m = re.search(r'(public static final int\[\] ColorStateListItem = \{)([^}]*)\}', t)
    if not m or "ColorStateListItem_android_lStar" in t: continue
    ids = [int(x, 16) for x in re.findall(r'0x[0-9a-fA-F]+', m.group(2))]
    new = sorted(ids + [LSTAR])
    t = t[:m.start(2)] + " " + ", ".join("0x%08x" % i for i in new) + " " + t[m.end(2):]
    t = re.sub(r'public static final int ColorStateListItem_(\w+) = (\d+);',
               lambda a: "public static final int ColorStateListItem_%s = %d;" % (a.group(1), new.index(ids[int(a.group(2))])), t)
    t = t.replace("public static final int ColorStateListItem_android_alpha",
                  "public static final int ColorStateListItem_android_lStar = %d;\n        public static final int ColorStateListItem_android_alpha" % new.index(LSTAR), 1)
    open(f, "w", encoding="utf-8").write(t)
PY

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.calvera.app
CFG
