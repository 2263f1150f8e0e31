/*
 * The Android half of the Maven build, run in generate-sources: Maven puts no AAR on a class path
 * and has no resource compiler, so this program
 *  - unpacks each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs into
 *    target/test-classes),
 *  - copies each AAR's res/ rewritten into the syntax of Debian's aapt (v1),
 *  - builds a small supplement apk of package "android" with the framework symbols that the
 *    API 29 framework-res.apk lacks, at their real ids (read from android-all's android.R),
 *  - compiles the app's and the libraries' resources with aapt into target/resources.ap_,
 *  - fails when an id of the committed R classes (the app's and androidx.cardview's) differs from
 *    aapt's, and writes the other libraries' R classes from their R.txt with aapt's values,
 *  - writes Robolectric's com/android/tools/test_config.properties.
 * Arguments: the project folder, the path of framework-res.apk.
 */
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The steps in main depend on one another in order: unpacking fills each Library, the rewrite must
 * finish before buildSupplement scans the res folders and aapt compiles them, and aapt must write
 * R.txt before readSymbols, the id check and the library R classes can use it.
 */
public class AndroidResources {

    /**
     * Also the key of the app's committed R in COMMITTED_R and the value of android_custom_package
     * in writeTestConfig.
     */
    static final String APP_PACKAGE = "com.quadazo.stickerskpop";
    /** Packages whose R class is committed: aapt's ids are only compared with them. */
    static final Map<String, String> COMMITTED_R = Map.of(
            APP_PACKAGE, "src/main/java/com/quadazo/stickerskpop/R.java",
            "androidx.cardview", "src/main/java/androidx/cardview/R.java");

    /**
     * Set once at the start of main; every other method resolves its paths against them, so none
     * of them can run before main has set them.
     */
    static Path base, target;

    /**
     * Holds what unpack reads from one AAR; res stays null when the AAR has no res/ entry, and
     * later steps take null as "no resources".
     */
    static class Library {
        Path aar, res;
        String packageName;
        /**
         * Lines of the form "int type name value" or "int[] styleable name { ... }"; only type and
         * name are used later, because the values come from aapt.
         */
        List<String> rTxt = new ArrayList<>();
        /**
         * Each entry is "/" + groupId with dots as slashes + "/" + artifactId + "/", e.g.
         * "/androidx/core/core/", a piece of a Maven repository path that visit looks for inside
         * other AAR paths.
         */
        List<String> dependencies = new ArrayList<>();
    }

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        String frameworkRes = args[1];
        List<Path> mainAars = pathList("aars-main.txt");
        // Every AAR is unpacked from aars-test.txt; one counts as main only when aars-main.txt
        // names it too, and only main AARs become libraries whose resources are compiled.
        List<Path> allAars = pathList("aars-test.txt");

        // Keyed by the AAR's path; insertion order keeps the list order, which dependentsFirst
        // starts from.
        Map<String, Library> libraries = new LinkedHashMap<>();
        for (Path aar : allAars) {
            boolean main = mainAars.contains(aar);
            Library library = unpack(aar, target.resolve(main ? "classes" : "test-classes"), main);
            if (main) libraries.put(aar.toString(), library);
        }
        rewriteResources(libraries.values());
        List<Library> ordered = dependentsFirst(libraries);

        Path supplement = buildSupplement(frameworkRes, ordered);
        Path rDir = target.resolve("aapt-r");
        // -m with -J writes R.java into package folders under rDir, --output-text-symbols writes
        // R.txt there, and -0 webp stores .webp files uncompressed in the ap_.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m",
                "--auto-add-overlay", "--no-version-vectors", "-0", "webp",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkRes, "-I", supplement.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "-J", rDir.toString(), "--output-text-symbols", rDir.toString(),
                "-A", base.resolve("src/main/assets").toString(),
                "-S", base.resolve("src/main/res").toString()));
        // aapt gives earlier -S folders precedence, so the app's res comes first and each library
        // comes before the libraries it depends on.
        for (Library library : ordered) {
            if (library.res != null) {
                command.add("-S");
                command.add(library.res.toString());
            }
        }
        Files.createDirectories(rDir);
        run(command);

        Map<String, String> ids = readSymbols(rDir.resolve("R.txt"));
        compareCommitted(ids);
        writeLibraryRClasses(ordered, ids);
        writeTestConfig();
    }

    static List<Path> pathList(String file) throws IOException {
        // The file holds paths joined by the platform path separator (":" on Unix); a blank file
        // gives an empty, mutable list rather than a list holding one empty path.
        String text = Files.readString(target.resolve(file)).trim();
        if (text.isEmpty()) return new ArrayList<>();
        return Arrays.stream(text.split(java.io.File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static Library unpack(Path aar, Path classes, boolean main) throws IOException {
        Library library = new Library();
        library.aar = aar;
        // The AAR's name without ".aar", e.g. "cardview-1.0.0" for cardview-1.0.0.aar, names its
        // res folder under target/aar and the .pom looked for beside it.
        String name = aar.getFileName().toString().replace(".aar", "");
        Path res = target.resolve("aar").resolve(name).resolve("res");
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                String entryName = entry.getName();
                if (entry.isDirectory()) continue;
                if (entryName.equals("classes.jar") || (entryName.startsWith("libs/") && entryName.endsWith(".jar"))) {
                    unzipClasses(zip.readAllBytes(), classes);
                } else if (main && entryName.startsWith("res/")) {
                    // substring(4) drops "res/", so "res/values/values.xml" lands at
                    // RES/values/values.xml.
                    Path out = res.resolve(entryName.substring(4));
                    Files.createDirectories(out.getParent());
                    Files.write(out, zip.readAllBytes());
                    // Set only once an entry has been written, so res stays null for an AAR
                    // without resources.
                    library.res = res;
                } else if (main && entryName.equals("R.txt")) {
                    // Split on "\n" only; writeLibraryRClasses trims each line, which also removes
                    // a trailing "\r".
                    library.rTxt = Arrays.asList(new String(zip.readAllBytes(), StandardCharsets.UTF_8).split("\n"));
                } else if (main && entryName.equals("AndroidManifest.xml")) {
                    // The manifest is read as text, and the first package="..." attribute found
                    // names the library's R package.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.readAllBytes(), StandardCharsets.UTF_8));
                    if (m.find()) library.packageName = m.group(1);
                }
            }
        }
        // A .pom with the same base name is looked for in the AAR's folder, as in a Maven
        // repository; without one the library has no dependencies and keeps its list position.
        Path pom = aar.resolveSibling(name + ".pom");
        if (Files.exists(pom)) {
            // Matches only a <dependency> whose groupId directly follows the tag and whose
            // artifactId directly follows that; scope and optional are not read, so every listed
            // dependency counts.
            Matcher m = Pattern.compile("<dependency>\\s*<groupId>([^<]+)</groupId>\\s*<artifactId>([^<]+)</artifactId>")
                    .matcher(Files.readString(pom));
            while (m.find()) library.dependencies.add("/" + m.group(1).replace('.', '/') + "/" + m.group(2) + "/");
        }
        return library;
    }

    static void unzipClasses(byte[] jar, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(jar))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // Each jar's own MANIFEST.MF is skipped so the jars do not write the same file
                // over one another in the classes folder.
                if (entry.isDirectory() || entry.getName().equals("META-INF/MANIFEST.MF")) continue;
                Path out = classes.resolve(entry.getName());
                Files.createDirectories(out.getParent());
                // REPLACE_EXISTING lets a rerun, or a later jar with the same entry, overwrite the
                // file, so the later copy wins; Files.copy reads the stream only to the end of the
                // current entry.
                Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites the library resources into what aapt v1 accepts, keeping their meaning. */
    static void rewriteResources(Iterable<Library> libraries) throws IOException {
        // Filled from every library before any file is rewritten, so a macro used in one library
        // can be defined in another; a name defined twice keeps the last body read.
        Map<String, String> macros = new LinkedHashMap<>();
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">(.*?)</macro>", Pattern.DOTALL);
        List<Path> files = new ArrayList<>();
        for (Library library : libraries) {
            if (library.res == null) continue;
            try (Stream<Path> walk = Files.walk(library.res)) {
                walk.filter(p -> p.toString().endsWith(".xml")).forEach(files::add);
            }
        }
        for (Path file : files) {
            Matcher m = macro.matcher(Files.readString(file));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        // A use is "@macro/name"; in every folder it is replaced by the macro's trimmed body.
        Pattern macroUse = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
        Pattern attrTag = Pattern.compile("<attr [^>]*name=\"android:[^>]*>");
        for (Path file : files) {
            String text = Files.readString(file);
            String original = text;
            String folder = file.getParent().getFileName().toString();
            // startsWith also matches qualified folders such as values-v21, so they get the same
            // rewrites.
            if (folder.startsWith("values")) {
                // Definitions are taken out only after the first pass has collected their bodies.
                text = macro.matcher(text).replaceAll("");
                // Both the self-closed and the closed <id> form become an id item, e.g. <id
                // name="tag_x"/> becomes <item type="id" name="tag_x"/>; text inside a closed <id>
                // is dropped.
                text = text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                text = text.replaceAll("<id name=\"([^\"]+)\">[^<]*</id>", "<item type=\"id\" name=\"$1\"/>");
                // A percentage dimen becomes a fraction item: <dimen name="w">50%</dimen> becomes
                // <item type="dimen" name="w" format="fraction">50%</item>, and "-12.5%p" is kept
                // the same way; values like 16dp don't match and stay dimens.
                text = text.replaceAll("<dimen name=\"([^\"]+)\">\\s*(-?[0-9.]+%p?)\\s*</dimen>",
                        "<item type=\"dimen\" name=\"$1\" format=\"fraction\">$2</item>");
                Matcher m = attrTag.matcher(text);
                StringBuilder out = new StringBuilder();
                // appendReplacement with quoteReplacement copies "$" or "\" in the tag literally
                // instead of reading them as group references.
                while (m.find()) {
                    // Removes every format="..." in the tag along with the spaces before it, so
                    // <attr name="android:textSize" format="dimension"/> becomes <attr
                    // name="android:textSize"/>, leaving the format to the framework's own
                    // declaration.
                    m.appendReplacement(out, Matcher.quoteReplacement(m.group().replaceAll("\\s*format=\"[^\"]*\"", "")));
                }
                m.appendTail(out);
                text = out.toString();
            } else if (folder.startsWith("layout")) {
                // Every "@id/" reference in a layout becomes "@+id/", so an id that is only
                // referenced there is still declared when the layout is compiled.
                text = text.replace("\"@id/", "\"@+id/");
            }
            Matcher m = macroUse.matcher(text);
            StringBuilder out = new StringBuilder();
            while (m.find()) {
                // A name with no collected macro keeps its "@macro/..." text unchanged.
                m.appendReplacement(out, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            }
            m.appendTail(out);
            text = out.toString();
            // Only changed files are written back.
            if (!text.equals(original)) Files.writeString(file, text);
        }
    }

    /** Orders the libraries so that each comes before the libraries it depends on. */
    static List<Library> dependentsFirst(Map<String, Library> libraries) {
        // visit appends each library after everything it depends on; reversing that list puts
        // dependents first.
        List<Library> order = new ArrayList<>();
        Set<Library> seen = new HashSet<>();
        for (Library library : libraries.values()) visit(library, libraries, seen, order);
        java.util.Collections.reverse(order);
        return order;
    }

    static void visit(Library library, Map<String, Library> libraries, Set<Library> seen, List<Library> order) {
        // seen makes each library visited once, which also ends a dependency cycle instead of
        // recursing forever.
        if (!seen.add(library)) return;
        for (String dependency : library.dependencies) {
            for (Library other : libraries.values()) {
                // A dependency matches every library whose AAR path contains its piece:
                // "/androidx/core/core/" matches .../androidx/core/core/1.0.0/core-1.0.0.aar but
                // not the core-ktx folder.
                if (other.aar.toString().contains(dependency)) visit(other, libraries, seen, order);
            }
        }
        order.add(library);
    }

    /**
     * Declares, in a package "android" of its own, each framework symbol that the resources use and
     * that framework-res.apk (API 29) does not make public, with its id from android-all.
     */
    static Path buildSupplement(String frameworkRes, List<Library> libraries) throws Exception {
        Set<String> known = new HashSet<>();
        // known collects "type/name", e.g. "attr/textSize", for each dump entry the spec pattern
        // accepts; used symbols found there need no supplement.
        Process dump = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
        Matcher spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+/[\\w.]+): flags=0x4")
                .matcher(new String(dump.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (spec.find()) known.add(spec.group(1));

        Set<String> used = new TreeSet<>();
        // The first three patterns name attributes: name="android:x" in styles and attrs,
        // android:x= on elements, and ?android:x or ?android:attr/x; the fourth,
        // @android:type/name, keeps its own type. For example, android:layout_width= gives
        // "attr/layout_width".
        Pattern[] uses = {
                Pattern.compile("name=\"android:([\\w.]+)\""),
                Pattern.compile("\\sandroid:([\\w.]+)="),
                Pattern.compile("\\?android:(?:attr/)?([\\w.]+)"),
                Pattern.compile("@android:(\\w+/[\\w.]+)")};
        List<Path> dirs = new ArrayList<>();
        dirs.add(base.resolve("src/main/res"));
        for (Library library : libraries) if (library.res != null) dirs.add(library.res);
        // The manifest is a file, not a folder; Files.walk of a file yields just that file.
        dirs.add(base.resolve("src/main/AndroidManifest.xml"));
        for (Path dir : dirs) {
            try (Stream<Path> walk = Files.walk(dir)) {
                for (Path file : (Iterable<Path>) walk.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    String text = Files.readString(file);
                    for (int i = 0; i < uses.length; i++) {
                        Matcher m = uses[i].matcher(text);
                        while (m.find()) used.add(i < 3 ? "attr/" + m.group(1) : m.group(1));
                    }
                }
            }
        }
        // Left are the symbols that are used but not in known; the TreeSet keeps the generated
        // files sorted.
        used.removeAll(known);

        // With a null parent, android.R is loaded from the android-all jar alone and not from this
        // program's class path; the jar's path comes from target/android-all.txt.
        URLClassLoader androidAll = new URLClassLoader(new URL[]{
                Paths.get(Files.readString(target.resolve("android-all.txt")).trim()).toUri().toURL()}, null);
        StringBuilder values = new StringBuilder("<resources>\n");
        StringBuilder publics = new StringBuilder("<resources>\n");
        for (String symbol : used) {
            String type = symbol.substring(0, symbol.indexOf('/'));
            String name = symbol.substring(symbol.indexOf('/') + 1);
            int id;
            try {
                // initialize false reads the constant without running class initialization; dots
                // become underscores as in R fields, so style "Theme.Material" is looked up as
                // Theme_Material.
                id = Class.forName("android.R$" + type, false, androidAll).getField(name.replace('.', '_')).getInt(null);
            } catch (ReflectiveOperationException e) {
                // A symbol that android.R lacks is left out of the supplement.
                continue;
            }
            // Only the id matters, so each symbol gets a placeholder value of its type; any other
            // type gets a generic item.
            values.append(switch (type) {
                case "attr" -> "<attr name=\"" + name + "\"/>";
                case "color" -> "<color name=\"" + name + "\">#ff000000</color>";
                case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
                case "style" -> "<style name=\"" + name + "\"/>";
                case "string" -> "<string name=\"" + name + "\"></string>";
                case "integer" -> "<integer name=\"" + name + "\">0</integer>";
                case "bool" -> "<bool name=\"" + name + "\">false</bool>";
                case "id" -> "<item type=\"id\" name=\"" + name + "\"/>";
                default -> "<item type=\"" + type + "\" name=\"" + name + "\">#00000000</item>";
            }).append('\n');
            // public.xml pins each symbol to android-all's id; %08x writes 16842779 as 0x0101001b.
            publics.append(String.format("<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
        }
        Path dir = target.resolve("supplement");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("res/values/values.xml"), values + "</resources>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), publics + "</resources>\n");
        Files.writeString(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Path apk = dir.resolve("supplement.apk");
        // -x lets aapt build non-application resource ids, which the "android" package and its
        // pinned ids need.
        run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                "-S", dir.resolve("res").toString(), "-F", apk.toString()));
        return apk;
    }

    /** "type name" to value, from aapt's R.txt; styleable arrays keep their braces' contents. */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> ids = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // A limit of 4 keeps a styleable value, which contains spaces, in one part: "int[]
            // styleable Foo { 0x7f010000, 0x7f010001 }" gives key "styleable Foo" and value "{
            // 0x7f010000, 0x7f010001 }"; shorter lines are skipped.
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) ids.put(parts[1] + " " + parts[2], parts[3]);
        }
        return ids;
    }

    static void compareCommitted(Map<String, String> ids) throws IOException {
        // current follows the last "class X {" line, so a field's key takes the inner class it
        // sits in, e.g. "attr".
        Pattern type = Pattern.compile("class (\\w+) \\{");
        Pattern field = Pattern.compile("int (\\w+) = (-?\\d+);");
        List<String> differences = new ArrayList<>();
        for (String file : COMMITTED_R.values()) {
            String current = null;
            for (String line : Files.readAllLines(base.resolve(file))) {
                Matcher t = type.matcher(line);
                if (t.find()) current = t.group(1);
                Matcher f = field.matcher(line);
                // int[] styleable arrays are not compared; int fields are, styleable indexes
                // included.
                if (f.find() && !line.contains("int[]")) {
                    String key = current + " " + f.group(1);
                    String value = ids.get(key);
                    // aapt writes hex and the committed R writes decimal, so both are turned into
                    // ints: "0x7f010000" decodes to 2130771968. A field with no aapt entry counts
                    // as a difference, shown as "aapt: null".
                    if (value == null || Integer.decode(value) != Integer.parseInt(f.group(2))) {
                        differences.add(file + ": " + key + " = " + f.group(2) + ", aapt: " + value);
                    }
                }
            }
        }
        if (!differences.isEmpty()) {
            differences.forEach(System.err::println);
            // Every difference is printed before failing, so one run shows all mismatches.
            throw new IllegalStateException(differences.size() + " ids of the committed R classes differ from aapt's");
        }
    }

    static void writeLibraryRClasses(List<Library> libraries, Map<String, String> ids) throws IOException {
        Map<String, Set<String>> symbols = new TreeMap<>();
        for (Library library : libraries) {
            // Libraries without a package, and the packages whose R is committed, get no generated
            // R.
            if (library.packageName == null || COMMITTED_R.containsKey(library.packageName)) continue;
            for (String line : library.rTxt) {
                String[] parts = line.trim().split(" ", 4);
                if (parts.length == 4) {
                    // Libraries that share a package collect into one set; the LinkedHashSet drops
                    // duplicate keys and keeps R.txt order.
                    symbols.computeIfAbsent(library.packageName, k -> new LinkedHashSet<>()).add(parts[1] + " " + parts[2]);
                }
            }
        }
        Path out = target.resolve("generated-sources/r");
        for (Map.Entry<String, Set<String>> entry : symbols.entrySet()) {
            Map<String, StringBuilder> classes = new TreeMap<>();
            for (String key : entry.getValue()) {
                String value = ids.get(key);
                // A symbol in a library's R.txt that aapt did not produce is left out.
                if (value == null) continue;
                String[] parts = key.split(" ");
                // A value starting with "{" is a styleable array, declared int[] with the brace
                // list as its initializer.
                boolean array = value.startsWith("{");
                classes.computeIfAbsent(parts[0], k -> new StringBuilder())
                        .append("        public static final int").append(array ? "[] " : " ").append(parts[1])
                        .append(" = ").append(value).append(array ? ";\n" : ";\n");
            }
            // The TreeMaps order packages and inner classes by name; each package gets one R with
            // a static final class per resource type.
            StringBuilder source = new StringBuilder("package " + entry.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, StringBuilder> c : classes.entrySet()) {
                source.append("    public static final class ").append(c.getKey()).append(" {\n")
                        .append(c.getValue()).append("    }\n");
            }
            // androidx.core, for example, goes to target/generated-sources/r/androidx/core/R.java.
            Path file = out.resolve(entry.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(file.getParent());
            Files.writeString(file, source.append("}\n"));
        }
    }

    static void writeTestConfig() throws IOException {
        Path file = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(file.getParent());
        // The paths are absolute, since base came from toAbsolutePath.
        Files.writeString(file, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_resource_apk=" + target.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    /** Runs an aapt command; its many warnings are shown only when it fails. */
    static void run(List<String> command) throws IOException, InterruptedException {
        // stderr is merged into stdout, and the output is read to its end before waitFor, so aapt
        // cannot block on a full pipe.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String text = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (process.waitFor() != 0) {
            System.err.println(text);
            throw new IllegalStateException("failed: " + String.join(" ", command));
        }
    }

}
