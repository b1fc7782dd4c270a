/*
 * Prepares a Maven build of an Android app whose resources are linked with the older aapt tool and
 * whose tests run on the JVM. main runs the steps in a fixed order and shares state through static
 * fields: base and target are set first, framework is filled just before the AAR resources are
 * rewritten, and macros is filled in a first pass over those resources before a second pass
 * rewrites them. AAR extraction and linking are each skipped when a key.txt marker holds the
 * SHA-256 of their inputs. The marker is written only after its step has succeeded, so an
 * interrupted run redoes that step next time.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android part of the Maven build, run at generate-sources (see pom.xml):
 * 1. copies src/main/java, less the pom's not-built list, to target/java-src;
 * 2. puts the classes of every AAR on the class path (target/classes, test-only AARs in target/test-classes);
 * 3. makes the libraries' resources readable by Debian's aapt (aapt1) and links them with src/main/res;
 * 4. writes the R classes (the app's from aapt's R.txt, each library's from its own R.txt);
 * 5. writes com/android/tools/test_config.properties, which Robolectric reads.
 */
public class AndroidBuild {
    static final String APP_PACKAGE = "com.ixvoro.quick.browser";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String AAPT_NS = "http://schemas.android.com/aapt";

    /**
     * Set once at the start of main; every path the build reads or writes is resolved against
     * these two.
     */
    static Path base, target;
    /**
     * Names in "type/name" form, such as "attr/textColor". This set is filled only when the AARs
     * are re-extracted, and only the resource fixes read it.
     */
    static Set<String> framework;
    /**
     * Macro name to its raw text, collected from the values files of every library, so a reference
     * in one library can use a definition from another.
     */
    static final Map<String, String> macros = new HashMap<>();

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        // The optional second argument holds whitespace-separated globs of sources to leave out.
        // When it is absent, an empty string excludes nothing.
        copySources(args.length > 1 ? args[1] : "");

        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        List<Path> testAars = readList(target.resolve("aars-test.txt"));
        // An AAR that both lists share is treated as a main one, so its classes go only to
        // target/classes.
        testAars.removeAll(mainAars);

        Path libs = target.resolve("aar");
        // The key covers both AAR lists and the text of this build script, so editing the script
        // also forces a fresh extraction.
        String aarKey = hash(String.valueOf(mainAars) + testAars + hashFile(Paths.get(args[0], "build-tools", "AndroidBuild.java")));
        Path marker = libs.resolve("key.txt");
        // The old target/aar tree is deleted, but classes from earlier runs stay in target/classes
        // and target/test-classes and are overwritten entry by entry.
        if (!Files.exists(marker) || !Files.readString(marker).equals(aarKey)) {
            deleteTree(libs);
            extractClasses(mainAars, target.resolve("classes"));
            extractClasses(testAars, target.resolve("test-classes"));
            framework = frameworkResources();
            for (Path aar : mainAars) unpackResources(aar, libs.resolve(libName(aar)));
            fixAllResources(libs);
            Files.writeString(marker, aarKey);
        }

        // Built even when extraction was skipped, because the directory names follow from libName
        // alone.
        List<Path> libDirs = mainAars.stream().map(a -> libs.resolve(libName(a))).collect(Collectors.toList());
        link(libDirs);
        writeTestConfig();
    }

    // ---------------------------------------------------------------- sources

    static void copySources(String notBuilt) throws IOException {
        Path src = base.resolve("src/main/java");
        Path out = target.resolve("java-src");
        deleteTree(out);
        List<PathMatcher> excluded = new ArrayList<>();
        // For an empty or blank argument, split yields a single empty string, which the check
        // below skips.
        for (String glob : notBuilt.trim().split("\\s+")) {
            if (!glob.isEmpty()) excluded.add(FileSystems.getDefault().getPathMatcher("glob:" + glob));
        }
        try (Stream<Path> files = Files.walk(src)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path rel = src.relativize(file);
                if (excluded.stream().anyMatch(m -> m.matches(rel))) continue;
                Path dest = out.resolve(rel.toString());
                Files.createDirectories(dest.getParent());
                Files.copy(file, dest);
            }
        }
    }

    // ---------------------------------------------------------------- AAR classes

    static void extractClasses(List<Path> aars, Path dest) throws IOException {
        Files.createDirectories(dest);
        // Service files from different jars are merged rather than overwritten, and the TreeMap
        // writes them in name order.
        Map<String, StringBuilder> services = new TreeMap<>();
        for (Path aar : aars) {
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    // Only the AAR's main classes.jar and the jars nested under libs/ are
                    // unpacked. When two jars hold the same entry, the later AAR in the list wins.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unjar(in, dest, services);
                        }
                    }
                }
            }
        }
        // Each merged file holds every contributing jar's text, one after another, each followed
        // by a newline.
        for (Map.Entry<String, StringBuilder> s : services.entrySet()) {
            Path p = dest.resolve(s.getKey());
            Files.createDirectories(p.getParent());
            Files.writeString(p, s.getValue());
        }
    }

    static void unjar(InputStream in, Path dest, Map<String, StringBuilder> services) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // The jar manifest and its signature files are skipped, because they describe a single
            // jar and not the merged tree.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith(".SF") || n.endsWith(".RSA")) continue;
            if (n.startsWith("META-INF/services/")) {
                // Collected here instead of copied, so that a later jar cannot replace an earlier
                // jar's registrations.
                services.computeIfAbsent(n, k -> new StringBuilder())
                        .append(new String(jar.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
                continue;
            }
            Path p = dest.resolve(n);
            Files.createDirectories(p.getParent());
            Files.copy(jar, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    // ---------------------------------------------------------------- AAR resources

    static String libName(Path aar) {
        String n = aar.getFileName().toString();
        // Drops the four-character ".aar" suffix and replaces every unsafe character with an
        // underscore. For example, "ui+core-1.2.aar" becomes "ui_core-1.2".
        return n.substring(0, n.length() - 4).replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    static void unpackResources(Path aar, Path dir) throws IOException {
        Files.createDirectories(dir.resolve("res"));
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                String n = e.getName();
                boolean keep = n.equals("R.txt") || n.equals("AndroidManifest.xml") || n.startsWith("res/");
                if (!keep || e.isDirectory()) continue;
                // Tests the folder name just below res/. For example,
                // "res/values-v31/values-v31.xml" is dropped, while "res/drawable-v21/x.xml" is
                // kept.
                if (n.startsWith("res/") && tooNew(n.split("/")[1])) continue;
                Path p = dir.resolve(n);
                Files.createDirectories(p.getParent());
                try (InputStream in = zip.getInputStream(e)) {
                    Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Folders for API 30 and newer: aapt1 with the API-29 framework can't link them. */
    static boolean tooNew(String folder) {
        // Uses the first "-v<digits>" qualifier. "values-v30" gives true, while "values" and
        // "layout-v21" give false.
        Matcher m = Pattern.compile("-v(\\d+)").matcher(folder);
        return m.find() && Integer.parseInt(m.group(1)) >= 30;
    }

    static Set<String> frameworkResources() throws Exception {
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> names = new HashSet<>();
        // Reads lines such as "spec resource 0x01010000 android:attr/theme: ..." and stores
        // "attr/theme". The lazy group stops at the first colon.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z-]+)/(\\S+?):");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) names.add(m.group(1) + "/" + m.group(2));
            }
        }
        p.waitFor();
        // An empty set would make every android: reference look unknown and strip it, so the build
        // stops here instead.
        if (names.isEmpty()) throw new IllegalStateException("no framework resources read from " + FRAMEWORK);
        return names;
    }

    static void fixAllResources(Path libs) throws Exception {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(libs)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml") && p.getParent().getParent().getFileName().toString().equals("res"))
                    .collect(Collectors.toList());
        }
        // Macros are expanded where they are referenced, then their definitions dropped.
        for (Path x : xmls) {
            if (!x.getParent().getFileName().toString().startsWith("values")) continue;
            Document d = parse(x);
            for (Element e : elements(d.getDocumentElement().getChildNodes())) {
                // When two files define the same macro name, the definition read last replaces the
                // earlier one.
                if (e.getTagName().equals("macro")) macros.put(e.getAttribute("name"), e.getTextContent().trim());
            }
        }
        for (Path x : xmls) {
            Document d = parse(x);
            boolean values = x.getParent().getFileName().toString().startsWith("values");
            // Every file is rewritten in place, even when nothing in it changed.
            if (values) fixValues(d); else fixFile(d, x);
            write(d, x);
        }
    }

    static void fixValues(Document d) {
        Element root = d.getDocumentElement();
        for (Element e : elements(root.getChildNodes())) {
            String tag = e.getTagName();
            // Removing elements while looping is possible because elements returns a copy of the
            // live child list.
            if (tag.equals("macro")) { root.removeChild(e); continue; }
            expandMacros(e);
            // The old tag name is still held in tag, so a renamed id falls through to the
            // reference check at the end.
            if (tag.equals("id")) { d.renameNode(e, null, "item"); e.setAttribute("type", "id"); }
            // A dimen whose value ends in "%", such as "50%", is turned into a fraction item of
            // type dimen.
            if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                d.renameNode(e, null, "item");
                e.setAttribute("type", "dimen");
                e.setAttribute("format", "fraction");
            }
            if (tag.equals("declare-styleable")) {
                Set<String> seen = new HashSet<>();
                for (Element a : elements(e.getChildNodes())) {
                    String name = a.getAttribute("name");
                    // Drops a repeated attribute name, and drops an android: attribute that the
                    // framework lacks, such as "android:foo" when "attr/foo" is not in the set.
                    if (!seen.add(name) || (name.startsWith("android:") && !framework.contains("attr/" + name.substring(8)))) {
                        e.removeChild(a);
                    } else if (name.startsWith("android:")) {
                        // An attribute the framework already declares keeps only its name, so its
                        // format and any enum or flag children are removed.
                        a.removeAttribute("format");
                        while (a.getFirstChild() != null) a.removeChild(a.getFirstChild());
                    }
                }
                continue;
            }
            if (tag.equals("style")) {
                for (Element item : elements(e.getChildNodes())) {
                    String name = item.getAttribute("name");
                    // An item is dropped when its android: name is unknown or when its value
                    // refers to an unknown framework resource.
                    if ((name.startsWith("android:") && !framework.contains("attr/" + name.substring(8)))
                            || !knownReferences(item.getTextContent())) {
                        e.removeChild(item);
                    }
                }
                continue;
            }
            // Any other resource is dropped whole when its text is exactly such an unknown
            // reference.
            if (!knownReferences(e.getTextContent())) root.removeChild(e);
        }
    }

    static void expandMacros(Element e) {
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            // Expands every text node and every attribute, at any depth, in place.
            if (n.getNodeType() == Node.TEXT_NODE) n.setNodeValue(macro(n.getNodeValue()));
            else if (n instanceof Element) expandMacros((Element) n);
        }
        NamedNodeMap attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Attr a = (Attr) attrs.item(i);
            a.setValue(macro(a.getValue()));
        }
    }

    static String macro(String v) {
        String t = v.trim();
        // Follows chains: "@macro/a" whose text is "@macro/b" resolves to b's text. A value that
        // is not a known macro is returned untrimmed, exactly as given.
        if (t.startsWith("@macro/") && macros.containsKey(t.substring(7))) return macro(macros.get(t.substring(7)));
        return v;
    }

    static final Pattern FRAMEWORK_REF = Pattern.compile("[@?]android:(?:([a-z]+)/)?([A-Za-z0-9_.]+)");

    /** False where a value names a framework resource that API 29 lacks. */
    static boolean knownReferences(String v) {
        Matcher m = FRAMEWORK_REF.matcher(v.trim());
        // Only a value that is entirely one framework reference is checked. Plain text and app
        // references count as known.
        if (!m.matches()) return true;
        // A reference without a type is an attribute. For example, "?android:colorAccent" is
        // looked up as "attr/colorAccent", and "@android:color/black" as "color/black".
        String type = m.group(1) == null ? "attr" : m.group(1);
        return framework.contains(type + "/" + m.group(2));
    }

    static void fixFile(Document d, Path file) throws Exception {
        // A one-element array lets the recursive calls share and advance a single counter within
        // one file.
        int[] counter = {0};
        fixElement(d.getDocumentElement(), d, file, counter);
    }

    static void fixElement(Element e, Document d, Path file, int[] counter) throws Exception {
        NamedNodeMap attrs = e.getAttributes();
        // Walks backwards because removing an attribute shifts the indexes of the ones after it in
        // the NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            String value = macro(a.getValue());
            if (ANDROID_NS.equals(a.getNamespaceURI()) && !framework.contains("attr/" + a.getLocalName())) {
                e.removeAttributeNode(a);
            } else if (!knownReferences(value)) {
                e.removeAttributeNode(a);
            } else {
                // "@id/x" becomes "@+id/x", so the link step creates the id even if no values file
                // declares it.
                if (value.startsWith("@id/")) value = "@+id/" + value.substring(4);
                a.setValue(value);
            }
        }
        for (Element c : elements(e.getChildNodes())) {
            if (AAPT_NS.equals(c.getNamespaceURI()) && "attr".equals(c.getLocalName())) {
                // aapt2's inline resource: written to a file of its own, as aapt2 does.
                String folder = file.getParent().getFileName().toString();
                // Inline resources get numbered names per file. For example, the first two in
                // ic.xml become ic__0 and ic__1.
                String name = file.getFileName().toString().replace(".xml", "") + "__" + counter[0]++;
                Element inner = elements(c.getChildNodes()).get(0);
                Document sub = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                sub.appendChild(sub.importNode(inner, true));
                Element subRoot = sub.getDocumentElement();
                subRoot.setAttribute("xmlns:android", ANDROID_NS);
                Path out = file.getParent().resolve(name + ".xml");
                // Fixed directly because the file list in fixAllResources was collected before
                // this file existed. Any nested inline resources get names such as ic__0__0.
                fixFile(sub, out);
                write(sub, out);
                String attrName = c.getAttribute("name");
                // The resource type is the folder name up to its first hyphen, so "drawable-v24"
                // gives a reference like "@drawable/ic__0".
                String type = folder.replaceAll("-.*", "");
                if (attrName.startsWith("android:")) e.setAttributeNS(ANDROID_NS, attrName, "@" + type + "/" + name);
                else e.setAttribute(attrName, "@" + type + "/" + name);
                e.removeChild(c);
            } else {
                fixElement(c, d, file, counter);
            }
        }
    }

    // ---------------------------------------------------------------- linking and R

    static void link(List<Path> libDirs) throws Exception {
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path appRes = base.resolve("src/main/res");
        Path assets = base.resolve("src/main/assets");
        Path out = target.resolve("android");
        Path gen = target.resolve("generated-sources/r");
        // The key combines the library directories, the size and modification time of every app
        // resource and asset, the manifest's hash, and the AAR key, so a fresh extraction always
        // forces a relink.
        String key = hash(String.valueOf(libDirs) + treeStamp(appRes) + treeStamp(assets) + hashFile(manifest)
                + Files.readString(target.resolve("aar/key.txt")));
        Path marker = out.resolve("key.txt");
        // The link also reruns when the generated R sources are missing, even if the key matches.
        if (Files.exists(marker) && Files.readString(marker).equals(key) && Files.isDirectory(gen)) return;
        deleteTree(out);
        deleteTree(gen);
        Files.createDirectories(out.resolve("aapt-gen"));
        Files.createDirectories(gen);

        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", FRAMEWORK,
                "-F", out.resolve("resources.ap_").toString(), "-J", out.resolve("aapt-gen").toString(),
                "--output-text-symbols", out.toString(), "--custom-package", APP_PACKAGE));
        // The app's own res directory is passed before the library directories.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path lib : libDirs) {
            Path res = lib.resolve("res");
            if (!Files.isDirectory(res)) continue;
            try (Stream<Path> entries = Files.list(res)) {
                // A library whose res folder is empty is not passed to aapt.
                if (entries.findAny().isPresent()) { cmd.add("-S"); cmd.add(res.toString()); }
            }
        }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The combined output is read to its end before waitFor, so the process cannot block on a
        // full pipe. It is printed only when aapt fails.
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(log);
            throw new IllegalStateException("aapt failed");
        }

        Map<String, String> table = readSymbols(out.resolve("R.txt"));
        // The app's R class is copied from the linked R.txt, with its values unchanged.
        writeR(APP_PACKAGE, Files.readAllLines(out.resolve("R.txt")), table, gen, false);
        Set<String> done = new HashSet<>(Set.of(APP_PACKAGE));
        for (Path lib : libDirs) {
            Path rtxt = lib.resolve("R.txt");
            if (!Files.exists(rtxt) || Files.size(rtxt) == 0) continue;
            String pkg = manifestPackage(lib.resolve("AndroidManifest.xml"));
            // A library without a readable package, or whose package already has an R class
            // (including the app's own), is skipped.
            if (pkg == null || !done.add(pkg)) continue;
            writeR(pkg, Files.readAllLines(rtxt), table, gen, true);
        }
        Files.writeString(marker, key);
    }

    /** type/name -> value, from aapt's R.txt of the linked table. */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            // Splits a line such as "int attr foo 0x7f010000" into four fields and keys it as
            // "attr/foo". The "int[]" lines of styleables are skipped.
            String[] f = line.split(" ", 4);
            if (f.length == 4 && f[0].equals("int")) m.put(f[1] + "/" + f[2], f[3]);
        }
        return m;
    }

    static void writeR(String pkg, List<String> lines, Map<String, String> table, Path gen, boolean library) throws IOException {
        Map<String, List<String[]>> byType = new TreeMap<>();
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            // Groups the lines by their resource type, and the TreeMap writes the inner classes in
            // type-name order.
            if (f.length == 4) byType.computeIfAbsent(f[1], k -> new ArrayList<>()).add(f);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String[]>> t : byType.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            // A library's styleable arrays list attribute ids, so they are rebuilt from the linked
            // table rather than copied.
            if (t.getKey().equals("styleable") && library) {
                styleables(t.getValue(), table, sb);
            } else {
                for (String[] f : t.getValue()) {
                    // A library keeps its own names but takes its int values from the linked
                    // table. A name that the table lacks is left out of that library's R class.
                    String value = f[0].equals("int") && library ? table.get(f[1] + "/" + f[2]) : f[3];
                    if (value == null) continue;
                    // An array value such as "{ 0x1, 0x2 }" becomes the Java initializer "new
                    // int[] { 0x1, 0x2 }".
                    sb.append("    public static final ").append(f[0].equals("int") ? "int " : "int[] ")
                            .append(f[2]).append(" = ").append(f[0].equals("int") ? value : value.replace("{", "new int[] {"))
                            .append(";\n");
                }
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, sb);
    }

    /** A library's styleables from its own R.txt: attr ids from the linked table, arrays sorted by id. */
    static void styleables(List<String[]> entries, Map<String, String> table, StringBuilder sb) {
        Map<String, int[]> arrays = new LinkedHashMap<>();
        for (String[] f : entries) {
            if (f[0].equals("int[]")) {
                // Strips braces and whitespace. "{ }" yields an empty array, and each entry is
                // decoded from hex.
                String body = f[3].replaceAll("[{}\\s]", "");
                arrays.put(f[2], body.isEmpty() ? new int[0]
                        : Arrays.stream(body.split(",")).mapToInt(s -> Integer.decode(s)).toArray());
            }
        }
        for (Map.Entry<String, int[]> s : arrays.entrySet()) {
            String name = s.getKey();
            int[] old = s.getValue();
            String[] attrs = new String[old.length];
            for (String[] f : entries) {
                if (f[0].equals("int") && f[2].startsWith(name + "_")) {
                    int i = Integer.parseInt(f[3].trim());
                    // Index lines name each slot. "int styleable View_foo 1" puts "foo" at slot 1,
                    // the first name for a slot wins, and an index past the array is ignored.
                    if (i < attrs.length && attrs[i] == null) attrs[i] = f[2].substring(name.length() + 1);
                }
            }
            List<long[]> ids = new ArrayList<>();
            Map<String, Integer> position = new HashMap<>();
            for (int i = 0; i < old.length; i++) {
                long id;
                if (attrs[i] == null) continue;
                // An id whose top byte is 0x01 belongs to the framework package and is kept as it
                // is. Any other id is looked up by attribute name in the linked table.
                if ((old[i] >>> 24) == 0x01) {
                    id = old[i];
                } else {
                    String v = table.get("attr/" + attrs[i]);
                    // Slots with no name, or whose attribute is missing from the table, are
                    // dropped from the rebuilt array.
                    if (v == null) continue;
                    id = Long.decode(v);
                }
                ids.add(new long[]{id, i});
            }
            // Sorted by id, and the index constants are taken from the sorted order. For example,
            // an array holding a framework attr 0x01010034 and foo resolved to 0x7f020001 gives
            // View = {0x01010034, 0x7f020001}, View_android_textColor = 0, and View_foo = 1.
            ids.sort(Comparator.comparingLong(a -> a[0]));
            sb.append("    public static final int[] ").append(name).append(" = new int[] {");
            for (int k = 0; k < ids.size(); k++) {
                sb.append(k == 0 ? "" : ", ").append(String.format("0x%08x", ids.get(k)[0]));
                position.put(attrs[(int) ids.get(k)[1]], k);
            }
            sb.append("};\n");
            for (Map.Entry<String, Integer> a : position.entrySet()) {
                sb.append("    public static final int ").append(name).append('_').append(a.getKey())
                        .append(" = ").append(a.getValue()).append(";\n");
            }
        }
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package="..." in the manifest's text, without parsing the XML.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void writeTestConfig() throws IOException {
        Path dir = target.resolve("test-classes/com/android/tools");
        Files.createDirectories(dir);
        StringBuilder sb = new StringBuilder();
        // Points the test run at the linked resource package, the manifest, and the package of the
        // generated R class.
        sb.append("android_resource_apk=").append(target.resolve("android/resources.ap_")).append('\n');
        sb.append("android_merged_manifest=").append(base.resolve("src/main/AndroidManifest.xml")).append('\n');
        sb.append("android_custom_package=").append(APP_PACKAGE).append('\n');
        Path assets = base.resolve("src/main/assets");
        // Assets are listed only when their directory exists.
        if (Files.isDirectory(assets)) sb.append("android_merged_assets=").append(assets).append('\n');
        Files.writeString(dir.resolve("test_config.properties"), sb);
    }

    // ---------------------------------------------------------------- helpers

    static List<Element> elements(NodeList nodes) {
        List<Element> out = new ArrayList<>();
        // Copies the matching nodes into a list, so callers can remove children of the live
        // NodeList while they loop.
        for (int i = 0; i < nodes.getLength(); i++) if (nodes.item(i) instanceof Element) out.add((Element) nodes.item(i));
        return out;
    }

    static Document parse(Path file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Namespace awareness is needed so that getNamespaceURI and getLocalName identify android:
        // and aapt: nodes.
        f.setNamespaceAware(true);
        return f.newDocumentBuilder().parse(file.toFile());
    }

    static void write(Document d, Path file) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(d), new StreamResult(file.toFile()));
    }

    static List<Path> readList(Path file) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(file)) return out;
        // The list holds paths joined by the platform's path separator. A missing file or blank
        // entries yield fewer paths, or none.
        for (String s : Files.readString(file).trim().split(File.pathSeparator)) if (!s.isBlank()) out.add(Paths.get(s.trim()));
        return out;
    }

    static String treeStamp(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return "";
        StringBuilder sb = new StringBuilder();
        try (Stream<Path> s = Files.walk(dir)) {
            // Sorted so that the same tree always gives the same text. Any file that is added,
            // removed, resized or touched changes the stamp.
            for (Path p : (Iterable<Path>) s.filter(Files::isRegularFile).sorted()::iterator) {
                sb.append(p).append(Files.size(p)).append(Files.getLastModifiedTime(p)).append('\n');
            }
        }
        return sb.toString();
    }

    static String hashFile(Path p) throws IOException {
        return Files.exists(p) ? hash(Files.readString(p)) : "";
    }

    static String hash(String s) {
        try {
            // The result is a 64-character lowercase hex string.
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(d);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Deletes in reverse path order, so each file or subdirectory is removed before its
            // parent.
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
