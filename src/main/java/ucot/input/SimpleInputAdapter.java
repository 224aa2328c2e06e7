package ucot.input;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Properties;

import ucot.ModuleProperties;
import ucot.exceptions.BadPropertyValueException;

/**
 * Read/Writes a file in a very simple format.
 * <br>
 * The format looks like this:
 * <br>
 * [name]			The [name] tells that next is the name of a usecase.<br>
 * Name of a usecase<br>
 * [steps]			The [steps] takes that next are the steps of the usecase. Every single step is separated only by a new line.<br>
 * Step 1<br>
 * Step 2<br>
 * Step 3<br>
 * ...
 * <br>
 *
 */
public class SimpleInputAdapter extends ModuleProperties implements InputInterface {
	
	public static final String name = "Simple input adapter";

	public String getName() {
		return name;
	}

	public UseCaseCollection read(URL filetoanalyze) throws IOException {
		// collection of usecases
		UseCaseCollection ucs = new UseCaseCollection();
		BufferedReader reader = null;
		
		try {
			// The reader is closed even if reading fails.
			reader = new BufferedReader(new InputStreamReader(filetoanalyze.openStream()));
			readUseCases(reader, ucs, filetoanalyze);
			ucs.resolveSubUseCases(true);
		} finally {
			if (reader != null)
				reader.close();
		}
		
		return ucs;
	}
	
	public void readUseCases(BufferedReader in, UseCaseCollection ucs, URL filetoanalyze) throws IOException {
		if(in == null || ucs == null || filetoanalyze == null)
			return;
		UseCase use = null;
		// ready() is used as the end-of-input test; a null result from readUseCase is ignored by
		// addUseCase.
		while (in.ready()) {
			use = readUseCase(in, filetoanalyze);
			ucs.addUseCase(use);
		}
	}

	public UseCase readUseCase(BufferedReader in, URL filetoanalyze) throws IOException {
		// Bytes that can be read after a mark and still reset to it; a line longer than this
		// cannot be pushed back.
		final int size = 500;
		UseCase usecase = new UseCase();
		// Every use case read from the file carries the file's URL, however it ends.
		usecase.setUrl(filetoanalyze);
		boolean inside = false;
		boolean insideSteps = false;
		boolean nextIsName = false;
		boolean nextIsId = false;
		
		String line;
		
		while (in.ready()) {
			// Each line is marked so that a bracket header where text was expected can be pushed
			// back for the next use case.
			in.mark(size);
			
			line = in.readLine().trim();
			
			// After [name] or [id] the next non-empty line is the value; a line starting with "["
			// ends this use case as null.
			if (nextIsName && (line.length() > 0)) {
				if (line.startsWith("[")) {
					in.reset();
					return null;
				}
				
				usecase.setName(line);
				nextIsName = false;
				continue;
			} else if (nextIsId && (line.length() > 0)) {
				if (line.startsWith("[")) {
					in.reset();
					return null;
				}
				usecase.setId(line);
				nextIsId = false;
				continue;	
			}
				
			
			
			
			// Lines before [name] are skipped.
			if (!inside) {
				nextIsName = line.trim().equalsIgnoreCase("[name]");

				if (nextIsName)
					inside = true;
				
				continue;
			}
			
			// [id] only counts before [steps]; after it the line would be a step header.
			if (line.equalsIgnoreCase("[id]") && !insideSteps)
				nextIsId = true;
			else if (line.equalsIgnoreCase("[steps]"))
				insideSteps = true;	
			else if (line.equalsIgnoreCase("[end]")) {
				return usecase;
			} else if (insideSteps && line.length() > 0) {
				if (line.startsWith("[")) {
					// The next header ends the steps as [end] does, and is read again by the
					// next use case.
					in.reset();
					return usecase;
				}
				// Once in [steps], any non-empty line that does not start with "[" is a step.
				usecase.addStep(parseStep(line));
			}			
		}
		
		// Input ended without [end]; the partly filled use case is still returned.
		return usecase;
	}
	
	private UseCaseStep parseStep(String line) {
		if (line == null)
			return null;
		
		UseCaseStep step = new UseCaseStep(line, null);
		
		final int dot = line.lastIndexOf(".");
		
		// check if this step leads to a e sub use case. if not, abort.
		final int end = line.lastIndexOf(")");
		// Takes the last parenthesised part: "Pay (u7)" gives id "u7" and step text "Pay ".
		final int begin = line.lastIndexOf("(") + 1;
		
		// No sub use case when the brackets are missing or reversed, or when a dot follows the
		// closing bracket.
		if (end < 0 || begin < 1 || begin > end || dot > end)
			return step;
		
		// save content and remove it from step
		step.setSubUseCaseId(line.substring(begin, end));
		// The text before "(" remains, including any trailing space.
		step.setStep(line.substring(0, begin - 1));
		
		return step;
	}
	
	/**
	 * Files with .txt extension can be read
	 */
	public boolean canRead(URL filetext) {
		// Only the extension decides whether this adapter is offered the file.
		if (filetext.getFile().toLowerCase().endsWith(".txt"))
			return true;
		return false;
	}

	/**
	 * Returns the name of the input
	 */
	public String toString() {
		return getName();
	}

	@Override
	public Properties loadDefaultProperties() {
		Properties result = super.loadDefaultProperties();

		return result; 
	}

	@Override
	public void applyProperties() throws BadPropertyValueException {
    	// Nothing to apply
	}	
}
