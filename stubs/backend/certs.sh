#!/usr/bin/env bash
# A stand-in for the app's backend, written for this project: its TLS material.
# usage: bash certs.sh <outDir>
# Makes, if absent, <outDir>/server.p12 (a self-signed RSA 2048 key pair for the stand-in's HTTPS,
# password changeit, valid for 100 years, names shop.example, store.example, mall.example,
# localhost and 127.0.0.1) and <outDir>/truststore.p12 (PKCS12, password changeit) holding its
# certificate, for the JVM that talks to the stand-in. Running it again changes nothing.
set -euo pipefail
out=${1:?usage: bash certs.sh <outDir>}
mkdir -p "$out"
server="$out/server.p12"
trust="$out/truststore.p12"
pass=changeit
log=$(mktemp)
trap 'rm -f "$log" "$out/server.crt.tmp"' EXIT

run() { "$@" >"$log" 2>&1 || { cat "$log" >&2; exit 1; }; }

if [ ! -s "$server" ]; then
  rm -f "$server" "$trust"
  run keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 36500 \
    -storetype PKCS12 -keystore "$server" -storepass "$pass" -keypass "$pass" \
    -dname "CN=shop.example, O=Backend stand-in" \
    -ext "SAN=dns:shop.example,dns:store.example,dns:mall.example,dns:localhost,ip:127.0.0.1"
fi
if [ ! -s "$trust" ]; then
  rm -f "$trust"
  run keytool -exportcert -alias backend -keystore "$server" -storetype PKCS12 -storepass "$pass" \
    -rfc -file "$out/server.crt.tmp"
  run keytool -importcert -noprompt -alias backend -file "$out/server.crt.tmp" \
    -keystore "$trust" -storetype PKCS12 -storepass "$pass"
fi
