/*
 * Placeholder parser: parse ignores the use case and always returns null instead of parsed data.
 */
package ucot.parser;

import ucot.ModuleProperties;
import ucot.input.UseCase;

public class DummyParser extends ModuleProperties implements ParserInterface{

	public ParsedData parse(UseCase usecase) throws Exception
	{
		return null;
	}

	@Override
	public String getName() {
		return "Dummy Parser";
	}
}
