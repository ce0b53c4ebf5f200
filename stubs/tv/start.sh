#!/usr/bin/env bash
# Starts the TV stand-in (Tv.java) in a network namespace of its own, joined to this machine by a
# veth pair: the phone's side is PHONE_IP, the TV is TV_IP, both in the phone's /24. The phone's
# SenderService listens on 3666 as the TV does, hence the namespace. Needs root and iproute2.
# Usage: stubs/tv/start.sh <folder for received files>; prints the phone's address once the TV listens.
#        stubs/tv/start.sh stop; stops the TV and removes its namespace.
set -euo pipefail
NS=tv-standin
PHONE_IP=10.213.47.2
TV_IP=10.213.47.100
here=$(cd "$(dirname "$0")" && pwd)

ip netns pids $NS 2>/dev/null | xargs -r kill 2>/dev/null || true
ip netns del $NS 2>/dev/null || true
ip link del tvphone0 2>/dev/null || true
[ "$1" = stop ] && exit 0

out=$(mkdir -p "$1" && cd "$1" && pwd)
ip netns add $NS
ip link add tvphone0 type veth peer name tv0
ip link set tv0 netns $NS
ip addr add $PHONE_IP/24 dev tvphone0
ip link set tvphone0 up
ip netns exec $NS ip addr add $TV_IP/24 dev tv0
ip netns exec $NS ip link set tv0 up
ip netns exec $NS ip link set lo up
ip netns exec $NS java "$here/Tv.java" "$out" > "$out/tv.log" 2>&1 &
for _ in $(seq 100); do
    grep -q "TV listening" "$out/tv.log" 2>/dev/null && { echo $PHONE_IP; exit 0; }
    sleep 0.1
done
cat "$out/tv.log" >&2
exit 1
