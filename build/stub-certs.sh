#!/bin/bash
# Makes the replacement server's self-signed key (target/stub-keystore.p12) and the trust store the
# app's JVM uses to accept it (target/stub-truststore.p12). Nothing binary is checked in.
set -e
target=$1
[ -f "$target/stub-truststore.p12" ] && exit 0
mkdir -p "$target"
names=dns:auth.backend.example,dns:api.backend.example,dns:auth.service.example,dns:files.example,dns:trusted-site.example,dns:open.weixin.example
keytool -genkeypair -alias stub -keyalg RSA -keysize 2048 -validity 3650 -dname CN=inkco-stub -ext "SAN=$names" \
  -keystore "$target/stub-keystore.p12" -storetype PKCS12 -storepass changeit -noprompt
keytool -exportcert -alias stub -keystore "$target/stub-keystore.p12" -storepass changeit -file "$target/stub.cer"
keytool -importcert -alias stub -file "$target/stub.cer" -keystore "$target/stub-truststore.p12" -storetype PKCS12 \
  -storepass changeit -noprompt
