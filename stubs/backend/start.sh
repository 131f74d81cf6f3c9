#!/bin/bash
# Starts the stand-in backend (see Backend.java): the local RabbitMQ broker (Debian package
# rabbitmq-server, installed only if missing), its vhost/user, then Backend.java in the background.
# Waits until the backend is connected and its HTTPS port serves. Settings (env, optional):
#   CARSHARING_RUN  run dir: log, pid, broker password, sms_code.txt, uploads (default /tmp/carsharing-backend)
#   BACKEND_PORT    HTTPS port (default 443, the port of R.string.app_url and the geo URLs)
#   BACKEND_DATA    data file (default data.json beside this script)
set -e
HERE=$(cd "$(dirname "$0")" && pwd)
STUBS=$(dirname "$HERE")
export CARSHARING_RUN=${CARSHARING_RUN:-/tmp/carsharing-backend}
export BROKER_VHOST=${BROKER_VHOST:-carsharing} BROKER_USER=${BROKER_USER:-carsharing-app}
M2=${M2_REPO:-$HOME/.m2/repository}
CP="$M2/com/rabbitmq/amqp-client/5.21.0/amqp-client-5.21.0.jar:$M2/org/slf4j/slf4j-api/1.7.36/slf4j-api-1.7.36.jar"
mkdir -p "$CARSHARING_RUN"

command -v rabbitmq-server >/dev/null || { apt-get update && apt-get install -y rabbitmq-server; }
"$HERE/certs.sh"

if ! rabbitmqctl -q status >/dev/null 2>&1; then
  rabbitmq-server -detached
fi
for i in $(seq 1 60); do rabbitmqctl -q await_startup >/dev/null 2>&1 && break; sleep 2; done
rabbitmqctl -q await_startup

PWFILE="$CARSHARING_RUN/broker_password"
[ -s "$PWFILE" ] || (umask 077; head -c 18 /dev/urandom | base64 | tr -dc 'A-Za-z0-9' > "$PWFILE")
export BROKER_PASSWORD=$(cat "$PWFILE")
rabbitmqctl -q list_vhosts | grep -qx "$BROKER_VHOST" || rabbitmqctl -q add_vhost "$BROKER_VHOST"
if rabbitmqctl -q list_users | grep -q "^$BROKER_USER\b"; then
  rabbitmqctl -q change_password "$BROKER_USER" "$BROKER_PASSWORD"
else
  rabbitmqctl -q add_user "$BROKER_USER" "$BROKER_PASSWORD"
fi
rabbitmqctl -q set_permissions -p "$BROKER_VHOST" "$BROKER_USER" ".*" ".*" ".*"

"$HERE/stop.sh" --backend-only
LOG="$CARSHARING_RUN/backend.log"
BACKEND_DATA="${BACKEND_DATA:-$HERE/data.json}" BACKEND_KEYSTORE="$HERE/keystore.p12" \
  nohup java -Djdk.net.hosts.file="$STUBS/hosts" -cp "$CP" "$HERE/Backend.java" > "$LOG" 2>&1 &
echo $! > "$CARSHARING_RUN/backend.pid"
for i in $(seq 1 90); do
  if grep -q '^READY' "$LOG"; then
    if java -Djdk.net.hosts.file="$STUBS/hosts" -Djavax.net.ssl.trustStore="$STUBS/truststore.p12" \
        -Djavax.net.ssl.trustStorePassword=carsharing "$HERE/Probe.java" "https://geo.carsharing.example:${BACKEND_PORT:-443}/route/v1/walking/20.5,54.7;20.51,54.71" >/dev/null 2>&1; then
      echo "backend started (pid $(cat "$CARSHARING_RUN/backend.pid"), log $LOG)"; exit 0
    fi
  fi
  kill -0 "$(cat "$CARSHARING_RUN/backend.pid")" 2>/dev/null || { echo "backend exited:"; tail -20 "$LOG"; exit 1; }
  sleep 1
done
echo "backend did not answer in time:"; tail -20 "$LOG"; exit 1
