#!/usr/bin/env bash
# Stand-in for the platform's REST server (the real one cannot be had); used by the tests and
# the start command. Subcommands:
#   cert   make target/standin/{keystore.p12,truststore.p12,hosts} if missing or if the host list changed
#   build  compile stubs/server/src into target/standin/classes
#   start  start the server in the background (pid in target/standin/server.pid, log in server.log)
#   stop   stop it by its pid
#   run    run it in the foreground
# Environment: STANDIN_SEED (seed file), STANDIN_ADDR (loopback address, 127.0.0.1), STANDIN_PORT (443), STANDIN_JAVA_OPTS (e.g.
# -Dstandin.accessTtl=5 for short-lived tokens; also standin.refreshTtl, captchaTtl, signWindow).
# The test JVM gets -Djdk.net.hosts.file=target/standin/hosts
#   -Djavax.net.ssl.trustStore=target/standin/truststore.p12 -Djavax.net.ssl.trustStorePassword=standin
set -euo pipefail

HERE="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
REPO="$(cd "$HERE/../.." && pwd)"
OUT="$REPO/target/standin"
SEED="${STANDIN_SEED:-$HERE/seed.json}"
PORT="${STANDIN_PORT:-443}"
ADDR="${STANDIN_ADDR:-127.0.0.1}"
PASS=standin
GSON_VERSION=2.8.5
GSON_JAR="${GSON_JAR:-$HOME/.m2/repository/com/google/code/gson/gson/$GSON_VERSION/gson-$GSON_VERSION.jar}"
# UrlsContants.BASE_URL's host; the forum bucket's host (util/oss/OssConfig) and its endpoint's host,
# which the OSS client checks the certificate against; platform domains come from the seed
API_HOSTS="api.edu-cloud.example edu-cloud-forum.oss-cn-beijing.aliyuncs.com oss-cn-beijing.aliyuncs.com"

host_names() {
  # api host first, then every platform "domain" in the seed
  { echo $API_HOSTS | tr ' ' '\n'
    grep -o '"domain"[[:space:]]*:[[:space:]]*"[^"]*"' "$SEED" | sed 's/.*"\([^"]*\)"$/\1/'
  } | awk 'NF && !seen[$0]++'
}

quiet() { local out; out="$("$@" 2>&1)" || { echo "$out" >&2; return 1; }; }

cmd_cert() {
  mkdir -p "$OUT"
  local names want
  names="$(host_names)"
  want="$ADDR $(echo $names)"
  if [[ -f "$OUT/keystore.p12" && -f "$OUT/truststore.p12" && -f "$OUT/hosts" ]] \
     && [[ "$(cat "$OUT/hosts")" == "$want" ]]; then
    echo "standin: certificate present for: $(echo $names)"; return 0
  fi
  rm -f "$OUT/keystore.p12" "$OUT/truststore.p12" "$OUT/standin.crt" "$OUT/hosts"
  local san first
  san="$(for n in $names; do printf 'dns:%s,' "$n"; done)ip:$ADDR"
  first="$(echo "$names" | head -n1)"
  quiet keytool -genkeypair -noprompt -alias standin -keyalg RSA -keysize 2048 -validity 3650 \
    -dname "CN=$first, O=Stand-in platform server" -ext "SAN=$san" \
    -storetype PKCS12 -keystore "$OUT/keystore.p12" -storepass "$PASS" -keypass "$PASS"
  quiet keytool -exportcert -rfc -alias standin -keystore "$OUT/keystore.p12" -storetype PKCS12 \
    -storepass "$PASS" -file "$OUT/standin.crt"
  quiet keytool -importcert -noprompt -alias standin -file "$OUT/standin.crt" \
    -storetype PKCS12 -keystore "$OUT/truststore.p12" -storepass "$PASS"
  echo "$want" > "$OUT/hosts"
  echo "standin: certificate made for: $(echo $names)"
}

need_gson() {
  if [[ ! -f "$GSON_JAR" ]]; then
    echo "standin: fetching gson $GSON_VERSION into ~/.m2" >&2
    (cd /tmp && mvn -q dependency:get -Dartifact=com.google.code.gson:gson:$GSON_VERSION)
  fi
}

cmd_build() {
  need_gson
  rm -rf "$OUT/classes"; mkdir -p "$OUT/classes"
  javac --release 17 -encoding UTF-8 -nowarn -cp "$GSON_JAR" -d "$OUT/classes" "$HERE"/src/standin/*.java
  echo "standin: built into $OUT/classes"
}

java_cmd() {
  JAVA_CMD=(java -Djava.awt.headless=true -Dfile.encoding=UTF-8 ${STANDIN_JAVA_OPTS:-} -cp "$OUT/classes:$GSON_JAR" standin.Main
    --seed "$SEED" --keystore "$OUT/keystore.p12" --password "$PASS" --host "$ADDR" --port "$PORT")
}

running() { [[ -f "$OUT/server.pid" ]] && kill -0 "$(cat "$OUT/server.pid")" 2>/dev/null; }

port_answers() { (exec 3<>"/dev/tcp/$ADDR/$PORT") 2>/dev/null; }

cmd_start() {
  if running; then echo "standin: already running, pid $(cat "$OUT/server.pid")"; return 0; fi
  [[ -f "$OUT/keystore.p12" ]] || cmd_cert
  [[ -f "$OUT/classes/standin/Main.class" ]] || cmd_build
  need_gson
  java_cmd
  nohup "${JAVA_CMD[@]}" >"$OUT/server.log" 2>&1 &
  echo $! > "$OUT/server.pid"
  for _ in $(seq 1 100); do
    if port_answers; then echo "standin: listening on $ADDR:$PORT, pid $(cat "$OUT/server.pid")"; return 0; fi
    if ! running; then echo "standin: server exited; log:" >&2; cat "$OUT/server.log" >&2; rm -f "$OUT/server.pid"; return 1; fi
    sleep 0.2
  done
  echo "standin: port $PORT did not answer in 20 s; log:" >&2; cat "$OUT/server.log" >&2; return 1
}

cmd_stop() {
  if running; then
    local pid; pid="$(cat "$OUT/server.pid")"
    kill "$pid"
    for _ in $(seq 1 50); do kill -0 "$pid" 2>/dev/null || break; sleep 0.1; done
    kill -0 "$pid" 2>/dev/null && kill -9 "$pid" || true
    echo "standin: stopped pid $pid"
  else
    echo "standin: not running"
  fi
  rm -f "$OUT/server.pid"
}

cmd_run() {
  [[ -f "$OUT/keystore.p12" ]] || cmd_cert
  [[ -f "$OUT/classes/standin/Main.class" ]] || cmd_build
  java_cmd
  exec "${JAVA_CMD[@]}"
}

case "${1:-}" in
  cert) cmd_cert ;;
  build) cmd_build ;;
  start) cmd_start ;;
  stop) cmd_stop ;;
  run) cmd_run ;;
  *) echo "usage: $0 cert|build|start|stop|run" >&2; exit 2 ;;
esac
