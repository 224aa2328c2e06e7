package ucot.parser;

import ucot.ModulePropertyInterface;
import ucot.input.UseCase;

/**
 * Diese Schnittstelle stellt die Grundlage fr UCOT-Parser dar. Ein Parser 
 * erhlt als Input ein UseCase-Objekt und erzeugt daraus ein ParsedData-
 * Objekt.
 * 
 * Auf dem ParsedData-Objekt knnen Transformationen ausgefhrt werden. Die
 * Schnittstelle des ParsedData-Objekts ist zwischen allen UCOT-Parsern
 * identisch.
 */
public interface ParserInterface extends ModulePropertyInterface {
	
	/**
	 * Konstante fr ein Noun
	 */
	public final static String NOUN = "noun";
	
	/**
	 * Konstante fr ein Verb
	 */
	public final static String VERB = "verb";

	/**
	 * Konstante fr ein Subject
	 */
	public final static String SUBJECT = "subject";

	/**
	 * Konstante fr ein Object
	 */
	public final static String OBJECT = "object";
	
	/**
	 * Die Methode ist die Hauptmethode eines UCOT-Parsers. Der Parser erhlt 
	 * eine UseCase und erzeugt daraus ein ParsedData-Objekt
	 * @param usecase Die UseCase, welche geparst werden soll
	 * @return Das ParsedData-Objekt
	 */
	public ParsedData parse(UseCase usecase) throws Exception;
	
	/**
	 * Liefert den Namen des Parsers zurck
	 * @return Der Name des Parsers
	 */
	public String getName();	
}
