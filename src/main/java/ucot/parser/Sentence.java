package ucot.parser;

import java.util.List;
import java.util.Vector;

/**
 * Repräsentation eines Satzes in der ParsedData-Struktur
 */
public class Sentence {
	/**
	 * Die Liste der Worte
	 */
	private List<Word> words;
	
	
	/**
	 * Der Konstruktor
	 */
	public Sentence()
	{
		// Words keep their insertion order, which SimpleParser relies on to find subject,
		// predicate and object by index.
		words = new Vector<Word>();
	}
	
	
	
	
	/**
	 * Fügt ein Wort an
	 * @param word
	 */
	public void addWord(Word word)
	{
		this.words.add(word);
	}
	
	/**
	 * Gibt die Liste der Worte zurück
	 * @return
	 */
	public List<Word> getWords()
	{
		// Returns a copy of the list, so callers can change it without altering the sentence. The
		// words themselves are shared.
		List<Word> ret = new Vector<Word>();
		ret.addAll(words);
		return ret;
	}
	
	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("{SENTENCE: ");
		for (Word word: words)
		{
			buffer.append("(");
			buffer.append(word);
			buffer.append(") ");
		}		
		buffer.append("}");
		return buffer.toString();
	}
}
