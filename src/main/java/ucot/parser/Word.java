package ucot.parser;

import java.util.List;
import java.util.Vector;

/**
 * Repräsentation eines Wortes in der ParsedData-Struktur
 */
public class Word {
	/**
	 * Die Grundform des Wortes
	 */
	private String basicForm;
	
	
	/**
	 * Das Original des Wortes
	 */
	private String original;
	
	
	/**
	 * Die Wortklasse
	 */
	private String wordClass;
	
	/**
	 * Die Liste der verlinkten Worte
	 */
	private List<Link> links;
	
	/**
	 * Der Konstruktor
	 * @param basicForm Die Basisform des Wortes 
	 * @param wordClass Die Wortklasse
	 */
	public Word(String basicForm, String wordClass)
	{
		super();
		this.basicForm = basicForm;
		// The original form starts equal to the basic form and stays unchanged when setBasicForm
		// is called later.
		this.original = basicForm;
		this.wordClass = wordClass;
		links = new Vector<Link>();		
	}
	
	/**
	 * Hinzufügen eines Links
	 * @param l	Der anzufügende Link
	 */
	public void addLink(Link l)
	{
		this.links.add(l);
	}
	
	/**
	 * Gibt die Liste aller Links zurück
	 * @return
	 */
	public List<Link> getLinks()
	{
		// Returns a copy of the list, so adding to it does not add links to the word.
		List<Link> ret = new Vector<Link>();
		ret.addAll(links);
		return ret;
	}

	/**
	 * Gibt die Liste aller Links zurück, die einen bestimmten Namen haben
	 * @param name Der Name, nach welchem gesucht werden soll
	 * @return
	 */
	public List<Link> getLinks(String name)
	{
		List<Link> ret = new Vector<Link>();

		for (Link link: links)
		{
			// Throws a NullPointerException if a stored link has a null name.
			if (link.getName().equals(name))
			{
				ret.add(link);
			}
		}
		
		return ret;
	}
	
	/**
	 * Gibt den Ersten gefundenen Link mit dem Namen name zurück
	 * @param name
	 * @return
	 */
	public Link getLink(String name)
	{
		// Gives the earliest added link with that name, or null if none exists.
		List<Link> links = getLinks(name);

		if (links.size() > 0)
		{
			return (Link) links.get(0);
		}
		return null;
	}

	/**
	 * Gibt das Wort zurück, welches über einen Link mit dem Namen name erreichbar ist
	 * @param name
	 * @return
	 */
	public Word getLinked(String name)
	{
		Link link = getLink(name);
		return (link == null) ? null : link.getTo();
	}
	
	/**
	 * Hiermit kann ein bestimmter Link wieder entfernt werden 
	 * @param l
	 * 	Der zu entfernende Link
	 * @return
	 * 	true, wenn der Link im Word war oder entfernt wurde, false wenn der Link nicht im
	 * 	Word war.
	 */
	public boolean RemoveLink(Link l)
	{
		// Removes only the first occurrence, found by equals; Link does not override it, so this
		// is reference identity.
		return this.links.remove(l);
	}
	
	
	/**
	 * Gibt die Grundform des Wortes zurück
	 * @return
	 */
	public String getBasicForm() {
		return basicForm;
	}

	/**
	 * Setzt die Grundform des Wortes
	 * @param basicForm
	 */
	public void setBasicForm(String basicForm) {
		this.basicForm = basicForm;
	}

	/**
	 * Gibt die Wortklasse zurück
	 * @return
	 */
	public String getWordClass() {
		return wordClass;
	}


	/**
	 * Setzt die Wortklasse
	 * @param wordClass
	 */
	public void setWordClass(String wordClass) {
		this.wordClass = wordClass;
	}


	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
				
		buffer.append(this.basicForm + " (" + this.wordClass);
		
		// Links are listed only when present, e.g. "opens (verb [subject = user, object = file])".
		if (links.size() > 0)
		{
			buffer.append(" " + links);
		}
		
		buffer.append(")");

		return buffer.toString();
	}

	/**
	 * Gibt des Originalwort zurück
	 * @return
	 */
	public String getOriginal() {
		return original;
	}
	
	/**
	 * Setzt des Originalwort
	 * @param original
	 */
	public void setOriginal(String original) {
		this.original = original;
	}
}
