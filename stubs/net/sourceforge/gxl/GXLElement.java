/*
 * Replacement for the GXL Java library (net.sourceforge.gxl), which no package registry serves.
 * It holds only the members that ucot.output.GXLOutput calls, and writes and reads plain GXL XML.
 */
package net.sourceforge.gxl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A GXL element: its tag, its XML attributes, its child elements and, for values, its text.
 */
public class GXLElement {

	final String tag;

	private final Map<String, String> attributes = new LinkedHashMap<String, String>();

	private final List<GXLElement> children = new ArrayList<GXLElement>();

	String text;

	GXLElement(String tag) {
		this.tag = tag;
	}

	public void setAttribute(String name, String value) {
		attributes.put(name, value);
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}

	public void setID(String id) {
		setAttribute("id", id);
	}

	public void add(GXLElement child) {
		children.add(child);
	}

	public int getChildCount() {
		return children.size();
	}

	public GXLElement getChildAt(int index) {
		return children.get(index);
	}

	Element toDOM(Document document) {
		Element element = document.createElement(tag);
		for (Map.Entry<String, String> attribute : attributes.entrySet())
			element.setAttribute(attribute.getKey(), attribute.getValue());
		if (text != null)
			element.setTextContent(text);
		for (GXLElement child : children)
			element.appendChild(child.toDOM(document));
		return element;
	}

	static GXLElement fromDOM(Element element) {
		GXLElement result;
		switch (element.getTagName()) {
		case "gxl": result = new GXLGXL(); break;
		case "graph": result = new GXLGraph(null); break;
		case "node": result = new GXLNode(null); break;
		case "edge": result = new GXLEdge(null, null); break;
		case "attr": result = new GXLAttr(null, null); break;
		case "tup": result = new GXLTup(); break;
		case "string": result = new GXLString(element.getTextContent()); break;
		case "bool": result = new GXLBool(Boolean.parseBoolean(element.getTextContent().trim())); break;
		default: result = new GXLElement(element.getTagName());
		}
		result.attributes.clear();
		for (int i = 0; i < element.getAttributes().getLength(); i++) {
			Node attribute = element.getAttributes().item(i);
			result.setAttribute(attribute.getNodeName(), attribute.getNodeValue());
		}
		NodeList nodes = element.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i) instanceof Element)
				result.add(fromDOM((Element) nodes.item(i)));
		return result;
	}

	/**
	 * The opening tag with its attributes, e.g. &lt;graph id="G" edgemode="directed"&gt;.
	 */
	public String toString() {
		StringBuilder sb = new StringBuilder("<").append(tag);
		for (Map.Entry<String, String> attribute : attributes.entrySet())
			sb.append(' ').append(attribute.getKey()).append("=\"").append(attribute.getValue()).append('"');
		return sb.append('>').toString();
	}
}
