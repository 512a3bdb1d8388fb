// Merges the app's manifest with its libraries' manifests for aapt and Robolectric: copies their
// permissions and <application> children, merges the children of components that share a name
// (such as the <meta-data> under Firebase's ComponentDiscoveryService), replaces
// ${applicationId} and drops tools:* attributes.
// Usage: java ManifestMerge.java <package> <out.xml> <app manifest> <library manifests...>
import java.io.File;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ManifestMerge {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";
    static final String TOOLS = "http://schemas.android.com/tools";

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document app = factory.newDocumentBuilder().parse(new File(args[2]));
        Element root = app.getDocumentElement();
        Element application = first(root, "application");
        for (int i = 3; i < args.length; i++) {
            Element lib = factory.newDocumentBuilder().parse(new File(args[i])).getDocumentElement();
            for (Element e : children(lib)) {
                String tag = e.getTagName();
                if ((tag.equals("uses-permission") || tag.equals("permission")) && find(root, e) == null) {
                    root.insertBefore(app.importNode(e, true), application);
                }
            }
            Element libApplication = first(lib, "application");
            if (libApplication != null) merge(app, application, libApplication);
        }
        clean(root, args[0]);
        var transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(app), new StreamResult(new File(args[1])));
    }

    /** Adds each child of from to into, or merges it into the child of into that has its name. */
    static void merge(Document doc, Element into, Element from) {
        for (Element e : children(from)) {
            Element same = find(into, e);
            if (same == null) into.appendChild(doc.importNode(e, true));
            else merge(doc, same, e);
        }
    }

    /** The child of parent with the tag and android:name of e (for unnamed tags, the same tag). */
    static Element find(Element parent, Element e) {
        for (Element c : children(parent)) {
            if (c.getTagName().equals(e.getTagName())
                    && c.getAttributeNS(ANDROID, "name").equals(e.getAttributeNS(ANDROID, "name"))) {
                return c;
            }
        }
        return null;
    }

    static void clean(Element e, String pkg) {
        var attributes = e.getAttributes();
        for (int i = attributes.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attributes.item(i);
            if (TOOLS.equals(a.getNamespaceURI()) || "xmlns:tools".equals(a.getName())) {
                e.removeAttributeNode(a);
            } else {
                a.setValue(a.getValue().replace("${applicationId}", pkg));
            }
        }
        for (Element c : children(e)) clean(c, pkg);
    }

    static Element first(Element parent, String tag) {
        for (Element c : children(parent)) if (c.getTagName().equals(tag)) return c;
        return null;
    }

    static java.util.List<Element> children(Element parent) {
        var list = new java.util.ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) list.add((Element) nodes.item(i));
        }
        return list;
    }
}
