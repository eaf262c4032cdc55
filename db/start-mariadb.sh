#!/usr/bin/env bash
# Starts a throw-away MariaDB for Valmerel's tests and programs on 127.0.0.1:3306 and creates
# database `valmerel` with user valmerel/valmerel. Installs Debian's mariadb-server, mariadb-client
# and wget (which the Gene Ontology importers call) when they are missing. The data dir lives in
# /tmp/valmerel-mariadb; a server that already answers there is reused.
set -eu
DIR=${VALMEREL_DB_DIR:-/tmp/valmerel-mariadb}
PORT=3306
SUDO=""; [ "$(id -u)" = 0 ] || SUDO=sudo

if ! command -v mariadbd >/dev/null || ! command -v mysqlimport >/dev/null || ! command -v wget >/dev/null; then
	$SUDO apt-get update -qq
	DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -qq mariadb-server mariadb-client wget >/dev/null
fi

if ! mysqladmin --protocol=tcp -h127.0.0.1 -P$PORT -uroot status >/dev/null 2>&1; then
	mkdir -p "$DIR"
	if [ ! -d "$DIR/data/mysql" ]; then
		mariadb-install-db --user="$(id -un)" --datadir="$DIR/data" --auth-root-authentication-method=normal >/dev/null
	fi
	mariadbd --user="$(id -un)" --datadir="$DIR/data" --socket="$DIR/mysqld.sock" --pid-file="$DIR/mysqld.pid" \
		--bind-address=127.0.0.1 --port=$PORT --local-infile=1 --skip-log-bin >"$DIR/mysqld.log" 2>&1 &
	for _ in $(seq 1 60); do
		mysqladmin --protocol=tcp -h127.0.0.1 -P$PORT -uroot status >/dev/null 2>&1 && break
		sleep 1
	done
fi

mysql --protocol=tcp -h127.0.0.1 -P$PORT -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS valmerel;
CREATE USER IF NOT EXISTS 'valmerel'@'localhost' IDENTIFIED BY 'valmerel';
CREATE USER IF NOT EXISTS 'valmerel'@'127.0.0.1' IDENTIFIED BY 'valmerel';
CREATE USER IF NOT EXISTS 'valmerel'@'%' IDENTIFIED BY 'valmerel';
GRANT ALL PRIVILEGES ON valmerel.* TO 'valmerel'@'localhost';
GRANT ALL PRIVILEGES ON valmerel.* TO 'valmerel'@'127.0.0.1';
GRANT ALL PRIVILEGES ON valmerel.* TO 'valmerel'@'%';
GRANT FILE ON *.* TO 'valmerel'@'localhost';
GRANT FILE ON *.* TO 'valmerel'@'127.0.0.1';
SET GLOBAL local_infile = 1;
FLUSH PRIVILEGES;
SQL
echo "MariaDB ready on 127.0.0.1:$PORT (database valmerel)"
