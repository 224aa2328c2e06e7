package ucot.parser;

import ucot.ModulePropertyInterface;
import ucot.input.UseCase;

/**
 * Diese Schnittstelle stellt die Grundlage für UCOT-Parser dar. Ein Parser 
 * erhält als Input ein UseCase-Objekt und erzeugt daraus ein ParsedData-
 * Objekt.
 * 
 * Auf dem ParsedData-Objekt können Transformationen ausgeführt werden. Die
 * Schnittstelle des ParsedData-Objekts ist zwischen allen UCOT-Parsern
 * identisch.
 */
public interface ParserInterface extends ModulePropertyInterface {
	
	/**
	 * Konstante für ein Noun
	 */
	public final static String NOUN = "noun";
	
	/**
	 * Konstante für ein Verb
	 */
	public final static String VERB = "verb";

	/**
	 * Konstante für ein Subject
	 */
	public final static String SUBJECT = "subject";

	/**
	 * Konstante für ein Object
	 */
	public final static String OBJECT = "object";
	
	/**
	 * Die Methode ist die Hauptmethode eines UCOT-Parsers. Der Parser erhält 
	 * eine UseCase und erzeugt daraus ein ParsedData-Objekt
	 * @param usecase Die UseCase, welche geparst werden soll
	 * @return Das ParsedData-Objekt
	 */
	public ParsedData parse(UseCase usecase) throws Exception;
	
	/**
	 * Liefert den Namen des Parsers zurück
	 * @return Der Name des Parsers
	 */
	public String getName();	
}
