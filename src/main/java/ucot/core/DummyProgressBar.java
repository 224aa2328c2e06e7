/*
 * Implements ProgressBarInterface with methods that do nothing, so code can report progress where
 * no bar is shown. The setters discard their arguments and the getters report fixed values.
 */
package ucot.core;

import ucot.ui.ProgressBarInterface;

public class DummyProgressBar implements ProgressBarInterface
{

    //===========================================================
    // public methods
    //===========================================================

    public void setValue(int i)
    {

    }

    public void setVisible(boolean b)
    {

    }

    public void setMinimum(int i)
    {

    }

    public void setMaximum(int i)
    {

    }

    public void setString(String s)
    {

    }

    /**
     * Every numeric getter returns 0 and getString returns null, whatever was set before.
     */
    public double getPercentageComplete()
    {
        return 0;
    }

    public int getMaximum()
    {
        return 0;
    }

    public int getMinimum()
    {
        return 0;
    }

    public int getValue()
    {
        return 0;
    }

    public String getString()
    {
        return null;
    }
}
