package ucot;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Gives the user-visible texts of UCOT from the message bundle
 * <code>ucot/messages.properties</code>.
 */
public class Messages {

	private static final String BUNDLE_NAME = "ucot.messages"; //$NON-NLS-1$

	/**
	 * The bundle is loaded once, when the class is first used. If ucot.messages cannot be found,
	 * that load fails and every call here throws.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private Messages() {
	}

	/**
	 * Returns the text of the key; a key missing from the bundle comes back as !key!.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key shows up as !key! in the interface instead of throwing.
			return '!' + key + '!';
		}
	}

	/**
	 * Fills the {0}, {1}... places of the pattern with the arguments.
	 */
	public static String formatMessage(String pattern, Object... args) {
		// MessageFormat treats a single quote as an escape, so a pattern must write '' to show
		// one.
		return MessageFormat.format(pattern, args);
	}

	/**
	 * Fills the text of the key with the arguments.
	 */
	public static String getFormatedMessage(String key, Object... args) {
		return formatMessage(getString(key), args);
	}
}
