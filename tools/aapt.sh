#!/usr/bin/env bash
# Puts the AARs' classes on the class path and makes R.java and resources.ap_ with Debian's aapt v1.
# Called by Maven in generate-sources: tools/aapt.sh <basedir> <target dir>
set -euo pipefail
base=$1
target=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

unpack() { # aar file, classes dir
    local aar=$1 classes=$2 name dir
    name=$(basename "$aar" .aar)
    dir="$target/aars/$name"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -qq -o "$jar" -x 'META-INF/*' -d "$classes" || [ $? -eq 11 ]  # 11: no META-INF to leave out
    done
    # aapt v1 does not know aapt2's <id name=".."/>
    if [ -d "$dir/res" ]; then
        { grep -rl '<id ' "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g'
    fi
}

for aar in "$target"/aar-files/*.aar; do
    unpack "$aar" "$target/classes"
done
main_aars=$(cd "$target/aar-files" && ls *.aar)
for aar in "$target"/aar-files-test/*.aar; do
    case " $main_aars " in *" $(basename "$aar") "*) continue ;; esac
    unpack "$aar" "$target/test-classes"
done

res_args=(-S "$base/src/main/res")
packages=()
for aar in "$target"/aar-files/*.aar; do
    dir="$target/aars/$(basename "$aar" .aar)"
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$pkg")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
    "${res_args[@]}" -A "$base/src/main/assets" \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.draralia.teacher
PROPS
