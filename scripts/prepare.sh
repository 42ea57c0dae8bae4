#!/bin/sh
# Run by Maven (generate-sources) from the project root, after maven-dependency-plugin copied the AARs
# into target/aar-files/main and target/aar-files/test. Unpacks each AAR into target/aar/<scope>/<name>,
# puts its classes.jar and libs/*.jar contents into target/classes (main) or target/test-classes (test),
# then makes com.mineto.R (plus the R of each library with resources) and target/resources.ap_ with aapt.
set -e
cd target
t=$PWD
for scope in main test; do
  if [ $scope = main ]; then out=$t/classes; else out=$t/test-classes; fi
  mkdir -p "$out"
  for aar in "$t"/aar-files/$scope/*.aar; do
    [ -e "$aar" ] || continue
    dir=$t/aar/$scope/$(basename "$aar" .aar)
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
      if [ -e "$j" ]; then (cd "$out" && jar xf "$j" && rm -f META-INF/MANIFEST.MF); fi
    done
  done
done

res="" pkgs=""
for dir in aar/main/*; do
  if [ -s "$dir/R.txt" ]; then
    res="$res -S $dir/res"
    pkgs="$pkgs${pkgs:+:}$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)"
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  ${pkgs:+--extra-packages $pkgs}
