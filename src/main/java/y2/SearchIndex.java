package y2;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

/**
 * Index for the keyphrase search in offline documents. search turns a keyphrase into the set of
 * words that a paragraph must hold to match.
 */
public class SearchIndex {

    public SearchIndex() throws IOException {
    }

    /**
     * The keyphrase's words in lower case, in order and without repeats. "Civil  code" gives
     * [civil, code]; an empty phrase gives an empty set.
     */
    public Set search(String keyphrase) {
        Set words = new LinkedHashSet();
        for (String word : keyphrase.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty()) {
                words.add(word);
            }
        }
        return words;
    }
}
