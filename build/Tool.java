/*
 * Runs three stages in a fixed order from main: copySources mirrors the Java sources, unpack
 * extracts each listed AAR and merges its jars into a classes directory, and linkResources
 * compiles and links every resource set with aapt2. The static paths base, target and m2 are set
 * once in main and read by every stage, so main must run first. Each stage keeps its output under
 * target between runs: a copied file is skipped when its size and time match, an AAR is unpacked
 * once per classes directory, and a library's compiled resources are reused. A nonzero aapt2 exit,
 * or a linked id that differs from the given R, stops the build with an exception.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The build step that Maven runs in generate-sources (java build/Tool.java BASEDIR M2REPO):
 * 1. copies src/main/java less build/left-out.txt, and stubs/main, to target/included-src (the compile's only source root);
 * 2. unpacks the AARs that maven-dependency-plugin listed, their classes into target/classes or target/test-classes;
 * 3. compiles res/ with aapt2 and links it at package id 0x79 with the ids of the given jd.jszt.cservice.thlib.R
 *    as stable ids, writes the libraries' R classes (never the app's own) and fails when a linked id differs.
 */
public class Tool {
    /**
     * Written in front of every line of the stable-ids file, so each given id is pinned in this
     * package.
     */
    static final String APP_PACKAGE = "jd.jszt.cservice.thlib";
    static final String GIVEN_R = "src/main/java/jd/jszt/cservice/thlib/R.java";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set only by main: base is the absolute project directory, target is its target folder, and
     * m2 is the repository root that sortByPom relativizes against.
     */
    static Path base, target, m2;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        m2 = Paths.get(args[1]);
        target = base.resolve("target");
        copySources();
        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        List<Path> testAars = readList(target.resolve("aars-test.txt"));
        // An AAR named in both lists stays only in the main list, so its classes go to
        // target/classes and are not unpacked a second time into test-classes.
        testAars.removeAll(mainAars);
        for (Path aar : mainAars) unpack(aar, target.resolve("classes"));
        for (Path aar : testAars) unpack(aar, target.resolve("test-classes"));
        // Only the main AARs take part in linking, and sortByPom puts each library after the ones
        // it depends on.
        linkResources(sortByPom(mainAars));
    }

    // ---- 1. sources ----
    static void copySources() throws IOException {
        Set<String> leftOut = new HashSet<>();
        List<String> prefixes = new ArrayList<>();
        Path list = base.resolve("build/left-out.txt");
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                // Everything from the first # is dropped, so "a/B.java # note" becomes "a/B.java".
                line = line.replaceAll("#.*", "").trim();
                if (line.isEmpty()) continue;
                // A trailing slash makes the entry a directory prefix; any other entry must equal
                // a file's full relative path.
                if (line.endsWith("/")) prefixes.add(line); else leftOut.add(line);
            }
        }
        Path out = target.resolve("included-src");
        Set<Path> wanted = new HashSet<>();
        for (Path root : new Path[]{base.resolve("src/main/java"), base.resolve("stubs/main")}) {
            if (!Files.isDirectory(root)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) {
                files = s.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
            }
            for (Path f : files) {
                // Separators are normalized to forward slashes, so entries in left-out.txt match
                // on every platform.
                String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
                if (leftOut.contains(rel) || prefixes.stream().anyMatch(rel::startsWith)) continue;
                // Both roots map into the one output tree, so a stubs/main file with the same
                // relative path as a src/main/java file is handled later and overwrites it.
                Path dest = out.resolve(rel);
                wanted.add(dest);
                // COPY_ATTRIBUTES below gives each copy its source's modification time, so on
                // later runs an unchanged file matches in time and size and is skipped.
                if (Files.exists(dest) && Files.getLastModifiedTime(dest).equals(Files.getLastModifiedTime(f))
                        && Files.size(dest) == Files.size(f)) continue;
                Files.createDirectories(dest.getParent());
                Files.copy(f, dest, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        // Any regular file that no root produced in this run, such as one newly left out, is
        // deleted; empty directories are kept.
        if (Files.isDirectory(out)) {
            try (Stream<Path> s = Files.walk(out)) {
                for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    if (!wanted.contains(p)) Files.delete(p);
                }
            }
        }
        // Only exact entries are checked, and only against src/main/java, so prefixes get no
        // warning.
        for (String rel : leftOut) {
            if (!Files.exists(base.resolve("src/main/java").resolve(rel))) System.out.println("[tool] left-out entry names no file: " + rel);
        }
    }

    // ---- 2. AARs ----
    static List<Path> readList(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        // The file holds one line of paths joined by the platform path separator. Trimming drops
        // the trailing newline, and blank pieces are skipped. A missing file gives an empty list.
        for (String s : new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
            if (!s.trim().isEmpty()) out.add(Paths.get(s.trim()));
        }
        return out;
    }

    static String aarName(Path aar) {
        // Only a final .aar is removed, so core.aar gives core; this name keys both the unpack
        // directory and the compiled zip.
        return aar.getFileName().toString().replaceAll("\\.aar$", "");
    }

    static void unpack(Path aar, Path classesDir) throws IOException {
        Path dir = target.resolve("aar").resolve(aarName(aar));
        // The stamp is named after the classes directory, so one AAR can be unpacked into classes
        // and into test-classes independently, and into each only once across runs.
        Path stamp = dir.resolve(".unpacked-" + classesDir.getFileName());
        if (Files.exists(stamp)) return;
        // The whole AAR, including its res folder and manifest, stays under target/aar for
        // linkResources to read.
        unzip(Files.newInputStream(aar), dir);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        // classes.jar and every jar under libs are merged into one classes directory, and a later
        // jar overwrites a file with the same name.
        for (Path jar : jars) unzip(Files.newInputStream(jar), classesDir);
        // The stamp is created last, so a run that fails midway leaves no stamp and the next run
        // unpacks again.
        Files.createFile(stamp);
    }

    static void unzip(InputStream in, Path dir) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(in))) {
            ZipEntry e;
            while ((e = zip.getNextEntry()) != null) {
                // An entry whose normalized path leaves dir, such as one starting with ../, is
                // skipped.
                Path dest = dir.resolve(e.getName()).normalize();
                if (!dest.startsWith(dir)) continue;
                if (e.isDirectory()) {
                    Files.createDirectories(dest);
                } else if (!e.getName().startsWith("META-INF/")) {
                    Files.createDirectories(dest.getParent());
                    // Files.copy reads the zip stream only to the end of the current entry, and
                    // REPLACE_EXISTING lets reruns overwrite.
                    Files.copy(zip, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Dependencies before dependents, read from each AAR's .pom beside it. */
    static List<Path> sortByPom(List<Path> aars) throws IOException {
        Map<String, Path> byKey = new LinkedHashMap<>();
        Map<String, List<String>> deps = new HashMap<>();
        Pattern dep = Pattern.compile("<dependency>\\s*<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>");
        for (Path aar : aars) {
            // This relies on the layout group/artifact/version/file: for
            // M2/org/example/lib/V/lib-V.aar the key is org.example:lib.
            Path versionDir = aar.getParent();
            String artifact = versionDir.getParent().getFileName().toString();
            String group = m2.relativize(versionDir.getParent().getParent()).toString().replace(File.separatorChar, '.');
            String key = group + ":" + artifact;
            // When two AARs share a key, the last one wins.
            byKey.put(key, aar);
            List<String> list = new ArrayList<>();
            Path pom = versionDir.resolve(aarName(aar) + ".pom");
            if (Files.exists(pom)) {
                // The pattern needs groupId directly before artifactId in each dependency element;
                // other orders, or a missing pom, add no edges.
                Matcher m = dep.matcher(new String(Files.readAllBytes(pom), StandardCharsets.UTF_8));
                while (m.find()) list.add(m.group(1).trim() + ":" + m.group(2).trim());
            }
            deps.put(key, list);
        }
        List<Path> sorted = new ArrayList<>();
        Set<String> done = new HashSet<>();
        // Roots are visited in input order, so AARs that do not depend on each other keep their
        // listed order.
        for (String key : byKey.keySet()) visit(key, byKey, deps, done, sorted);
        return sorted;
    }

    /**
     * Depth-first post-order adds an AAR only after its listed dependencies; for A depending on B,
     * visiting A adds B and then A.
     */
    static void visit(String key, Map<String, Path> byKey, Map<String, List<String>> deps, Set<String> done, List<Path> out) {
        // Keys outside the list are ignored. Because a key is marked done before its dependencies
        // are visited, a cycle ends when a member is reached a second time.
        if (!byKey.containsKey(key) || !done.add(key)) return;
        for (String d : deps.get(key)) visit(d, byKey, deps, done, out);
        out.add(byKey.get(key));
    }

    // ---- 3. resources ----
    static void linkResources(List<Path> aars) throws Exception {
        Path flat = target.resolve("android/flat");
        Files.createDirectories(flat);
        List<String> overlays = new ArrayList<>();
        Set<String> extraPackages = new TreeSet<>();
        for (Path aar : aars) {
            Path dir = target.resolve("aar").resolve(aarName(aar));
            // A library gets an R class only when its manifest names a package and its classes.jar
            // mentions that package's R$ classes.
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            if (pkg != null && referencesR(dir, pkg)) extraPackages.add(pkg);
            Path res = dir.resolve("res");
            // A library without resource files adds no overlay.
            if (!Files.isDirectory(res) || isEmptyDir(res)) continue;
            Path zip = flat.resolve(aarName(aar) + ".zip");
            // The compiled zip is reused across runs; deleting it forces a recompile.
            if (!Files.exists(zip)) run("aapt2", "compile", "--dir", res.toString(), "-o", zip.toString());
            overlays.add(zip.toString());
        }
        Path appZip = flat.resolve("app.zip");
        // The app's resources are always recompiled and added last, so under --auto-add-overlay
        // they take precedence over the libraries.
        Files.deleteIfExists(appZip);
        run("aapt2", "compile", "--dir", base.resolve("src/main/res").toString(), "-o", appZip.toString());
        overlays.add(appZip.toString());

        Map<String, Map<String, Integer>> given = readGivenR();
        Path namesFile = target.resolve("android/names.txt");
        // This first link has no stable ids and writes no Java; it only lists the real resource
        // names that the R field names are matched against below.
        link(overlays, null, namesFile, null, extraPackages);
        // field name -> real resource name (Theme_AppCompat_Light -> Theme.AppCompat.Light)
        Map<String, String> realNames = new HashMap<>();
        for (Map.Entry<String, Integer> e : readIds(namesFile).entrySet()) {
            String key = e.getKey();
            int slash = key.indexOf('/');
            // The key form replaces '.', ':' and '-' after the slash with '_', so attr/my-size is
            // stored under attr/my_size and maps back to attr/my-size.
            realNames.put(key.substring(0, slash + 1) + key.substring(slash + 1).replaceAll("[.:-]", "_"), key);
        }
        StringBuilder stable = new StringBuilder();
        for (Map.Entry<String, Map<String, Integer>> t : given.entrySet()) {
            for (Map.Entry<String, Integer> f : t.getValue().entrySet()) {
                String key = t.getKey() + "/" + f.getKey();
                // A field that has no linked resource keeps its field name here.
                // Integer.toHexString prints a negative id as eight unsigned hex digits.
                stable.append(APP_PACKAGE).append(':').append(realNames.getOrDefault(key, key))
                        .append(" = 0x").append(Integer.toHexString(f.getValue())).append('\n');
            }
        }
        Path stableFile = target.resolve("android/stable-ids.txt");
        Files.write(stableFile, stable.toString().getBytes(StandardCharsets.UTF_8));
        Path idsFile = target.resolve("android/ids.txt");
        Path javaOut = target.resolve("generated-sources/android-r");
        // The directory is cleared first, so R classes of a library that no longer qualifies do
        // not remain.
        deleteTree(javaOut);
        Files.createDirectories(javaOut);
        // The second link uses the same overlays plus the stable ids, and writes ids.txt and the R
        // classes of the extra packages.
        link(overlays, stableFile, idsFile, javaOut, extraPackages);

        Map<String, Integer> linked = readIds(idsFile);
        int missing = 0;
        List<String> wrong = new ArrayList<>();
        for (Map.Entry<String, Map<String, Integer>> t : given.entrySet()) {
            for (Map.Entry<String, Integer> f : t.getValue().entrySet()) {
                String key = t.getKey() + "/" + f.getKey();
                // The lookup uses the real name, the same name the stable-ids lines were written
                // with, so both sides name the resource alike.
                Integer id = linked.get(realNames.getOrDefault(key, key));
                if (id == null) missing++;
                else if (!id.equals(f.getValue())) wrong.add(key + " given 0x" + Integer.toHexString(f.getValue()) + " linked 0x" + Integer.toHexString(id));
            }
        }
        if (missing > 0) System.out.println("[tool] warning: " + missing + " ids of the given R have no resource yet (kept reserved)");
        // Every mismatch is collected before throwing, so one failure lists all of them.
        if (!wrong.isEmpty()) throw new IllegalStateException("linked ids differ from the given R:\n" + String.join("\n", wrong));
    }

    static void link(List<String> overlays, Path stableIds, Path emitIds, Path javaOut, Set<String> extraPackages) throws Exception {
        // Both links share these arguments and write the same resources.ap_, so the second
        // overwrites the first.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt2", "link",
                "--manifest", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "--auto-add-overlay"));
        // Overlay order is kept: dependencies first and the app last, so later sets take
        // precedence.
        for (String o : overlays) { cmd.add("-R"); cmd.add(o); }
        cmd.addAll(Arrays.asList("-o", target.resolve("android/resources.ap_").toString(),
                "--package-id", "0x79", "--allow-reserved-package-id", "--emit-ids", emitIds.toString()));
        if (stableIds != null) { cmd.add("--stable-ids"); cmd.add(stableIds.toString()); }
        // No Java is written when javaOut is null or no library qualifies. The app package is
        // never passed, so the app's own R class is never generated.
        if (javaOut != null && !extraPackages.isEmpty()) {
            List<String> pkgs = new ArrayList<>(extraPackages);
            // extraPackages is sorted, so with {a.x, b.y} this passes --custom-package a.x and
            // then --extra-packages b.y, and further packages are joined with colons.
            cmd.addAll(Arrays.asList("--java", javaOut.toString(), "--custom-package", pkgs.get(0)));
            if (pkgs.size() > 1) { cmd.add("--extra-packages"); cmd.add(String.join(":", pkgs.subList(1, pkgs.size()))); }
        }
        run(cmd.toArray(new String[0]));
    }

    /** type -> field -> id, from the given R (styleable left out). */
    static Map<String, Map<String, Integer>> readGivenR() throws IOException {
        Map<String, Map<String, Integer>> out = new LinkedHashMap<>();
        String type = null;
        // A class line sets the type for the int fields that follow it, until the next class line.
        Pattern cls = Pattern.compile("public static final class (\\w+)");
        Pattern field = Pattern.compile("public static final int (\\w+) = 0x([0-9a-fA-F]+);");
        for (String line : Files.readAllLines(base.resolve(GIVEN_R))) {
            Matcher c = cls.matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = field.matcher(line);
            // styleable fields hold attribute indexes rather than resource ids, so they are
            // skipped.
            if (f.find() && type != null && !type.equals("styleable")) {
                // The id is parsed as a long and narrowed, so a value above 0x7fffffff wraps to a
                // negative int instead of failing. The LinkedHashMaps keep file order for the
                // stable-ids file.
                out.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(f.group(1), (int) Long.parseLong(f.group(2), 16));
            }
        }
        return out;
    }

    /** "type/name" -> id from an --emit-ids file of the app package. */
    static Map<String, Integer> readIds(Path file) throws IOException {
        Map<String, Integer> out = new HashMap<>();
        for (String line : Files.readAllLines(file)) {
            // For p:string/title = 0x79010000 the key is string/title: the first colon ends the
            // package, the last " = " starts the id, and the 0x prefix is cut off. Lines lacking
            // either are skipped.
            int eq = line.lastIndexOf(" = ");
            int colon = line.indexOf(':');
            if (eq < 0 || colon < 0) continue;
            out.put(line.substring(colon + 1, eq).trim(), (int) Long.parseLong(line.substring(eq + 3).trim().substring(2), 16));
        }
        return out;
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Only the first package="..." counts; the result is null when there is none or no
        // manifest.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    static boolean referencesR(Path aarDir, String pkg) throws IOException {
        Path jar = aarDir.resolve("classes.jar");
        if (!Files.exists(jar)) return false;
        // Class files write names with slashes, so package a.b is searched as the bytes a/b/R$,
        // which match any reference such as a/b/R$string. ISO-8859-1 turns each char into one
        // byte.
        byte[] needle = (pkg.replace('.', '/') + "/R$").getBytes(StandardCharsets.ISO_8859_1);
        try (ZipInputStream zip = new ZipInputStream(new BufferedInputStream(Files.newInputStream(jar)))) {
            ZipEntry e;
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            while ((e = zip.getNextEntry()) != null) {
                if (!e.getName().endsWith(".class")) continue;
                // The buffer is reused: reset clears it, and the read loop gets exactly this entry
                // because ZipInputStream.read stops at the entry's end.
                buf.reset();
                byte[] b = new byte[8192];
                int n;
                while ((n = zip.read(b)) > 0) buf.write(b, 0, n);
                if (indexOf(buf.toByteArray(), needle) >= 0) return true;
            }
        }
        return false;
    }

    /**
     * A left-to-right search that returns the first match position, or -1 when there is none.
     */
    static int indexOf(byte[] hay, byte[] needle) {
        outer:
        for (int i = 0; i + needle.length <= hay.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /**
     * Returns true when no regular file exists anywhere below, so a res tree made only of empty
     * folders counts as empty.
     */
    static boolean isEmptyDir(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.noneMatch(Files::isRegularFile);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order puts each child before its parent, so every directory is already
            // empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void run(String... cmd) throws Exception {
        // stderr is merged into stdout, and all output is read before waitFor, so the tool cannot
        // block on a full pipe; the output is shown only on a nonzero exit.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + out);
    }
}
