#!/bin/bash
# Build step run by Maven at generate-sources: unpacks the AARs (classes into target/classes,
# test-only ones into target/test-classes), writes the flavour resource, merges the assets,
# runs aapt to make R and the resource package, and writes Robolectric's test_config.
set -e
flavor="${1:-smartwheels}"
root="$(cd "$(dirname "$0")/.." && pwd)"
t="$root/target"
mkdir -p "$t/classes" "$t/test-classes" "$t/aar-classes" "$t/aar-test-classes" "$t/unpacked" "$t/generated-sources/r" "$t/generated-res/values" \
	"$t/merged-assets" "$t/generated-test-resources/com/android/tools"
res_args=() packages=()
for aar in "$t"/aars/*.aar; do
	name="$(basename "$aar" .aar)"
	dir="$t/unpacked/$name"
	if [ ! -d "$dir" ]; then
		mkdir -p "$dir" && (cd "$dir" && unzip -qo "$aar")
	fi
	out="$t/aar-classes"
	case "$name" in androidx.test*) out="$t/aar-test-classes" ;; esac
	for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
		[ -f "$jar" ] && (cd "$out" && unzip -qo "$jar" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ])
	done
	[ -d "$dir/assets" ] && cp -r "$dir/assets/." "$t/merged-assets/"
	case "$name" in androidx.test*) continue ;; esac
	[ -d "$dir/res" ] && res_args+=(-S "$dir/res")
	pkg="$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
	[ -n "$pkg" ] && packages+=("$pkg")
done
cp -r "$t/aar-classes/." "$t/classes/"
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$t/merged-assets/"
cat > "$t/generated-res/values/flavor.xml" <<XML
<?xml version="1.0" encoding="utf-8"?>
<resources>
    <string name="flavor_name" translatable="false">$flavor</string>
</resources>
XML
extra="$(IFS=:; echo "${packages[*]}")"
aapt package -f -m --auto-add-overlay -J "$t/generated-sources/r" \
	-M "$root/src/main/AndroidManifest.xml" -S "$t/generated-res" -S "$root/src/main/res" "${res_args[@]}" \
	-A "$t/merged-assets" -I /usr/share/android-framework-res/framework-res.apk \
	-F "$t/resources.ap_" --extra-packages "$extra"
cat > "$t/generated-test-resources/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_resources=$root/src/main/res
android_merged_assets=$t/merged-assets
android_resource_apk=$t/resources.ap_
android_custom_package=ru.bellabex.carsharing.smartwheels
PROPS
