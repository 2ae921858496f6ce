#!/usr/bin/env bash
# Starts the app under Robolectric, its host here: serves the catalog stand-in (stubs/catalog) on
# this machine's port 80, where tools/hosts sends catalog.example and apps.example, then runs
# StartApp (src/start), which prints the screen shown after the splash and saves its picture.
set -euo pipefail
cd "$(dirname "$0")/.."
python3 -m http.server 80 --bind 127.0.0.1 --directory stubs/catalog >/dev/null 2>&1 &
server=$!
trap 'kill $server' EXIT
mvn -q -B -Pstart test
