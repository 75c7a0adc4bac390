/*
 * Receives a Pair event. BaseView.dispatchEvent sends the view and its payload.
 */
package unnamed;

public interface EventListener
{
    void onEvent(Pair pair);
}
