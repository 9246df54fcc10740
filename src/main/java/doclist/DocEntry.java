package doclist;

/**
 * An entry of a document list: a document or a group of documents.
 */
public interface DocEntry {

    default String getDisplayName() {
        return null;
    }

    default String getEditionValue() {
        return null;
    }
}
