# Unpacks the served AARs (classes into target/classes) and packages the app's and the AARs' resources
# with Debian's aapt: R.java for the app and each library package, and target/resources.ap_ for Robolectric.
set -e
t=target; mkdir -p $t/generated-sources/r $t/classes
S=""; P=""
for f in $t/aar-files/*.aar; do d=$t/aars/$(basename $f .aar); mkdir -p $d; unzip -qo $f -d $d
  for j in $d/classes.jar $d/libs/*.jar; do
    [ -f $j ] && (cd $t/classes && unzip -qo ../../$j -x 'META-INF/*' || [ $? = 1 -o $? = 11 ])
  done
  if [ -d $d/res ]; then S="$S -S $d/res"; P="$P:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"; fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $S -I /usr/share/android-framework-res/framework-res.apk -J $t/generated-sources/r -F $t/resources.ap_ --extra-packages ${P#:}
