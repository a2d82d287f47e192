#!/bin/bash
# Builds the application stand-in (stubs/app/jconnection/FixLogonHandlerFactory.java) against the
# client's classes in target/classes (mvn compile first) into a jar in the folder that
# stubs/DownloadStandIn.java serves. The client names that jar in -Djnlp.obtator.jars.
#   stubs/build-app.sh [FOLDER [JAR [CLASSES]]]     defaults: /tmp/obtator-download app.jar target/classes
set -e
cd "$(dirname "$0")/.."
folder=${1:-/tmp/obtator-download}
jar=${2:-app.jar}
classes=${3:-target/classes}
build=$(mktemp -d)
trap 'rm -rf "$build"' EXIT
javac -nowarn -encoding UTF-8 -d "$build" -cp "$classes" stubs/app/jconnection/FixLogonHandlerFactory.java
mkdir -p "$folder"
jar --create --file "$folder/$jar" -C "$build" .
echo "built $folder/$jar"
