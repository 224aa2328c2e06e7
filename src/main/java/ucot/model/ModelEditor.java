/*
 * Declares the editing operations on an analysis model: entities and their type, parent and child
 * links, methods and the entities each method influences, attributes with from and to
 * cardinalities, and model-level merging and stepping back. Entities and their members are
 * addressed by name strings, and most mutators declare NoSuchEntityException or the broader
 * AnalyzeModelException. Changes are described as Updation records, which getUpdations, execute
 * and saveUpdationsToFile all work with.
 */
package ucot.model;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

public interface ModelEditor {

	// -- Entity Management -- //

	void clearModel();

	Set<String> getEntityNames();
	
	void addEntity(String entityName);
	
	void removeEntity(String entityName);
	
	String getEntityType(String entityName);
	
	void setEntityType(String entityName, String type);
	
	void changeEntityName(String entityName, String newName) throws NoSuchEntityException;
	
	boolean containsEntity(String entityName);

	// -- Parent Management -- //

	void addParent(String entityName, String parentName) throws NoSuchEntityException;

	/**
	 * Unlike addParent this declares the broader AnalyzeModelException, so callers must handle
	 * every model exception subtype here.
	 */
	void removeParent(String entityName, String parentName) throws AnalyzeModelException;
	
	void removeAllParents(String entityName) throws NoSuchEntityException;

	Set<String> getParents(String entityName);

	// -- Child Management -- //

	void addChild(String entityName, String childName) throws NoSuchEntityException;

	void removeChild(String entityName, String childName) throws AnalyzeModelException;
	
	void removeAllChildren(String entityName) throws AnalyzeModelException;

	Set<String> getChildren(String entityName);

	// -- Method Management -- //
	
	void addMethod(String entityName, String methodName) throws NoSuchEntityException;
	
	void removeMethod(String entityName, String methodName) throws NoSuchEntityException;
	
	void changeMethodName(String entityName, String oldName, String newName) throws AnalyzeModelException;
	
	boolean containsMethod(String entityName, String methodName);

	Set<String> getMethodNames(String entityName);

	Set<String> getEntitiesInfluencedByMethod(String entityName, String methodName);

	/**
	 * An influence links a method of one entity to a second entity, named by influencedEntityName.
	 */
	void addEntityInfluenceByMethod(String entityName, String methodName, String influencedEntityName) throws AnalyzeModelException;

	void removeEntityInfluenceByMethod(String entityName, String methodName, String influencedEntityName) throws AnalyzeModelException;

	// -- Attribute Management -- //
	
	void addAttribute(String entityName, String attributeName) throws NoSuchEntityException;

	void removeAttribute(String entityName, String attributeName) throws AnalyzeModelException;
	
	boolean containsAttribute(String entityName, String attributeName) throws NoSuchEntityException;
	
	/**
	 * Cardinalities are handled as plain strings, with separate from and to values for each
	 * attribute.
	 */
	String getAttributeFromCardinal(String entityName, String attributeName) throws AnalyzeModelException;
	
	String getAttributeToCardinal(String entityName, String attributeName) throws AnalyzeModelException;

	void setAttributeFromCardinal(String entityName, String attributeName, String cardinal) throws AnalyzeModelException;
	
	void setAttributeToCardinal(String entityName, String attributeName, String cardinal) throws AnalyzeModelException;

	Set<String> getAttributeNames(String entityName);

	// -- General Management -- //

	void merge(AnalyzeModel model) throws AnalyzeModelException;

	List<Updation> getUpdations();

	void mergeEntity(String entityName, Set<String> names);

	void stepBack(int steps);

	/**
	 * Takes one Updation, the same record type getUpdations returns, reports a boolean and may
	 * also throw AnalyzeModelException.
	 */
	boolean execute(Updation updation) throws AnalyzeModelException;
	
	void readySignal();

	void updationStartedSignal();
	
	void saveUpdationsToFile(File file) throws IOException;
}
