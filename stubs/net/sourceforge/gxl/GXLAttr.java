/*
 * Replacement for the GXL Java library (net.sourceforge.gxl), which no package registry serves.
 * It holds only the members that ucot.output.GXLOutput calls, and writes and reads plain GXL XML.
 */
package net.sourceforge.gxl;

public class GXLAttr extends GXLElement {

	public GXLAttr(String name, GXLElement value) {
		super("attr");
		setAttribute("name", name);
		if (value != null)
			add(value);
	}
}
