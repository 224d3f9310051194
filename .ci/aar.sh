# Unpacks the AARs that Maven copied to target/dependency and builds R and target/res.apk with aapt.
set -e
t=target; S=; P=
mkdir -p $t/gen $t/classes $t/aar
for a in $t/dependency/*.aar; do
  d=$t/aar/$(basename $a .aar); unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d $t/classes
  [ ! -d $d/res ] || { S="$S -S $d/res"; P="$P:$(grep -o 'package="[^"]*' $d/AndroidManifest.xml | head -1 | cut -c10-)"; }
done
aapt p -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J $t/gen --extra-packages ${P#:} -F $t/res.apk
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
