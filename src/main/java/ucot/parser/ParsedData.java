package ucot.parser;

import java.util.List;
import java.util.Vector;

import ucot.input.UseCase;

/**
 * Strutur zur Repräsentation der Ausgabe eines Parsers
 * 
 */
public class ParsedData {
	/**
	 * Die Liste der Sätze
	 */
	private List<Sentence> sentences;
	
	/**
	 * Der Konstruktor
	 */
	public ParsedData()
	{
		// Starts with no sentences and no use case.
		sentences = new Vector<Sentence>();
		usecase = null;
	}
	
	/**
	 * Die Usecase, auf der dieses Objekt basiert
	 */
	private UseCase usecase;
	
	/**
	 * Setzt die Usecase, auf der dieses Objekt basiert
	 * @param usecase
	 */
	public void setUseCase(UseCase usecase)
	{
		this.usecase = usecase;
	}
	
	/**
	 * Gibt die Usecase zurück
	 * @return
	 */
	public UseCase getUseCase()
	{
		return this.usecase;
	}
		
	/**
	 * Fügt einen Satz hinzu
	 * @param sentence
	 */
	public void addSentence(Sentence sentence)
	{
		sentences.add(sentence);
	}
	
	/**
	 * Gibt die Liste der Sätze zurück
	 * @return
	 */
	public List<Sentence> getSentences()
	{
		// Returns a copy of the list, so changes to the returned list do not reach this object.
		// The Sentence objects inside are shared.
		Vector<Sentence> ret = new Vector<Sentence>();
		ret.addAll(this.sentences);
		return ret;
	}
	
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("ParsedData:\n");
		for (Sentence sentence: sentences)
		{
			buffer.append(sentence);
			buffer.append("\n");
		}		
		return buffer.toString();
	}
	
	/**
	 * Gibt den ursprünglichen Text zurück
	 * @return
	 */
	public String getOriginal()
	{
		// Each word is followed by one space and each sentence by a newline, so every line ends
		// with a trailing space.
		StringBuffer buffer = new StringBuffer();

		for (Sentence sentence: sentences)
		{
			for(Word word : sentence.getWords()) 
			{
				buffer.append(word.getOriginal());
				buffer.append(" ");
			}
			buffer.append("\n");
		}
		
		return buffer.toString();
	}
}
