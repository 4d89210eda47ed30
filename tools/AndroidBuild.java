/*
 * Stages an Android app's sources, classes and resources for a Maven build in two runs, picked by
 * the first argument: prepare before kapt and sources after it. Both work under one target
 * directory and delete and rebuild their output trees, so files removed from the sources don't
 * linger. prepare leaves an aars.done stamp after a complete run. Later runs then skip
 * re-extracting AARs and rerun aapt only when the app's res or manifest is newer than
 * resources.ap_. sources copies the app's code over the Room-only view that kapt saw and adds the
 * R classes that aapt wrote.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step that Maven runs (exec-maven-plugin) where an Android build would use the Android Gradle plugin.
 *
 * prepare TARGET FRAMEWORK_APK (before kapt)
 *   - copies the Kotlin that Room's processor reads into TARGET/room-src, and empties TARGET/main-src so
 *     that kapt reads nothing else;
 *   - puts the classes of each AAR in TARGET/aars into TARGET/classes, and of each test-only AAR in
 *     TARGET/test-aars into TARGET/test-classes;
 *   - links src/main/res with every AAR's res through aapt into TARGET/resources.ap_ and the R classes into
 *     TARGET/r-gen;
 *   - writes com/android/tools/test_config.properties, where Robolectric finds the manifest and resources.
 * sources TARGET (after kapt)
 *   - mirrors src/main/java into TARGET/main-src, with the library R classes (the checked-in app and
 *     viewpager R classes stay);
 *   - puts the checked-in UserBudgetDao_Impl.java in place of the one Room generated. It is kept from
 *     kapt's sources, since javac refuses a processor's type that a source already declares.
 */
public class AndroidBuild {
    static final String APP = "com/raldato/financetracker/";
    /**
     * Paths relative to r-gen that are skipped there, so the copies from src/main/java are the
     * ones compiled.
     */
    static final Set<String> CHECKED_IN_R = Set.of("com/raldato/financetracker/R.java", "androidx/viewpager/R.java");
    /** What Room's processor reads: the entities, the DAOs and the database. */
    static final List<String> ROOM_SOURCES = List.of("data/local/entity/", "data/local/dao/", "data/local/AppDatabase.kt");
    static final String DAO_IMPL = "data/local/dao/UserBudgetDao_Impl.java";
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        // args[1] is the target in both modes. Anything but "sources" in args[0] runs prepare,
        // which also needs args[2].
        Path target = Path.of(args[1]);
        if (args[0].equals("sources")) {
            sources(target);
        } else {
            prepare(target, Path.of(args[2]));
        }
    }

    static void prepare(Path target, Path framework) throws Exception {
        // main-src stays empty until kapt has run, so kapt reads only room-src.
        deleteTree(target.resolve("main-src"));
        Path roomSrc = target.resolve("room-src");
        deleteTree(roomSrc);
        Path javaRoot = Path.of("src/main/java");
        // A missing entry is skipped. Only .kt files are copied, and each keeps its path under
        // src/main/java so packages still match folders.
        for (String r : ROOM_SOURCES) {
            Path from = javaRoot.resolve(APP + r);
            if (!Files.exists(from)) continue;
            try (Stream<Path> files = Files.walk(from)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".kt"))::iterator) {
                    Path out = roomSrc.resolve(javaRoot.relativize(p));
                    Files.createDirectories(out.getParent());
                    Files.copy(p, out);
                }
            }
        }

        Path aars = target.resolve("aars");
        Path resWork = target.resolve("aar-res");
        // The stamp is written only as prepare's last step. A run that fails, as when aapt exits
        // non-zero, leaves no stamp, and the next run starts fresh.
        Path stamp = target.resolve("aars.done");
        Set<String> packages = new LinkedHashSet<>();
        List<Path> resDirs = new ArrayList<>();
        boolean fresh = !Files.exists(stamp);
        if (fresh) deleteTree(resWork);
        for (Path aar : list(aars)) {
            String name = aar.getFileName().toString().replace(".aar", "");
            Path res = resWork.resolve(name);
            // The nulls skip copying, but the manifest is still read, so every run has the full
            // package list for --extra-packages. Res from an earlier run is still on disk and is
            // picked up on the next line.
            String pkg = unpackAar(aar, fresh ? target.resolve("classes") : null, fresh ? res : null);
            if (pkg != null) packages.add(pkg);
            if (Files.isDirectory(res.resolve("res"))) resDirs.add(res.resolve("res"));
        }
        if (fresh) {
            Set<String> mainNames = new LinkedHashSet<>();
            for (Path aar : list(aars)) mainNames.add(aar.getFileName().toString());
            for (Path aar : list(target.resolve("test-aars"))) {
                // A test AAR whose file name is also among the main ones is skipped. Test AARs
                // give classes only, no res.
                if (!mainNames.contains(aar.getFileName().toString())) unpackAar(aar, target.resolve("test-classes"), null);
            }
        }

        Path rGen = target.resolve("r-gen");
        Path apk = target.resolve("resources.ap_");
        if (fresh || !Files.exists(apk) || newerThan(Path.of("src/main/res"), apk) || newerThan(Path.of("src/main/AndroidManifest.xml"), apk)) {
            deleteTree(rGen);
            Files.createDirectories(rGen);
            List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--non-constant-id",
                    "-M", "src/main/AndroidManifest.xml", "-I", framework.toString(), "-J", rGen.toString(), "-F", apk.toString(),
                    "-S", "src/main/res"));
            for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
            // The app's own package gets the main R from the manifest. Each remaining library
            // package gets its own R class in r-gen, and the packages are joined with colons, as
            // in "a.b:c.d".
            packages.remove("com.raldato.financetracker");
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
            Process proc = new ProcessBuilder(cmd).inheritIO().start();
            if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed");
        }

        // Rewritten on every run with absolute paths, so Robolectric finds them whatever the
        // working directory.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + Path.of("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                + "android_custom_package=com.raldato.financetracker\n");
        if (fresh) Files.writeString(stamp, "");
    }

    static void sources(Path target) throws IOException {
        Path mainSrc = target.resolve("main-src");
        deleteTree(mainSrc);
        Path javaRoot = Path.of("src/main/java");
        try (Stream<Path> files = Files.walk(javaRoot)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String rel = javaRoot.relativize(p).toString().replace('\\', '/');
                // Left out here and copied over kapt's output below, so only one file declares the
                // class.
                if (rel.equals(APP + DAO_IMPL)) continue;
                Path out = mainSrc.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(p, out);
            }
        }
        Path rGen = target.resolve("r-gen");
        try (Stream<Path> files = Files.walk(rGen)) {
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String rel = rGen.relativize(p).toString().replace('\\', '/');
                if (CHECKED_IN_R.contains(rel)) continue;
                Path out = mainSrc.resolve(rel);
                Files.createDirectories(out.getParent());
                Files.copy(p, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path generated = target.resolve("generated-sources/kapt/compile").resolve(APP + DAO_IMPL);
        // The copy happens only when kapt generated an impl; otherwise the checked-in file reaches
        // no source tree from here.
        if (Files.exists(generated)) Files.copy(javaRoot.resolve(APP + DAO_IMPL), generated, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Returns the AAR's package; copies its classes into classesDir and its res into resDir when they are given. */
    static String unpackAar(Path aar, Path classesDir, Path resDir) throws IOException {
        // One pass over the archive, in whatever order the entries come: the manifest gives the
        // package, jars go to classesDir and res/ files go to resDir.
        String pkg = null;
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String n = e.getName();
                if (n.equals("AndroidManifest.xml")) {
                    Matcher m = PACKAGE.matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) pkg = m.group(1);
                } else if (classesDir != null && !e.isDirectory() && (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar")))) {
                    // A second ZipInputStream over the current entry reads the inner jar in place,
                    // without a temporary file. It is not closed, since that would close the outer
                    // stream too.
                    unpackJar(new ZipInputStream(zip), classesDir);
                } else if (resDir != null && !e.isDirectory() && n.startsWith("res/")) {
                    Path out = resDir.resolve(n);
                    Files.createDirectories(out.getParent());
                    if (n.endsWith(".xml")) {
                        // aapt 10 knows neither <id name=".."/> in values nor android:lStar (API 31)
                        String xml = new String(zip.readAllBytes(), StandardCharsets.UTF_8)
                                .replaceAll("<id name=", "<item type=\"id\" name=")
                                .replaceAll("\\s*android:lStar=\"[^\"]*\"", "")
                                .replaceAll("<item name=\"android:lStar\"[^<]*</item>", "")
                                .replaceAll("<attr name=\"android:lStar\"\s*/>", "");
                        // So <id name="x"/> is written as <item type="id" name="x"/>, and every
                        // lStar attribute, item or attr declaration is dropped.
                        Files.writeString(out, xml);
                    } else {
                        Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        return pkg;
    }

    static void unpackJar(ZipInputStream jar, Path dir) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
            // Entries with the same name from several AARs overwrite each other, so with list's
            // sorted order the last AAR by name wins.
            Path out = dir.resolve(e.getName());
            Files.createDirectories(out.getParent());
            Files.copy((InputStream) jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder gives no AARs. Sorting by path keeps the order the same on each run,
        // and so also which duplicate class wins.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
    }

    /**
     * True when anything under source, folders included, was modified after out. A missing source
     * gives false, and a time that can't be read counts as newer, so doubt means a rebuild. out
     * must exist, which prepare checks first.
     */
    static boolean newerThan(Path source, Path out) throws IOException {
        if (!Files.exists(source)) return false;
        long t = Files.getLastModifiedTime(out).toMillis();
        try (Stream<Path> s = Files.walk(source)) {
            return s.anyMatch(p -> { try { return Files.getLastModifiedTime(p).toMillis() > t; } catch (IOException e) { return true; } });
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each folder is empty when it is
            // deleted; a missing dir is a no-op.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
