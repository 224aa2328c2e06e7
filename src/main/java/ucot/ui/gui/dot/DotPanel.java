package ucot.ui.gui.dot;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JLabel;
import javax.swing.JPanel;

import ucot.Messages;
import ucot.model.AnalyzeModel;
import ucot.model.AnalyzeModelException;
import ucot.model.ModelEditor;
import ucot.model.Updation;
import ucot.model.object.ObjectAnalyzeModel;
import ucot.ui.gui.GraphicalUI;
import ucot.utils.FileTools;
import ucot.utils.StringTools;

/**
 * DotPanel is a component for displaying an {@link AnalyzeModel} as an image using the 
 * Dot graph drawing tool.
 * 
 * <strong>Note:</strong> if you use this component in your own code, make sure to update it
 * with a call to {@link DotPanel#updateModel(AnalyzeModel)} before adding it to the interface.
 *
 */
public class DotPanel extends JPanel implements Observer {
	
	private class DotJob {
		
		/**
		 * <code>analyzeModel</code> is a copy of the model to be drawn, merged into
		 * the DotJob when the job is created.
		 */
		private AnalyzeModel analyzeModel = new ObjectAnalyzeModel();
		private AnalyzeModel highlightModel = new ObjectAnalyzeModel();
		private Set<String> entitiesToBeHighlighted = new HashSet<String>();
		private Set<String> entitiesInCurrentModel = new HashSet<String>();
		private Set<String> entitiesRequestedForHighlighting = new HashSet<String>();
		private Set<Vector<String>> parentsToBeHighlighted = new HashSet<Vector<String>>();
		private Set<Vector<String>> parentsInCurrentModel = new HashSet<Vector<String>>();
		private Set<Vector<String>> parentsRequestedForHighlighting = new HashSet<Vector<String>>();
		private Set<Vector<String>> methodsToBeHighlighted = new HashSet<Vector<String>>();
		private Set<Vector<String>> methodsInCurrentModel = new HashSet<Vector<String>>();
		private Set<Vector<String>> methodsRequestedForHighlighting = new HashSet<Vector<String>>();
		private Set<Vector<String>> attributesToBeHighlighted = new HashSet<Vector<String>>();
		private Set<Vector<String>> attributesInCurrentModel = new HashSet<Vector<String>>();
		private Set<Vector<String>> attributesRequestedForHighlighting = new HashSet<Vector<String>>();
	}

	private class ExportJob {
		private BufferedImage graph = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
		private ExportImageType imageType = DEFAULT_EXPORT_IMAGE_TYPE;
		private File targetFile;
		
		ExportJob() {
			// The default target is TEMP_OUTPUT_FILE with ".tmp" added; exportImage always
			// replaces it with the caller's file.
			targetFile = new File(owner.getProperties().getProperty(GraphicalUI.PROPERTY_TEMP_OUTPUT_FILE) + ".tmp");
		}
	}
	
	public final static long serialVersionUID = 3899637467435823526L;

	/**
	 * Cleared in finalize, which stops both worker loops of this panel.
	 */
	private boolean threadRunning = true;
	
	/**
	 * Each DotPanel has its own job stacks and its own dot and export workers, which draw and
	 * export for that panel.
	 */
	private Stack<DotJob> dotJobStack = new Stack<DotJob>();
	private Thread executingDotThread = null;
	private Stack<ExportJob> exportJobStack = new Stack<ExportJob>();
	private Thread executingExportThread = null;	
	
	private Logger logger = Logger.getLogger("ucot.ui.gui.dot");
	/**
	 * <code>DEFAULT_EXPORT_IMAGE_TYPE</code> is used as a default value for {@link ExportImageType}
	 * under {@link ExportJob#imageType}. Currently <code>DEFAULT_EXPORT_IMAGE_TYPE</code> is
	 * {@link ExportImageType#PNG}.
	 */
	public final static  ExportImageType DEFAULT_EXPORT_IMAGE_TYPE = ExportImageType.PNG; 
	protected long timeElapsed;
	protected JLabel timerComponent;
	protected int fontSize = 5;
	public DotColorTheme colorTheme = new DotColorTheme();
	
	/**
	 * <code>SCROLL_SPEED</code> is a measure of how fast image scrolling should happen in
	 * <code>DotPanel</code>.
	 */
	public static final int SCROLL_SPEED = 20;
		
	private BufferedImage modelImage = null;
	protected GraphicalUI owner;
	/*<code>horizontalLayout</code> basically controls the value of <code>rankdir</code> attribute.
	  If this boolean value is true, rankdir is TB, else LR.*/
	private boolean horizontalLayout = true;
	/**
	 * <code>isUpdating</code> signals whether <code>DotPanel</code> should redraw the
	 * {@link AnalyzeModel} when an {@link Updation} is received.
	 */
	private boolean isUpdating;
	
	/**
	 * Creates a new DotPanel.
	 * 
	 * @param owner The {@link GraphicalUI} owning this <code>DotPanel</code>.
	 */
	public DotPanel(GraphicalUI owner) {
		this.owner = owner;
		// The panel subscribes to the live model as soon as it is built, but it draws nothing
		// until the first update notification or an explicit updateModel call.
		owner.getControlInterface().getAnalyzeModel().addObserver(this);
		isUpdating = true;
	}
	
	/**
	 * Controls whether the image to be displayed should be vertical or horizontal. This 
	 * basically controls the value of <code>rankdir</code> attribute in dot file.
	 * @param value If this boolean value is true, <code>rankdir</code> is TB, else LR.
	 */
	public void setHorizontalLayout (boolean value) {
		horizontalLayout = value;
		this.highlight(null);
	}
	/**
	 * Returns the value of {@link horizontalLayout}.
	 * @return boolean value of {@link horizontalLayout}.
	 */
	public boolean getHorizontalLayout () { return horizontalLayout; }
	
	public void update(Observable observableObject, Object updationArg) {
		// Notifications of any other type are ignored.
		if (!(updationArg instanceof Updation)) return;
		
		Updation updation = (Updation) updationArg;
		
		// Redrawing pauses from MODIFICATION_STARTED until READY or CLEAR, so a batch of edits
		// causes a single redraw at the end instead of one redraw per change.
		if (updation.getType() == Updation.UpdationType.MODIFICATION_STARTED) {
			isUpdating = false;
		}
		if (updation.getType() == Updation.UpdationType.READY || 
			updation.getType() == Updation.UpdationType.CLEAR
		) {
			isUpdating = true;
		}
		
		if (isUpdating) {
			updateModel(owner.getControlInterface().getAnalyzeModel());
		}
	}
	
	/**
	 * ExportImageType enumerates the possible output formats available in ExportImage functionality
	 * of {@link DotPanel}.
	 *
	 */
	public enum ExportImageType {PNG, JPG, EPS, PDF};

	/**
	 * Saves the image as PNG.
	 * @param graph Image to be saved.
	 * @param target File to where the image should be saved.
	 * @param imageType Image format name passed to the image writer.
	 * @throws IOException In the event of file permission error, file writer errors etc.
	 */
	private void saveImage(BufferedImage graph, File target, ExportImageType imageType) throws IOException {
		ImageIO.write(graph, imageType.toString(), target);
	}
	
	/**
	 * Saves the image as EPS, JPEG or PDF.
	 * @param target File to where the image should be saved.
	 * @param imageType Possible values: JPG, EPS or PDF.
	 * @throws IOException In the event of file permission error, file writer errors etc.
	 */
	private void saveExport(File target, ExportImageType imageType) throws IOException {
		// This builds a new job with no highlight sets, so exported graphs always come out
		// unhighlighted.
		DotJob job = new DotJob();
		try {
			job.analyzeModel.getEditor().merge(owner.getControlInterface().getAnalyzeModel());
		} catch (AnalyzeModelException e) {
			logger.warning(e.getMessage());
			logger.finest(StringTools.exceptionStackTrace(e));
		}
		// The dot worker writes the same dot file, so the two take turns.
		synchronized (DotPanel.class) {
			File dotFile = createDotFile(job);
			String args = "";
			switch (imageType) {
			case JPG: runDot(dotFile, target, "-Tjpg"); break;
			case EPS: 
				args = "-Gsize=8,10.7 -Gmargin=0 -Nfontsize=7 -Efontsize=6 -Gpagedir=TL " +
					   "-Gremincross=true -Gconcentrate=true -Tps2";
				runDot(dotFile, target, args); 
				break;
			case PDF:
				// PDF is produced in two steps: dot writes PostScript to a sibling file with an eps
				// extension, and epstopdf then converts that file into the target.
				File epsImage = FileTools.changeExtension(target, "eps");
				args = "-Gsize=8,10.7 -Gmargin=0 -Nfontsize=7 -Efontsize=6 -Gpagedir=TL " +
				       "-Gremincross=true -Gconcentrate=true -Tps2";
				runDot(dotFile, epsImage, args);
				convertEPSToPDF(epsImage, target);
				break;
			default: break;
			}
		}
	}

	/**
	 * This method contains the logic for exporting image to output. It implements a
	 * simple job queue to make it possible to carry out several export operations in 
	 * consecutive manner. 
	 */
	private void executeExport() {
		while (threadRunning) {
			if (!exportJobStack.isEmpty()) {
				ExportJob job = null;
			
				synchronized (exportJobStack) {
					// Stack order means the most recently requested export runs first; unlike the
					// dot queue, older export jobs are kept and run afterwards.
					job = exportJobStack.pop();
				} 
				
				if (job == null) continue;
	
				try {
					// PNG exports reuse the image already rendered for display; the other formats
					// rerun dot on a fresh copy of the current model.
					if (job.imageType == ExportImageType.PNG) 
						saveImage(job.graph, job.targetFile, job.imageType);
					else this.saveExport(job.targetFile, job.imageType);
				} catch (IOException e) {
					e.printStackTrace();
					owner.printError(Messages.getString("Core.FILE_NOT_SAVED_ERROR"));
				}
			} else {
				try {
					// Same wait/notify scheme as executeDot, using the export thread object as the
					// monitor that exportImage and finalize notify.
					synchronized (executingExportThread) {
						if (exportJobStack.isEmpty())
							executingExportThread.wait();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}	
	}
	
	/**
	 * Call this method to export the image displayed by this <code>DotPanel</code> to external
	 * file. Basically sets up and fires {@link executeExport}.
	 * @param target File to where the image should be saved.
	 * @param imageType Possible values: JPG, EPS, PNG or PDF (see {@link ExportImageType}).
	 */
	public void exportImage(File target, ExportImageType imageType) {
		
		// Nothing is exported until at least one render has produced modelImage.
		if (target == null || this.modelImage == null) return;
		
		ExportJob job = new ExportJob();
		
		// The job keeps the image that is shown at the moment the export is requested, even if a
		// redraw replaces modelImage before the export runs.
		job.graph = this.modelImage;
		job.imageType = imageType;
		job.targetFile = target;
		
		synchronized (exportJobStack) {
			exportJobStack.push(job);
		}
		
		// Same lazy start as updateModel: the first export creates the worker and later exports
		// only wake it.
		if (executingExportThread == null) {
			executingExportThread = new Thread (new Runnable() {
				public void run() {
					executeExport();
				}
			});
			executingExportThread.start();
		} else {
			synchronized (executingExportThread) {
				executingExportThread.notify();
			}
		}	
	}

	/**
	 * Exports the image as based on a filename given in target {@link File}.
	 * Extension of the image file is used to determine the
	 *  image compression preferences.
	 * @param target
	 */
	public void exportImage(File target) {
		String filename = target.getName();
		// With no dot in the name, lastIndexOf returns -1, so the whole name is treated as the
		// extension. Matching is case-sensitive against the lowercase enum names, so "graph.png"
		// matches but "graph.PNG" does not.
		String extension = filename.substring(filename.lastIndexOf(".") + 1);
		boolean imagetypeFound = false;
		for (ExportImageType imagetype : ExportImageType.values()) {
			if (extension.equals(imagetype.toString().toLowerCase())) {
				this.exportImage(target, imagetype);
				imagetypeFound = true;
			}
		}
		if (!imagetypeFound) 
			throw new Error("No ExportImageType found for file extension of \"" 
				+ target.getName() + "\".");
		
	}

	/**
	 * Takes in a file in EPS format and tries to convert it to PDF. 
	 * Note that this method relies on the epstopdf utility.
	 *
	 * @param epsImage EPS file used as a input for conversion.
	 * @param target PDF file to where the final PDF image should be written.
	 * @throws IOException In the event of file system, permissions etc. errors.
	 */	
	private void convertEPSToPDF(File epsImage, File target) throws IOException {
		// Only the file name of the executable is passed to the process; its directory is appended
		// to PATH so the name can be resolved.
		File epstopdfExecutable = new File(owner.getProperties().getProperty(GraphicalUI.PROPERTY_EPS_TO_PDF_PATH));
		ProcessBuilder pb = new ProcessBuilder(
				epstopdfExecutable.getName(), 
				"--outfile=" + target.getName(), 
				epsImage.getName());
		Map<String, String> env = pb.environment();
		String td = new File(epstopdfExecutable.getCanonicalPath()).getParent();
		env.put("PATH", System.getenv("PATH") + System.getProperty("path.separator") + td);
		// The command uses bare file names, so it runs in the target's directory, where both the
		// EPS input and the PDF output sit.
		pb.directory(
			new File(
				new File(
					target.getCanonicalPath()
				).getParent()
			)
		);  
		Process epsToPDFProcess = pb.start();
		if (epsToPDFProcess == null) return;
		try {
			epsToPDFProcess.waitFor();
		} catch (InterruptedException e) {
			logger.warning(e.getMessage());
			logger.finest(StringTools.exceptionStackTrace(e));
		}
	}
	
	/**
	 * Calls DOT executable using <code>args</code> <code>String</code> as parameters.
	 * @param dotInputFile A valid dot file to be processed.
	 * @param outputFile File to where the results should be written.
	 * @param args Arguments to pass to DOT.
	 * @return Reference to the new file.
	 */
	private File runDot(File dotInputFile, File outputFile, String args) {
		File dotExecutable = new File(owner.getProperties().getProperty(GraphicalUI.PROPERTY_DOT_PATH));
		
		if (!dotExecutable.exists()) {
			logger.warning(
				Messages.getFormatedMessage("DotPanel.DOT_NOT_FOUND", dotExecutable.getAbsolutePath())
			);
			return null;
		}
		
		// The output is named relative to this directory, which becomes the working directory of
		// the dot process.
		File td = new File(outputFile.getAbsoluteFile().getParent());
		
		// The executable, -o, the output name, each of the args and the input file are passed as
		// separate arguments, so paths with spaces need no quoting.
		Vector<String> executeCommand = new Vector<String>();
		executeCommand.add(dotExecutable.getAbsolutePath());
		executeCommand.add("-o");
		executeCommand.add(outputFile.getName());
		Collections.addAll(executeCommand, args.split(" "));
		executeCommand.add(dotInputFile.getAbsolutePath());

		logger.finest(Messages.getFormatedMessage("DOT_EXEC_COMMAND", executeCommand));
		
		// Launch the DOT-process.
		Process dotProcess = null; 
		try {
			dotProcess = Runtime.getRuntime().exec(executeCommand.toArray(new String[0]), null, td);
		} catch (IOException e) {
			logger.warning(e.getMessage());
			logger.warning(StringTools.exceptionStackTrace(e));
			// Clearing outputFile has no effect on what is returned: dotProcess stays null, so the
			// next check returns null.
			outputFile = null;
		}

		if (dotProcess == null) return null;

		// Wait for DOT-process to terminate.
		try {
			dotProcess.waitFor();
		} catch (InterruptedException e) {
			logger.warning(e.getMessage());
			logger.finest(StringTools.exceptionStackTrace(e));
		}

		return outputFile;
	}
	
	/**
	 * Calls DOT executable using <code>args</code> <code>String</code> as parameters.
	 * @param dotInputFile A valid dot file to be processed.
	 * @param args Arguments to pass to DOT.
	 * @return Reference to the file-object of the image file.
	 */
	private File runDot(File dotInputFile, String args) {
		// Every preview render writes to the same TEMP_OUTPUT_FILE path, so each render overwrites
		// the previous image file.
		File outputFile = new File(owner.getProperties().getProperty(GraphicalUI.PROPERTY_TEMP_OUTPUT_FILE));
		return runDot(dotInputFile, outputFile, args);
	}
	
	/**
	 * Calls DOT executable using dot file specified by <code>dotInputFile</code> parameter.
	 * 
	 * @param dotInputFile A valid dot file to be processed.
	 * @return Reference to the file-object of the image file.
	 */
	private File runDot(File dotInputFile) {
		return runDot(dotInputFile, "-Tpng");
	}

	/**
	 * Writes all methods of the specified entity into <code>writer</code>.
	 * TODO Provide a reasonably complete description of the dot method syntax.
	 * @param job 
	 * @param writer <code>BufferedWriter</code> where the results will be written.
	 * @param entity Name of the entity whose methods should be written.
	 * @throws IOException
	 */
	private void writeEntityMethods(DotJob job, BufferedWriter writer, String entity) throws IOException {
		ModelEditor editor = job.analyzeModel.getEditor();
		Set<String> methods = editor.getMethodNames(entity);
		
		try {
			for (String method : methods) {
				Set<String> targets = editor.getEntitiesInfluencedByMethod(entity, method);
				for (String target : targets) {
					writer.write(
						"entity" + Math.abs(entity.hashCode()) + " -> entity" + Math.abs(target.hashCode()) 
						+ " [label=\"" + method + "\", arrowhead=\"vee\", "
					);
					
					// The key order (entity, method, target) must match the vectors built in
					// mapCurrentModel and mapHighlightRequest, because Vector equality depends on
					// element order.
					Vector<String> compare = new Vector<String>();
					compare.add(entity);
					compare.add(method);
					compare.add(target);
					
					writer.write(
						colorTheme.getColorString(
							job.methodsToBeHighlighted != null && job.methodsToBeHighlighted.contains(compare)
						)
					);

					writer.write(", fontsize=\"" + fontSize + "\"];");
					writer.newLine();
				}
			}
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * Writes all attributes of the specified entity into <code>writer</code>.
	 * TODO Provide a reasonably complete description of the dot attribute syntax.
	 * @param job 
	 * @param writer <code>BufferedWriter</code> where the results will be written.
	 * @param entity Name of the entity whose attributes should be written.
	 * @throws IOException if errors occur while <code>writer</code> is writing to file.
	 */
	private void writeEntityAttributes(DotJob job, BufferedWriter writer, String entity) throws IOException {	
		ModelEditor editor = job.analyzeModel.getEditor();
		Set<String> attributes = editor.getAttributeNames(entity);
		for (String attribute : attributes) {
			try {
				writer.write(
					"entity" + Math.abs(entity.hashCode()) + " -> entity" + Math.abs(attribute.hashCode()) + 
					" [taillabel=\"" + editor.getAttributeFromCardinal(entity, attribute) 
					+ "\", headlabel=\"" + editor.getAttributeToCardinal(entity, attribute) +  
					"\", arrowtail=\"diamond\", arrowsize=\"1.3\", labeldistance=\"1.7\", " +
					"arrowhead=\"none\", "
				);
			} catch (AnalyzeModelException e) {
				e.printStackTrace();
			}
			
			
			Vector<String> compare = new Vector<String>();
			compare.add(entity);
			compare.add(attribute);
			writer.write(
				colorTheme.getColorString(
					job.attributesToBeHighlighted != null 
				        && job.attributesToBeHighlighted.contains(compare)
				)
			);
			    
			writer.write(", fontsize=\"" + fontSize + "\"];");
			writer.newLine();
		}
	}
	

	/** 
	 * Writes parent relations of the specified entity into <code>writer</code>.
	 * TODO Provide a reasonably complete description of the dot parent relations syntax.
	 * @param job 
	 * @param writer <code>BufferedWriter</code> where the results will be written.
	 * @param entity Name of the entity whose parents should be written.
	 * @throws IOException
	 */
	private void writeEntityParents(DotJob job, BufferedWriter writer, String entity) throws IOException{
		Set<String> parents = job.analyzeModel.getEditor().getParents(entity);
		for (String parent : parents) {
			writer.write(
				"entity" + Math.abs(parent.hashCode()) + " -> entity" + Math.abs(entity.hashCode()) +
				" [arrowtail=\"onormal\", arrowhead=\"none\", arrowsize=\"1.5\", "
			);
			Vector<String> compare = new Vector<String>();
			compare.add(entity);
			compare.add(parent);
			writer.write(
				colorTheme.getColorString(
					job.parentsToBeHighlighted != null 
				        && job.parentsToBeHighlighted.contains(compare)
				)
			);
			writer.write(", fontsize=\"" + fontSize + "\"];");
			writer.newLine();
		}
	}

	/**
	 * Writes all entities of the <code>model</code> into <code>writer</code>.
	 * TODO Provide a reasonably complete description of the dot syntax.
	 * @param job 
	 * @param writer <code>BufferedWriter</code> where the results will be written.
	 * @throws IOException
	 */
	private void writeEntities(DotJob job, BufferedWriter writer) throws IOException{
		Set<String> entityNames = job.analyzeModel.getEditor().getEntityNames();
		Vector<String> entityNamesOrdered = new Vector<String>(); 
		entityNamesOrdered.addAll(entityNames);
		Collections.sort(entityNamesOrdered);
		
		// Sorting gives a stable node order from run to run; for the LR layout the order is
		// reversed.
		if (!horizontalLayout) {
			Collections.reverse(entityNamesOrdered);
		}
		
		try {
			for (String entity : entityNamesOrdered) {
				String entityLabel = job.analyzeModel.getEditor().getEntityType(entity);
				if (
					entityLabel != null && entityLabel.length() > 0
				) {
					// The "\\n" puts a literal backslash-n into the dot label, which dot shows as
					// a line break between the name and its type.
					entityLabel = entity + "\\n" + entityLabel;
				} else {
					entityLabel = entity;
				}
				writer.write("entity" + Math.abs(entity.hashCode()) + " [label=\"" + entityLabel + "\", ");
				writer.write(
					colorTheme.getColorString(
						job.entitiesToBeHighlighted != null 
					        && job.entitiesToBeHighlighted.contains(entity)
					)
				);
				writer.write(", fontsize=\"" + fontSize + "\"];");
				writer.newLine();
			}

			for (String entity : entityNamesOrdered) {
				writeEntityMethods(job, writer, entity);
				writeEntityAttributes(job, writer, entity);
				writeEntityParents(job, writer, entity);
			}
		} catch (IOException e) {
			throw e;
		}
	}
	
	/**
	 * Creates a DOT file based on the model of the given job.
	 * @param job The {@link DotJob} to be drawn.
	 * @return Reference to the dot file.
	 */
	private File createDotFile(DotJob job) {
		File result = new File(owner.getProperties().getProperty(GraphicalUI.PROPERTY_TEMP_INPUT_FILE));
		BufferedWriter writer = null;
		try {
			// Every job writes to the same TEMP_INPUT_FILE. The export path and the dot worker
			// both call this method, each from its own thread, and take turns on DotPanel.class.
			writer = new BufferedWriter(new FileWriter(result));
			try {
				// A missing or non-numeric GRAPH_FONT_SIZE keeps the previous fontSize, which
				// starts at 5. The value is then clamped to 5..100, so 3 becomes 5 and 250 becomes
				// 100.
				fontSize = Integer.parseInt(owner.getProperties().getProperty(GraphicalUI.PROPERTY_GRAPH_FONT_SIZE));
			} catch (Exception e) {
			}
			if (fontSize < 5) fontSize = 5;
			else if (fontSize > 100) fontSize = 100;
			// horizontalLayout true maps to rankdir TB and false to LR.
			writer.write(
				"digraph G {" + 
				" " + colorTheme.getBackgroundColorString() + 
				"; " + "rankdir=\"" + (horizontalLayout ? "TB" : "LR") + "\"" +
				"; " + "fontsize=\"" + fontSize + "\"" +
				";"
			);
			writer.newLine();
			writeEntities(job, writer);
			writer.write("}");
			writer.newLine();
			writer.flush();
			writer.close();
			
			return result;
		} catch (IOException e) {
			logger.warning(e.getMessage());
			logger.finest(StringTools.exceptionStackTrace(e));
			try {
				if (writer != null) writer.close();
			} catch (IOException e2) {
			}
			// A null result tells executeDot to skip the job and leave the previous image on
			// screen.
			return null;
		}
	}	

	/**
	 * Creates internal map of currently active model.
	 * @param job The {@link DotJob} being executed.
	 */
	private void mapCurrentModel(DotJob job) {
		// This maps the merged copy of the model, restricted to the entity names taken from the
		// live model when the job was built.
		for (String entity : job.entitiesInCurrentModel) {
			for (String method : job.analyzeModel.getEditor().getMethodNames(entity)) {
				for (String target : job.analyzeModel.getEditor()
										 .getEntitiesInfluencedByMethod(entity, method)) {
					Vector<String> methodVector = new Vector<String>();
					methodVector.add(entity);
					methodVector.add(method);
					methodVector.add(target);
					job.methodsInCurrentModel.add(methodVector);
				}
			}
			
			for (String attribute : job.analyzeModel.getEditor().getAttributeNames(entity)) {
				Vector<String> attributeVector = new Vector<String>();
				attributeVector.add(entity);
				attributeVector.add(attribute);
				job.attributesInCurrentModel.add(attributeVector);
			}

			for (String parent : job.analyzeModel.getEditor().getParents(entity)) {
				Vector<String> parentVector = new Vector<String>();
				parentVector.add(entity);
				parentVector.add(parent);
				job.parentsInCurrentModel.add(parentVector);
			}
		}
	}	
	
	/**
	 * Creates internal map of highlighted items and their relations.
	 * @param job The {@link DotJob} being executed.
	 */
	private void mapHighlightRequest(DotJob job, boolean drawNewElements) {
		for (String entity : job.entitiesRequestedForHighlighting) {
			for (String method : job.highlightModel.getEditor().getMethodNames(entity)) {
				for (String target : job.highlightModel.getEditor()
										 .getEntitiesInfluencedByMethod(entity, method)) {
					Vector<String> methodVector = new Vector<String>();
					methodVector.add(entity);
					methodVector.add(method);
					methodVector.add(target);
					job.methodsRequestedForHighlighting.add(methodVector);
				}
			}
			
			for (String attribute : job.highlightModel.getEditor().getAttributeNames(entity)) {
				Vector<String> attributeVector = new Vector<String>();
				attributeVector.add(entity);
				attributeVector.add(attribute);
				job.attributesRequestedForHighlighting.add(attributeVector);
			}

			for (String parent : job.highlightModel.getEditor().getParents(entity)) {
				Vector<String> parentVector = new Vector<String>();
				parentVector.add(entity);
				parentVector.add(parent);
				job.parentsRequestedForHighlighting.add(parentVector);
			}
			
			
			// Entities already in the current model are always highlighted; entities new to it are
			// highlighted only when drawNewElements is set.
			if (job.entitiesInCurrentModel.contains(entity) || drawNewElements)
				job.entitiesToBeHighlighted.add(entity);
		}
	}
	
	/**
	 * Adds highlighting request to highlightion stack.
	 * @param highlight The AnalyzeModel for which the highlighting is requested.
	 * @param drawNewElements If newly added elements should be shown also. If false, only highlighting
	 * is allowed.
	 */
	public void highlight(AnalyzeModel highlight, boolean drawNewElements) {
		DotJob job = new DotJob();
		try {
			job.analyzeModel.getEditor().merge(owner.getControlInterface().getAnalyzeModel());
		} catch (AnalyzeModelException e1) {			
			e1.printStackTrace();
		}
		job.highlightModel = highlight;
		
		// This set is taken directly from the live model's editor rather than from the merged
		// copy.
		job.entitiesInCurrentModel =
			owner.getControlInterface().getAnalyzeModel().getEditor().getEntityNames();
		if (highlight != null) {
			job.entitiesRequestedForHighlighting = highlight.getEditor().getEntityNames();
		}
		
		// With a null highlight model every highlight set stays empty, so the job only redraws the
		// graph; setHorizontalLayout relies on this.
		if (highlight != null) {
			mapCurrentModel(job);
			mapHighlightRequest(job, drawNewElements);

			/* Iterate through methods requested for highlighting and highlight those that match
			 * methods in current model.
			 */
			for (Vector<String> method : job.methodsRequestedForHighlighting) {
				// Highlighting only what already exists unless drawNewElements is set keeps a
				// highlight request from marking elements that are not drawn.
				if (job.methodsInCurrentModel.contains(method) || drawNewElements) {
					job.methodsToBeHighlighted.add(method);
				}
			}
			
			for (Vector<String> attribute : job.attributesRequestedForHighlighting) {
				if (job.attributesInCurrentModel.contains(attribute) || drawNewElements) {
					job.attributesToBeHighlighted.add(attribute);
				}
			}
			
			for (Vector<String> parent : job.parentsRequestedForHighlighting) {
				if (job.parentsInCurrentModel.contains(parent) || drawNewElements) {
					job.parentsToBeHighlighted.add(parent);	
				}
			}
			
		}
		updateModel(job);
	}
	
	/**
	 * Displays the highlight map.
	 * @param highlight Active highlighting request.
	 */
	public void highlight(AnalyzeModel highlight) { 
		highlight(highlight, false); 
	}
	
	/**
	 * Adds updating request to updating stack.
	 * @param job The {@link DotJob} to be drawn.
	 */
	private void updateModel(DotJob job) {
		synchronized (dotJobStack) {
			dotJobStack.push(job);
		}
		
		// The worker is created lazily on the first job; every later job only notifies the running
		// thread.
		if (executingDotThread == null) {
			executingDotThread = new Thread (new Runnable() {
				public void run() {
					executeDot();
				}
			});
			
			executingDotThread.start();
		} else {
			synchronized (executingDotThread) {
				executingDotThread.notify();
			}
		}
	}
	
	/**
	 * Displays the specified analysis model.
	 * @param analyzeModel The {@link AnalyzeModel} to be displayed.
	 */
	public void updateModel(AnalyzeModel analyzeModel) {
		DotJob job = new DotJob();
		try {
			job.analyzeModel.getEditor().merge(analyzeModel);
		} catch (AnalyzeModelException e1) {			
			e1.printStackTrace();
		}
		updateModel(job);
	}
	
	@Override
	protected void finalize() throws Throwable {
		// Both workers are notified after the flag is cleared, so a worker blocked in wait wakes
		// up, sees threadRunning false and leaves its loop.
		threadRunning = false;
		
		if (executingDotThread != null) {
			synchronized (executingDotThread) {
				executingDotThread.notify();
			}
		}
		
		if (executingExportThread != null) {
			synchronized (executingExportThread) {
				executingExportThread.notify();		
			}
		}
			
		super.finalize();
	}

	@Override
	public void paintComponent(Graphics g) {
		// The background comes from the colour theme on every paint, so theme changes appear on
		// the next repaint.
		super.setBackground(colorTheme.getBackgroundColorAsJavaObject());
		super.paintComponent(g);
		
		int x = 0, y = 0;
		if (modelImage != null) {
			// The image is centred when it is smaller than the panel and pinned to the top-left
			// corner when it is larger, which avoids negative offsets.
			x = Math.max(0, (getWidth() - modelImage.getWidth()) / 2);
			y = Math.max(0, (getHeight() - modelImage.getHeight()) / 2);
			g.drawImage(modelImage, x, y, this);

			/* Setting preferred size causes this JPanel to invalidate. Therefore we
			 * need to revalidate this component.
			 */
			setPreferredSize(new Dimension(modelImage.getWidth(), modelImage.getHeight()));
			this.revalidate();
		}
	}
	
	/**
	 * This method does the actual updating and calls the necessary helper methods. 
	 */
	private void executeDot() {
		while (threadRunning) {
			// This emptiness check runs outside the lock; it only decides whether to wait, and the
			// pop below is repeated under the lock.
			if (!dotJobStack.isEmpty()) {
				long startTime = System.currentTimeMillis();
				DotJob job = null;
			
				// Only the newest job is drawn: everything older than the top of the stack is
				// discarded, so a burst of model updates produces a single dot run showing the
				// latest state.
				synchronized (dotJobStack) {
					job = dotJobStack.pop();
					// Clearing inside the same lock as the pop keeps a job pushed concurrently
					// from being lost between the two calls; anything pushed after the lock is
					// released stays for the next pass.
					dotJobStack.clear();
				} 
				
				if (job == null) continue;
				
				File imageFile;
				// An export writes the same dot file, so the two take turns.
				synchronized (DotPanel.class) {
					File dotFile = createDotFile(job);
					if (dotFile == null) {
						logger.warning("Error in initializing dotFile, exiting updateAnalyzemodel.");
						continue;
					}
					imageFile = runDot(dotFile);
				}
				if (imageFile == null) {
					logger.warning("Error in initializing imageFile, exiting updateAnalyzemodel.");
					continue;
				}
				if (!imageFile.exists()) {
					logger.warning("DotPanel.java: imageFile (" + imageFile.getName() + ") not found.");
					continue;
				}
				
				try {
					// modelImage is written from the dot worker thread and read by paintComponent
					// and exportImage on other threads; the field is replaced as a whole rather
					// than modified in place.
					modelImage = ImageIO.read(imageFile);
				} catch (IOException e) {
					logger.warning("DotPanel.java: Error in reading image from file.");
					logger.warning(StringTools.exceptionStackTrace(e)); 
					continue;
				} 
				
				this.repaint();
				
				timeElapsed = System.currentTimeMillis() - startTime;
				
				if (timerComponent != null) timerComponent.setText(" " + timeElapsed + " ms ");
			} else {
				try {
					// The thread object itself is the monitor: updateModel and finalize call
					// notify on it after pushing a job or clearing threadRunning, which wakes
					// this wait. The stack is checked again under it, so no notify is missed.
					synchronized (executingDotThread) {
						if (dotJobStack.isEmpty())
							executingDotThread.wait();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Sets the place for writing information regarding duration of update operations.
	 * @param timerComponent The <code>JLabel</code> where results should be written.
	 */
	public void setTimerComponent(JLabel timerComponent) { this.timerComponent = timerComponent; }
	
}
