package unnamed;

/**
 * The statistics reporter under the name some callers use: see EventBus.
 */
public class StatReporter extends EventBus {
}
