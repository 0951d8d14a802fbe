/*
 * Pairs a Station2 category and a priority with a weight parsed from text.
 */
package app.model;

public final class Weighting {
    public final int priority;
    public final float weight;
    public final Station2 category;
    public Weighting(Station2 radioGenre, String subGenreId, int priority) {
        float subGenreWeight = 0.0f;
        this.category = radioGenre;
        try {
            // Unparsable text keeps weight 0.0: "2.5" gives 2.5, "abc" gives 0.0.
            subGenreWeight = Float.parseFloat(subGenreId);
        } catch (NumberFormatException ignored) {
        }
        this.weight = subGenreWeight;
        this.priority = priority;
    }
}
