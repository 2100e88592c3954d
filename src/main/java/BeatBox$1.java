/**
 * Declares an empty class with no fields or methods.
 */
class BeatBox$1 {
	
}
