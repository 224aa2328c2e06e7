/*
 * Writes the analysis model as a directed GXL graph to a local file. Each entity becomes a node,
 * and node IDs are numbered in alphabetical order of entity name. Three later passes over the
 * entities then add method edges, attribute edges and parent edges. All three passes find their
 * nodes through one name-to-node map, so that map must be filled first. A single counter runs
 * through the three passes, so edge IDs are unique and grouped by pass.
 */
package ucot.output;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Logger;

import net.sourceforge.gxl.GXLAttr;
import net.sourceforge.gxl.GXLBool;
import net.sourceforge.gxl.GXLDocument;
import net.sourceforge.gxl.GXLEdge;
import net.sourceforge.gxl.GXLGXL;
import net.sourceforge.gxl.GXLGraph;
import net.sourceforge.gxl.GXLNode;
import net.sourceforge.gxl.GXLString;
import net.sourceforge.gxl.GXLTup;

import ucot.ModuleProperties;
import ucot.exceptions.BadPropertyValueException;
import ucot.model.AnalyzeModel;
import ucot.model.AnalyzeModelException;
import ucot.model.ModelEditor;
import ucot.utils.FileTools;

/**
 * Gibt das Analysemodell im GraphXMLFormat aus.
 *
 */

public class GXLOutput extends ModuleProperties implements OutputInterface {
	
	public static final String name = "GXL";
	
	
	public static final String DEFAULT_FILE_EXTENSION = "gxl";
	
	/**
	 * Key of the attribute that holds an entity's type on nodes, and the edge kind (method,
	 * attribute or parent) on edges.
	 */
	public static final String ATTRIBUTE_TYPE = "type";
	
	/**
	 * Key of the attribute that holds the entity name on nodes and the method name on method
	 * edges.
	 */
	public static final String ATTRIBUTE_NAME = "name";
	
	public static final String ATTRIBUTE_TYPE_NAME = "attribute";
	
	public static final String METHOD_TYPE_NAME = "method";
	
	public static final String PARENT_TYPE_NAME = "parent";
	
	private Logger logger = Logger.getLogger("ucot.output");
	
	@Override
	public void output(AnalyzeModel analyzeModel, URL url) throws IOException {
		GXLDocument gxldoc = new GXLDocument();
		GXLGraph graph = new GXLGraph("UCOT-Model");
		// The root gxl element comes from the new document; the graph is attached to it and marked
		// as directed and not a hypergraph.
		GXLGXL gxl = (GXLGXL) gxldoc.getDocumentElement();
		gxl.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
		gxl.add(graph);
		graph.setAttribute("edgemode", "directed");
		graph.setAttribute("hypergraph", "false");
		Map<String, GXLNode> nameToNodeMap = new HashMap<String, GXLNode>();
		ModelEditor editor = analyzeModel.getEditor();
		//Alle Entities in der GXL ausgeben
		Set<String> entityNames = editor.getEntityNames();
		Vector<String> entityNamesOrdered = new Vector<String>();
		entityNamesOrdered.addAll(entityNames);
		// Sorting fixes the node numbering: entities B, A and C become A=node1, B=node2 and
		// C=node3, whatever the set's iteration order is.
		Collections.sort(entityNamesOrdered);
		int nodeCount = 0;
		for(String entity : entityNamesOrdered)
		{			
			GXLNode entityNode = new GXLNode(entity); 
			graph.add(entityNode);
			entityNode.setID("node" + (++nodeCount));
			entityNode.add(new GXLAttr(ATTRIBUTE_NAME, new GXLString(entity)));
			String entityType = analyzeModel.getEditor().getEntityType(entity);
			// The type attribute is left out for a null or empty type, so such a node carries only
			// its name.
			if(entityType != null && entityType.length() > 0)
			{
				entityNode.add(new GXLAttr(ATTRIBUTE_TYPE, new GXLString(entityType)));
			}
			// The edge passes find nodes only through this map, so every node must exist before
			// any edge is built.
			nameToNodeMap.put(entity, entityNode);
		}
		//Alles Methoden jeder Entity in der GXL ausgeben
		int edgecount = 0;
		// The edge passes iterate the unsorted set, so edge numbering follows the set's iteration
		// order, not the sorted node order.
		for(String entity : entityNames)
		{
			Set<String> methods = editor.getMethodNames(entity);
			GXLNode parentGXLNode = nameToNodeMap.get(entity);	
			for(String method : methods)
			{
				// One edge is added per influenced entity, pointing from the owning entity to it,
				// so a method that influences two entities yields two edges with the same name.
				Set<String> methodedEntities = editor.getEntitiesInfluencedByMethod(entity, method);
				for(String methodedEntity : methodedEntities)
				{
					GXLNode methodedEntityNode = nameToNodeMap.get(methodedEntity);
					GXLEdge methodEdge = new GXLEdge(parentGXLNode, methodedEntityNode);
					methodEdge.setID("edge" + (++edgecount));
					GXLString gmethod = new GXLString(METHOD_TYPE_NAME);
					methodEdge.setAttr(ATTRIBUTE_TYPE, gmethod);
					GXLString methodName = new GXLString(method);
					methodEdge.setAttr(ATTRIBUTE_NAME, methodName);
					methodEdge.setAttr("isdirected", new GXLBool(true));
					graph.add(methodEdge);
				}
			}
		}
		//Alle Attribute jeder Entity in der GXL ausgeben
		for(String entity : entityNames)
		{
			Set<String> attributes = editor.getAttributeNames(entity);
			GXLNode parentGXLNode = nameToNodeMap.get(entity);
			for(String attribute : attributes)
			{
				// The attribute name is looked up among the entity nodes, so the edge targets the
				// entity of that name.
				GXLNode attributeNode = nameToNodeMap.get(attribute);
				GXLEdge attributeEdge = new GXLEdge(parentGXLNode, attributeNode);
				attributeEdge.setID("edge" + (++edgecount));
				GXLString gxattribute = new GXLString(ATTRIBUTE_TYPE_NAME);
				attributeEdge.setAttr(ATTRIBUTE_TYPE, gxattribute);
				attributeEdge.setAttr("isdirected", new GXLBool(true));
				GXLTup limits = new GXLTup();
				// The tuple holds the from cardinality, then the to cardinality. If either lookup
				// throws, the exception is only printed, and the edge is still added with a
				// partial or empty tuple.
				try {
					limits.add(new GXLString(editor.getAttributeFromCardinal(entity, attribute)));
					limits.add(new GXLString(editor.getAttributeToCardinal(entity, attribute)));
				} catch (AnalyzeModelException e) {
					e.printStackTrace();
				}
				attributeEdge.setAttr("limits", limits);
				graph.add(attributeEdge);
			}
		}
		//Alle Übergeordneten jeder Entity in der GXL ausgeben
		for(String entity : entityNames)
		{
			Set<String> parents = editor.getParents(entity);
			GXLNode entityNode = nameToNodeMap.get(entity);
			for(String parent : parents)
			{
				GXLNode parentNode = nameToNodeMap.get(parent);
				// Parent edges run from the child entity to its parent.
				GXLEdge parentEdge = new GXLEdge(entityNode, parentNode);
				parentEdge.setID("edge" + (++edgecount));
				GXLString gxparent = new GXLString(PARENT_TYPE_NAME);
				parentEdge.setAttr(ATTRIBUTE_TYPE, gxparent);
				parentEdge.setAttr("isdirected", new GXLBool(true));
				graph.add(parentEdge);
			}
		}		
		// The target must be a local file location.
		File outputfile = FileTools.toFile(url);
		gxldoc.write(outputfile);		
	}

	@Override
	public String getName() {
		return name;
	}
	
	/**
	 * Debug entry point: it reads the GXL file at a fixed relative path, then prints the root's
	 * xlink namespace and each child element, without calling output.
	 */
	public static void main(String[] args) throws Throwable
	{
		File file = new File("./examples/instance/gxl/attredges/attredges.gxl");
		InputStream fis = new FileInputStream(file);
		GXLDocument gxldoc = new GXLDocument(fis);
		GXLGXL gxl = (GXLGXL) gxldoc.getDocumentElement();
		System.out.println(gxl.getAttribute("xmlns:xlink"));
		for(int i = 0; i<gxl.getChildCount(); i++)
		{
			System.out.println(gxl.getChildAt(i));
		}
	}
	@Override
	public Properties loadDefaultProperties() {
		// No module-specific defaults are added; the superclass defaults are returned unchanged.
		Properties result = super.loadDefaultProperties();
		return result;
	}

	/**
	 * There is nothing to apply, because output reads no properties.
	 */
	@Override
	public void applyProperties() throws BadPropertyValueException {		
	}

	@Override
	public String getFileExtension() {
		return DEFAULT_FILE_EXTENSION;
	}
	
}
