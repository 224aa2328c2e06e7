/*
 * Walks every word of every parsed sentence and fills the analysis model through its editor. Nouns
 * become entities. A verb with a "subject" link becomes a method on the subject's entity, and each
 * other word the verb links to becomes an entity influenced by that method. The edits sit between
 * the editor's updationStartedSignal and readySignal, and the heuristic records itself on the use
 * case.
 */
package ucot.heuristic;

import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

import ucot.Messages;
import ucot.ModuleProperties;
import ucot.exceptions.BadPropertyValueException;
import ucot.model.AnalyzeModel;
import ucot.model.ModelEditor;
import ucot.parser.Link;
import ucot.parser.ParsedData;
import ucot.parser.Sentence;
import ucot.parser.Word;

/**
 * Implementation of the Heuristic developed by Abbott
 *
 */
public class AbbottsHeuristic extends ModuleProperties implements HeuristicInterface {

	public static final String name = "Abbott's heuristic";	

	private Logger logger = Logger.getLogger("ucot.parser");
	
	@Override
	public void doHeuristic(ParsedData data, AnalyzeModel ansmodel) throws Exception {
		// If either argument is null, nothing runs, not even the editor signals.
		if(ansmodel != null && data != null) {
			ansmodel.getEditor().updationStartedSignal();
			data.getUseCase().setHeuristic(this);
			
			ModelEditor editor = ansmodel.getEditor();
			for(Sentence s : data.getSentences()) {
				logger.fine(Messages.getFormatedMessage("Heuristic.PARSING_SENTENCE_LOG_MESSAGE", s));
				for(Word word :  s.getWords()) {
					String basicForm = word.getBasicForm();
					String wordClass = word.getWordClass();
	                
					// A word with an empty basic form is skipped before the class checks, so it
					// never becomes an entity or a method.
					if(basicForm.length() == 0) continue;
					
					// A noun only adds its entity, and continue keeps it out of the verb branch.
					if(wordClass.equals("noun")) {
                        if(!editor.containsEntity(basicForm)) {
                        	editor.addEntity(basicForm);
                        }
                        continue;
                    }
					
					if(wordClass.equals("verb")) {
						Word subject = word.getLinked("subject");
						// A verb without a "subject" link adds nothing.
						if(subject != null) {
							String entityName = subject.getBasicForm();
							
							if(!editor.containsEntity(entityName)) {
								editor.addEntity(entityName);
							}
	                        
							String methodName = word.getBasicForm();
							// The contains checks add each entity and each method once. For
							// example, two sentences whose verb has basic form "save" and subject
							// "user" give one method "save" on "user".
							if(!editor.containsMethod(entityName,methodName)) {
	                            editor.addMethod(entityName, methodName);
							}
							
                            List<Link> links = word.getLinks();
                            for(Link link :  links) {
                                Word to = link.getTo();
                                // A link that points to the subject word is skipped, so the
                                // subject is not recorded as influenced by its own method.
                                if(!subject.equals(to)) {
                                    if(!editor.containsEntity(to.getBasicForm())) {
                                        editor.addEntity(to.getBasicForm());
                                    }
                                    editor.addEntityInfluenceByMethod(subject.getBasicForm(), word.getBasicForm(), to.getBasicForm());
                            	}
                            }
						}
					}
				}
			}
			ansmodel.getEditor().readySignal();
		}
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return getName();
	}

	/**
	 * Nothing to apply.
	 */
	@Override
	public void applyProperties() throws BadPropertyValueException {
	}

	@Override
	public Properties loadDefaultProperties() {
		// No defaults are added beyond those from ModuleProperties.
		Properties result = super.loadDefaultProperties();
		
		return result; 
	}
}
