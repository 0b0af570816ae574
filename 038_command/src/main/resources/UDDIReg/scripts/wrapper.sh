#!/bin/sh
# Creates the database of a private UDDI registry on DB2, through the DB2 command line processor (db2 on the PATH):
#   wrapper.sh <folder of the server's DDL scripts> <database> <user> <password> default <this folder> [> <log>]
# It creates the database, connects to it as the user and runs the *.sql scripts of the folder in the order of their
# names. The output goes to the log named after ">", in this folder. The exit code is 0, or that of the first db2
# call that ends in an error (4 or more: 1 and 2 are no rows and warnings).
cd "$6" || exit 8
[ "$7" = ">" ] && exec > "$8" 2>&1
db2run() {
	db2 "$@"
	rc=$?
	[ $rc -lt 4 ] || exit $rc
}
db2run create database "$2"
db2run connect to "$2" user "$3" using "$4"
for ddl in "$1"/*.sql; do
	[ -f "$ddl" ] && db2run -tvf "$ddl"
done
db2run connect reset
