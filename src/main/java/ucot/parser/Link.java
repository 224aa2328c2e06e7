package ucot.parser;

/**
 * Klasse für den Link zwischen zwei <code>Word</code>-Objekten.
 */
public class Link {
	/**
	 * Der Name des Links
	 */
	private String name;
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Konstruktor
	 * @param name Der Name des Links
	 * @param to Das Wort, welches verlinkt wird
	 */
	public Link(String name, Word to)
	{
		// Name and target are stored exactly as given; neither is checked for null.
		super();
		this.name = name;
		this.to = to;
	}
	
	/**
	 * Das verlinkte Wort
	 */
	private Word to;
	
	public Word getTo() {
		return to;
	}

	public void setTo(Word to) {
		this.to = to;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		// Throws a NullPointerException if the target word is null.
		return getName() + " = " + to.getBasicForm();
	}
}
