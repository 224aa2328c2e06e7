package ucot.output;

import java.io.IOException;
import java.net.URL;

import ucot.ModulePropertyInterface;
import ucot.model.AnalyzeModel;

public interface OutputInterface extends ModulePropertyInterface{	
	/**
	 * Stellt die Hauptmethode der Schnittstelle dar, die die Ausgabe des Modells
	 * ermöglicht.
	 * @param analyzeModel
	 * 	Das Modell, welches ausgegeben werden soll.
	 * @param url
	 *  Das Zielfile.
	 * @throws IOException
	 *  Wenn das Zielfile nicht beschrieben werden konnte.
	 */
	public void output(AnalyzeModel analyzeModel, URL url) throws IOException;
	
	/**
	 * Display name of the output module.
	 */
	public String getName();

	/**
	 * File extension for the produced file. The shown implementations return it without a leading
	 * dot, and DummyOutput returns an empty string.
	 */
	public String getFileExtension();
}
