#!/usr/bin/env bash
# Starts the app the way its host does: builds it, starts the backend stand-in on this machine
# (HTTP on 8080, HTTPS on 443 for the image hosts), then runs the host launcher (AppHost) under
# Robolectric, which reads its commands from standard input. Screens go to target/screens/.
set -euo pipefail
cd "$(dirname "$0")/../.."

mkdir -p target
# Maven would read the commands meant for the app: it gets no input.
mvn -B -q test-compile dependency:build-classpath -Dmdep.includeScope=test -Dmdep.excludeTypes=aar \
  -Dmdep.outputFile=target/host-classpath.txt < /dev/null > target/build.log 2>&1 || { cat target/build.log; exit 1; }
cp="target/test-classes:target/classes:target/backend-classes:target/aar-classes:target/aar-test-classes:$(cat target/host-classpath.txt)"
jvm=(-Djdk.net.hosts.file=stubs/backend/hosts
     -Djavax.net.ssl.trustStore=target/backend/truststore.p12 -Djavax.net.ssl.trustStorePassword=changeit)

java "${jvm[@]}" -cp "$cp" backend.MainKt 8080 stubs/backend/seed.json target/backend/server.p12 \
  < /dev/null > target/backend.log 2>&1 &
backend=$!
trap 'kill $backend 2>/dev/null' EXIT
for _ in $(seq 50); do
  grep -q "http://" target/backend.log 2>/dev/null && break
  sleep 0.2
done
cat target/backend.log

java "${jvm[@]}" -Drobolectric.usePreinstrumentedJars=false -Drobolectric.useRealSpinnerSelection=true -Dmesupermall.api=http://localhost:8080/api/ \
  -cp "$cp" org.junit.runner.JUnitCore host.AppHost
