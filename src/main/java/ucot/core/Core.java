package ucot.core;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import ucot.Messages;
import ucot.ModuleProperties;
import ucot.exceptions.BadPropertyValueException;
import ucot.exceptions.FileFormatNotSupportedException;
import ucot.exceptions.UseCaseException;
import ucot.heuristic.AbbottsHeuristic;
import ucot.heuristic.DummyHeuristic;
import ucot.heuristic.HeuristicInterface;
import ucot.input.InputCollection;
import ucot.input.InputInterface;
import ucot.input.ProcessMLInputAdapter;
import ucot.input.SimpleInputAdapter;
import ucot.input.UseCase;
import ucot.input.UseCaseCollection;
import ucot.model.AnalyzeModel;
import ucot.model.object.ObjectAnalyzeModel;
import ucot.output.DummyOutput;
import ucot.output.GXLOutput;
import ucot.output.OutputInterface;
import ucot.parser.DummyParser;
import ucot.parser.ParsedData;
import ucot.parser.ParserInterface;
import ucot.parser.SimpleParser;
import ucot.ui.DummyUI;
import ucot.ui.ProgressBarInterface;
import ucot.ui.UIInterface;
import ucot.ui.gui.GUIUtils;
import ucot.ui.gui.GraphicalUI;
import ucot.utils.FileTools;
import ucot.utils.PropertiesTools;
import ucot.utils.StringTools;

/**
 * Core class. The whole application is one instance of class Core. Class
 * implements ControlInterface which is a gateway between UI and Core.
 * 
 * @see ControlInterface
 * @see UIInterface
 */
public class Core extends ModuleProperties implements ControlInterface {

	private static final String FILEFORMAT_NOT_SUPPORTED_ERROR = Messages
			.getString("FILEFORMAT_NOT_SUPPORTED");

	private static final String CANNOT_LOAD_FILES_ERROR = Messages
			.getString("CANNOT_LOAD_FILES");

	private static final String CANNOT_ADD_SELECTED_USE_CASE_ERROR = Messages
			.getString("Core.CANNOT_ADD_SELECTED_USE_CASE_ERROR");

	private static final String FILE_NOT_SAVED_ERROR = Messages
			.getString("Core.FILE_NOT_SAVED_ERROR");

	private static final String FILE_NOT_WRITABLE_ERROR = Messages
			.getString("FILE_NOT_WRITABLE");

	private static final String PLUGIN_NOT_COMPATIBLE_ERROR = Messages
			.getString("Core.PLUGIN_NOT_COMPATIBLE_ERROR");

	private static final String FILE_ALREADY_LOADED = Messages
			.getString("Core.FILE_ALREADY_LOADED_QUESTION");

	/**
	 * Stays empty until the constructor calls setRootDir.
	 */
	private String rootDir = "";

	/**
	 * Returns formated "file not found" string.
	 * 
	 * @param file
	 *            {@link java.net.URL} containing path to file
	 * @return "file not found" string for given path
	 */
	public static String getFileNotFoundMessage(URL file) {
		return Messages.getFormatedMessage("FILE_NOT_FOUND", file.getFile());
	}

	/**
	 * Collection of available input modules.
	 * 
	 * @see InputInterface
	 */
	private InputCollection inputs;

	/**
	 * Collection of loaded use cases.
	 */
	private UseCaseCollection useCases;

	/**
	 * AnalyzeModel with analyzes entites and relation created by heuristics.
	 */
	private AnalyzeModel analyzeModel;

	/**
	 * Available heuristic modules.
	 */
	private Vector<HeuristicInterface> heuristics;

	/**
	 * Available parser modules.
	 */
	private Vector<ParserInterface> parsers;

	/**
	 * Available output modules.
	 */
	private Vector<OutputInterface> outputs;

	/**
	 * Gateway to UI.
	 */
	private UIInterface userInterface;

	/**
	 * What module to use for parsing use cases.
	 */
	private ParserInterface currentParser;

	/**
	 * What module to use as an heuristic.
	 */
	private HeuristicInterface currentHeuristic;

	/**
	 * Progress bar showing progress of transformation.
	 */
	private ProgressBarInterface progressBar;

	/**
	 * One pending export. The defaults ensure a job never has a null output or model; url may stay
	 * null.
	 */
	private class OutputJob {
		private OutputInterface output = new DummyOutput();
		private URL url = null;
		private AnalyzeModel analyzeModel = new ObjectAnalyzeModel();

		OutputJob() {
		}
	}

	/**
	 * Output thread cycle controlling variable.
	 */
	private boolean running = true;

	/**
	 * Stack of Output jobs waiting for serialization.
	 */
	private Stack<OutputJob> outputJobStack = new Stack<OutputJob>();

	/**
	 * Thread executing the output.
	 */
	private Thread executingOutputThread = null;

	/**
	 * List of parsing threads.
	 */
	protected Vector<Runnable> parsingThreads = new Vector<Runnable>();

	private Logger logger;

	/**
	 * Constructor. Initializes basic variables, loads configuration and plugins
	 * and initializes logger.
	 */
	public Core() {
		inputs = new InputCollection();
		useCases = new UseCaseCollection();
		analyzeModel = new ObjectAnalyzeModel();
		heuristics = new Vector<HeuristicInterface>();
		parsers = new Vector<ParserInterface>();
		outputs = new Vector<OutputInterface>();
		userInterface = new DummyUI();
		currentParser = new DummyParser();
		currentHeuristic = new DummyHeuristic();
		progressBar = new DummyProgressBar();

		setRootDir();
		logger = Logger.getLogger("ucot.core");
		ConsoleHandler consoleHandler = new ConsoleHandler();
		consoleHandler.setLevel(Level.ALL);
		// All "ucot" loggers print through this one handler. Turning off parent handlers keeps
		// messages from also appearing through the root logger's console handler.
		Logger.getLogger("ucot").addHandler(consoleHandler);
		Logger.getLogger("ucot").setLevel(Level.ALL);
		Logger.getLogger("ucot").setUseParentHandlers(false);
		analyzeModel.addObserver(new AnalyzeModelLogger());

		System.out.println(Messages.getString("Core.LAUNCHING"));

		// add inputs
		inputs.add(new SimpleInputAdapter());
		inputs.add(new ProcessMLInputAdapter());

		outputs.add(new GXLOutput());

		heuristics.add(new AbbottsHeuristic());

		PluginLoader pluginLoader = new PluginLoader(this);

		// Each parser plugin needs a public constructor taking one String, which is given the
		// plugin's own directory path. Any plugin that fails to construct is logged and skipped,
		// and loading continues with the rest.
		@SuppressWarnings("rawtypes")
		Collection<Class> parserClasses = pluginLoader
				.getClasses(ParserInterface.class);
		@SuppressWarnings("rawtypes")
		Iterator<Class> iterator = parserClasses.iterator();
		while (iterator.hasNext()) {
			@SuppressWarnings("rawtypes")
			Class parserClass = iterator.next();
			ParserInterface parser;
			try {
				@SuppressWarnings("rawtypes")
				Class[] stringType = { String.class };
				parser = (ParserInterface) parserClass.getConstructor(
						stringType).newInstance(
						new File(pluginLoader.getPluginDir(), pluginLoader
								.getDirNameForPlugin(parserClass)).toString());
				parsers.add(parser);
			} catch (IllegalArgumentException e) {
				logger.warning(Messages.formatMessage(
						PLUGIN_NOT_COMPATIBLE_ERROR, parserClass
								.getCanonicalName()));
				logger.warning(StringTools.exceptionStackTrace(e));
			} catch (SecurityException e) {
				logger.warning(Messages.formatMessage(
						PLUGIN_NOT_COMPATIBLE_ERROR, parserClass
								.getCanonicalName()));
				logger.warning(StringTools.exceptionStackTrace(e));
			} catch (InstantiationException e) {
				logger.warning(Messages.formatMessage(
						PLUGIN_NOT_COMPATIBLE_ERROR, parserClass
								.getCanonicalName()));
				logger.warning(StringTools.exceptionStackTrace(e));
			} catch (IllegalAccessException e) {
				logger.warning(Messages.formatMessage(
						PLUGIN_NOT_COMPATIBLE_ERROR, parserClass
								.getCanonicalName()));
				logger.warning(StringTools.exceptionStackTrace(e));
			} catch (InvocationTargetException e) {
				logger.warning(Messages.formatMessage(
						PLUGIN_NOT_COMPATIBLE_ERROR, parserClass
								.getCanonicalName()));
				logger.warning(StringTools.exceptionStackTrace(e));
			} catch (NoSuchMethodException e) {
				logger.warning(Messages.formatMessage(
						PLUGIN_NOT_COMPATIBLE_ERROR, parserClass
								.getCanonicalName()));
				logger.warning(StringTools.exceptionStackTrace(e));
			}
		}

		// The built-in parser is added after the plugins, so when the configured parser is not
		// found, applyProperties falls back to the first plugin parser if any is loaded.
		parsers.add(new SimpleParser());

		// The graphical UI must exist before properties are loaded and applied, since both steps
		// include the user interface.
		userInterface = new GraphicalUI(this);

		try {
			this.loadProperties();
		} catch (IOException e) {
			// A failed load does not stop startup; it is logged only at the finest level.
			logger.finest(StringTools.exceptionStackTrace(e));
		}

		try {
			this.applyProperties();
		} catch (BadPropertyValueException e) {
			// Bad or unknown values do not stop startup. By then applyProperties has already
			// applied every module it could and fallen back where needed.
			logger.severe(Messages.getFormatedMessage(
					"Core.CONFIGURATION_FILE_CORRUPTED_ERROR",
					PropertiesTools.propertiesURL));
		}

		logger.info(Messages.getString("Core.INITIALIZED"));
	}

	/**
	 * Entry point. Creates the application core.
	 * 
	 * @see Core#Core()
	 * @param args
	 */
	public static void main(String[] args) {
		new Core();
	}

	private void setRootDir() {
		// The class resource looks like "file:/opt/app/ucot.jar!/ucot/core/Core.class" when run
		// from a jar, or "/opt/app/classes/ucot/core/Core.class" from a directory. Cutting at the
		// package path leaves "file:/opt/app/ucot.jar!" or "/opt/app/classes".
		String rootDir = getClass().getResource("Core.class").getFile();
		rootDir = rootDir.substring(0, rootDir.indexOf("/ucot/core/Core.class"));
		if (rootDir.startsWith("file:")) {
			try {
				URL url = new URL(rootDir);
				// Decoding turns escapes such as %20 back into characters, so paths with spaces
				// work.
				rootDir = URLDecoder.decode(url.getPath());
			} catch (MalformedURLException e) {
				e.printStackTrace();
				// The fallback drops the leading "file:" and the trailing "!" by hand.
				rootDir = rootDir.substring(5, rootDir.length() - 1);
			}
			// For a jar, the root is the directory holding it, "/opt/app" in the example above.
			rootDir = rootDir.substring(0, rootDir.lastIndexOf('/'));
		} else {
			// For a class directory, the root is its parent.
			rootDir += "/..";
		}
		this.rootDir = rootDir;
	}

	/**
	 * Returns rootDir of application.
	 * 
	 * @return rootDir of application
	 */
	public String getRootDir() {
		return rootDir;
	}

	/**
	 * Saves properties and shuts the system down.
	 */
	public void shutdown() {
		try {
			// Properties are saved before exit. A save failure is shown, but the exit still
			// happens.
			this.saveProperties();
		} catch (IOException e) {
			userInterface.printError(Messages.formatMessage(
					FILE_NOT_WRITABLE_ERROR, PropertiesTools.propertiesURL));
			logger.warning(StringTools.exceptionStackTrace(e));
		}
		inputs = null;
		useCases = null;
		analyzeModel = null;
		heuristics = null;
		parsers = null;
		outputs = null;
		currentParser = null;
		currentHeuristic = null;
		System.exit(0);
	}

	/**
	 * Loads use cases from file specified by url.
	 * 
	 * @param url
	 *            containing name of file to parse
	 * @see ControlInterface#loadUseCases(URL)
	 */
	public void loadUseCases(URL url) {
		// if use case filename is already used, ask user
		List<URL> urls = useCases.getURLs();
		// Loading a URL that is already loaded asks the user first. Any answer but yes keeps the
		// existing use cases untouched. Yes drops them before rereading, so the file is never
		// present twice.
		if (urls.contains(url)) {
			int returnValue = GUIUtils.questionDialog(null, Messages
					.formatMessage(FILE_ALREADY_LOADED, url.getFile()));
			if (returnValue != JOptionPane.YES_OPTION) {
				return;
			}
			useCases.removeFromUrl(url);
		}
		try {
			InputInterface input = inputs.getInputForUrl(url);
			useCases.merge(input.read(url));
			userInterface.useCasesLoaded();
		} catch (UseCaseException e) {
			this.userInterface.printError(e.getMessage());
			logger.warning(e.getMessage());
			logger.finest(StringTools.exceptionStackTrace(e));
		} catch (FileFormatNotSupportedException e) {
			this.userInterface.printError(e.getMessage());
			logger.warning(e.getMessage());
			logger.finest(StringTools.exceptionStackTrace(e));
		} catch (FileNotFoundException e) {
			this.userInterface.printError(e.getMessage());
			logger.warning(e.getMessage());
			logger.finest(StringTools.exceptionStackTrace(e));
		} catch (Exception e) {
			this.userInterface.printError(e.getMessage());
			logger.warning(e.getMessage());
			logger.warning(StringTools.exceptionStackTrace(e));
		}
	}

	/**
	 * Loads analyzeModel from the file specified by the url.
	 * 
	 * @param url
	 *            URL of the file to read analyzeModel from
	 * @throws IOException
	 *             Thrown when stream handling encounters an error.
	 */
	public void loadAnalyzeModel(URL url) throws IOException {
		// A null URL is ignored silently.
		if (url == null)
			return;

		File file = FileTools.toFile(url);
		// A missing file is thrown to the caller, while read and deserialization errors below are
		// shown in the UI and swallowed.
		if (!file.exists())
			throw new FileNotFoundException(Messages.formatMessage(Messages
					.getString("FILE_NOT_FOUND"), url.getFile()));

		try {
			URLConnection connection = url.openConnection();
			connection.connect();
			InputStream urlInputStream = null;
			ObjectInputStream objectInputStream = null;
			try {
				urlInputStream = connection.getInputStream();
				objectInputStream = new ObjectInputStream(urlInputStream);
				// Only the classes of a model are read; any other class is refused before it
				// is made.
				objectInputStream.setObjectInputFilter(ObjectInputFilter.Config
						.createFilter("ucot.model.**;java.util.*;java.lang.*;!*"));
				Object loadedModel = objectInputStream.readObject();

				if (!(loadedModel instanceof ObjectAnalyzeModel))
					throw new FileFormatNotSupportedException(
							FILEFORMAT_NOT_SUPPORTED_ERROR);

				analyzeModel = (ObjectAnalyzeModel) loadedModel;
			} finally {
				if (objectInputStream != null)
					objectInputStream.close();
				if (urlInputStream != null)
					urlInputStream.close();
			}
		} catch (FileFormatNotSupportedException e) {
			// An unsupported format is passed on to the caller instead of being reported here.
			throw e;
		} catch (Exception e) {
			this.userInterface.printError(Messages.formatMessage(
					CANNOT_LOAD_FILES_ERROR, url.getFile()));
			logger.warning(e.getMessage());
			logger.warning(StringTools.exceptionStackTrace(e));
			return;
		}

		// Reached only when a model was actually loaded and replaced the current one.
		userInterface.analyzeModelLoaded();
	}

	/**
	 * Returns loaded collection of use cases.
	 * 
	 * @return loaded collection of use cases
	 */
	public UseCaseCollection getUseCaseCollection() {
		return useCases;
	}

	/**
	 * Clears AnalyzeModel and sets all use cases as unanalyzed.
	 */
	public void clearAnalyzeModel() {
		analyzeModel.getEditor().clearModel();
		// Marking all use cases unanalyzed lets them be added to the cleared model again.
		useCases.markAllUnanalyzed();
	}

	private void runParserAndHeuristic(Runnable runnable,
			Vector<UseCase> useCases, ParserInterface parser,
			HeuristicInterface heuristic) {

		// wait for our turn to parse; the turn is checked under the lock that the
		// notification takes, so a notification cannot come between check and wait.
		synchronized (this) {
			// Runs are served strictly in the order they entered parsingThreads: a thread waits
			// here until its own runnable is at the head of the list. The loop rechecks after
			// every wake-up because notifyAll in the finally block wakes all waiters, and only the
			// new head may proceed.
			while (parsingThreads.firstElement() != runnable)
				// if it is not our turn, wait.
				// we will be notified when the parsing thread goes off.
				try {
					this.wait();
				} catch (InterruptedException e) {
				} catch (Exception e) {
					logger.warning(StringTools.exceptionStackTrace(e));
				}
		}

		progressBar.setValue(0);
		// Each use case advances the bar by 5 + 55 + 25 + 15 = 100, so the maximum is the number
		// of use cases times 100. For example, three use cases give a maximum of 300.
		progressBar.setMaximum(useCases.size() * 100);
		progressBar.setString(Messages.getString("ProgressBar.INITIALIZING"));
		progressBar.setVisible(true);
		AnalyzeModel temp = null;
		int addedEntities = 0;
		Set<String> foundEntities = new HashSet<String>();
		// parse every chosen use cases
		try {
			for (UseCase useCase : useCases) {
				// Each use case gets its own fresh model, which is kept on the use case and then
				// merged into the shared one.
				temp = new ObjectAnalyzeModel();
				try {
					progressBar.setValue(progressBar.getValue() + 5);
					progressBar
							.setString(Messages.getString("ProgressBar.PARSING"));
					ParsedData data = parser.parse(useCase);
					progressBar.setValue(progressBar.getValue() + 55);
					progressBar
							.setString(Messages
									.getString("ProgressBar.RUNNING_HEURISTIC"));
					heuristic.doHeuristic(data, temp);
					progressBar.setValue(progressBar.getValue() + 25);
					progressBar
							.setString(Messages.getString("ProgressBar.MERGING"));
					useCase.setAnalyzeModel(temp);
					foundEntities.addAll(temp.getEditor().getEntityNames());
					int entitiesBefore = analyzeModel.getEditor()
							.getEntityNames().size();
					analyzeModel.getEditor().merge(temp);
					int entitiesAfter = analyzeModel.getEditor()
							.getEntityNames().size();
					// addedEntities counts only the net growth of the shared model, while
					// foundEntities collects distinct names seen in this run. For example, if the
					// model already holds A and two use cases find {A,B} and {B,C}, the UI is told
					// 3 found and 2 added.
					addedEntities += (entitiesAfter - entitiesBefore);

					progressBar.setValue(progressBar.getValue() + 15);
					progressBar.setString(Messages.getString("ProgressBar.DONE"));
					useCase.setUseCaseAnalyzed();
				} catch (Exception e) {
					userInterface.printError(CANNOT_ADD_SELECTED_USE_CASE_ERROR);
					logger.warning(StringTools.exceptionStackTrace(e));
					// A failure in one use case stops the whole run. Use cases already merged stay
					// in the model and stay marked analyzed. useCaseAdded is not reported for this
					// run.
					return;
				}
			}
		} finally {
			// This cleanup runs on every exit, including the early return after a failed use case.
			// The head entry must always be removed and waiters notified, or every later run would
			// wait forever.
			progressBar.setVisible(false);
			progressBar.setValue(0);
			// remove the first entry of the parsing threads list
			synchronized (parsingThreads) {
				try {
					parsingThreads.remove(parsingThreads.firstElement());
				} catch (NoSuchElementException e) {
					// do nothing, it is okay
				}
			}
			// notify anyone still waiting for their use cases to be parsed.
			synchronized (this) {
				this.notifyAll();
			}
		}
		userInterface.useCaseAdded(foundEntities.size(), addedEntities);
	}

	/**
	 * Parses use cases specified in useCases vector and adds result to current
	 * analyze model. Parser and heuristic are run in separate thread and
	 * everything is synchronized using this Core's vector of parsing runnables.
	 * 
	 * @param useCases
	 *            use cases to be parsed
	 * @param parser
	 *            parser module to use
	 * @param heuristic
	 *            heuristic module to use
	 * @see ControlInterface#addToAnalyzeModel(Vector, ParserInterface,
	 *      HeuristicInterface)
	 */
	public void addToAnalyzeModel(final Vector<UseCase> useCases,
			final ParserInterface parser, final HeuristicInterface heuristic) {

		// Null or unregistered modules are rejected silently, and no thread is started.
		if (heuristic == null || parser == null) {
			return;
		}

		if (parsers.indexOf(parser) < 0) {
			return;
		}

		if (heuristics.indexOf(heuristic) < 0) {
			return;
		}

		// The real progress bar is taken from the UI here. Until the first request, the dummy bar
		// is used.
		progressBar = userInterface.getProgressBar();

		synchronized (parsingThreads) {
			Runnable r = new Runnable() {
				public void run() {
					// The runnable registers itself from inside its own thread and then queues
					// behind earlier runs. Parsing and merging never run on the caller's thread.
					parsingThreads.add(this);
					runParserAndHeuristic(this, useCases, parser, heuristic);
				}
			};

			Thread t = new Thread(r);
			t.start();
		}
	}

	/**
	 * Parses use cases specified in useCases vector and adds result to current
	 * analyze model.
	 * 
	 * @param useCases
	 *            use cases to be parsed
	 * @see ControlInterface#addToAnalyzeModel(Vector)
	 */
	public void addToAnalyzeModel(Vector<UseCase> useCases) {
		addToAnalyzeModel(useCases, currentParser, currentHeuristic);
	}

	/**
	 * Returns current analyzeModel.
	 * 
	 * @return current analyzeModel
	 */
	public AnalyzeModel getAnalyzeModel() {
		return analyzeModel;
	}

	/**
	 * Returns list of parsers.
	 * 
	 * @return list of parsers
	 * @see ParserInterface
	 */
	public Vector<ParserInterface> getParsers() {
		return parsers;
	}

	/**
	 * Returns list of heuristics.
	 * 
	 * @return list of heuristics
	 * @see HeuristicInterface
	 */
	public Vector<HeuristicInterface> getHeuristics() {
		return heuristics;
	}

	/**
	 * Returns list of outputs.
	 * 
	 * @return list of outputs
	 * @see OutputInterface
	 */
	public Vector<OutputInterface> getOutputs() {
		return outputs;
	}

	/**
	 * Returns list of inputs.
	 * 
	 * @return list of inputs
	 * @see InputInterface
	 */
	public InputCollection getInputs() {
		return inputs;
	}

	/**
	 * Sets parser to use when parsing is requested.
	 * 
	 * @param parser
	 *            parser to use
	 * @see ControlInterface#setCurrentParser(ParserInterface)
	 */
	public void setCurrentParser(ParserInterface parser) {
		currentParser = parser;
	}

	/**
	 * Sets heuristic to use when parsing is requested.
	 * 
	 * @param heuristic
	 *            heuristic to use
	 * @see ControlInterface#setCurrentHeuristic(HeuristicInterface)
	 */
	public void setCurrentHeuristic(HeuristicInterface heuristic) {
		currentHeuristic = heuristic;
	}

	/**
	 * Returns current parser.
	 * 
	 * @return currently used parser
	 * @see ControlInterface#getCurrentParser()
	 */
	public ParserInterface getCurrentParser() {
		return currentParser;
	}

	/**
	 * Returns current heuristic.
	 * 
	 * @return currently used heuristic
	 * @see ControlInterface#getCurrentHeuristic()
	 */
	public HeuristicInterface getCurrentHeuristic() {
		return currentHeuristic;
	}

	@Override
	protected void finalize() throws Throwable {
		// Stops the output loop after its current pass and wakes the thread if it is waiting, so
		// the loop can see the flag.
		running = false;
		if (executingOutputThread != null)
			synchronized (executingOutputThread) {
				executingOutputThread.notify();
			}

		super.finalize();
	}

	private void executeOutput() {
		while (running) {
			if (!outputJobStack.isEmpty()) {
				OutputJob job = null;
				synchronized (outputJobStack) {
					job = outputJobStack.pop();
				}
				if (job == null)
					continue;
				try {
					job.output.output(job.analyzeModel, job.url);
				} catch (IOException e) {
					userInterface.printError(FILE_NOT_SAVED_ERROR);
					logger.warning(StringTools.exceptionStackTrace(e));
				}
				// exportDone is reported even when the output failed.
				userInterface.exportDone();
			} else {
				try {
					// checked again under the lock that output() notifies with
					synchronized (executingOutputThread) {
						// Emptiness is checked again under the same lock that output() takes to
						// notify, so a job pushed between the outer check and this wait is not
						// missed.
						if (outputJobStack.isEmpty())
							executingOutputThread.wait();
					}
				} catch (Exception e) {
					logger.warning(StringTools.exceptionStackTrace(e));
				}
			}
		}
	}

	/**
	 * Saves given analyze model to file on this URL using output module
	 * specified by output.
	 * 
	 * @param url
	 *            path where to save the analyze model
	 * @param output
	 *            output module to use
	 * @see ControlInterface#output(URL, OutputInterface, AnalyzeModel)
	 */
	public void output(URL url, OutputInterface output, AnalyzeModel model)
			throws Exception {
		OutputJob job = new OutputJob();
		job.url = url;
		job.output = output != null ? output : new DummyOutput();
		// The job gets its own copy of the model, merged into a fresh ObjectAnalyzeModel, so edits
		// made after this call do not change what is exported.
		job.analyzeModel.getEditor().merge(model);
		synchronized (outputJobStack) {
			// Jobs are kept on a stack, so when several are waiting, the most recent request is
			// exported first.
			outputJobStack.push(job);
		}
		// The first request starts the single output thread. Later requests only wake it.
		if (executingOutputThread == null) {
			executingOutputThread = new Thread(new Runnable() {
				public void run() {
					executeOutput();
				}
			});
			executingOutputThread.start();
		} else {
			synchronized (executingOutputThread) {
				executingOutputThread.notify();
			}
		}
	}

	/**
	 * Saves current analyzeModel to file specified by url.
	 * 
	 * @param url
	 *            path to file where where analyzeModel will be saved.
	 * @see ControlInterface#saveAnalyzeModel(URL)
	 */
	public void saveAnalyzeModel(URL url) {
		if (url == null) {
			return;
		}
		try {
			// Only file URLs are saved. Any other protocol returns without writing and without an
			// error.
			if (url.getProtocol().equalsIgnoreCase("file")) {
				File file = FileTools.toFile(url);
				// A missing file is allowed and will be created. Only an existing file that cannot
				// be written is refused.
				if (!file.canWrite() && file.exists()) {
					this.userInterface.printError(Messages.formatMessage(
							FILE_NOT_WRITABLE_ERROR, url.getFile()));
					return;
				}
				FileOutputStream fileOutputStream = null;
				ObjectOutputStream objectOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(file);
					objectOutputStream = new ObjectOutputStream(
							fileOutputStream);
					// The model is written with Java serialization. loadAnalyzeModel reads back
					// only classes from ucot.model, java.util and java.lang, so anything stored in
					// the model must come from those packages to be loadable again.
					objectOutputStream.writeObject(analyzeModel);
				} finally {
					if (objectOutputStream != null) {
						objectOutputStream.close();
					}
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				}
			}
		} catch (Exception e) {
			this.userInterface.printError(FILE_NOT_SAVED_ERROR);
			logger.warning(StringTools.exceptionStackTrace(e));
		}
	}

	/**
	 * Reloads use cases specified by url.
	 * 
	 * @param url
	 *            use cases to reload
	 * @see ControlInterface#reloadUseCases(URL)
	 */
	public void reloadUseCases(URL url) {
		// Removing first means loadUseCases finds no duplicate and does not ask the user.
		useCases.removeFromUrl(url);
		loadUseCases(url);
	}

	/**
	 * Reads cached properties and passes them on input, heuristics, parsers,
	 * outputs and user interface. Also reads core's properties.
	 */
	@Override
	public void applyProperties() throws BadPropertyValueException {
		Vector<BadPropertyValueException> exceptions = new Vector<BadPropertyValueException>();

		// get currently used parser and heuristic
		currentParser = findParser(properties.getProperty(PROPERTY_CURRENT_PARSER));
		// An unknown or missing parser name falls back to the first registered parser. The name is
		// written back so the fallback is saved, and the problem is reported after all modules are
		// applied.
		if (currentParser == null && parsers.size() > 0) {
			currentParser = parsers.get(0);
			properties.setProperty(PROPERTY_CURRENT_PARSER, currentParser.getName());
			exceptions.add(new BadPropertyValueException(Messages
					.formatMessage(Messages.getString("Core.PARSER_NOT_FOUND"),
							properties.getProperty(PROPERTY_CURRENT_PARSER))));
		}

		currentHeuristic = findHeuristic(properties
				.getProperty(PROPERTY_CURRENT_HEURISTIC));
		// The same fallback as for the parser, using the first registered heuristic.
		if (currentHeuristic == null && heuristics.size() > 0) {
			currentHeuristic = heuristics.get(0);
			properties.setProperty(PROPERTY_CURRENT_HEURISTIC, currentHeuristic
					.getName());
			exceptions.add(new BadPropertyValueException(Messages
					.formatMessage(Messages
							.getString("Core.HEURISTIC_NOT_FOUND"), properties
							.getProperty(PROPERTY_CURRENT_HEURISTIC))));
		}

		// apply properties on inputs
		for (int i = 0; i < inputs.getInputCount(); i++) {
			// Errors are collected instead of thrown, so one bad module does not keep the others
			// from being configured.
			try {
				inputs.getInput(i).applyProperties();
			} catch (BadPropertyValueException e) {
				exceptions.add(e);
			}
		}
		// apply properties on heuristics
		Iterator<HeuristicInterface> eHeuristic = heuristics.iterator();
		while (eHeuristic.hasNext()) {
			try {
				eHeuristic.next().applyProperties();
			} catch (BadPropertyValueException e) {
				exceptions.add(e);
			}
		}
		// apply properties on parsers
		Iterator<ParserInterface> eParser = parsers.iterator();
		while (eParser.hasNext()) {
			try {
				eParser.next().applyProperties();
			} catch (BadPropertyValueException e) {
				exceptions.add(e);
			}
		}
		// apply properties on outputs
		Iterator<OutputInterface> eOutput = outputs.iterator();
		while (eOutput.hasNext()) {
			try {
				eOutput.next().applyProperties();
			} catch (BadPropertyValueException e) {
				exceptions.add(e);
			}
		}
		// apply properties on user interface
		try {
			userInterface.applyProperties();
		} catch (BadPropertyValueException e) {
			exceptions.add(e);
		}

		String exceptionMessage = "";
		for (BadPropertyValueException e : exceptions) {
			exceptionMessage += "\n" + e.getMessage();
		}

		// but throw new exception with all exceptions as message
		if (!exceptions.isEmpty()) {
			// Messages are joined as "\na\nb"; dropping the first character gives "a\nb".
			exceptionMessage = exceptionMessage.substring(1); // remove leading
			// newline
			throw new BadPropertyValueException(exceptionMessage);
		}
	}

	private ParserInterface findParser(String name) {
		// A null name matches nothing and returns null, which makes applyProperties fall back.
		for (int i = 0; i < parsers.size(); i++)
			if (parsers.get(i).getName().equals(name))
				return parsers.get(i);

		return null;
	}

	private HeuristicInterface findHeuristic(String name) {
		for (int i = 0; i < heuristics.size(); i++) {
			if (heuristics.get(i).getName().equals(name)) {
				return heuristics.get(i);
			}
		}

		return null;
	}

	@Override
	public Properties loadDefaultProperties() {
		Properties result = super.loadDefaultProperties();
		result.setProperty(PROPERTY_CURRENT_PARSER, "Stanford parser");
		result.setProperty(PROPERTY_CURRENT_HEURISTIC, "Abbott's heuristic");
		return result;
	}

	@Override
	public synchronized void saveProperties() throws IOException {
		Vector<IOException> exceptions = new Vector<IOException>();
		// save properties from my module
		try {
			// Every module is attempted even if an earlier one fails. All failures are reported
			// together in one exception.
			super.saveProperties();
		} catch (IOException e) {
			exceptions.add(e);
		}
		// save properties of inputs
		for (int i = 0; i < inputs.getInputCount(); i++) {
			try {
				inputs.getInput(i).saveProperties();
			} catch (IOException e) {
				exceptions.add(e);
			}
		}
		// save properties of heuristics
		Iterator<HeuristicInterface> eHeuristic = heuristics.iterator();
		while (eHeuristic.hasNext()) {
			try {
				eHeuristic.next().saveProperties();
			} catch (IOException e) {
				exceptions.add(e);
			}
		}
		// save properties of parsers
		Iterator<ParserInterface> eParser = parsers.iterator();
		while (eParser.hasNext()) {
			try {
				eParser.next().saveProperties();
			} catch (IOException e) {
				exceptions.add(e);
			}
		}
		// save properties of outputs
		Iterator<OutputInterface> eOutput = outputs.iterator();
		while (eOutput.hasNext()) {
			try {
				eOutput.next().saveProperties();
			} catch (IOException e) {
				exceptions.add(e);
			}
		}
		// save properties of user interface
		try {
			userInterface.saveProperties();
		} catch (IOException e) {
			exceptions.add(e);
		}

		String exceptionMessage = "";
		for (IOException e : exceptions) {
			exceptionMessage += "\n" + e.getMessage();
		}

		// but throw new exception with all exceptions as message
		if (!exceptions.isEmpty()) {
			exceptionMessage = exceptionMessage.substring(1); // remove leading
			// newline
			throw new IOException(exceptionMessage);
		}
	}

	@Override
	public synchronized void loadProperties() throws IOException {
		Vector<IOException> exceptions = new Vector<IOException>();
		// load properties of my module
		try {
			// As in saveProperties, every module is tried before the collected failures are
			// thrown.
			super.loadProperties();
		} catch (IOException e) {
			exceptions.add(e);
		}
		// load properties of inputs
		for (int i = 0; i < inputs.getInputCount(); i++) {
			try {
				inputs.getInput(i).loadProperties();
			} catch (IOException e) {
				exceptions.add(e);
			}
		}
		// load properties of heuristics
		Iterator<HeuristicInterface> eHeuristic = heuristics.iterator();
		while (eHeuristic.hasNext()) {
			try {
				eHeuristic.next().loadProperties();
			} catch (IOException e) {
				exceptions.add(e);
			}
		}
		// load properties of parsers
		Iterator<ParserInterface> eParser = parsers.iterator();
		while (eParser.hasNext()) {
			try {
				eParser.next().loadProperties();
			} catch (IOException e) {
				exceptions.add(e);
			}
		}
		// load properties of outputs
		Iterator<OutputInterface> eOutput = outputs.iterator();
		while (eOutput.hasNext()) {
			try {
				eOutput.next().loadProperties();
			} catch (IOException e) {
				exceptions.add(e);
			}
		}
		// load properties of user interface
		try {
			userInterface.loadProperties();
		} catch (IOException e) {
			exceptions.add(e);
		}

		String exceptionMessage = "";
		for (IOException e : exceptions) {
			exceptionMessage += "\n" + e.getMessage();
		}

		// but throw new exception with all exceptions as message
		if (!exceptions.isEmpty()) {
			exceptionMessage = exceptionMessage.substring(1); // remove leading
			// newline
			throw new IOException(exceptionMessage);
		}
	}

}
