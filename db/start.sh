#!/usr/bin/env bash
# Installs MariaDB from Debian's packages where it is missing, starts it where it is not running, and
# (re)creates the databases umdh and onedata_v3, the user of nemesis_9300.properties and the tables of schema.sql.
set -euo pipefail
cd "$(dirname "$0")/.."
setting() { sed -n "s/^$1=//p" nemesis_9300.properties; }
if ! command -v mariadbd >/dev/null; then
  apt-get update -q
  DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb <<SQL
DROP DATABASE IF EXISTS umdh; CREATE DATABASE umdh;
DROP DATABASE IF EXISTS onedata_v3; CREATE DATABASE onedata_v3;
CREATE OR REPLACE USER '$(setting umdh.user)'@'localhost' IDENTIFIED BY '$(setting umdh.password)';
GRANT ALL ON umdh.* TO '$(setting umdh.user)'@'localhost';
GRANT ALL ON onedata_v3.* TO '$(setting umdh.user)'@'localhost';
SQL
mariadb umdh < src/main/resources/schema.sql
