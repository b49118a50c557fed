#!/usr/bin/env bash
# Unpacks the support library's AARs (Maven puts none on a class path), then makes R and the
# resource package with Debian's aapt, and tells Robolectric where they are.
set -euo pipefail
target=$1
base=$(cd "$(dirname "$0")/.." && pwd)
aars=$target/aar
res_args=()
packages=()
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then
        unzip -q -o "$dir/classes.jar" -d "$target/classes"
    fi
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
    fi
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    if [ -d "$dir/res" ] && [ -n "$package" ]; then
        packages+=("$package")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" \
    -F "$target/resources.ap_"
# android-all holds the platform's hidden methods, which the SDK's android.jar leaves out; one of them,
# Context.getUserId(), returns int and clashes with GlobalClass.getUserId(). GlobalClass is compiled
# here against the public shape of its base class, as with the SDK, and left out of the main compile.
api=$target/application-api
mkdir -p "$api/android/app"
echo 'package android.app; public class Application {}' > "$api/android/app/Application.java"
javac -nowarn -d "$api" "$api/android/app/Application.java"
javac -nowarn --release 17 -cp "$api" -d "$target/classes" "$base/src/main/java/ug/go/unra/unramobi/GlobalClass.java"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=ug.go.unra.unramobi
PROPS
