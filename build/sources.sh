#!/usr/bin/env bash
# Copies src/main/java to target/src-main, less the files named in build/excluded.txt
# (the files that do not compile yet, or that stay out: see README.md). Both kotlinc and
# javac compile target/src-main.
set -euo pipefail
base=$1; out=$2
rm -rf "$out/src-main"; mkdir -p "$out/src-main"
cp -r "$base/src/main/java/." "$out/src-main/"
sed -e 's/[[:space:]]*#.*//' "$base/build/excluded.txt" | while read -r f; do
  [ -n "$f" ] && rm -f "$out/src-main/$f"
done
true
