package ElvaBex;

/**
 * The owner of a plot view, as PlotSettings records it; it has no members of its own yet.
 */
public interface PlotViewOwner {
}
