package unnamed;

public enum FrameDirection {

	BOTTOM,
	DOWN,
	UP,
	TOP;
	

	
    /**
     * Returns a copy of the values array.
     */
    public static final FrameDirection[] values3() {
    	// Returns a new array on every call, so callers may change it freely.
    	return FrameDirection.values().clone();
	}

    
}
