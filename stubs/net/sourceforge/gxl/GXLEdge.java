/*
 * Replacement for the GXL Java library (net.sourceforge.gxl), which no package registry serves.
 * It holds only the members that ucot.output.GXLOutput calls, and writes and reads plain GXL XML.
 */
package net.sourceforge.gxl;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * An edge between two nodes; from and to are written with the nodes' ids at the time of writing.
 */
public class GXLEdge extends GXLElement {

	private final GXLNode source;

	private final GXLNode target;

	public GXLEdge(GXLNode source, GXLNode target) {
		super("edge");
		this.source = source;
		this.target = target;
	}

	public void setAttr(String name, GXLElement value) {
		add(new GXLAttr(name, value));
	}

	Element toDOM(Document document) {
		Element element = super.toDOM(document);
		if (source != null)
			element.setAttribute("from", source.getAttribute("id"));
		if (target != null)
			element.setAttribute("to", target.getAttribute("id"));
		return element;
	}
}
