/*
 * Logs each Updation that an AnalyzeModel reports to its observers as one info record on the
 * "ucot.model" logger, and keeps every logged Updation in a list. The record holds the update
 * type, the data type and the references as a bracketed, comma-separated list.
 */
package ucot.core;

import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;
import java.util.logging.Logger;

import ucot.model.AnalyzeModel;
import ucot.model.Updation;

public class AnalyzeModelLogger implements Observer
{
    //===========================================================
    // private fields
    //===========================================================
    private Logger logger = Logger.getLogger("ucot.model");
    private List <Updation> updations = new Vector < Updation > ();

    //===========================================================
    // public methods
    //===========================================================

    /** Observes the {@link AnalyzeModel}
     * @param obs observable
     * @param arg notification objekt e.g <code>Updation</code>
     */
    public void update(Observable obs, Object arg)
    {
        // Notifications from any other observable, or carrying anything other than an Updation,
        // are ignored without logging.
        if (!(obs instanceof AnalyzeModel)) return;
        if (!(arg instanceof Updation)) return;

        Updation updation = (Updation) arg;
        String [] references = updation.getReferences();
        StringBuffer stringBuffer = new StringBuffer();

        stringBuffer.append("[");
        for (String str : references)
        {
            stringBuffer.append(str).append(",");
        }
        // Drops the trailing comma. With no references the buffer holds only "[" and is left
        // alone, giving "[]"; references {"a","b"} give "[a,b," and then "[a,b]".
        if (stringBuffer.length() > 1) stringBuffer.setLength(stringBuffer.length()-1);
        stringBuffer.append("]");

        logger.info(updation.getType()+" "+updation.getDataType()+ " "+stringBuffer.toString());
        updations.add(updation);
    }
}
