#!/usr/bin/env bash
# Stand-in for the Windows desktop that the tool was written for: Chrome with a native file dialog
# that java.awt.Robot types into, notepad.exe, C:\MyProperties.properties and the migration web app.
# It runs the command it is given inside such a desktop on Linux (Xvfb, openbox, Chromium, the XDG
# portal's KDE file dialog, stubs/MigrationWebApp.java, stubs/ first on PATH) and then stops all
# that it started. Usage: stubs/windows-desktop.sh COMMAND [ARG...]; MIGRATION_APP_PORT (8089).
set -u
stubs=$(cd "$(dirname "$0")" && pwd)
port=${MIGRATION_APP_PORT:-8089}
packages="chromium chromium-driver xvfb openbox dbus xdg-desktop-portal xdg-desktop-portal-kde curl"
if ! dpkg -s $packages >/dev/null 2>&1; then
	apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq --no-install-recommends $packages >/dev/null || exit 1
fi
# chromedriver starts this binary itself, with no options, and Chromium refuses root with its sandbox.
if [ "$(id -u)" = 0 ] && [ ! -e /usr/lib/chromium/chromium.real ]; then
	dpkg-divert --quiet --rename --divert /usr/lib/chromium/chromium.real --add /usr/lib/chromium/chromium
	printf '#!/bin/sh\nexec /usr/lib/chromium/chromium.real --no-sandbox "$@"\n' > /usr/lib/chromium/chromium
	chmod +x /usr/lib/chromium/chromium
fi

# Each job gets a process group of its own, which is stopped as a whole at the end.
set -m
tmp=$(mktemp -d)
groups=()
stop() {
	for group in "${groups[@]}"; do kill -- -"$group" 2>/dev/null; done
	for group in "${groups[@]}"; do
		for i in {1..50}; do kill -0 -- -"$group" 2>/dev/null || break; sleep 0.1; done
	done
	rm -rf "$tmp"
}
trap stop EXIT
trap 'exit 130' INT TERM
ready() { # JOB NAME TEST...: waits until TEST succeeds while JOB lives
	groups+=("$1")
	local job=$1 name=$2
	shift 2
	until "$@"; do kill -0 "$job" 2>/dev/null || { echo "windows-desktop: $name did not start" >&2; exit 1; }; sleep 0.2; done
}
Xvfb -displayfd 3 -screen 0 1280x1024x24 -nolisten tcp 3>"$tmp/display" 2>"$tmp/xvfb.log" &
ready $! Xvfb test -s "$tmp/display"
export DISPLAY=:$(cat "$tmp/display") XDG_CURRENT_DESKTOP=KDE
openbox >/dev/null 2>&1 &
groups+=($!)
dbus-daemon --session --nofork --nopidfile --print-address=3 3>"$tmp/bus" 2>/dev/null &
ready $! dbus-daemon test -s "$tmp/bus"
export DBUS_SESSION_BUS_ADDRESS=$(head -n 1 "$tmp/bus")
dbus-send --session --print-reply --dest=org.freedesktop.portal.Desktop /org/freedesktop/portal/desktop org.freedesktop.DBus.Peer.Ping >/dev/null
java "$stubs/MigrationWebApp.java" "$port" &
ready $! MigrationWebApp curl -s -o /dev/null "http://127.0.0.1:$port/"

cat > 'C:\MyProperties.properties' <<PROPERTIES
UserName=demo@example.com
PassWord=demo
WebDriverPath=/usr/bin/chromedriver
Url=http://127.0.0.1:$port/
Csv=$stubs/sample.csv
PROPERTIES
export PATH="$stubs:$PATH"
# The command's own group also holds the chromedriver and Chromium that outlive its JVM.
sh -c 'echo $$ > "$0"; exec "$@"' "$tmp/command" "$@"
rc=$?
groups+=("$(cat "$tmp/command")")
exit $rc
