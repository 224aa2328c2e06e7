/*
 * Holds two palettes, one for ordinary graph elements and one for highlighted ones, and turns them
 * into Graphviz DOT attribute strings. Both palettes come from DotColorModel.color, so an unknown
 * name falls back to black on white. The constructors route through changeColor and
 * changeHighlight, so both fields are set before any getter runs. The default highlight is blue
 * and the default normal palette is black on white.
 */
package ucot.ui.gui.dot;

import java.awt.Color;

import ucot.ui.gui.dot.DotColorModel.ColorModel;

public class DotColorTheme {
    /**
     * Replaced as a whole by changeColor; it supplies the node colors, the graph background and
     * the AWT background color.
     */
    private DotColorModel normal;
    private DotColorModel highlight;

    private static final ColorModel DEFAULT_HIGHLIGHT = ColorModel.BLUE;
    private static final ColorModel DEFAULT_COLOR = ColorModel.BLACK_ON_WHITE;

    /**
     * Accepts the names returned by getColor, such as "RED"; any other string yields black on
     * white.
     */
    public void changeColor(String color) {
        normal = DotColorModel.color(color);
    }

    public void changeColor(ColorModel color) {
        normal = DotColorModel.color(color);
    }

    public void changeHighlight(String highlight) {
        this.highlight = DotColorModel.color(highlight);
    }

    public void changeHighlight(ColorModel highlight) {
        this.highlight = DotColorModel.color(highlight);
    }

    /**
     * Sets both palettes through the change methods, so the rules for the public setters also
     * apply at construction.
     */
    public DotColorTheme(ColorModel color, ColorModel highlight) {
        changeColor(color);
        changeHighlight(highlight);
    }

    public DotColorTheme(ColorModel color) {
        this(color, DEFAULT_HIGHLIGHT);
    }

    public DotColorTheme() {
        this(DEFAULT_COLOR);
    }

    /**
     * With the default blue highlight this gives style="filled", color="dodgerblue",
     * fillcolor="lightblue", fontcolor="dodgerblue".
     */
    public String getHighlightedColorString() {

        return new StringBuilder()
                .append("style=\"filled\", color=\"")
                .append(highlight.getEdgeColor())
                .append("\", fillcolor=\"")
                .append(highlight.getFillColor())
                .append("\", fontcolor=\"")
                .append(highlight.getFontColor())
                .append("\"")
                .toString();
    }

    /**
     * Only the normal fill is used, so black on white gives bgcolor="white".
     */
    public String getBackgroundColorString() {
        return new StringBuilder()
                .append("bgcolor=\"").append(normal.getFillColor()).append("\"")
                .toString();
    }

    public String getNormalColorString() {
        return new StringBuilder()
                .append("style=\"filled\", color=\"")
                .append(normal.getEdgeColor())
                .append("\", fillcolor=\"")
                .append(normal.getFillColor())
                .append("\", fontcolor=\"")
                .append(normal.getFontColor())
                .append("\"")
                .toString();
    }

    public String getColorString(boolean isHighlighted) {
        if (isHighlighted) {
            return getHighlightedColorString();
        }

        return getNormalColorString();
    }

    public String getColor() {
        return normal.getModel();
    }

    public String getHighlight() {
        return highlight.getModel();
    }

    /**
     * Matches the normal fill name against five AWT constants. With the fills the palettes
     * produce, only white and black match; for example GREEN's chartreuse reaches the final return
     * and gives white.
     */
    public Color getBackgroundColorAsJavaObject() {
        if (normal.getFillColor().equalsIgnoreCase("white")) {
            return Color.WHITE;
        } else if (normal.getFillColor().equalsIgnoreCase("black")) {
            return Color.BLACK;
        } else if (normal.getFillColor().equalsIgnoreCase("red")) {
            return Color.RED;
        } else if (normal.getFillColor().equalsIgnoreCase("green")) {
            return Color.GREEN;
        } else if (normal.getFillColor().equalsIgnoreCase("blue")) {
            return Color.BLUE;
        }

        return Color.WHITE;
    }
}
