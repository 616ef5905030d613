#!/bin/bash
# The stand-ins' self-signed certificate for *.corp.example, and a trust store holding it for the test JVM.
# usage: standin-tls.sh <dir> <password>
set -e
dir=$1 pw=$2
[ -f "$dir/truststore.p12" ] && exit 0
mkdir -p "$dir" && rm -f "$dir"/*.p12 "$dir/standin.crt"
keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=*.corp.example, O=Mobil IK" \
  -ext "SAN=dns:*.corp.example" -storetype PKCS12 -keystore "$dir/keystore.p12" -storepass "$pw" -keypass "$pw"
keytool -exportcert -alias standin -keystore "$dir/keystore.p12" -storepass "$pw" -file "$dir/standin.crt"
keytool -importcert -noprompt -alias standin -file "$dir/standin.crt" -storetype PKCS12 -keystore "$dir/truststore.p12" -storepass "$pw"
