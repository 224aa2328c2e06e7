package ucot.input;

import java.net.URL;
import java.util.List;
import java.util.Observable;
import java.util.Vector;

import ucot.exceptions.CannotLoadUseCasesException;

/**
 * This class contains a number of use cases.
 * 
 * It can be observed.
 *
 */
public class UseCaseCollection extends Observable {
	
	
	/**
	 * Start of the error message; each file is added on its own line.
	 */
	protected static String CANNOT_LOAD_USE_CASES_ERROR = "Cannot load use cases from the following file(s):";
    private Vector<UseCase> useCases = new Vector<UseCase>();

    /**
     * Merges more use cases to this collection.
     * 
     * Duplicate use cases will be deleted by addUseCase  
     * 
     * @param coll the list of use cases which will be added.
     * @throws CannotLoadUseCasesException
     */
    public synchronized void merge(UseCaseCollection coll) throws CannotLoadUseCasesException {
    	String message;
        boolean modified = false;
        
        if (coll != null) {
        	// Locks the source collection so it does not change while it is copied.
        	synchronized(coll) {
        		// Adds without notifying each time, then notifies observers once if anything was
        		// added.
        		for ( int i = 0; i < coll.getUseCaseCount(); i++)
        			if (addUseCase(coll.getUseCase(i), false))
        				modified = true;
        	}

        	if(modified) {
        		setChanged();
        		notifyObservers();
        	}

        } else {
        	message = CANNOT_LOAD_USE_CASES_ERROR;
        	// Reached only when coll is null, so this call dereferences null and throws a
        	// NullPointerException.
        	for(URL file : coll.getURLs())
        		message += "\n  "+file.getFile();
           
        	throw new CannotLoadUseCasesException(message);
        }
    }
    
    /**
     * Tests if this use case is part of this collection.
     * Two use cases are equal iff they have the same name and the same amount of steps being equal themselves.
     * 
     * This does not compare use cases by reference.
     * 
     * @param use		the use case
     * @return true if the use case is already in this collection of use cases.
     */
    public boolean exists(UseCase use) {
    	if(use == null)
    		return false;
    	// contains uses UseCase.equals, so a use case with the same name and equal steps counts as
    	// present.
    	return useCases.contains(use);
    }
    
    /**
     * @return the number of use cases in this collection 
     */
    public int getUseCaseCount() {
        return useCases.size();
    }
    
    /**
     * Adds a use case to the collection.
     * 
     * If this use case is already part of this collection or the number of steps are less then 1,
     * the use case is not added.
     * 
     * @param use the use case which will be added.
     */
    public boolean addUseCase(UseCase use) {
    	return addUseCase(use,true);
    }
    
    /**
     * Adds a use case to the collection.
     * 
     * If this use case is already part of this collection or the number of steps are less then 1,
     * the use case is not added.
     * 
     * @param use the use case which will be added.
     * @param fire state if the 'changed' event should be fired.
     */
    public boolean addUseCase(UseCase use, boolean fire) {	
    	if(use == null) 
    		return false;
    	if(exists(use)) 
    		return false;
    	// Use cases without steps are never stored.
    	if(use.getStepCount() < 1) 
    		return false;
        
        useCases.add(use);
        if(fire) {
            setChanged();
            notifyObservers();
        }
        return true;
    }

    /**
     * Searches for the use case with the given id.
     * 
     * @param relationName the id of the use case
     * @return the use case if found; else null
     */
    public UseCase find(String relationName) {
        if (relationName == null ) 
        	return null;

        for (int i = 0; i < getUseCaseCount(); i++)
            if (getUseCase(i).getUseCaseId().equals(relationName))
                return getUseCase(i);
        
        return null;
    }
    
    /**
     * Looks for the use case on `index`.
     * @param index of the use case
     * @return the use case on `index`
     */
    public UseCase getUseCase(int index) {
        return useCases.get(index);
    }

    /**
     * Removes all use case which comes from the corresponding url.
     * @param rmUrl the url of the files which use cases have to be removed.
     */
    public void removeFromUrl(URL rmUrl) {
    	boolean fire = false;
    	
    	for(int i = 0; i < getUseCaseCount(); i++) {
    		// Every stored use case is expected to have a URL; a null one throws here.
    		if (getUseCase(i).getUrl().equals(rmUrl)) {
    			remove(i);
    			// Steps back after a removal so the element that moved into this slot is checked
    			// too.
    			i--;
    			fire = true;
    		}
    	}
    	
    	if (fire) {
    		setChanged();
	        notifyObservers();
    	}
    	
    }
    
    /**
     * @return the URLs of the files from which the use cases are coming from
     */
    public List<URL> getURLs() {
    	List<URL> urls = new Vector<URL>();
    	
    	for ( UseCase u : useCases ) {
    		// Each URL is listed once, in the order first seen.
    		if (!urls.contains(u.getUrl()))
    			urls.add(u.getUrl());
    	}
    	
    	
    	return urls;
    }
    /**
     * Gets all use cases which are from a specific URL.
     * @param urleFromUsecase
     * @return all use case which are from this url.
     */
    public List<UseCase> getUseCasesFromURL(URL urleFromUsecase) {
    	if(urleFromUsecase == null)
    		return null;
    	
    	List<UseCase> cases = new Vector<UseCase>();
    	
    	for( UseCase u : useCases) {
    		if(u.getUrl().equals(urleFromUsecase))
    			cases.add(u);
    	}
    	
    	return cases;
    }
    

    
    /**
     * Removes all use cases from this collection.
     * 
     * The observers will be notified.
     */
    public void clear() {
    	useCases.clear();
    	
        setChanged();
        notifyObservers();
    }
    
    /**
     * Removes the use case on `index` from this collection
     * 
     * @param index the elements on `index` will be removed.
     */
    public void remove(int index) {
        // Observers are not notified; callers notify themselves as needed.
        useCases.remove(index);
    }

    /**
     * Removes all use cases which are marked as sub use cases.
     * This may be the case if a use case has been added which is a sub use case.
     * 
     */
    public void removeAllSubUseCase() {
		for ( int i = 0; i < useCases.size(); i++ ) {
			if ( getUseCase(i).isSubUseCase() ) {
				remove(i);
				// Steps back so the element that shifted into this slot is not skipped.
				i--;
			}
		}
    }
    
    public void markAllUnanalyzed() {
    	for ( int i = 0; i < useCases.size(); i++ ) {
    		markAllUnanalyzed(useCases.get(i));
    	}
    	setChanged();
    	notifyObservers();
    }
    
    private void markAllUnanalyzed(UseCase usecase) {
    	if ( usecase == null )
    		return;
    	
    	for ( int i = 0; i < usecase.getStepCount(); i++ ) {
    		// Recurses into sub use cases; a cycle between sub use cases would recurse without
    		// end.
    		markAllUnanalyzed(usecase.getStep(i).getSubUseCase());
    	}
    	
    	usecase.setUseCaseAnalyzed(false);
    }
    
    /**
     * Creates a readable string representation.
     * 
     * The use cases are printed like this:
     * 
     * <br>
     * Number of use cases<br>
     * Use case 1<br>
     * Use case 2<br>
     * ...
     * 
     * 
     */
    public String toString() {
        StringBuffer sb = new StringBuffer();

        sb.append(useCases.size() + " UseCases :\n");
        for (int i = 0; i < useCases.size(); i++) {
            sb.append(useCases.get(i).toString() + "\n");
        }

        return sb.toString();

    }
    
    /**
     * Iterates over all use cases.
     * 
     * If a use case has a subsequent use case, this function tries to find this use case.
     * If such a use case can be found the associating use case will be changed to this use case.
     * 
     * Afterwards all use cases marked as sub use cases are removed from this collection.
     * 
     * @param markAsSubUseCase states if every found subsequent use case should be marked as subsequent use case. Be careful when setting to false.
     */
    public void resolveSubUseCases(boolean markAsSubUseCase) {
        
        for(int i=0;i<getUseCaseCount();i++) {
           resolveSubUseCases(getUseCase(i),markAsSubUseCase);
        }
        // All ids are resolved before any sub use case is removed, so steps keep their references
        // to removed use cases.
        removeAllSubUseCase();
    }

    
    /**
     * Looks if the use case has a sub use case and searches the collection for this
     * sub use case. If the sub use case can not be found, the step is left unchanged.
     * IF it can found, than save the reference of this use case.
     */
    public void resolveSubUseCases(UseCase u, boolean markAsSubUseCase) {
        UseCase sub = null;   
        
        UseCaseStep step = null;
        int j;
        
        // Iterate over all use cases steps in this use case
        for (j = 0; j < u.getStepCount(); j++) {
        	
            step = u.getStep(j);

            // Trying to find the sub use case.
            sub = find(step.getSubUseCaseId());
            if (sub != null ) {
            	// Set the reference
            	step.setSubUseCase(sub);
                      
            	// Without marking, the sub use case stays in the top-level list as well as being
            	// linked from the step.
            	if ( markAsSubUseCase )
            	sub.setAsSubUseCase(true);
            	
            	// If there is no text for this step take the name of the usecase.
                if ( step.getStep().length() < 1 ) {
                    step.setStep(sub.getName());
                }
            }
        }
    }
}
