#!/usr/bin/env bash
# Installs MariaDB (Debian's mariadb-server) when it is missing, starts it, and creates the
# example's database and user (fwkexample / fwkexample on localhost).
set -e
SUDO=""
[ "$(id -u)" = 0 ] || SUDO=sudo
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
	$SUDO apt-get update -q
	DEBIAN_FRONTEND=noninteractive $SUDO apt-get install -y -q mariadb-server
fi
if ! $SUDO mariadb-admin ping --silent >/dev/null 2>&1; then
	$SUDO service mariadb start
fi
$SUDO mariadb -u root <<'SQL'
CREATE DATABASE IF NOT EXISTS fwkexample CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS 'fwkexample'@'localhost' IDENTIFIED BY 'fwkexample';
GRANT ALL PRIVILEGES ON fwkexample.* TO 'fwkexample'@'localhost';
SQL
