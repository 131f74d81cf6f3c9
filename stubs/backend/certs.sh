#!/bin/sh
# Stand-in TLS material for the stand-in backend (not a real certificate): a self-signed
# certificate for the host names in stubs/hosts, kept in stubs/backend/keystore.p12 (server side)
# and trusted through stubs/truststore.p12 (the app/test JVM's -Djavax.net.ssl.trustStore).
# Creates both when either is missing; password "carsharing" (local stand-in only).
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
KS="$HERE/keystore.p12"; TS="$HERE/../truststore.p12"; PASS=carsharing
[ -f "$KS" ] && [ -f "$TS" ] && exit 0
rm -f "$KS" "$TS"
keytool -genkeypair -noprompt -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
  -dname "CN=api.carsharing.example, O=Carsharing stand-in" \
  -ext "SAN=dns:api.carsharing.example,dns:geo.carsharing.example,dns:api.ipify.org,dns:maps.googleapis.com,dns:localhost" \
  -storetype PKCS12 -keystore "$KS" -storepass "$PASS" -keypass "$PASS"
keytool -exportcert -alias backend -keystore "$KS" -storepass "$PASS" -rfc -file "$HERE/backend.crt"
keytool -importcert -noprompt -alias carsharing-backend -file "$HERE/backend.crt" \
  -storetype PKCS12 -keystore "$TS" -storepass "$PASS"
rm -f "$HERE/backend.crt"
echo "certs.sh: created $KS and $TS"
