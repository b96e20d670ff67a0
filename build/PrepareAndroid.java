/*
 * Build step run by Maven (exec-maven-plugin, phase generate-sources) with `java PrepareAndroid.java <project> <framework-res.apk>`.
 * It does the part of Android's Gradle plugin that this Maven build needs:
 * - unpacks the AARs that maven-dependency-plugin copied to target/aars and puts their classes.jar (and libs/*.jar)
 *   into target/classes (main AARs) or target/test-classes (AARs only the tests bring);
 * - compiles the app's resources together with the main AARs' resources with Debian's aapt v1, which also writes
 *   R.java for the app and for each library package into target/generated-sources/aapt, and the resource apk;
 * - writes com/android/tools/test_config.properties, through which Robolectric finds the manifest and resources.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class PrepareAndroid {
    static final String APP_PACKAGE = "in.peldatra.competitive_exams_preparation_textbook";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath(), target = base.resolve("target");
        Path manifest = base.resolve("src/main/AndroidManifest.xml"), apk = target.resolve("resources.ap_");
        Set<String> mainAars = list(target.resolve("aars/main")).stream()
                .map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", args[1], "-J", target.resolve("generated-sources/aapt").toString(),
                "-F", apk.toString(), "-S", base.resolve("src/main/res").toString()));
        List<String> packages = new ArrayList<>();
        for (Path aar : list(target.resolve("aars/test"))) {
            String name = aar.getFileName().toString();
            boolean main = mainAars.contains(name);
            Path dir = target.resolve("aar/" + name.replaceAll("\\.aar$", ""));
            unzip(aar, dir);
            Path out = target.resolve(main ? "classes" : "test-classes");
            List<Path> jars = new ArrayList<>(list(dir.resolve("libs")));
            jars.add(0, dir.resolve("classes.jar"));
            for (Path jar : jars) {
                if (jar.toString().endsWith(".jar") && Files.exists(jar)) unzip(jar, out);
            }
            Path res = dir.resolve("res");
            if (main && Files.isDirectory(res) && !list(res).isEmpty()) {
                fixResources(res, dir.resolve("R.txt"));
                command.add("-S");
                command.add(res.toString());
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(read(dir.resolve("AndroidManifest.xml")));
                if (m.find()) packages.add(m.group(1));
            }
        }
        Files.createDirectories(target.resolve("generated-sources/aapt"));
        command.add("--extra-packages");
        command.add(String.join(":", packages));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, Arrays.asList("android_merged_manifest=" + manifest, "android_resource_apk=" + apk,
                "android_custom_package=" + APP_PACKAGE), StandardCharsets.UTF_8);
    }

    /** Rewrites the few aapt2-era constructs in a library's values that aapt v1 rejects, and declares its R.txt ids. */
    static void fixResources(Path res, Path rTxt) throws IOException {
        for (Path values : list(res)) {
            if (!values.getFileName().toString().startsWith("values")) continue;
            for (Path xml : list(values)) {
                String text = read(xml), fixed = text
                        .replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>")
                        .replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                        .replaceAll("<attr format=\"[^\"]*\" (name=\"android:[^\"]+\")", "<attr $1");
                if (!fixed.equals(text)) Files.write(xml, fixed.getBytes(StandardCharsets.UTF_8));
            }
        }
        if (!Files.exists(rTxt)) return;
        StringBuilder ids = new StringBuilder("<resources>\n");
        for (String line : Files.readAllLines(rTxt)) {
            String[] parts = line.split(" ");
            if (parts.length == 4 && parts[1].equals("id")) ids.append("<item type=\"id\" name=\"").append(parts[2]).append("\"/>\n");
        }
        Files.createDirectories(res.resolve("values"));
        Files.write(res.resolve("values/r_txt_ids.xml"), ids.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
    }

    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            return s.sorted().collect(Collectors.toList());
        }
    }

    static String read(Path file) throws IOException {
        return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
    }

    static void unzip(Path zip, Path out) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path dest = out.resolve(e.getName()).normalize();
                if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                Files.createDirectories(dest.getParent());
                Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
