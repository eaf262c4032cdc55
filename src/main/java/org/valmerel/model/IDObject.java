package org.valmerel.model;

/**
 * Basic data object that only defines object id.
 */
public final class IDObject extends AbstractGenericObject {

    private static final long serialVersionUID = 2982549788988823561L;
    
    
    /**
     * Constructor - sets the ID of the data object.
     * @param id the ID value of the data object (mandatory)
     */
    public IDObject(int id) {
        // Carries only an ID. The name stays the empty string until setName is called.
        super(id);
    }

}
