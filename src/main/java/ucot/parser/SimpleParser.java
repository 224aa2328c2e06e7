/*
 * Turns each use-case step into a three-word sentence by splitting the step text at commas: the
 * subject noun, then the verb, then the object noun. The verb gets SUBJECT and OBJECT links to the
 * other two words. Only steps that yield all three words are kept.
 */
package ucot.parser;

import java.util.Properties;
import java.util.StringTokenizer;

import ucot.ModuleProperties;
import ucot.exceptions.BadPropertyValueException;
import ucot.input.UseCase;

/**
 * Kleiner einfacher Inputparser des UCOT-Frameworks
 *
 */
public class SimpleParser extends ModuleProperties implements ParserInterface {

	@Override
	public ParsedData parse(UseCase usecase) {
		if (usecase == null)
		{
			return null;
		}
		
		ParsedData pd = new ParsedData();
		pd.setUseCase(usecase);
		usecase.setParser(this);
		
		StringTokenizer st = null;
		Sentence sentence = null;
		Word word = null;
		Word subj = null;
		Word pred = null;
		Word obj = null;
		int i;
		int count = 0;
		String wordClass = NOUN;
		
		for (i=0; i < usecase.getStepCount(); i++)
		{
			st = new StringTokenizer(usecase.getStep(i).getStep(), ",");
			sentence = new Sentence();
			
			for (count = 0; st.hasMoreTokens() && count <= 2; count++)
			{
				wordClass = NOUN;
				if (count == 1)
				{
					wordClass = VERB;
				}
				// Each token is trimmed and loses every period, so "PIN." becomes "PIN". The loop
				// stops after three tokens, so any further tokens are ignored.
				word = new Word(st.nextToken().trim().replace(".", ""), wordClass);				
				sentence.addWord(word);				
			}
			
			if (count > 2)
			{
				// getWords returns a new list of the same Word objects, so links added to pred
				// appear in the stored sentence.
				subj = (Word) sentence.getWords().get(0);
				pred = (Word) sentence.getWords().get(1);
				obj = (Word) sentence.getWords().get(2);				
			}
			
			if (subj != null && pred != null && obj != null)
			{
				pred.addLink(new Link(SUBJECT, subj));
				pred.addLink(new Link(OBJECT, obj));
				pd.addSentence(sentence);
			}
				
			// These are cleared for each step, so a later step with fewer than three tokens cannot
			// reuse the previous step's words and be added.
			subj = null;
			pred = null;
			obj = null;
		}
		
		return pd;
	}
	
	/**
	 * @see ucot.parser.ParserInterface#getName()
	 */
	public String getName() {
		return "Simple input parser";
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		return this.getName();
	}
	
	/**
	 * @see ucot.ModuleProperties#loadDefaultProperties()
	 */
	public Properties loadDefaultProperties() {
		Properties result = super.loadDefaultProperties();
		return result;
	}

	/**
	 * @see ucot.ModuleProperties#applyProperties()
	 */
	public void applyProperties() throws BadPropertyValueException {
	}
}
