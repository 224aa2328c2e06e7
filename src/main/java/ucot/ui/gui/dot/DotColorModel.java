/*
 * Maps each ColorModel choice to a fixed set of Graphviz color names for edges, fills and fonts.
 * The private constructors only store the strings. Each private factory builds one palette and
 * records which ColorModel it came from. The two public color overloads choose a factory by enum
 * constant or by constant name, and return a new instance on every call.
 */
package ucot.ui.gui.dot;

public class DotColorModel {
    private static final ColorModel DEFAULT_COLOR = ColorModel.BLACK_ON_WHITE;

    /**
     * Each constructor overwrites these empty strings, so every instance returned by the factories
     * has real color names.
     */
    private String edgeColor = "";
    private String fillColor = "";
    private String fontColor = "";
    /**
     * Set by each factory right after construction rather than through a constructor, so only
     * factory-made instances have it.
     */
    private ColorModel model;

    private DotColorModel(String edgeColor, String fillColor, String fontColor) {
        this.edgeColor = edgeColor;
        this.fillColor = fillColor;
        this.fontColor = fontColor;
    }

    /**
     * The draw color serves as both edge and font color; for example green() yields edge
     * forestgreen, fill chartreuse, font forestgreen.
     */
    private DotColorModel(String drawColor, String fillColor) {
        this(drawColor, fillColor, drawColor);
    }

    public String getEdgeColor() {
        return edgeColor;
    }

    public String getFillColor() {
        return fillColor;
    }

    public String getFontColor() {
        return fontColor;
    }

    /**
     * Returns the enum constant's name, such as "BLUE", which color(String) accepts back to
     * rebuild the same palette.
     */
    public String getModel() {
        return model.toString();
    }

    private static DotColorModel blue() {
        DotColorModel result = new DotColorModel("dodgerblue", "lightblue");
        result.model = ColorModel.BLUE;
        return result;
    }

    private static DotColorModel green() {
        DotColorModel result = new DotColorModel("forestgreen", "chartreuse");
        result.model = ColorModel.GREEN;
        return result;
    }

    private static DotColorModel blackOnWhite() {
        DotColorModel result = new DotColorModel("black", "white");
        result.model = ColorModel.BLACK_ON_WHITE;
        return result;
    }

    private static DotColorModel whiteOnBlack() {
        DotColorModel result = new DotColorModel("white", "black");
        result.model = ColorModel.WHITE_ON_BLACK;
        return result;
    }

    private static DotColorModel red() {
        DotColorModel result = new DotColorModel("firebrick", "tomato");
        result.model = ColorModel.RED;
        return result;
    }

    /**
     * The default branch maps any constant without its own case to black on white.
     */
    public static DotColorModel color(ColorModel colorModel) {
        switch (colorModel) {
        case BLACK_ON_WHITE:
            return blackOnWhite();
        case WHITE_ON_BLACK:
            return whiteOnBlack();
        case GREEN:
            return green();
        case BLUE:
            return blue();
        case RED:
            return red();
        default:
            return blackOnWhite();
        }
    }

    /**
     * The name must match a constant exactly, since Enum.valueOf is case-sensitive: "GREEN" gives
     * the green palette, while "green" throws IllegalArgumentException and falls back to black on
     * white.
     */
    public static DotColorModel color(String colorModel) {
        try {
            return color(ColorModel.valueOf(colorModel));
        } catch (IllegalArgumentException e) {
            return color(DEFAULT_COLOR);
        }
    }
    
    public enum ColorModel {
        BLACK_ON_WHITE, WHITE_ON_BLACK, GREEN, BLUE, RED
    }
}
