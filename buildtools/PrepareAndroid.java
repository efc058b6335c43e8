// Build step run by exec-maven-plugin at generate-sources (java PrepareAndroid.java key=value...):
// unpacks the AAR dependencies (their classes into the class path), runs aapt over the app's and the
// libraries' resources (R classes and the packaged resources) and writes Robolectric's test_config.properties.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Each argument is split at its first '=', so values may contain '='. A repeated key keeps its
 * last value, and an argument without '=' makes substring throw.
 */
public class PrepareAndroid {
    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String arg : args) {
            int i = arg.indexOf('=');
            a.put(arg.substring(0, i), arg.substring(i + 1));
        }
        // Every key read below must be given. A missing one passes null to Paths.get and stops the
        // build with an exception.
        Path work = Paths.get(a.get("work"));
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        // Only the main AARs collect resource directories and manifest packages for aapt; their
        // classes go to the main class directory.
        unpack(Paths.get(a.get("mainAars")), work.resolve("main"), Paths.get(a.get("classes")), resDirs, packages);
        // Test AARs pass null lists, so only their classes are extracted, into the test class
        // directory.
        unpack(Paths.get(a.get("testAars")), work.resolve("test"), Paths.get(a.get("testClasses")), null, null);

        Path assets = Paths.get(a.get("assets"));
        Files.createDirectories(assets);
        Path gen = Paths.get(a.get("gen"));
        Files.createDirectories(gen);
        // aapt searches -S directories left to right, so the app's own res comes first and wins
        // over the library directories added next. -J receives the generated R sources and -F the
        // resource package.
        List<String> cmd = new ArrayList<>(List.of(a.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", a.get("manifest"), "-I", a.get("androidJar"), "-J", gen.toString(),
                "-F", a.get("apk"), "-A", assets.toString(), "-S", a.get("res")));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // --extra-packages makes aapt write an R class for each library package as well. The
        // option is left out when no library had resources.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        // inheritIO sends aapt's output to the build log. A non-zero exit fails the build, and the
        // message shows the whole command.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + cmd);
        }

        Path config = Paths.get(a.get("testClasses"), "com", "android", "tools", "test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        // The paths are stored as absolute paths so the tests can resolve them from any working
        // directory.
        props.setProperty("android_resource_apk", Paths.get(a.get("apk")).toAbsolutePath().toString());
        props.setProperty("android_merged_manifest", Paths.get(a.get("manifest")).toAbsolutePath().toString());
        props.setProperty("android_custom_package", "com.quaribex.meiji");
        props.setProperty("android_merged_assets", assets.toAbsolutePath().toString());
        try (OutputStream out = Files.newOutputStream(config)) {
            // Properties.store escapes the values and still writes a timestamp comment line, even
            // with a null header.
            props.store(out, null);
        }
    }

    private static void unpack(Path aars, Path work, Path classes, List<String> resDirs, List<String> packages)
            throws IOException {
        // A missing AAR directory adds nothing: no classes, resource directories or packages.
        if (!Files.isDirectory(aars)) {
            return;
        }
        List<Path> files = new ArrayList<>();
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.aar")) {
            ds.forEach(files::add);
        }
        // Sorting by file name fixes the -S order in the aapt command. It also decides which jar's
        // class file wins when two jars hold the same path: the later one overwrites.
        Collections.sort(files);
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = work.resolve(name);
            // The whole archive is extracted, META-INF included. Files from an earlier run that
            // the new archive lacks stay in place.
            unzip(Files.newInputStream(aar), dir, false);
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) {
                jars.add(dir.resolve("classes.jar"));
            }
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs)) {
                try (DirectoryStream<Path> ds = Files.newDirectoryStream(libs, "*.jar")) {
                    ds.forEach(jars::add);
                }
            }
            for (Path jar : jars) {
                unzip(Files.newInputStream(jar), classes, true);
            }
            Path res = dir.resolve("res");
            // A res tree with no regular file anywhere below it is skipped, so aapt never gets an
            // empty resource directory.
            if (resDirs != null && Files.isDirectory(res) && hasFiles(res)) {
                resDirs.add(res.toString());
                // The manifest must exist once res has files, or readString throws. The package
                // comes from the first package="..." text, found by regex; without a match the res
                // directory is still used but no package is added.
                String manifest = Files.readString(dir.resolve("AndroidManifest.xml"));
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
        }
    }

    private static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    private static void unzip(InputStream in, Path target, boolean classesOnly) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                String n = e.getName();
                // Directory entries are skipped because each file creates its own parents. For
                // jars, META-INF content and module-info.class are kept out of the merged class
                // directory.
                if (e.isDirectory() || (classesOnly && (n.startsWith("META-INF/") || n.equals("module-info.class")))) {
                    continue;
                }
                // An entry name that climbs out of the target, such as a/../../x, normalizes to a
                // path outside it and is skipped.
                Path out = target.resolve(n).normalize();
                if (!out.startsWith(target)) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // Copies only the current entry's bytes and replaces any file of the same name
                // from an earlier jar or run.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
