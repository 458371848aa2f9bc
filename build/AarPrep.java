/*
 * Prepares an Android build that is driven by Maven rather than Gradle. For each AAR in the main
 * scope, then the test scope, it unzips the AAR, jetifies the classes of some AARs, and extracts
 * the class jars into that scope's output directory. Main-scope AARs also add their patched res
 * folders to resDirs and their package to rPackages. After the loop, one aapt run links all
 * collected resources into R.java and resources.ap_. Last, the Robolectric config that points at
 * those outputs is written.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by maven-antrun before compile (args: basedir, buildDir, framework-res.apk).
 * Unzips the AARs that copy-dependencies left in buildDir/aars/{main,test}, rewrites the support-library
 * bytecode of vlayout and the refresh-* libraries to androidx, puts every AAR's classes on javac's and
 * surefire's class paths, and links src/main/res with the AARs' res through Debian's aapt into R.java
 * (app package plus each library package whose code reads its own R) and the resource table Robolectric loads.
 */
public class AarPrep {

    public static void main(String[] args) throws Exception {
        // args[0] is the project base and args[1] is the build directory; args[2] is passed to
        // aapt later as the -I framework jar.
        Path base = Path.of(args[0]), build = Path.of(args[1]);
        List<Path> resDirs = new ArrayList<>();
        // A set, so two AARs that declare the same package add it once; HashSet order is
        // unspecified, so the --extra-packages order can vary between runs.
        Set<String> rPackages = new HashSet<>();
        for (String scope : new String[]{"main", "test"}) {
            Path aars = build.resolve("aars").resolve(scope);
            // A scope with no AAR directory, such as a build without test AARs, is skipped.
            if (!Files.isDirectory(aars)) continue;
            // Main AARs land in classes and test AARs in test-classes, so test-only code stays off
            // the main compile path.
            Path classesOut = build.resolve(scope.equals("main") ? "classes" : "test-classes");
            List<Path> list;
            try (Stream<Path> s = Files.list(aars)) {
                // Sorting fixes the order of extraction; because later jars overwrite same-named
                // entries, this order decides which copy of a class survives.
                list = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
            }
            for (Path aar : list) {
                // For example, "refresh-header.aar" becomes "refresh-header", which also passes
                // the prefix check below.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path dir = build.resolve("aar").resolve(scope).resolve(name);
                // With a null prefix nothing is skipped, so the whole AAR, META-INF included, is
                // unpacked.
                unzip(aar.toFile(), dir, null);
                Path classes = dir.resolve("classes.jar");
                if (Files.exists(classes) && (name.startsWith("vlayout") || name.startsWith("refresh-"))) {
                    Path out = dir.resolve("classes-androidx.jar");
                    // Jetifier cannot write over its input, so it writes a second jar, which the
                    // move below then puts in place of classes.jar.
                    Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true,
                            false, false, null).transform2(Set.of(new FileMapping(classes.toFile(), out.toFile())), true, false);
                    // Later steps, extraction and readsOwnR, must see the androidx version, so the
                    // original is replaced rather than kept beside it.
                    Files.move(out, classes, StandardCopyOption.REPLACE_EXISTING);
                }
                List<Path> jars = new ArrayList<>();
                if (Files.exists(classes)) jars.add(classes);
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
                    s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                }
                // META-INF is skipped so the manifests and signatures of different jars do not
                // overwrite one another in the shared output directory.
                for (Path jar : jars) unzip(jar.toFile(), classesOut, "META-INF/");
                Path res = dir.resolve("res");
                if (scope.equals("main") && Files.isDirectory(res)) {
                    // This must run before aapt reads the folder, because aapt rejects the
                    // unpatched forms.
                    fixResources(res);
                    resDirs.add(res);
                    String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
                    // Only packages whose own classes reference their R get an R class, which
                    // keeps the generated sources to what the code needs.
                    if (pkg != null && Files.exists(classes) && readsOwnR(classes.toFile(), pkg)) rPackages.add(pkg);
                }
            }
        }
        Path rOut = build.resolve("generated-sources/r");
        Files.createDirectories(rOut);
        // -f forces overwrite, -m creates package directories for R.java, and --auto-add-overlay
        // lets the extra -S folders add resources that the app's res lacks.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[2],
                "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // The packages are joined with colons, for example "a.b:c.d".
        cmd.addAll(List.of("-J", rOut.toString(), "--extra-packages", String.join(":", rPackages),
                "-F", build.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's messages straight to the build log.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // Robolectric reads this file from the test class path to find the manifest, the linked
        // resources and the package of R.
        Path config = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + build.resolve("resources.ap_")
                + "\nandroid_custom_package=com.velmeria.boluo\n");
    }

    /** Extracts a zip, leaving out entries under skipPrefix (signatures and manifests of jars). */
    static void unzip(File zip, Path to, String skipPrefix) throws Exception {
        try (ZipFile z = new ZipFile(zip)) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                if (skipPrefix != null && e.getName().startsWith(skipPrefix)) continue;
                // normalize folds ".." segments, so the check below sees the real target path.
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose path lands outside the target, such as "../x", are dropped.
                if (!out.startsWith(to)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                    continue;
                }
                // Parents are created here because zips often omit directory entries.
                Files.createDirectories(out.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Rewrites the library resource forms that aapt v1 rejects. */
    static void fixResources(Path res) throws Exception {
        // First form: `<attr name="android:textSize" format="dimension"/>` keeps group 1 and
        // becomes `<attr name="android:textSize"/>`. Second form: `<attr format="color"
        // name="android:textColor"` joins groups 2 and 3 into `<attr name="android:textColor"`.
        Pattern attrFormat = Pattern.compile("(<attr name=\"android:[^\"]*\"[^>]*?)\\s+format=\"[^\"]*\"|(<attr)\\s+format=\"[^\"]*\"(\\s+name=\"android:)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(p -> p.toString().endsWith(".xml")).toList()) {
                // The rewrite is picked by the folder name, so qualified folders such as
                // values-v21 or layout-land are covered too.
                String folder = f.getParent().getFileName().toString();
                String text = Files.readString(f, StandardCharsets.UTF_8), fixed = text;
                if (folder.startsWith("values")) {
                    // Rewrites `<id name="x"/>` as `<item type="id" name="x"/>`.
                    fixed = fixed.replace("<id name=", "<item type=\"id\" name=");
                    Matcher m = attrFormat.matcher(fixed);
                    // quoteReplacement keeps any $ or \ in the captured text from being read as a
                    // group reference.
                    fixed = m.replaceAll(r -> r.group(1) != null ? Matcher.quoteReplacement(r.group(1))
                            : Matcher.quoteReplacement(r.group(2) + r.group(3)));
                } else if (folder.startsWith("layout") || folder.startsWith("menu") || folder.startsWith("xml")) {
                    // Any reference such as layout_below="@id/x" becomes "@+id/x", so the id is
                    // declared where it is first used.
                    fixed = fixed.replace("=\"@id/", "=\"@+id/");
                }
                // Only changed files are written, so untouched files keep their timestamps.
                if (!fixed.equals(text)) Files.writeString(f, fixed, StandardCharsets.UTF_8);
            }
        }
    }

    /**
     * Returns the first package attribute found anywhere in the file, or null when the file is
     * missing or has no such attribute.
     */
    static String manifestPackage(Path manifest) throws Exception {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** True when some class of the jar refers to pkg.R's nested classes. */
    static boolean readsOwnR(File jar, String pkg) throws Exception {
        // For example, package "a.b" gives the bytes "a/b/R$", which appear in the constant pool
        // of any class that uses a/b/R$id or similar.
        byte[] needle = (pkg.replace('.', '/') + "/R$").getBytes(StandardCharsets.UTF_8);
        try (ZipFile z = new ZipFile(jar)) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                if (!e.getName().endsWith(".class")) continue;
                try (InputStream in = z.getInputStream(e)) {
                    // The scan stops at the first class that matches.
                    if (indexOf(in.readAllBytes(), needle)) return true;
                }
            }
        }
        return false;
    }

    /**
     * A naive substring search over bytes that returns only whether a match exists. A needle
     * longer than hay gives false, and an empty needle gives true at once.
     */
    static boolean indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return true;
        }
        return false;
    }
}
