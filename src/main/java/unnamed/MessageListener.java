package unnamed;

/**
 * Marks a receiver of the main activity's messages; NavigationManager keeps it.
 */
public interface MessageListener {
}
