# args: .aar files. Unpacks their classes into target/classes, builds target/res.apk and all R classes.
set -e
t=target i=0 S= P=
mkdir -p $t/r
for a; do
i=$((i+1)) d=$t/a$i
unzip -qo $a -d $d
unzip -qo $d/classes.jar -d $t/classes
[ -d $d/res ] && S="$S -S $d/res"
P=$P:`sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml`
done
aapt p -fm --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res$S -A src/main/assets\
 -I /usr/share/android-framework-res/framework-res.apk -J $t/r --extra-packages ${P#:} -F $t/res.apk
javac -d $t/classes `find $t/r -name R.java`
