#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied ($1 is the target folder): their jars onto
# the class paths, their res and package names into aapt, which makes R and the resource apk.
set -e
target=$1
rm -rf "$target/aars" "$target/generated-sources/aapt"
mkdir -p "$target/aars" "$target/generated-sources/aapt" "$target/classes" "$target/test-aar-classes"
res=()
packages=()
for scope in main test; do
    classes=$target/classes
    [ $scope = test ] && classes=$target/test-aar-classes
    for aar in "$target/aar-files/$scope"/*.aar; do
        [ -f "$aar" ] || continue
        dir=$target/aars/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d "$classes" -x 'META-INF/*'
        done
        [ $scope = main ] || continue
        [ -d "$dir/res" ] && res+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    done
done
# aapt v1 rejects the <id name="x"/> shorthand; this is the same resource in its long form.
find "$target/aars" -path '*/res/values*' -name '*.xml' -exec sed -i -E 's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g' {} +
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$target/generated-sources/aapt" -F "$target/app.ap_"
