// Build step that Maven runs in generate-sources (there is no Android Gradle plugin here):
// links the source folders named in build/parts.txt into target/parts, puts each AAR's classes on
// the class paths, compiles src/main/res with the AARs' resources through Debian's aapt, writes the
// R classes from aapt's R.txt and the config through which Robolectric finds the resources.
import java.io.*;
import java.lang.reflect.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidBuild {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static Path base, target;

    record Aar(String name, String pkg, Path res, Path rTxt) {}

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        linkParts();
        Path stamp = target.resolve("aar-res/.done");
        List<Aar> aars = new ArrayList<>();
        aars.addAll(unpack(target.resolve("aars/main"), target.resolve("classes"), Files.exists(stamp)));
        aars.addAll(unpack(target.resolve("aars/test"), target.resolve("test-classes"), Files.exists(stamp)));
        Path stub = target.resolve("framework-stub.apk");
        if (!Files.exists(stamp)) {
            frameworkStub(Paths.get(args[1]), stub);
            Files.writeString(stamp, "");
        }
        String manifestPkg = attr(Files.readString(base.resolve("src/main/AndroidManifest.xml")), "package");
        Path rTxt = aapt(aars, stub);
        writeR(rTxt, aars, manifestPkg);
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml")
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=" + manifestPkg + "\n");
    }

    /** Each line of build/parts.txt names a file or folder under src/main/java: "dir" for its own files, "dir/**" with all below. */
    static void linkParts() throws IOException {
        Path src = base.resolve("src/main/java"), parts = target.resolve("parts");
        deleteTree(parts);
        for (String line : Files.readAllLines(base.resolve("build/parts.txt"))) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            boolean deep = line.endsWith("/**");
            Path dir = src.resolve(deep ? line.substring(0, line.length() - 3) : line);
            try (Stream<Path> files = Files.isRegularFile(dir) ? Stream.of(dir) : deep ? Files.walk(dir) : Files.list(dir)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    Path link = parts.resolve(src.relativize(f).toString());
                    if (Files.exists(link, LinkOption.NOFOLLOW_LINKS)) continue;
                    Files.createDirectories(link.getParent());
                    Files.createSymbolicLink(link, f);
                }
            }
        }
    }

    static List<Aar> unpack(Path dir, Path classes, boolean done) throws IOException {
        List<Aar> out = new ArrayList<>();
        if (!Files.isDirectory(dir)) return out;
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) { files = s.filter(p -> p.toString().endsWith(".aar")).sorted().toList(); }
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = target.resolve("aar-res/" + name);
            String pkg = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                pkg = attr(new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8), "package");
                if (!done) {
                    Map<String, String> macros = new HashMap<>();
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), classes);
                        } else if (n.equals("R.txt") || n.startsWith("res/")) {
                            byte[] data = zip.getInputStream(e).readAllBytes();
                            if (n.startsWith("res/values") && n.endsWith(".xml")) {
                                Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(new String(data, StandardCharsets.UTF_8));
                                while (m.find()) macros.put(m.group(1), m.group(2));
                            }
                            Path p = res.resolve(n);
                            Files.createDirectories(p.getParent());
                            Files.write(p, data);
                        }
                    }
                    if (Files.isDirectory(res.resolve("res"))) rewriteRes(res.resolve("res"), macros);
                }
            }
            out.add(new Aar(name, pkg, Files.isDirectory(res.resolve("res")) ? res.resolve("res") : null, res.resolve("R.txt")));
        }
        return out;
    }

    static void unjar(InputStream in, Path into) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
            Path p = into.resolve(n);
            Files.createDirectories(p.getParent());
            Files.copy(jar, p, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** Rewrites the AAR resource syntax that aapt v1 does not read. */
    static void rewriteRes(Path res, Map<String, String> macros) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).toList(); }
        for (Path p : xmls) {
            String x = Files.readString(p), y = x;
            for (Map.Entry<String, String> m : macros.entrySet()) y = y.replace("@macro/" + m.getKey() + "<", m.getValue() + "<").replace("@macro/" + m.getKey() + "\"", m.getValue() + "\"");
            if (p.getParent().getFileName().toString().startsWith("values")) {
                y = y.replaceAll("<macro name=\"[^\"]+\">[^<]*</macro>", "");
                y = y.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                y = y.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
                y = y.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                y = dropDuplicateAttrs(y);
            } else {
                y = y.replace("\"@id/", "\"@+id/");
            }
            if (!y.equals(x)) Files.writeString(p, y);
        }
    }

    /** Drops the format of android: attrs and of a second declaration of an attr in one file. */
    static String dropDuplicateAttrs(String x) {
        Set<String> seen = new HashSet<>();
        Matcher m = Pattern.compile("<attr\\b[^>]*/>").matcher(x);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String tag = m.group(), name = attr(tag, "name");
            boolean formatted = tag.contains("format=");
            if (formatted && (name.startsWith("android:") || !seen.add(name))) tag = "<attr name=\"" + name + "\"/>";
            m.appendReplacement(sb, Matcher.quoteReplacement(tag));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** The framework resources that AndroidX and Material use and API 29's framework-res lacks, with android-all's ids. */
    static void frameworkStub(Path androidAll, Path apk) throws Exception {
        Set<String> have = new HashSet<>();
        Matcher m = Pattern.compile("spec resource 0x[0-9a-f]+ android:([a-z]+)/(\\S+): flags=0x40000000").matcher(run("aapt", "dump", "resources", FRAMEWORK));
        while (m.find()) have.add(m.group(1) + "/" + m.group(2).replace('.', '_'));
        StringBuilder values = new StringBuilder("<resources>\n");
        URLClassLoader loader = new URLClassLoader(new URL[]{androidAll.toUri().toURL()}, null);
        Map<String, String> decl = Map.of("color", "<color name=\"%s\">#ff000000</color>", "dimen", "<dimen name=\"%s\">0dp</dimen>",
                "string", "<string name=\"%s\"></string>", "style", "<style name=\"%s\" parent=\"\"/>", "id", "<item type=\"id\" name=\"%s\"/>",
                "integer", "<integer name=\"%s\">0</integer>", "bool", "<bool name=\"%s\">false</bool>", "drawable", "<drawable name=\"%s\">#00000000</drawable>",
                "attr", "<attr name=\"%s\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>");
        for (String type : decl.keySet()) {
            Class<?> c;
            try { c = Class.forName("android.R$" + type, false, loader); } catch (ClassNotFoundException e) { continue; }
            for (Field f : c.getFields()) {
                if (f.getType() != int.class || have.contains(type + "/" + f.getName())) continue;
                int id = f.getInt(null);
                if (((id >> 16) & 0xff) == 0xb7) continue;
                String name = type.equals("style") ? f.getName().replace('_', '.') : f.getName();
                String d = name.equals("lStar") ? "<attr name=\"lStar\" format=\"float\"/>" : String.format(decl.get(type), name);
                values.append(d).append(String.format("\n<public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>\n", type, name, id));
            }
        }
        Path dir = target.resolve("framework-stub");
        Files.createDirectories(dir.resolve("res/values"));
        Files.writeString(dir.resolve("AndroidManifest.xml"), "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
        Files.writeString(dir.resolve("res/values/public.xml"), values.append("</resources>\n").toString());
        run("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(), "-S", dir.resolve("res").toString(), "-F", apk.toString());
    }

    static Path aapt(List<Aar> aars, Path stub) throws Exception {
        Path symbols = target.resolve("r-txt"), java = target.resolve("r-aapt");
        Files.createDirectories(symbols);
        Files.createDirectories(java);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-version-vectors",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK, "-I", stub.toString(),
                "-F", target.resolve("resources.ap_").toString(), "-m", "-J", java.toString(), "--output-text-symbols", symbols.toString()));
        if (Files.isDirectory(base.resolve("src/main/res"))) cmd.addAll(List.of("-S", base.resolve("src/main/res").toString()));
        for (Aar a : aars) if (a.res() != null) cmd.addAll(List.of("-S", a.res().toString()));
        if (Files.isDirectory(base.resolve("src/main/assets"))) cmd.addAll(List.of("-A", base.resolve("src/main/assets").toString()));
        run(cmd.toArray(String[]::new));
        return symbols.resolve("R.txt");
    }

    /** All symbols for each package the sources import R from; each library package gets the symbols of its own R.txt. */
    static void writeR(Path rTxt, List<Aar> aars, String manifestPkg) throws IOException {
        Map<String, String> all = new LinkedHashMap<>();
        for (String l : Files.readAllLines(rTxt)) {
            String[] p = l.split(" ", 4);
            if (p.length == 4) all.put(p[1] + " " + p[2], l);
        }
        Path out = target.resolve("generated-sources/r");
        deleteTree(out);
        Set<String> own = new TreeSet<>(List.of(manifestPkg));
        for (Path root : List.of(target.resolve("parts"), base.resolve("stubs"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : (Iterable<Path>) s.filter(p -> p.toString().matches(".*\\.(kt|java)"))::iterator) {
                    Matcher m = Pattern.compile("(?m)^import ([\\w.]+)\\.R;?$").matcher(Files.readString(f));
                    while (m.find()) own.add(m.group(1));
                }
            }
        }
        for (String pkg : own) writeR(out, pkg, all.values());
        Map<String, Set<String>> libs = new TreeMap<>();
        for (Aar a : aars) {
            if (own.contains(a.pkg()) || !Files.exists(a.rTxt())) continue;
            Set<String> keys = libs.computeIfAbsent(a.pkg(), k -> new LinkedHashSet<>());
            for (String l : Files.readAllLines(a.rTxt())) {
                String[] p = l.split(" ", 4);
                if (p.length == 4) keys.add(p[1] + " " + p[2]);
            }
        }
        for (Map.Entry<String, Set<String>> e : libs.entrySet()) {
            List<String> lines = new ArrayList<>();
            for (String k : e.getValue()) if (all.containsKey(k)) lines.add(all.get(k));
            writeR(out, e.getKey(), lines);
        }
    }

    static void writeR(Path out, String pkg, Collection<String> lines) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String l : lines) {
            String[] p = l.split(" ", 4);
            String value = p[0].equals("int[]") ? p[3].replace("{", "{ ").replace("}", " }") : p[3];
            types.computeIfAbsent(p[1], k -> new StringBuilder())
                    .append("    public static final ").append(p[0]).append(' ').append(p[2]).append(" = ").append(value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            java.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        Path f = out.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(f.getParent());
        Files.writeString(f, java.append("}\n").toString());
    }

    static String attr(String xml, String name) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]+)\"").matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    static String run(String... cmd) throws Exception {
        ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true);
        Process p = pb.start();
        String output = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd).substring(0, 60) + "...\n" + output.lines().filter(l -> !l.contains("ResourceType W") && !l.contains("warning:")).collect(Collectors.joining("\n")));
        return output;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(dir)) { for (Path p : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(p); }
    }
}
