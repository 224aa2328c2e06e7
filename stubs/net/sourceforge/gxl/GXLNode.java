/*
 * Replacement for the GXL Java library (net.sourceforge.gxl), which no package registry serves.
 * It holds only the members that ucot.output.GXLOutput calls, and writes and reads plain GXL XML.
 */
package net.sourceforge.gxl;

public class GXLNode extends GXLElement {

	public GXLNode(String id) {
		super("node");
		setID(id);
	}
}
