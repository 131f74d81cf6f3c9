#!/bin/sh
# Stops the stand-in backend started by start.sh (by its pid file), then the local RabbitMQ broker.
# --backend-only (or KEEP_BROKER=1) leaves the broker running.
RUN=${CARSHARING_RUN:-/tmp/carsharing-backend}
if [ -f "$RUN/backend.pid" ]; then
  PID=$(cat "$RUN/backend.pid")
  if kill -0 "$PID" 2>/dev/null; then
    kill "$PID"
    for i in 1 2 3 4 5 6 7 8 9 10; do kill -0 "$PID" 2>/dev/null || break; sleep 0.5; done
    echo "backend stopped (pid $PID)"
  fi
  rm -f "$RUN/backend.pid"
fi
[ "$1" = "--backend-only" ] || [ "${KEEP_BROKER:-0}" = 1 ] && exit 0
rabbitmqctl -q status >/dev/null 2>&1 && rabbitmqctl -q shutdown && echo "rabbitmq stopped"
exit 0
