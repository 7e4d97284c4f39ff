#!/bin/sh
# Installs the classes.jar of each .aar the build uses (Maven cannot put an .aar on a plain
# classpath) under a local coordinate: local.aar:<artifactId>:<version>.
set -eu
cd "$(dirname "$0")"
dir=target/aar-setup
mkdir -p "$dir"
for gav in org.altbeacon:android-beacon-library:2.19.4 \
           com.tencent.mm.opensdk:wechat-sdk-android:6.8.34 \
           it.sephiroth.android.library.imagezoom:imagezoom:2.3.0; do
  artifact=$(echo "$gav" | cut -d: -f2); version=$(echo "$gav" | cut -d: -f3)
  [ -f "$HOME/.m2/repository/local/aar/$artifact/$version/$artifact-$version.jar" ] && continue
  mvn -q -B dependency:copy -Dartifact="$gav:aar" -DoutputDirectory="$dir"
  (cd "$dir" && rm -f classes.jar && jar xf "$artifact-$version.aar" classes.jar && mv classes.jar "$artifact.jar")
  mvn -q -B install:install-file -Dfile="$dir/$artifact.jar" -DgroupId=local.aar -DartifactId="$artifact" \
    -Dversion="$version" -Dpackaging=jar -DgeneratePom=true
done
