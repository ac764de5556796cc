#!/usr/bin/env bash
# Starts Redis (Debian's redis-server) and the HTTP stand-in on 9200 (Elasticsearch) and 8090 (upload).
set -e
cd "$(dirname "$0")"
if ! command -v redis-server >/dev/null; then
    apt-get update -q && apt-get install -y -q redis-server
fi
redis-cli ping >/dev/null 2>&1 || redis-server --daemonize yes --save '' --bind 127.0.0.1
for port in 9200 8090; do
    curl -s "http://localhost:$port/" >/dev/null || (nohup java HttpStub.java $port >/dev/null 2>&1 &)
done
for i in $(seq 60); do
    redis-cli ping >/dev/null 2>&1 && curl -s localhost:9200/ >/dev/null && curl -s localhost:8090/ >/dev/null && exit 0
    sleep 1
done
echo "servers did not answer" >&2
exit 1
