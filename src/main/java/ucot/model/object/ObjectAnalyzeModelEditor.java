/*
 * Wraps an ObjectAnalyzeModel of entities, their methods, attributes, parent and child links and
 * method influences, and offers string-keyed editing and querying through ModelEditor. Most
 * mutating calls change the model's Entity, Method or Attribute objects and pass an Updation to
 * sendUpdation, which notifies the model's observers and appends it to an in-memory log. Bulk
 * operations such as merge, removeAllParents and removeAllChildren wrap their work in a
 * MODIFICATION_STARTED and a READY updation, so observers can treat the run as one batch. execute
 * replays one Updation by dispatching on its type and data type, and saveUpdationsToFile writes
 * the log as text lines.
 */
package ucot.model.object;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import ucot.model.AnalyzeModel;
import ucot.model.AnalyzeModelException;
import ucot.model.ModelEditor;
import ucot.model.NoSuchAttributeException;
import ucot.model.NoSuchEntityException;
import ucot.model.NoSuchParentException;
import ucot.model.Updation;
import ucot.model.Updation.UpdationDataType;
import ucot.model.Updation.UpdationType;

/**
 * Serializable with both fields non-transient, so serializing the editor also carries the model
 * reference and the whole updation log.
 */
public class ObjectAnalyzeModelEditor implements ModelEditor, Serializable {
	
	public static final long serialVersionUID = 892359043723230577L;
	
	/**
	 * Package-private; every read and change in this editor goes through this model.
	 */
	ObjectAnalyzeModel model;
	
	/**
	 * Grown only by sendUpdation, so entries stay in the order they were sent; getUpdations
	 * exposes it read-only.
	 */
	List<Updation> updations = new LinkedList<Updation>();
	
	/**
	 * Constructor.
	 * @param model
	 */
	public ObjectAnalyzeModelEditor(ObjectAnalyzeModel model) {
		this.model = model;
	}
	
	/**
	 * Sends the updation to any observers of the model implementation and appends it to the list of updations.
	 */
	private void sendUpdation(Updation updation) {
		// The model is flagged as changed before notifying, and observers receive the updation
		// before it is appended to the log.
		model.setChanged();
		model.notifyObservers(updation);
		synchronized(updation) {
			updations.add(updation);
		}
	}
 
	@Override
	public void clearModel() {
		model.clear();
		// The model is emptied before CLEAR is sent, so observers reacting to CLEAR already see an
		// empty model; the updation log is kept.
		sendUpdation(new Updation(Updation.UpdationType.CLEAR));
	}

	@Override
	public Set<String> getEntityNames() {
		return model.getEntityNames();
	}
	
	@Override
	public String getEntityType(String name) {
		Entity entity = model.getEntity(name);
		// An unknown name yields the empty string rather than null or an exception.
		if (entity == null)
			return "";
		return entity.getType();
	}
	
	@Override
	public void setEntityType(String name, String entityType) {
		// A null type is stored as the empty string.
		if (entityType == null)
			entityType = "";
		Entity entity = model.getEntity(name);
		// An unknown entity is ignored silently and no updation is sent.
		if (entity == null)
			return;
		// The updation goes out before setType runs, so an observer reacting to it still finds the
		// old type on the entity; the new type is in the updation's references.
		sendUpdation(new Updation(UpdationType.MODIFY, UpdationDataType.ENTITY_TYPE, name, entityType));
		entity.setType(entityType);
	}

	@Override
	public void addEntity(String name) {
		Entity entity = model.getEntity(name);
		// Adding a name that already exists does nothing and sends nothing, so repeated calls are
		// harmless; merge and mergeEntity rely on this.
		if (entity == null) {
			entity = new Entity(name);
			model.addEntity(entity);
			sendUpdation(new Updation(UpdationType.NEW, UpdationDataType.ENTITY, name));
		}
	}

	@Override
	public void removeEntity(String name) {
		model.removeEntity(name);
		// DELETION is sent whether or not the name existed in the model.
		sendUpdation(new Updation(UpdationType.DELETION, UpdationDataType.ENTITY, name));
	}

	@Override
	public void changeEntityName(String oldName, String newName)
			throws NoSuchEntityException {
		// The entity is removed and then added again around the rename, so the model stores it
		// under the new name. If newName already exists, the outcome depends on
		// ObjectAnalyzeModel.addEntity.
		Entity entity = model.getEntity(oldName);
		if (entity != null) {
			model.removeEntity(oldName);
			entity.setName(newName);
			model.addEntity(entity);
			// References are oldName then newName, the order execute reads back as ref[0] and
			// ref[1].
			sendUpdation(new Updation(UpdationType.MODIFY, UpdationDataType.ENTITY, oldName, newName));
		}
		else {
			throw new NoSuchEntityException(oldName);
		}
	}

	@Override
	public boolean containsEntity(String entityName) {
		return model.getEntityNames().contains(entityName);
	}

	@Override
	public void addParent(String entityName, String parentEntity)
			throws NoSuchEntityException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Entity parent = model.getEntity(parentEntity);
			if (parent == null)
				throw new NoSuchEntityException(parentEntity);
			// Only this direction is set here; addChild delegates to this method with its
			// arguments swapped, so both directions share one check and one ENTITY_PARENT updation
			// with the child first.
			entity.addParent(parent);
			sendUpdation(new Updation(UpdationType.NEW, UpdationDataType.ENTITY_PARENT, entityName, parentEntity));
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	@Override
	public void removeParent(String entityName, String parentEntity)
			throws AnalyzeModelException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Entity parent = model.getEntity(parentEntity);
			// A missing parent entity is reported as NoSuchParentException, while a missing child
			// entity below gets NoSuchEntityException.
			if (parent == null)
				throw new NoSuchParentException(parentEntity);
			entity.removeParent(parent);
			sendUpdation(new Updation(UpdationType.DELETION, UpdationDataType.ENTITY_PARENT, entityName, parentEntity));
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	
	@Override
	public void removeAllParents(String entityName)
			throws NoSuchEntityException {
		// Only the MODIFICATION_STARTED and READY pair is sent, with no per-parent updation;
		// finally guarantees READY even when the entity is unknown.
		updationStartedSignal();
		try {
			Entity entity = model.getEntity(entityName);
			if (entity != null) {
				Set<Entity> parents = entity.getParents();
				for (Entity parent : parents) {
					entity.removeParent(parent);
				}
			}
			else {
				throw new NoSuchEntityException(entityName);
			}
		}
		finally {
			readySignal();
		}
		
	}

	@Override
	public Set<String> getParents(String entityName) {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Set<Entity> parents = entity.getParents();
			// Names are collected into a new set; an unknown entity yields an empty set instead of
			// an exception.
			Set<String> ret = new HashSet<String>();
			for (Entity parent : parents) {
				ret.add(parent.getName());
			}
			return ret;
		}
		return new HashSet<String>();
	}
	
	@Override
	public void addChild(String entityName, String childEntity)
			throws NoSuchEntityException {
		// Child and parent are swapped so the link is stored and announced exactly as addParent
		// would.
		addParent(childEntity, entityName);
	}

	@Override
	public void removeChild(String entityName, String childEntity)
			throws AnalyzeModelException {
		removeParent(childEntity, entityName);
	}

	@Override
	public void removeAllChildren(String entityName) throws AnalyzeModelException {
		// Same bracketing as removeAllParents: one started and one ready updation around the
		// removals.
		updationStartedSignal();
		try {
			Entity entity = model.getEntity(entityName);
			if (entity != null) {
				Set<Entity> childs = entity.getChildren();
				for (Entity child : childs) {
					entity.removeChild(child);
				}
			}
			else {
				// An unknown name is reported as a plain AnalyzeModelException carrying the name.
				throw new AnalyzeModelException(entityName);
			}
		}
		finally {
			readySignal();
		}
	}

	@Override
	public Set<String> getChildren(String entityName) {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Set<Entity> children = entity.getChildren();
			Set<String> ret = new HashSet<String>();
			for (Entity child : children) {
				ret.add(child.getName());
			}
			return ret;
		}
		return new HashSet<String>();
	}
	
	@Override
	public void addMethod(String entityName, String methodName)
			throws NoSuchEntityException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			entity.addMethod(methodName);
			// References are entity then method, matching the NEW METHOD case in execute.
			sendUpdation(new Updation(UpdationType.NEW, UpdationDataType.METHOD, entityName, methodName));
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	@Override
	public void removeMethod(String entityName, String methodName)
			throws NoSuchEntityException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			entity.removeMethod(methodName);
			sendUpdation(new Updation(UpdationType.DELETION, UpdationDataType.METHOD, entityName, methodName));
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	@Override
	public void changeMethodName(String entityName, String methodOldName,
			String methodNewName) throws AnalyzeModelException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Method method = entity.getMethod(methodOldName);
			if (method == null)
				throw new ucot.model.NoSuchMethodException(entityName, methodOldName);
			// The method is removed under its old name and re-added after renaming, so the entity
			// finds it by the new name while the same Method object, with its influences, is kept.
			entity.removeMethod(methodOldName);
			method.setName(methodNewName);
			entity.addMethod(method);
			// References are entity, old name and new name, read back by execute as ref[0], ref[1]
			// and ref[2].
			sendUpdation(new Updation(UpdationType.MODIFY, UpdationDataType.METHOD, entityName, methodOldName, methodNewName));
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	@Override
	public boolean containsMethod(String entityName, String methodName) {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			// Unknown entities answer false rather than throwing.
			return entity.getMethodNames().contains(methodName);
		}
		return false;
	}

	@Override
	public Set<String> getMethodNames(String entityName) {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			return entity.getMethodNames();
		}
		return new HashSet<String>();
	}

	@Override
	public Set<String> getEntitiesInfluencedByMethod(String entityName, String methodName) {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Method method = entity.getMethod(methodName);
			Set<String> ret = new HashSet<String>();
			// A missing method gives an empty set, the same as a method with no influences.
			if (method == null)
				return ret;
			Set<Entity> influences = method.getInfluenced();
			for (Entity influence : influences) {
				ret.add(influence.getName());
			}
			return ret;
		}
		return new HashSet<String>();
	}
	
	@Override
	public void addEntityInfluenceByMethod(String entityName, String methodName,
			String influencedEntity) throws AnalyzeModelException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			// A missing method is created on the fly through addMethod, which sends its own NEW
			// METHOD updation ahead of the influence updation below.
			if (entity.getMethod(methodName) == null)
				addMethod(entityName, methodName);
			Method method = entity.getMethod(methodName);
			if (method == null)
				throw new ucot.model.NoSuchMethodException(entityName, methodName);
			Entity infEntity = model.getEntity(influencedEntity);
			// If the influenced entity is unknown, this throws after any method created above has
			// already been added and announced.
			if (infEntity == null)
				throw new NoSuchEntityException(influencedEntity);
			method.addInfluence(infEntity);
			sendUpdation(new Updation(UpdationType.NEW, UpdationDataType.METHOD_INFLUENCE, entityName, methodName, influencedEntity));
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	@Override
	public void removeEntityInfluenceByMethod(String entityName,
			String methodName, String influencedEntity)
					throws AnalyzeModelException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Method method = entity.getMethod(methodName);
			if (method == null)
				throw new ucot.model.NoSuchMethodException(entityName, methodName);
			Entity infEntity = model.getEntity(influencedEntity);
			if (infEntity == null)
				throw new NoSuchEntityException(influencedEntity);
			method.removeInfluence(infEntity);
			sendUpdation(new Updation(UpdationType.DELETION, UpdationDataType.METHOD_INFLUENCE, entityName, methodName, influencedEntity));
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	@Override
	public void addAttribute(String entityName, String attributeName)
			throws NoSuchEntityException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			// An attribute names another entity in this model and wraps that Entity, so both the
			// owner and the target must exist; getAttributeNames later reports the target entity's
			// name.
			Entity attributeEntity = model.getEntity(attributeName);
			if (attributeEntity == null)
				throw new NoSuchEntityException(attributeName);
			Attribute attribute = new Attribute(attributeEntity);
			entity.addAttribute(attribute);
			sendUpdation(new Updation(UpdationType.NEW, UpdationDataType.ATTRIBUTE, entityName, attributeName));
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	@Override
	public void removeAttribute(String entityName, String attributeName)
			throws AnalyzeModelException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Attribute attribute = entity.getAttribute(attributeName);
			if (attribute == null)
				throw new NoSuchAttributeException(entityName, attributeName);
			entity.removeAttribute(attribute);
			sendUpdation(new Updation(UpdationType.DELETION, UpdationDataType.ATTRIBUTE, entityName, attributeName));
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	@Override
	public boolean containsAttribute(String entityName, String attributeName)
			throws NoSuchEntityException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			// Unlike containsMethod, an unknown entity throws here instead of answering false.
			if (entity.getAttribute(attributeName) != null)
				return true;
			else 
				return false;
		} 
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	@Override
	public String getAttributeFromCardinal(String entityName, String attributeName) throws AnalyzeModelException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Attribute attribute = entity.getAttribute(attributeName);
			if (attribute == null)
				throw new NoSuchAttributeException(entityName, attributeName);
			// The cardinality field is read directly from the Attribute.
			return attribute.fromCardinal;
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	@Override
	public String getAttributeToCardinal(String entityName, String attributeName) throws AnalyzeModelException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Attribute attribute = entity.getAttribute(attributeName);
			if (attribute == null)
				throw new NoSuchAttributeException(entityName, attributeName);
			return attribute.toCardinal;
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}

	@Override
	public void setAttributeFromCardinal(String entityName, String attributeName, String cardinal)
			throws AnalyzeModelException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Attribute attribute = entity.getAttribute(attributeName);
			if (attribute == null)
				throw new NoSuchAttributeException(entityName, attributeName);
			// The field is set directly, then the new value is broadcast as the third reference.
			attribute.fromCardinal = cardinal;
			sendUpdation(new Updation(UpdationType.MODIFY, UpdationDataType.ATTRIBUTE_FROM_CARDINALITY,
					entityName, attributeName, cardinal));
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}
	
	@Override
	public void setAttributeToCardinal(String entityName, String attributeName, String cardinal)
			throws AnalyzeModelException {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Attribute attribute = entity.getAttribute(attributeName);
			if (attribute == null)
				throw new NoSuchAttributeException(entityName, attributeName);
			attribute.toCardinal = cardinal;
			sendUpdation(new Updation(UpdationType.MODIFY, UpdationDataType.ATTRIBUTE_TO_CARDINALITY,
					entityName, attributeName, cardinal));
		}
		else {
			throw new NoSuchEntityException(entityName);
		}
	}
	

	@Override
	public Set<String> getAttributeNames(String entityName) {
		Entity entity = model.getEntity(entityName);
		if (entity != null) {
			Set<Attribute> attributes = entity.getAttributes();
			Set<String> ret = new HashSet<String>();
			for (Attribute attribute : attributes) {
				// Attribute names are the names of the entities they point to.
				ret.add(attribute.getEntity().getName());
			}
			return ret;
		}
		return new HashSet<String>();
	}

	@Override
	public void merge(AnalyzeModel fromModel) throws AnalyzeModelException {
		// A null source is a no-op that sends no signals at all.
		if (fromModel == null)
			return;
		updationStartedSignal();
		try {
			ModelEditor fromEditor = fromModel.getEditor();
			Set<String> fromEntities = fromEditor.getEntityNames();
			Set<String> currentEntities = getEntityNames();
			// Retrieve set of new entites of which editor does not include any
			Set<String> newEntities = new HashSet<String>();
			newEntities.addAll(fromEntities);
			// Example: current {A,B}, source {B,C} gives newEntities {C}.
			newEntities.removeAll(currentEntities);
			// Retrieve set of missing entites of which "from"-editor does not include
			Set<String> missingEntities = new HashSet<String>();
			missingEntities.addAll(currentEntities);
			// With the same example missingEntities is {A}; missing entities are only subtracted
			// here, never removed from this model.
			missingEntities.removeAll(fromEntities);
			// Rest
			Set<String> possiblyChangedEntities = new HashSet<String>();
			possiblyChangedEntities.addAll(fromEntities);
			// Source minus missing equals the whole source set, {B,C} in the example, so freshly
			// added entities also get their methods, attributes and parents copied.
			possiblyChangedEntities.removeAll(missingEntities);
			// Add new entities
			for (String name : newEntities) {
				addEntity(name);
				// Types are copied only for new entities; entities already present keep their own
				// type.
				setEntityType(name, fromEditor.getEntityType(name));
			}
			// For possible changed entities, add methods, attributes and parents
			for (String entityName : possiblyChangedEntities) {
				// Add methods
				Set<String> fromMethods = fromEditor.getMethodNames(entityName);
				Set<String> currentMethods = getMethodNames(entityName);
				Set<String> newMethods = new HashSet<String>();
				newMethods.addAll(fromMethods);
				newMethods.removeAll(currentMethods);
				Set<String> missingMethods = new HashSet<String>();
				missingMethods.addAll(currentMethods);
				missingMethods.removeAll(fromMethods);
				Set<String> possiblyChangedMethods = new HashSet<String>();
				possiblyChangedMethods.addAll(fromMethods);
				possiblyChangedMethods.removeAll(missingMethods);
				// Methods are added before the influence loop so that
				// getEntitiesInfluencedByMethod finds them.
				for (String method : newMethods) {
					addMethod(entityName, method);
				}
				// In every method add absent influences
				for (String method : possiblyChangedMethods) {
					Set<String> fromInfluenced = fromEditor.getEntitiesInfluencedByMethod(entityName, method);
					Set<String> currentInfluenced = getEntitiesInfluencedByMethod(entityName, method);
					Set<String> newInfluences = new HashSet<String>();
					newInfluences.addAll(fromInfluenced);
					newInfluences.removeAll(currentInfluenced);
					// Only influences absent here are added; influences present only in this model
					// are kept.
					for (String influence : newInfluences) {
						addEntityInfluenceByMethod(entityName, method, influence);
					}
					
				}
				// Add attributes
				Set<String> fromAttributes = fromEditor.getAttributeNames(entityName);
				Set<String> currentAttributes = getAttributeNames(entityName);
				Set<String> newAttributes = new HashSet<String>();
				newAttributes.addAll(fromAttributes);
				newAttributes.removeAll(currentAttributes);
				for (String attributeName : newAttributes) {
					// Cardinalities are read from the source before the attribute exists here,
					// then applied after addAttribute creates it.
					String fromCardinal = fromEditor.getAttributeFromCardinal(entityName, attributeName);
					String toCardinal = fromEditor.getAttributeToCardinal(entityName, attributeName);
					
					addAttribute(entityName, attributeName);
					setAttributeFromCardinal(entityName, attributeName, fromCardinal);
					setAttributeToCardinal(entityName, attributeName, toCardinal);
				}
				// Add parent relationship
				Set<String> fromParents = fromEditor.getParents(entityName);
				Set<String> currentParents = getParents(entityName);
				Set<String> newParents = new HashSet<String>();
				newParents.addAll(fromParents);
				newParents.removeAll(currentParents);
				for (String parentName : newParents) {
					// Each missing parent link is added through addParent, which throws if the
					// parent name is unknown in this model.
					addParent(entityName, parentName);
				}
			}
			
		}
		finally {
			// READY is sent even when a step above throws, closing the batch opened by
			// updationStartedSignal.
			readySignal();
		}
		
	}

	@Override
	public List<Updation> getUpdations() {
		// The read-only view reflects updations appended later, since it wraps the live list.
		return Collections.unmodifiableList(updations);		
	}

	@Override
	public void stepBack(int steps) {
		// TODO Implement Step Back Execution of the Model
	}
	
	@Override
	public boolean execute(Updation updation) throws AnalyzeModelException {
		// The incoming updation is logged and broadcast first; the dispatched editor method then
		// sends its own updation after it.
		sendUpdation(updation);
		// Reference layout depends on the case: [entity] for ENTITY, [entity, method] for METHOD,
		// [entity, method, influenced] for METHOD_INFLUENCE, and so on, matching the order the
		// editor methods use when they create updations.
		String ref[] = updation.getReferences();
		switch(updation.getType()) {
		case NEW:
			switch(updation.getDataType()) {
			case ENTITY:
				String entity = ref[0];
				addEntity(entity);
				return true;
			case METHOD:
				entity = ref[0];
				String method = ref[1];
				addMethod(entity, method);
				return true;
			case ATTRIBUTE:
				entity = ref[0];
				String attribute = ref[1];
				addAttribute(entity, attribute);
				return true;
			case METHOD_INFLUENCE:
				entity = ref[0];
				method = ref[1];
				String infEntity = ref[2];
				addEntityInfluenceByMethod(entity, method, infEntity);
				return true;
			case ENTITY_PARENT:
				entity = ref[0];
				String parent = ref[1];
				addParent(entity, parent);
				return true;
			default:
				// Unhandled data types make execute return false instead of throwing.
				return false;
			}
		case MODIFY:
			switch(updation.getDataType()) {
			case ENTITY:
				String entity = ref[0];
				String newEntity = ref[1];
				changeEntityName(entity, newEntity);
				return true;
			case METHOD:
				entity = ref[0];
				String method = ref[1];
				String newMethod = ref[2];
				// Example: MODIFY METHOD with references [Order, calc, total] renames method calc
				// of Order to total.
				changeMethodName(entity, method, newMethod);
				return true;
			case ATTRIBUTE_TO_CARDINALITY:
				entity = ref[0];
				String attribute = ref[1];
				String cardinal = ref[2];
				setAttributeToCardinal(entity, attribute, cardinal);
				return true;
			case ATTRIBUTE_FROM_CARDINALITY:
				entity = ref[0];
				attribute = ref[1];
				cardinal = ref[2];
				setAttributeFromCardinal(entity, attribute, cardinal);
				return true;
			case ENTITY_TYPE:
				// References are [entity, type]; an unknown entity is ignored by setEntityType.
				setEntityType(ref[0], ref[1]);
				return true;
			default:
				return false;
			}
		case CLEAR:
			// CLEAR uses no references.
			clearModel();
			return true;
		case DELETION:
			switch(updation.getDataType()) {
			case ENTITY:
				String entity = ref[0];
				removeEntity(entity);
				return true;
			case METHOD:
				entity = ref[0];
				String method = ref[1];
				removeMethod(entity, method);
				return true;
			case ATTRIBUTE:
				entity = ref[0];
				String attribute = ref[1];
				removeAttribute(entity, attribute);
				return true;
			case METHOD_INFLUENCE:
				entity = ref[0];
				method = ref[1];
				String infEntity = ref[2];
				removeEntityInfluenceByMethod(entity, method, infEntity);
				return true;
			case ENTITY_PARENT:
				entity = ref[0];
				String parent = ref[1];
				removeParent(entity, parent);
				return true;
			default:
				return false;
			}
		default:
			return false;
		}
	}
	
	@Override
	public void mergeEntity(String targetEntityName, Set<String> mergeSet) {
		Entity unity = model.getEntity(targetEntityName);
		// The target is created when absent, so merging into a new name works.
		if (unity == null) {
			addEntity(targetEntityName);
			unity = model.getEntity(targetEntityName);
			assert unity != null;
		}
		Set<Entity> mergeEntities = new HashSet<Entity>();
		for (String entityName : mergeSet) {
			Entity entity = model.getEntity(entityName);
			mergeEntities.add(entity);
		}
		// First pass: every entity's attributes, influences, parents and children that point at a
		// merged entity are redirected to the target.
		Set<String> entityNames = model.getEntityNames();
		for (String entityName : entityNames) {
			// Move all attributes leading to entities in mergeEntities to unity entity.
			Entity entity = model.getEntity(entityName);
			Set<Attribute> attributes = entity.getAttributes();
			for (Attribute attribute : attributes) {
				if (mergeEntities.contains(attribute.getEntity()))
					attribute.setEntity(unity);
			}
			// Move all influences to entities in mergeEntities to unity entity
			Set<Method> methods = entity.getMethods();
			for (Method method : methods) {
				Set<Entity> influenced = method.getInfluenced();
				for (Entity infEntity : influenced) {
					if (mergeEntities.contains(infEntity)) {
						// The influence is swapped rather than duplicated, so the method points at
						// the target instead of the merged entity.
						method.removeInfluence(infEntity);
						method.addInfluence(unity);
					}
				}
			}
			// Substitute parental entities in mergeEntities with unity entity. 
			Set<Entity> parents = entity.getParents();
			for (Entity parent : parents) {
				if (mergeEntities.contains(parent)) {
					entity.removeParent(parent);
					entity.addParent(unity);
				}
			}
			// Substitute child entities in mergeEntities with unity entity.
			Set<Entity> children = entity.getChildren();
			for (Entity child : children) {
				if (mergeEntities.contains(child)) {
					entity.removeChild(child);
					entity.addChild(unity);
				}
			}
			
		}
		/*
		 * A) Move the resources of all mergeEntites to unity: 
		 * 1.Add all methods, attributes, parents and children.
		 * B) Remove now all entities in mergeEntites.
		 */
		// A/1
		for (Entity entity : mergeEntities) {
			// Add method resources to unity.
			Set<Method> methods = entity.getMethods();
			for (Method method : methods) {
				unity.addMethod(method);
			}
			// Add attribute resources to unity
			Set<Attribute> attributes = entity.getAttributes();
			for (Attribute attribute : attributes) {
				unity.addAttribute(attribute);
			}
			Set<Entity> parents = entity.getParents();
			for (Entity parent : parents) {
				unity.addParent(parent);
			}
			Set<Entity> children = entity.getChildren();
			for (Entity child : children) {
				unity.addChild(child);
			}
		}
		// B
		for (Entity entity : mergeEntities) {
			// Removal is by Entity object rather than by name.
			model.removeEntity(entity);
		}		
		
		// Only a READY updation is sent; no MODIFICATION_STARTED precedes it and no per-change
		// updations are logged.
		sendUpdation(new Updation(UpdationType.READY));
		
		
	}

	@Override
	public void readySignal() {
		
		// Ends a batch; saveUpdationsToFile writes it as an empty line.
		sendUpdation(new Updation(UpdationType.READY));
	}

	@Override
	public void updationStartedSignal() {
		// Starts a batch; saveUpdationsToFile writes nothing for it.
		sendUpdation(new Updation(UpdationType.MODIFICATION_STARTED));	
	}
	
	@Override
	public void saveUpdationsToFile(File target) throws IOException {
		String text = "";
		// The log is fetched through the model's editor rather than this object's field.
		List<Updation> updations = model.getEditor().getUpdations();
		for (int i = 0; i < updations.size(); ++i) {
			Updation updation = updations.get(i);
			if (updation.getType() == UpdationType.READY) {
				// READY becomes an empty line, so batches in the file are separated by blank
				// lines.
				text += "\n";
			}
			else if (updation.getType() == UpdationType.MODIFICATION_STARTED) {
				// nothing
			}
			else {
				String[] ref = updation.getReferences();
				StringBuffer sb = new StringBuffer();
				sb.append("[");
				for (String reference : ref) {
					sb.append(reference);
					sb.append(",");
				}
				// Drops the trailing comma; with no references the buffer is just "[" and nothing
				// is trimmed, giving "[]".
				if (sb.length() > 1)
					sb.setLength(sb.length() - 1);
				sb.append("]");
				// Each line is type, data type and references, e.g. NEW METHOD with references
				// [Order, calc] writes "NEW METHOD [Order,calc]".
				text += updation.getType().toString();
				text += " ";
				text += updation.getDataType().toString();
				text += " ";
				text += sb.toString();
				text += "\n";
			}
		}
		
		try {
			OutputStream out = null;
			try {
				out = new FileOutputStream(target);
				// The text is encoded with the platform default charset, and the file is
				// overwritten.
				out.write(text.getBytes());
			}
			finally {
				// The stream is closed in finally, so it is released even when the write fails.
				if (out != null)
					out.close();
			}
		}
		catch (IOException e) {
			// IO failures are rethrown unchanged to the caller.
			throw e;
		}
	}
	
}
