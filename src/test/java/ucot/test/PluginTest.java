/*
 * Installs a plugins folder beside the program with a working parser plug-in, copied from
 * SampleParser's compiled class, and a broken one whose plugin.properties names no class, then
 * checks that a new Core loads only the working one. It also checks that parser, color theme and
 * entity type settings saved by one Core are read by the next Core started in the same folder.
 * Core.xml and GraphicalUI.xml are deleted first, so settings from earlier runs do not reach these
 * Cores, and removePlugin deletes the plugins folder afterwards.
 */
package ucot.test;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ucot.core.Core;
import ucot.core.PluginLoader;
import ucot.parser.ParserInterface;
import ucot.parser.SimpleParser;
import ucot.ui.gui.GraphicalUI;

/**
 * A parser plug-in in the plugins folder beside the program, and the settings that a new Core
 * started in the same folder reads back.
 */
public class PluginTest {

	/**
	 * Stands for a parser plug-in; its class file is copied into a plugin folder.
	 */
	public static class SampleParser extends SimpleParser {

		/**
		 * pluginDir is not used.
		 */
		public SampleParser(String pluginDir) {
		}

		public String getName() {
			return "Sample parser";
		}
	}

	static File plugins;

	@BeforeClass
	public static void installPlugin() throws Exception {
		new File("Core.xml").delete();
		new File("GraphicalUI.xml").delete();
		plugins = new File(new Core().getRootDir(), "plugins");
		// The folders under sample follow the package ucot.test, so the class file lies where its
		// class name says.
		File classFile = new File(plugins, "sample/ucot/test/PluginTest$SampleParser.class");
		classFile.getParentFile().mkdirs();
		// Files.copy without REPLACE_EXISTING fails if the target exists, which removePlugin's
		// cleanup after the class prevents on the next run.
		try (InputStream in = PluginTest.class.getResourceAsStream("PluginTest$SampleParser.class")) {
			Files.copy(in, classFile.toPath());
		}
		CoreJobsTest.write(new File(plugins, "sample/plugin.properties"), "name=Sample\nclass=ucot.test.PluginTest$SampleParser\n");
		new File(plugins, "broken").mkdirs();
		CoreJobsTest.write(new File(plugins, "broken/plugin.properties"), "name=Broken\n");
	}

	@AfterClass
	public static void removePlugin() throws Exception {
		// Reverse order puts each path's children before it, so every directory is already empty
		// when it is deleted.
		Files.walk(plugins.toPath()).sorted((a, b) -> b.compareTo(a)).forEach(p -> p.toFile().delete());
	}

	@Test
	public void loadsParserPlugins() {
		Core core = new Core();
		// Two parsers, the plug-in first, so the broken folder added none.
		assertEquals("Sample parser", core.getParsers().get(0).getName());
		assertEquals(2, core.getParsers().size());

		PluginLoader loader = new PluginLoader(core);
		Collection<Class> classes = loader.getClasses(ParserInterface.class);
		assertEquals(1, classes.size());
		assertEquals("sample", loader.getDirNameForPlugin(classes.iterator().next()));
	}

	@Test
	public void keepsSettingsForTheNextStart() throws Exception {
		Core core = new Core();
		Properties parser = new Properties();
		// The parser is chosen by name; saveProperties is expected to store the window's color
		// theme and entity types as well, as the checks on the next Core show.
		parser.setProperty(Core.PROPERTY_CURRENT_PARSER, "Simple input parser");
		core.setProperties(parser);
		core.applyProperties();
		GraphicalUI ui = CoreJobsTest.window(core);
		Properties graph = new Properties();
		graph.setProperty(GraphicalUI.PROPERTY_DOT_COLOR, "WHITE_ON_BLACK");
		ui.setProperties(graph);
		ui.applyProperties();
		ui.entityTypes.add("actor");
		core.saveProperties();

		Core next = new Core();
		// without the saved setting the first parser, the plug-in, would be used
		assertEquals("Simple input parser", next.getCurrentParser().getName());
		GraphicalUI nextUi = CoreJobsTest.window(next);
		assertEquals("WHITE_ON_BLACK", nextUi.getColorTheme().getColor());
		assertEquals(true, nextUi.entityTypes.contains("actor"));
	}
}
