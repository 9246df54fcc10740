package paging;

/**
 * A range of list rows for the "range"/"RANGE" parameter, written "from-to".
 */
public final class PageRange2 {
    private final int from;
    private final int to;

    private PageRange2(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public static PageRange2 of(int from, int to) {
        return new PageRange2(from, to);
    }

    @Override
    public String toString() {
        return from + "-" + to;
    }
}
