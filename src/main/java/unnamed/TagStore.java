/*
 * Keeps one eagerly created, process-wide holder whose tag array is replaced wholesale by setTags.
 */
package unnamed;

/**
 * Holds the tags Home picks for searching.
 */
public final class TagStore
{
    private static final TagStore instance = new TagStore();
    /**
     * Stores the caller's array itself, so later changes to that array show here.
     */
    private String[] tags;

    public static TagStore getInstance()
    {
        return instance;
    }

    public final void setTags(String[] tags)
    {
        this.tags = tags;
    }
}
