/*
 * Replacement for the GXL Java library (net.sourceforge.gxl), which no package registry serves.
 * It holds only the members that ucot.output.GXLOutput calls, and writes and reads plain GXL XML.
 */
package net.sourceforge.gxl;

public class GXLBool extends GXLElement {

	public GXLBool(boolean value) {
		super("bool");
		text = String.valueOf(value);
	}
}
