#!/usr/bin/env bash
# The start: builds, then runs MainActivity under Robolectric with the stand-in Flutter engine.
# Dart's side comes from standard input, a line each: "<channel> <method> [argument]" or
# "view <type>". See README.md.
set -e
cd "$(dirname "$0")"
mvn -B -q -Dstyle.color=never test-compile dependency:build-classpath \
    -Dmdep.outputFile=target/classpath.txt </dev/null >&2
exec java -Drobolectric.usePreinstrumentedJars=false \
    -cp "target/test-classes:target/classes:$(cat target/classpath.txt)" \
    com.pelvolix.mobo2.deman_mobo.DartConsole
