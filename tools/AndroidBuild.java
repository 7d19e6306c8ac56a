// The Android part of the Maven build (run by exec-maven-plugin in generate-sources):
// unpacks the AARs that maven-dependency-plugin copied to target/aars/{main,test} (classes.jar and
// libs/*.jar into target/classes or target/test-classes), links src/main/res and the AARs' res with
// Debian's aapt (v1) into target/android/resources.ap_ and R.java, writes a small R per library
// package (its nested classes extend the app's), and generates view bindings from src/main/res/layout.
// Skips each step when its inputs have not changed.
// Usage: java tools/AndroidBuild.java <project dir> <target dir>

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import org.w3c.dom.*;

/**
 * Runs as one pass driven by main, which sets the shared static paths that every helper and both
 * stamp methods read, so main must run before any of them. Two stages follow in order, each
 * skipped when its stamp file already holds the same SHA-256 key. The first stage unpacks classes
 * and saves its R-package scan to r-packages.txt, and the second stage reads that list back.
 * Generated sources are gathered into one map of relative path to text, filled first by the R step
 * and then by Bindings, and only at the end mirrored into the generated-sources folder.
 */
public class AndroidBuild {
    /**
     * Used for the path of aapt's R.java, as the superclass of every library R and as the root of
     * the binding package.
     */
    static final String APP_PACKAGE = "com.garrotec.lyjy";
    /**
     * Passed to aapt with -I, so that android: attributes and framework resources resolve against
     * this APK.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Packages whose R the project's own code reads, beside the libraries' ones. */
    static final String[] EXTRA_R = {"com.bokecc.vod"};

    /**
     * Set once at the start of main; stampOk, stamp and the R and binding paths all resolve
     * against these.
     */
    static Path project, target, android, gen;

    public static void main(String[] args) throws Exception {
        project = Paths.get(args[0]);
        target = Paths.get(args[1]);
        android = target.resolve("android");
        gen = target.resolve("generated-sources/android");
        Files.createDirectories(android);
        Files.createDirectories(gen);
        // Both lists are sorted by path, so the AAR order is stable across runs.
        List<Path> mainAars = list(target.resolve("aars/main"), ".aar");
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        // An AAR present in both folders is unpacked only into main classes, because any file name
        // already in mainNames is dropped here.
        List<Path> testAars = list(target.resolve("aars/test"), ".aar").stream()
                .filter(p -> !mainNames.contains(p.getFileName().toString())).collect(Collectors.toList());
        Path tool = project.resolve("tools/AndroidBuild.java");

        // 1. classes of the AARs
        String unpackKey = digest(names(mainAars) + "|" + names(testAars), List.of(tool));
        Path classes = target.resolve("classes"), testClasses = target.resolve("test-classes");
        // The androidx check forces a re-unpack when target/classes has been emptied while the
        // stamp survived.
        if (!stampOk("unpack", unpackKey) || !Files.isDirectory(classes.resolve("androidx"))) {
            Set<String> rRefs = new TreeSet<>();
            for (Path aar : mainAars) unpackClasses(aar, classes, rRefs);
            // A fresh set discards the R packages found in test AARs, so only main AARs feed
            // r-packages.txt.
            for (Path aar : testAars) unpackClasses(aar, testClasses, new TreeSet<>());
            // The file is rewritten only when unpacking reruns, and the resource stage below reads
            // it even when this block is skipped.
            Files.write(android.resolve("r-packages.txt"), rRefs);
            stamp("unpack", unpackKey);
            log("unpacked " + mainAars.size() + " + " + testAars.size() + " AARs");
        }

        // 2. resources, R, bindings
        Path res = project.resolve("src/main/res"), manifest = project.resolve("src/main/AndroidManifest.xml"),
                assets = project.resolve("src/main/assets");
        // The key covers the tool, the manifest and every file under res and assets by path and
        // content, so adding, renaming or editing any of them relinks.
        List<Path> inputs = new ArrayList<>(List.of(tool, manifest));
        inputs.addAll(files(res));
        inputs.addAll(files(assets));
        String resKey = digest(names(mainAars), inputs);
        Path apk = android.resolve("resources.ap_");
        // Returns early only if the key matches and both outputs still exist; none of the
        // generation or sync below runs then.
        if (stampOk("res", resKey) && Files.exists(apk) && Files.exists(gen.resolve(APP_PACKAGE.replace('.', '/') + "/R.java"))) return;

        // A TreeMap keeps the write order deterministic.
        Map<String, String> out = new TreeMap<>(); // generated files: relative path -> content
        List<String> libPackages = new ArrayList<>();
        Path libRes = android.resolve("lib-res");
        // Cleared every run so that resources from an AAR that has since been removed are not
        // linked again.
        deleteTree(libRes);
        List<Path> resDirs = new ArrayList<>();
        // The project's own res goes first in the -S list, ahead of every library folder.
        if (Files.isDirectory(res)) resDirs.add(res);
        for (Path aar : mainAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile z = new ZipFile(aar.toFile())) {
                ZipEntry m = z.getEntry("AndroidManifest.xml");
                if (m != null) {
                    // Takes the first package="..." in the text manifest; an AAR without a
                    // manifest adds no package.
                    Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(z.getInputStream(m).readAllBytes(), StandardCharsets.UTF_8));
                    // A package named twice, or the app's own package, gets no separate R.
                    if (pm.find() && !libPackages.contains(pm.group(1)) && !pm.group(1).equals(APP_PACKAGE)) libPackages.add(pm.group(1));
                }
                Path dir = libRes.resolve(name);
                boolean any = false;
                for (ZipEntry e : Collections.list(z.entries())) {
                    String n = e.getName();
                    if (e.isDirectory() || !n.startsWith("res/")) continue;
                    String[] parts = n.split("/");
                    if (parts.length != 3 || aboveV29(parts[1])) continue;
                    byte[] data = z.getInputStream(e).readAllBytes();
                    // Only XML is rewritten; images and other binaries are copied byte for byte.
                    if (n.endsWith(".xml")) data = rewrite(new String(data, StandardCharsets.UTF_8), parts[1]).getBytes(StandardCharsets.UTF_8);
                    Path f = dir.resolve(parts[1]).resolve(parts[2]);
                    Files.createDirectories(f.getParent());
                    Files.write(f, data);
                    any = true;
                }
                // An AAR with no usable resources adds no -S folder.
                if (any) resDirs.add(dir);
            }
        }

        // aapt writes R.java into a scratch dir; only changed files are copied into gen (keeps javac incremental)
        Path rDir = android.resolve("r");
        // R.java is always regenerated into an emptied folder, so a stale file cannot be read
        // below.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        // -m makes aapt write R.java under package folders, which the path in rPath relies on;
        // --auto-add-overlay lets later -S folders add new resources instead of only overriding.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", FRAMEWORK, "-J", rDir.toString(), "-F", apk.toString()));
        for (Path d : resDirs) { cmd.add("-S"); cmd.add(d.toString()); }
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        // The merged output is read to the end before waitFor, so a full pipe cannot stall aapt.
        String aaptOut = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            System.err.println(aaptOut);
            throw new IllegalStateException("aapt failed");
        }
        String rPath = APP_PACKAGE.replace('.', '/') + "/R.java";
        // nested classes open (not final) so that each library's R can extend them; ids stay constants
        String r = Files.readString(rDir.resolve(rPath)).replace("public static final class ", "public static class ");
        out.put(rPath, r);
        // Matches the text after the replace, giving names such as id, layout and string.
        Matcher nm = Pattern.compile("public static class (\\w+) \\{").matcher(r);
        List<String> nested = new ArrayList<>();
        while (nm.find()) nested.add(nm.group(1));
        List<String> rPackages = new ArrayList<>(libPackages);
        rPackages.addAll(Arrays.asList(EXTRA_R));
        // R classes that the libraries' code reads but whose AAR manifest names another package (e.g. uCrop inside pictureselector)
        Path refs = android.resolve("r-packages.txt");
        // Blank lines, packages already listed and the app package are skipped, so each package
        // gets one R.
        if (Files.exists(refs)) for (String pkg : Files.readAllLines(refs)) if (!pkg.isEmpty() && !rPackages.contains(pkg) && !pkg.equals(APP_PACKAGE)) rPackages.add(pkg);
        for (String pkg : rPackages) {
            StringBuilder sb = new StringBuilder("package " + pkg + ";\n\n/** Generated: this library's resources, as linked into the app. */\npublic final class R {\n");
            // For package a.b and nested id this writes "public static final class id extends
            // com.garrotec.lyjy.R.id {}".
            for (String n : nested) sb.append("    public static final class ").append(n).append(" extends ").append(APP_PACKAGE).append(".R.").append(n).append(" {}\n");
            out.put(pkg.replace('.', '/') + "/R.java", sb.append("}\n").toString());
        }

        // Bindings reads layouts only from the project's res, not from the AARs.
        Bindings.generate(res.resolve("layout"), out);

        // sync gen with out
        Set<Path> keep = new HashSet<>();
        for (Map.Entry<String, String> e : out.entrySet()) {
            Path f = gen.resolve(e.getKey());
            keep.add(f);
            byte[] b = e.getValue().getBytes(StandardCharsets.UTF_8);
            // Unchanged files are not rewritten, so their timestamps stay put.
            if (Files.exists(f) && Arrays.equals(Files.readAllBytes(f), b)) continue;
            Files.createDirectories(f.getParent());
            Files.write(f, b);
        }
        // Deletes any file in gen not produced this run, such as the binding of a deleted layout.
        for (Path f : files(gen)) if (!keep.contains(f)) Files.delete(f);
        // Stamped only after aapt and the sync succeed, so a failure reruns the whole stage next
        // time.
        stamp("res", resKey);
        log("linked res of " + (resDirs.size()) + " folders, " + rPackages.size() + " library R classes, bindings written");
    }

    /** aapt v1 rejects some newer library XML: rewrite it. */
    static String rewrite(String s, String folder) {
        // For example, <id name="a"/> becomes <item type="id" name="a"/>. The format is stripped
        // from android: attrs. <dimen name="w">50%</dimen> becomes a fraction item.
        if (folder.startsWith("values")) {
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            s = s.replaceAll("<attr format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
            s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<%]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        }
        // Applied to every XML folder, so each id that is referenced is also declared.
        return s.replace("\"@id/", "\"@+id/");
    }

    /**
     * "values-v31" and "layout-night-v30" return true; "drawable-v21" and "values-v29" return
     * false. Folders without -v<digits> are never dropped.
     */
    static boolean aboveV29(String folder) {
        Matcher m = Pattern.compile("-v(\\d+)(-|$)").matcher(folder);
        return m.find() && Integer.parseInt(m.group(1)) > 29;
    }

    /**
     * Matches a whole internal name or descriptor such as "Lcom/x/R$id;" or "com/x/R$layout", with
     * group 1 being "com/x". Nested names must be lowercase.
     */
    static final Pattern R_REF = Pattern.compile("L?([a-zA-Z0-9_/]+)/R\\$[a-z]+;?");

    static void unpackClasses(Path aar, Path dest, Set<String> rRefs) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream jar = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry je; (je = jar.getNextEntry()) != null; ) {
                            if (je.isDirectory() || !je.getName().endsWith(".class") || je.getName().startsWith("META-INF/")) continue;
                            Path f = dest.resolve(je.getName());
                            Files.createDirectories(f.getParent());
                            String n0 = je.getName();
                            // Classes under these prefixes are scanned for R references but never
                            // have names rewritten.
                            boolean rename = !n0.startsWith("androidx/") && !n0.startsWith("android/") && !n0.startsWith("com/google/android/material/");
                            // readAllBytes reads only the current jar entry, since ZipInputStream
                            // stops at each entry's end.
                            Files.write(f, constantPool(jar.readAllBytes(), rename, rRefs));
                        }
                    }
                }
            }
        }
    }

    /** Old support-library names used by some served AARs (smartrefresh 2.0.5, okdownload) and their androidx homes. */
    static final String[][] JETIFY = {
            {"android/support/annotation/", "androidx/annotation/"},
            {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
            {"android/support/v4/view/", "androidx/core/view/"},
            {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
            {"android/support/v4/content/", "androidx/core/content/"},
            {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
            {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"}};

    /** Notes the library R packages that the class reads (into rRefs); if rename, rewrites its
     *  constant-pool strings from support-library names to androidx ones. */
    static byte[] constantPool(byte[] b, boolean rename, Set<String> rRefs) throws IOException {
        // ISO-8859-1 maps each byte to one char, so this searches the raw bytes. Classes that
        // never mention android/support/ are left untouched.
        rename &= new String(b, StandardCharsets.ISO_8859_1).contains("android/support/");
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bo = new ByteArrayOutputStream(b.length + 256);
        DataOutputStream out = new DataOutputStream(bo);
        // The header and the pool count are copied first; entries are numbered 1 to count-1, which
        // is why the loop starts at 1.
        out.writeInt(in.readInt()); // magic
        out.writeInt(in.readInt()); // versions
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1: {
                    // readUTF and writeUTF use the class-file length-prefixed form, and the new
                    // length is recomputed, so a longer androidx name stays valid.
                    String u = in.readUTF();
                    // Entries are tried in order, so the ViewPager line wins over the general
                    // v4/view/ one. For example,
                    // android/support/v4/view/ViewPager$OnPageChangeListener becomes
                    // androidx/viewpager/widget/ViewPager$OnPageChangeListener.
                    if (rename) for (String[] m : JETIFY) u = u.replace(m[0], m[1]);
                    Matcher rm = R_REF.matcher(u);
                    // The framework's own android.R is not recorded.
                    if (rm.matches() && !rm.group(1).equals("android")) rRefs.add(rm.group(1).replace('/', '.'));
                    out.writeUTF(u);
                    break;
                }
                // Class, String, MethodType, Module and Package entries hold one 2-byte index;
                // MethodHandle adds a kind byte.
                case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
                case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
                // Integer, Float, the member and interface refs, Dynamic and InvokeDynamic are
                // four bytes each.
                case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
                // Long and Double use two pool slots, so the index skips one.
                case 5: case 6: out.writeLong(in.readLong()); i++; break;
                default: throw new IOException("bad constant pool tag " + tag);
            }
        }
        // Without renaming the copy is discarded and the original array returned; the walk above
        // served only to fill rRefs.
        if (!rename) return b;
        // The rest of the class refers to the pool by index, not offset, so it is copied unchanged
        // even when strings grew.
        in.transferTo(out);
        out.flush();
        return bo.toByteArray();
    }

    // ---- small helpers ----
    static void log(String s) { System.out.println("[android] " + s); }

    /**
     * Non-recursive and sorted. A missing folder yields an empty list.
     */
    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Recursive, regular files only, sorted so that digest sees them in a stable order.
     */
    static List<Path> files(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    /**
     * Each AAR enters as name:size; for example, a.aar of 120 bytes gives "a.aar:120;". Its
     * contents are not read.
     */
    static String names(List<Path> aars) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path p : aars) sb.append(p.getFileName()).append(':').append(Files.size(p)).append(';');
        return sb.toString();
    }

    /**
     * Hashes the head, then each path string followed by its bytes; a missing file contributes its
     * path alone, so deleting it still changes the key.
     */
    static String digest(String head, List<Path> inputs) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        md.update(head.getBytes(StandardCharsets.UTF_8));
        for (Path p : inputs) {
            md.update(p.toString().getBytes(StandardCharsets.UTF_8));
            if (Files.exists(p)) md.update(Files.readAllBytes(p));
        }
        return HexFormat.of().formatHex(md.digest());
    }

    /**
     * A missing stamp counts as a mismatch.
     */
    static boolean stampOk(String name, String key) throws IOException {
        Path f = android.resolve(name + ".stamp");
        return Files.exists(f) && Files.readString(f).equals(key);
    }

    static void stamp(String name, String key) throws IOException {
        Files.writeString(android.resolve(name + ".stamp"), key);
    }

    /**
     * Reverse order removes children before their folders, which Files.delete requires.
     */
    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /** View binding classes, as the Android build writes them, from res/layout. */
    static class Bindings {
        static final String PKG = APP_PACKAGE + ".databinding";
        /**
         * Bare tags that viewType maps into android.view.
         */
        static final Set<String> VIEW_PKG = Set.of("View", "ViewGroup", "ViewStub", "TextureView", "SurfaceView");

        /**
         * Namespace awareness is needed for getAttributeNS. An ignored layout is left out of
         * roots, so an <include> of it yields no field either.
         */
        static void generate(Path layoutDir, Map<String, String> out) throws Exception {
            Map<String, Element> roots = new TreeMap<>();
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            for (Path p : list(layoutDir, ".xml")) {
                Element root = f.newDocumentBuilder().parse(p.toFile()).getDocumentElement();
                if ("true".equals(root.getAttributeNS("http://schemas.android.com/tools", "viewBindingIgnore"))) continue;
                roots.put(p.getFileName().toString().replaceAll("\\.xml$", ""), root);
            }
            for (Map.Entry<String, Element> e : roots.entrySet())
                out.put(PKG.replace('.', '/') + "/" + className(e.getKey()) + ".java", write(e.getKey(), e.getValue(), roots));
        }

        /**
         * "activity_main" gives "ActivityMainBinding"; "item-2x" gives "Item2xBinding".
         */
        static String className(String layout) {
            StringBuilder sb = new StringBuilder();
            for (String part : layout.split("[^a-zA-Z0-9]")) if (!part.isEmpty()) sb.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            return sb.append("Binding").toString();
        }

        /**
         * "btn_ok_text" gives "btnOkText". The first part is kept as is, so "Title_bar" gives
         * "TitleBar".
         */
        static String fieldName(String id) {
            StringBuilder sb = new StringBuilder();
            for (String part : id.split("[^a-zA-Z0-9]")) {
                if (part.isEmpty()) continue;
                sb.append(sb.length() == 0 ? part : Character.toUpperCase(part.charAt(0)) + part.substring(1));
            }
            return sb.toString();
        }

        /**
         * "TextView" gives android.widget.TextView and "a.B$C" gives a.B.C. A <view class="...">
         * uses its class attribute, and <fragment> is typed as View.
         */
        static String viewType(Element el) {
            String tag = el.getTagName();
            if (tag.equals("view") && el.hasAttribute("class")) tag = el.getAttribute("class");
            if (tag.contains(".")) return tag.replace('$', '.');
            if (VIEW_PKG.contains(tag) || tag.equals("view") || tag.equals("fragment")) return "android.view." + (tag.equals("view") || tag.equals("fragment") ? "View" : tag);
            if (tag.equals("WebView")) return "android.webkit.WebView";
            return "android.widget." + tag;
        }

        static String idRef(String attr) {
            // "@+id/x" / "@id/x" -> R.id.x ; "@android:id/x" -> android.R.id.x
            if (attr.startsWith("@android:id/") || attr.startsWith("@+android:id/")) return "android.R.id." + attr.substring(attr.indexOf('/') + 1);
            // Everything after the slash becomes the field, with dots made underscores: "@+id/a.b"
            // gives R.id.a_b.
            return "R.id." + attr.substring(attr.indexOf('/') + 1).replace('.', '_');
        }

        /**
         * Each field is {type, name, id expression, kind}, and the kind picks how bind obtains the
         * view.
         */
        static String write(String layout, Element root, Map<String, Element> all) {
            String cls = className(layout);
            boolean merge = root.getTagName().equals("merge");
            String rootType = merge ? "android.view.View" : viewType(root);
            List<String[]> fields = new ArrayList<>(); // type, name, id ref, kind(view|include|includeMerge)
            Set<String> seen = new HashSet<>();
            collect(root, all, fields, seen);
            StringBuilder sb = new StringBuilder();
            sb.append("// Generated from res/layout/").append(layout).append(".xml by tools/AndroidBuild.java\n");
            sb.append("package ").append(PKG).append(";\n\n");
            sb.append("import android.view.LayoutInflater;\nimport android.view.View;\nimport android.view.ViewGroup;\n");
            sb.append("import androidx.viewbinding.ViewBinding;\nimport ").append(APP_PACKAGE).append(".R;\n\n");
            sb.append("public final class ").append(cls).append(" implements ViewBinding {\n");
            sb.append("  private final ").append(rootType).append(" rootView;\n");
            for (String[] fl : fields) sb.append("  public final ").append(fl[0]).append(' ').append(fl[1]).append(";\n");
            sb.append("\n  private ").append(cls).append("(").append(rootType).append(" rootView");
            for (String[] fl : fields) sb.append(", ").append(fl[0]).append(' ').append(fl[1]);
            sb.append(") {\n    this.rootView = rootView;\n");
            for (String[] fl : fields) sb.append("    this.").append(fl[1]).append(" = ").append(fl[1]).append(";\n");
            sb.append("  }\n\n  @Override\n  public ").append(rootType).append(" getRoot() {\n    return rootView;\n  }\n\n");
            // A merge layout has no root view of its own: it is inflated into parent, which must
            // be non-null, and the parent is what gets bound.
            if (merge) {
                sb.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent) {\n");
                sb.append("    if (parent == null) throw new NullPointerException(\"parent\");\n");
                sb.append("    inflater.inflate(R.layout.").append(layout).append(", parent);\n    return bind(parent);\n  }\n\n");
            } else {
                sb.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater) {\n    return inflate(inflater, null, false);\n  }\n\n");
                sb.append("  public static ").append(cls).append(" inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {\n");
                // Inflates without attaching, so layout params come from parent, then adds the
                // view only when asked.
                sb.append("    View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n");
                sb.append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
            }
            sb.append("  public static ").append(cls).append(" bind(View rootView) {\n");
            for (String[] fl : fields) {
                String v = fl[1];
                switch (fl[3]) {
                    case "root": // an <include> may give the root another id: the root is the root
                        sb.append("    ").append(fl[0]).append(' ').append(v).append(" = (").append(fl[0]).append(") rootView;\n");
                        break;
                    case "includeMerge":
                        // A merged layout's views sit directly in this tree, so the include is
                        // bound against rootView itself.
                        sb.append("    ").append(fl[0]).append(' ').append(v).append(" = ").append(fl[0]).append(".bind(rootView);\n");
                        break;
                    case "include":
                        // The index in fields makes each temporary name unique within bind.
                        String tmp = "include" + fields.indexOf(fl);
                        sb.append("    View ").append(tmp).append(" = rootView.findViewById(").append(fl[2]).append(");\n");
                        sb.append("    if (").append(tmp).append(" == null) throw missing(\"").append(v).append("\");\n");
                        sb.append("    ").append(fl[0]).append(' ').append(v).append(" = ").append(fl[0]).append(".bind(").append(tmp).append(");\n");
                        break;
                    default:
                        sb.append("    ").append(fl[0]).append(' ').append(v).append(" = rootView.findViewById(").append(fl[2]).append(");\n");
                        sb.append("    if (").append(v).append(" == null) throw missing(\"").append(v).append("\");\n");
                }
            }
            // A non-merge root is cast to the root tag's type; a merge root stays a plain View.
            sb.append("    return new ").append(cls).append("(").append(merge ? "rootView" : "(" + rootType + ") rootView");
            for (String[] fl : fields) sb.append(", ").append(fl[1]);
            sb.append(");\n  }\n\n  private static NullPointerException missing(String name) {\n");
            sb.append("    return new NullPointerException(\"Missing required view with ID: \" + name);\n  }\n}\n");
            return sb.toString();
        }

        /**
         * Walks the tree depth first in document order. When two ids give the same field name,
         * only the first is kept.
         */
        static void collect(Element el, Map<String, Element> all, List<String[]> fields, Set<String> seen) {
            String id = el.getAttributeNS("http://schemas.android.com/apk/res/android", "id");
            String tag = el.getTagName();
            // An id on a <merge> element is ignored, since a merge produces no view.
            if (!id.isEmpty() && !tag.equals("merge")) {
                String name = fieldName(id.substring(id.indexOf('/') + 1));
                if (seen.add(name)) {
                    if (tag.equals("include")) {
                        String inc = el.getAttribute("layout");
                        // "@layout/item_head" gives "item_head"; an include of a layout not in the
                        // map adds no field.
                        inc = inc.substring(inc.indexOf('/') + 1);
                        Element incRoot = all.get(inc);
                        if (incRoot != null) {
                            boolean m = incRoot.getTagName().equals("merge");
                            fields.add(new String[]{className(inc), name, idRef(id), m ? "includeMerge" : "include"});
                        }
                    } else {
                        // Only the document element has the Document as its parent, so it alone
                        // gets kind root.
                        fields.add(new String[]{viewType(el), name, idRef(id), el.getParentNode() instanceof Document ? "root" : "view"});
                    }
                }
            }
            for (Node n = el.getFirstChild(); n != null; n = n.getNextSibling())
                if (n instanceof Element) collect((Element) n, all, fields, seen);
        }
    }
}
