/*
 * Output module that does nothing: output writes no file, the property methods are no-ops, and
 * getProperties and loadDefaultProperties each return a new, empty Properties object on every
 * call.
 */
package ucot.output;

import java.io.IOException;
import java.net.URL;
import java.util.Properties;

import ucot.exceptions.BadPropertyValueException;
import ucot.model.AnalyzeModel;

public class DummyOutput implements OutputInterface{

	@Override
	public void output(AnalyzeModel analyzeModel, URL url) throws IOException {
	}

	@Override
	public String getName() {
		return "Dummy Output";
	}

	@Override
	public Properties getProperties() {
		return new Properties();
	}

	@Override
	public void setProperties(Properties props) {
		
	}

	@Override
	public void applyProperties() throws BadPropertyValueException {
		
	}

	@Override
	public void saveProperties() throws IOException {
		
	}

	@Override
	public void loadProperties() throws IOException {
		
	}

	@Override
	public Properties loadDefaultProperties() {
		return new Properties();
	}

	@Override
	public String getFileExtension() {
		// Empty, since this module produces no file.
		return "";
	}

}
