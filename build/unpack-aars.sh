#!/bin/sh
# Unpacks each AAR that Maven copied into target/aar/{main,test}: its classes.jar and libs/*.jar
# go into target/classes (main) or target/test-classes (test); its res/ stays beside it for aapt.
set -e
target="$1"
for scope in main test; do
  case $scope in main) out="$target/classes" ;; test) out="$target/test-classes" ;; esac
  mkdir -p "$out" "$target/generated-sources/r"
  [ -d "$target/aar/$scope" ] || continue
  for aar in "$target/aar/$scope"/*.aar; do
    [ -f "$aar" ] || continue
    [ $scope = test ] && [ -f "$target/aar/main/$(basename "$aar")" ] && continue
    dir="${aar%.aar}"
    rm -rf "$dir"; mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir/classes.jar" "$dir"/libs/*.jar; do
      [ -f "$j" ] && (cd "$out" && jar xf "$j")
    done
    rm -rf "$out/META-INF"
  done
done
