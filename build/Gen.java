// ViewBinding-style generator: `java Gen.java <res/layout dir> <app package> <output source dir>`
// For each res/layout/foo_bar.xml (a <merge> root too, bound to its parent) writes <pkg>.databinding.FooBarBinding with a public final field per android:id view,
// getRoot(), static inflate(LayoutInflater), inflate(LayoutInflater, ViewGroup, boolean) and bind(View);
// plus androidx.viewbinding.ViewBinding/ViewBindings, which the bindings implement/use.
import java.nio.file.*;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.*;

/**
 * main writes the two androidx.viewbinding classes first, then one binding source per layout file:
 * collect gathers the views that have ids, in document order, and render turns them into Java
 * text.
 */
public class Gen {
  /**
   * type is the Java type of the generated field, name its camelCase name, id the raw id used for
   * R.id, and include the included layout's name, or null for a plain view.
   */
  record Field(String type, String name, String id, String include) {}

  public static void main(String[] a) throws Exception {
    // a[0] is the layout directory, a[1] the app package and a[2] the source root; for package
    // com.example the bindings land in <root>/com/example/databinding.
    Path layouts = Path.of(a[0]), out = Path.of(a[2]).resolve(a[1].replace('.', '/') + "/databinding");
    String pkg = a[1];
    Files.createDirectories(out);
    // androidx.databinding:viewbinding is on Google's repository only: emit its two tiny classes (AARs such as Pdf-Viewer need them)
    Path vb = Path.of(a[2], "androidx/viewbinding"); Files.createDirectories(vb);
    Files.writeString(vb.resolve("ViewBinding.java"), "package androidx.viewbinding;\n\npublic interface ViewBinding { android.view.View getRoot(); }\n");
    // findChildViewById searches below each direct child, so a view that only the root itself
    // matches is never returned; render's bind therefore handles the root's own id separately.
    Files.writeString(vb.resolve("ViewBindings.java"), """
        package androidx.viewbinding;

        public final class ViewBindings {
          private ViewBindings() {}
          public static <T extends android.view.View> T findChildViewById(android.view.View rootView, int id) {
            if (!(rootView instanceof android.view.ViewGroup g)) return null;
            for (int i = 0; i < g.getChildCount(); i++) { T v = g.getChildAt(i).findViewById(id); if (v != null) return v; }
            return null;
          }
        }
        """);
    try (var files = Files.list(layouts)) {
      for (Path f : files.filter(p -> p.toString().endsWith(".xml")).sorted().toList()) {
        // The file name becomes the class name, e.g. activity_main.xml gives ActivityMainBinding.
        String layout = f.getFileName().toString().replace(".xml", ""), cls = camel(layout, true) + "Binding";
        // The factory is not namespace-aware by default, so getAttribute("android:id") in idOf
        // matches the attribute by its literal prefixed name.
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile()).getDocumentElement();
        boolean merge = root.getTagName().equals("merge");
        List<Field> fields = new ArrayList<>();
        collect(root, fields, new HashSet<>());
        Files.writeString(out.resolve(cls + ".java"), render(pkg, cls, layout, merge ? "android.view.View" : viewType(root.getTagName()), fields, idOf(root), merge));
      }
    }
  }

  static void collect(Element e, List<Field> fields, Set<String> seen) {
    String id = idOf(e);
    if (id != null && seen.add(id)) {
      boolean inc = e.getTagName().equals("include");
      String incLayout = inc ? e.getAttribute("layout").replace("@layout/", "") : null;
      fields.add(new Field(inc ? camel(incLayout, true) + "Binding" : viewType(e.getTagName()), camel(id, false), id, incLayout));
    }
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element c) collect(c, fields, seen);
  }

  static String idOf(Element e) {
    String v = e.getAttribute("android:id");
    return v.startsWith("@+id/") ? v.substring(5) : v.startsWith("@id/") ? v.substring(4) : null;
  }

  /**
   * A dotted tag is already a full class name and is kept. Fragment tags get plain View, and any
   * other bare tag is taken to be in android.widget.
   */
  static String viewType(String tag) {
    if (tag.contains(".")) return tag;
    return switch (tag) {
      case "View", "ViewStub", "SurfaceView", "TextureView", "ViewGroup" -> "android.view." + tag;
      case "WebView" -> "android.webkit.WebView";
      case "fragment", "FragmentContainerView" -> "android.view.View";
      default -> "android.widget." + tag;
    };
  }

  /**
   * Drops empty parts between underscores and upper-cases each part's first letter, keeping the
   * rest as written: tab_subject gives TabSubject, or tabSubject when upper is false.
   */
  static String camel(String s, boolean upper) {
    StringBuilder b = new StringBuilder();
    for (String part : s.split("_")) if (!part.isEmpty()) b.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
    return upper || b.length() == 0 ? b.toString() : Character.toLowerCase(b.charAt(0)) + b.substring(1);
  }

  static String render(String pkg, String cls, String layout, String rootType, List<Field> fields, String rootId, boolean merge) {
    StringBuilder s = new StringBuilder("package " + pkg + ".databinding;\n\nimport " + pkg + ".R;\n\n");
    s.append("public final class ").append(cls).append(" implements androidx.viewbinding.ViewBinding {\n  private final ").append(rootType).append(" rootView_;\n");
    for (Field f : fields) s.append("  public final ").append(f.type).append(' ').append(f.name).append(";\n");
    s.append("\n  private ").append(cls).append("(").append(rootType).append(" rootView_");
    for (Field f : fields) s.append(", ").append(f.type).append(' ').append(f.name);
    s.append(") {\n    this.rootView_ = rootView_;\n");
    for (Field f : fields) s.append("    this.").append(f.name).append(" = ").append(f.name).append(";\n");
    s.append("  }\n\n  @Override public ").append(rootType).append(" getRoot() { return rootView_; }\n\n");
    // A merge layout has no root of its own: inflate attaches its children straight to parent, and
    // bind uses parent as the root. Otherwise the view is inflated without attaching and is added
    // only when attachToParent is true.
    if (merge) s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent) {\n")
     .append("    inflater.inflate(R.layout.").append(layout).append(", parent);\n    return bind(parent);\n  }\n\n");
    else s.append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater) { return inflate(inflater, null, false); }\n\n")
     .append("  public static ").append(cls).append(" inflate(android.view.LayoutInflater inflater, android.view.ViewGroup parent, boolean attachToParent) {\n")
     .append("    android.view.View root = inflater.inflate(R.layout.").append(layout).append(", parent, false);\n")
     .append("    if (attachToParent) parent.addView(root);\n    return bind(root);\n  }\n\n");
    s.append("  public static ").append(cls).append(" bind(android.view.View rootView_) {\n");
    for (Field f : fields) {
      // findChildViewById cannot find the root by its own id, so that field is the root cast to
      // its type.
      if (f.id.equals(rootId)) { s.append("    ").append(f.type).append(' ').append(f.name).append(" = (").append(f.type).append(") rootView_;\n"); continue; }
      // An include is looked up as a plain View, null-checked, then wrapped by the included
      // binding's bind.
      String var = f.include != null ? f.name + "View" : f.name;
      s.append("    ").append(f.include != null ? "android.view.View" : f.type).append(' ').append(var)
       .append(" = androidx.viewbinding.ViewBindings.findChildViewById(rootView_, R.id.").append(f.id).append(");\n");
      s.append("    if (").append(var).append(" == null) throw new NullPointerException(\"Missing required view with ID: ").append(f.id).append("\");\n");
      if (f.include != null) s.append("    ").append(f.type).append(' ').append(f.name).append(" = ").append(f.type).append(".bind(").append(var).append(");\n");
    }
    // The arguments follow the order of fields, the same order used for the constructor parameters
    // above.
    s.append("    return new ").append(cls).append("((").append(rootType).append(") rootView_");
    for (Field f : fields) s.append(", ").append(f.name);
    return s.append(");\n  }\n}\n").toString();
  }
}
