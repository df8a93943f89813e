package concurrent;

/** The completer that a future adapter attaches to its future. */
public class Result {
}
